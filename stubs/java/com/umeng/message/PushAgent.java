// Stand-in for Umeng push's entry (com.umeng.message.PushAgent): register gives this process a
// device token at once; no message ever arrives.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private String registrationId;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(registrationId);
    }

    /**
     * Null until register.
     */
    public String getRegistrationId() {
        return registrationId;
    }
}
