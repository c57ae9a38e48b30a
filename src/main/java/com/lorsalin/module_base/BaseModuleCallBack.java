package com.lorsalin.module_base;

import android.app.Application;

import com.lorsalin.module_base.base.IUser;

/**
 * What the app gives module_base through BaseManager.bind.
 */
public interface BaseModuleCallBack {
    Application getApplicationContext();

    String getBaseUrl();

    String getToken();

    IUser getUserInfo();

    boolean isDebug();
}
