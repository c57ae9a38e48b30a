// Stand-in for the emar ad SDK's splash ad callbacks (com.emar.sspsdk.callback.AdListener).
package com.emar.sspsdk.callback;

import com.emar.sspsdk.bean.AdNativeInfoBean;

import java.util.List;

public abstract class AdListener {
    public abstract void onDataLoadSuccess(List<AdNativeInfoBean> adList);

    public abstract void onDataLoadAdFailed(int errorCode, String message);

    public abstract void onAdViewShow();

    public abstract void onAdClose();

    public abstract void onAdViewClick();
}
