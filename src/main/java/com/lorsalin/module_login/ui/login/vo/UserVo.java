package com.lorsalin.module_login.ui.login.vo;

import com.lorsalin.module_base.base.IUser;

/**
 * The user as the login endpoints return it and as UserManager stores it (Gson, field names as in
 * the JSON).
 */
public class UserVo implements IUser {
    public int user_id;
    public String token;
    /**
     * Below 0 for a tourist; 0 or more once logged in.
     */
    public int if_first_time;
    /**
     * 1 once signed in today.
     */
    public int if_sign_in;
    /**
     * Not 0 for a banned account.
     */
    public int status;
    public String account;
    public String nickname;
    public String headurl;
    /**
     * 1 man, 2 woman.
     */
    public int sex;
    /**
     * Milliseconds.
     */
    public long birthday;
    public String invitationCode;
    public String weixinId;
    public String award;
    public int newUser;
    public String defaultImage;
    public int ratio;
    public String registerChannel;

    @Override
    public boolean isLogin() {
        return if_first_time >= 0;
    }

    @Override
    public int getRatio() {
        return ratio;
    }

    @Override
    public String getUserId() {
        return String.valueOf(user_id);
    }

    @Override
    public String getUserSex() {
        return String.valueOf(sex);
    }

    @Override
    public String getUserBirthday() {
        return String.valueOf(birthday);
    }

    @Override
    public String getRegisterChannel() {
        return registerChannel;
    }
}
