/*
 * One dialog's titles, button text and jump type, all public strings.
 */
package com.lorsalin.module_login.ui.login.vo;

public class RegisterDialogTextConfigVo {
    public String mainTitle;
    public String subTitle;
    public String buttonTxt;
    public String jumpType;
}
