package com.lorsalin.module_base.base;

/**
 * The signed-in user as module_base sees it; the login module's user implements it.
 */
public interface IUser {
    boolean isLogin();

    /**
     * Reward units per yuan, used to show large rewards as money.
     */
    int getRatio();

    String getUserId();

    String getUserSex();

    String getUserBirthday();

    String getRegisterChannel();
}
