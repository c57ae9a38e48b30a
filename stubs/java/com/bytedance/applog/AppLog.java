// Stand-in for ByteDance's analytics SDK AppLog (com.bytedance.applog.AppLog): events are kept in memory, the last
// ones readable through getEvents(), and handed to the InitConfig's logger when one is set.
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    private static final int MAX_EVENTS = 100;

    private static InitConfig config;
    private static String userUniqueId;
    private static final List<Event> events = new ArrayList<>();

    /** One reported event, with the user id it was reported under. */
    public static class Event {
        public final String event;
        public final JSONObject params;
        public final String userUniqueId;

        Event(String event, JSONObject params, String userUniqueId) {
            this.event = event;
            this.params = params;
            this.userUniqueId = userUniqueId;
        }
    }

    public static synchronized void init(Context context, InitConfig initConfig) {
        config = initConfig;
        log("init appId=" + initConfig.appId + " channel=" + initConfig.channel);
    }

    public static synchronized void setUserUniqueID(String id) {
        userUniqueId = id;
        log("setUserUniqueID " + id);
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        if (events.size() == MAX_EVENTS) {
            events.remove(0);
        }
        events.add(new Event(event, params, userUniqueId));
        log("onEventV3 " + event + " " + params);
    }

    /** The last events reported, oldest first. */
    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    private static void log(String msg) {
        if (config != null && config.logger != null) {
            config.logger.log(msg, null);
        }
    }
}
