// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud.SmAntiFraud): no fraud checks; create() gives
// the device a stable id (a random UUID kept in the app's preferences), which getDeviceId() returns.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SmAntiFraud {
    private static final String PREFS = "sm_anti_fraud";
    private static final String KEY_DEVICE_ID = "device_id";

    private static String deviceId = "";

    public static class SmOption {
        private String organization;
        private String channel;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    public static void create(Context context, SmOption option) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        deviceId = id;
    }

    /** "" until create() has run. */
    public static String getDeviceId() {
        return deviceId;
    }
}
