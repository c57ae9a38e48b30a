/*
 * Version info from the update check, Serializable, with private fields read through getters.
 * After parsing, only versionName and note can be changed.
 */
package com.lorsalin.module_login.ui.personal.vo;

import java.io.Serializable;

/**
 * Result of /setting/version; travels in intents, so it is Serializable.
 */
public class UpdateVo implements Serializable {
    private String downloadUrl;
    private String versionName;
    private int versionCode;
    private String note;
    /**
     * An int flag that this class stores without interpreting it.
     */
    private int forceUpdate;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }
}
