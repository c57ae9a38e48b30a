// Stand-in for Umeng's share request (com.umeng.socialize.ShareAction), a plain stand-in: share
// answers onError unless WeChat (com.tencent.mm) is installed on the device, else onResult. The
// content is not sent anywhere. Callbacks run at once.
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        callback.onStart(platform);
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            callback.onResult(platform);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onError(platform, e);
        }
    }
}
