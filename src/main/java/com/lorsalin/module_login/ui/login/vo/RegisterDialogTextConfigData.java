package com.lorsalin.module_login.ui.login.vo;

/**
 * Texts and switches of the new-user reward dialogs.
 */
public class RegisterDialogTextConfigData {
    public RegisterDialogTextConfigVo registerFirstDialog;
    public RegisterDialogTextConfigVo registerSecondDialog;
    public boolean motivationalVideoShow;
    public boolean failReward;
}
