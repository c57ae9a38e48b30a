/*
 * Supplies app-wide settings to the base and login modules. init creates one instance and binds it
 * to both BaseManager and UserManager, which then call back into it for the application context,
 * base URL, token, user info, agreement links and login redirects. Token and user info are read
 * from UserManager on each call rather than stored here.
 */
package com.lorsalin.farmgame.config;

import android.app.Application;

import com.lorsalin.farmgame.GameApplication;
import com.lorsalin.farmgame.jump.FunJumpUtils;
import com.lorsalin.module_base.BaseManager;
import com.lorsalin.module_base.BaseModuleCallBack;
import com.lorsalin.module_base.base.IUser;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;
import com.lorsalin.module_login.LoginModuleCallBack;
import com.lorsalin.module_login.UserManager;

public class BaseConstants implements BaseModuleCallBack, LoginModuleCallBack {
    /**
     * Because it is a compile-time false, getBaseUrl always returns BaseUrl.
     */
    public static final boolean isDebug = false;
    public static String BaseUrl = "https://serverapi.app.example";
    public static String TASK_URL_BASE = "https://task.app.example";
    /**
     * These links are built once, when the class loads, from TASK_URL_BASE; changing TASK_URL_BASE
     * later does not update them.
     */
    public static String GameUrl = TASK_URL_BASE + "/#/game";//游戏页地址
    public static String USER_AGREEMENT = TASK_URL_BASE + "/#/costAgreement";//用户服务协议
    public static String USER_PRIVACY = TASK_URL_BASE + "/#/privacyAgreement";// 用户隐私协议
    public static String CLOUD_AGREEMENT = TASK_URL_BASE + "/#/CostAgreement";//提现协议

    public static void init() {
        // 初始化BaseManager
        BaseConstants constants = new BaseConstants();
        BaseManager.INSTANCE.bind(constants);
        // 初始化UserManager
        UserManager.INSTANCE.bind(constants);
    }

    @Override
    public Application getApplicationContext() {
        return GameApplication.getApplication();
    }

    @Override
    public String getBaseUrl() {
        if (isDebug()) {
            // In debug, a saved BASE_API_URL entry overrides the default; without one, BaseUrl is
            // returned.
            return (String) MultiChannelSharedUtil.getParam(getApplicationContext(), "BASE_API_URL", BaseUrl);
        }
        return BaseUrl;
    }

    @Override
    public String getToken() {
        return UserManager.INSTANCE.getToken();
    }

    @Override
    public IUser getUserInfo() {
        return UserManager.INSTANCE.getUserInfo();
    }

    @Override
    public String userPrivacy() {
        return USER_PRIVACY;
    }

    @Override
    public String userAgreement() {
        return USER_AGREEMENT;
    }

    @Override
    public boolean isDebug() {
        return isDebug;
    }

    @Override
    public void loginJump(String errorUrl) {
        // Passes errorUrl to FunJumpUtils to open its target, with the application as context.
        FunJumpUtils.Companion.jumpActivity(getApplicationContext(), errorUrl);
    }
}
