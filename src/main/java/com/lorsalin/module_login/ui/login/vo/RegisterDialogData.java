/*
 * Wrapper whose only field, data, holds the dialog config.
 */
package com.lorsalin.module_login.ui.login.vo;

/**
 * Result of /v1/newRegister/getRegisterRewardConfig.
 */
public class RegisterDialogData {
    public RegisterDialogTextConfigData data;
}
