/*
 * Holds the fields UMShareHelper reads for one share. Which fields matter depends on
 * shareContentType: WORD reads des, IMAGE the image fields, WORD_IMAGE title plus the image
 * fields, and H5 h5Url, title, des and the icon.
 */
package com.lorsalin.module_base.third.listener.umeng;

import android.graphics.Bitmap;

/**
 * The content of one share. The image is taken from bitmapImage, else the URL image, else the
 * resource imageSource; the icon is the thumbnail.
 */
public class ShareContentVo {
    /**
     * This must be set before sharing, because a null value makes UMShareHelper's switch throw a
     * NullPointerException.
     */
    private ShareContentType shareContentType;
    private String title;
    private String des;
    private String image;
    /**
     * An image resource id. It is read only when bitmapImage is null and image is null or empty.
     */
    private int imageSource;
    private Bitmap bitmapImage;
    private String iconUrl;
    /**
     * 0 means no icon resource; with no iconUrl either, the share has no thumbnail.
     */
    private int iconSource;
    /**
     * Only the H5 type reads this.
     */
    private String h5Url;

    public ShareContentType getShareContentType() {
        return shareContentType;
    }

    public void setShareContentType(ShareContentType shareContentType) {
        this.shareContentType = shareContentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getImageSource() {
        return imageSource;
    }

    public void setImageSource(int imageSource) {
        this.imageSource = imageSource;
    }

    public Bitmap getBitmapImage() {
        return bitmapImage;
    }

    public void setBitmapImage(Bitmap bitmapImage) {
        this.bitmapImage = bitmapImage;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIconSource() {
        return iconSource;
    }

    public void setIconSource(int iconSource) {
        this.iconSource = iconSource;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }
}
