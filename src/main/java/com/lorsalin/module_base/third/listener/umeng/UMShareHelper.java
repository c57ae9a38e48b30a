/*
 * Turns a ShareContentVo into a Umeng ShareAction for one platform and starts it, with the
 * listener receiving Umeng's share callbacks. shareContent picks text, an image or a web page by
 * shareContentType. getImage picks the picture, and getThumb supplies the optional thumbnail for
 * both images and web pages. The single instance holds no state.
 */
package com.lorsalin.module_base.third.listener.umeng;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a ShareContentVo through Umeng.
 */
public class UMShareHelper {

    public static UMShareHelper getInstance() {
        return UMShareHelperHolder.INSTANCE;
    }

    private static class UMShareHelperHolder {
        private static final UMShareHelper INSTANCE = new UMShareHelper();
    }

    private UMShareHelper() {
    }

    public void shareContent(Activity activity, SHARE_MEDIA platform, ShareContentVo vo, UMShareListener listener) {
        ShareAction shareAction = new ShareAction(activity).setPlatform(platform).setCallback(listener);
        // A null shareContentType throws a NullPointerException here.
        switch (vo.getShareContentType()) {
            case WORD:
                shareAction.withText(vo.getDes());
                break;
            case IMAGE:
                shareAction.withMedia(getImage(activity, vo));
                break;
            case WORD_IMAGE:
                // WORD shares des as the text, while WORD_IMAGE uses title.
                shareAction.withText(vo.getTitle()).withMedia(getImage(activity, vo));
                break;
            case H5:
                UMWeb web = new UMWeb(vo.getH5Url());
                web.setTitle(vo.getTitle());
                web.setDescription(vo.getDes());
                // A web page without an icon is shared without a thumbnail.
                UMImage thumb = getThumb(activity, vo);
                if (thumb != null) {
                    web.setThumb(thumb);
                }
                shareAction.withMedia(web);
                break;
        }
        shareAction.share();
    }

    private UMImage getImage(Context context, ShareContentVo vo) {
        UMImage image;
        // With both a bitmap and the image "x.png" set, the bitmap is used. With neither, the
        // resource id imageSource is used as it stands.
        if (vo.getBitmapImage() != null) {
            image = new UMImage(context, vo.getBitmapImage());
        } else if (!TextUtils.isEmpty(vo.getImage())) {
            image = new UMImage(context, vo.getImage());
        } else {
            image = new UMImage(context, vo.getImageSource());
        }
        UMImage thumb = getThumb(context, vo);
        if (thumb != null) {
            image.setThumb(thumb);
        }
        return image;
    }

    /**
     * The icon by URL or resource; null without one.
     */
    private UMImage getThumb(Context context, ShareContentVo vo) {
        // A non-empty iconUrl is used before iconSource.
        if (!TextUtils.isEmpty(vo.getIconUrl())) {
            return new UMImage(context, vo.getIconUrl());
        }
        if (vo.getIconSource() != 0) {
            return new UMImage(context, vo.getIconSource());
        }
        return null;
    }
}
