package com.lorsalin.module_base.retrofit;

import android.text.TextUtils;

import com.lorsalin.module_base.net.MySuperClass;
import com.lorsalin.module_base.utils.ToastUtils;

/**
 * Callbacks of one RetrofitRequest call, all on the main thread. resultCode 0 gives onResult with
 * the envelope's obj, parsed as T; another code gives onAfterFailure; a request that fails gives
 * onFailure. onComplete follows either way. Subclass it directly and anonymously, so that T can be
 * read.
 */
public abstract class Subscriber<T> extends MySuperClass<T> {

    public abstract void onResult(T t);

    /**
     * The request got no answer: reported on as code -1.
     */
    public void onFailure(Throwable t) {
        t.printStackTrace();
        onAfterFailure(-1, "网络连接失败，请稍后重试");
    }

    /**
     * The server answered with a code other than 0; its message is shown, but for 10086, which the
     * bus reports as an expired login.
     */
    public void onAfterFailure(int resultCode, String msg) {
        if (resultCode != RetrofitRequest.CODE_TOKEN_PAST && !TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    public void onComplete() {
    }
}
