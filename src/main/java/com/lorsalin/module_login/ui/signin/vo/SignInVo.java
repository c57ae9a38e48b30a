/*
 * Holds only the award amount, read through getAward.
 */
package com.lorsalin.module_login.ui.signin.vo;

/**
 * Result of PersonalNet.signIn.
 */
public class SignInVo {
    private int award;

    public int getAward() {
        return award;
    }
}
