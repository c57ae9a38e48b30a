/*
 * Checks that UserManager.init reports the user stored under "sp_user" at once, then, once pending
 * work settles, reports the user from the server's tourist login and writes that user back to
 * storage. With no stored user and a failing tourist login, the only report is a failure. The
 * listener logs each callback together with the user id current at that moment, so the event list
 * records both the order of callbacks and which user each one saw.
 */
package com.lorsalin.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsalin.AppTest;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UserManagerTest extends AppTest {
    /**
     * Both halves of the test share this list, so it is cleared before the failure case.
     */
    private final List<String> events = new ArrayList<>();
    private final OnUserInitListener listener = new OnUserInitListener() {
        // Reading getUserInfo() inside the callback shows which user was loaded when init
        // reported; for example, "local 7" means the stored user was already in place.
        @Override public void onInitLocalSuccess() { events.add("local " + UserManager.INSTANCE.getUserInfo().user_id); }
        @Override public void onInitRemoteSuccess() { events.add("remote " + UserManager.INSTANCE.getUserInfo().user_id); }
        @Override public void onInitFailed() { events.add("failed"); }
    };

    /** The stored user is reported first, then the server's user replaces it; no user and no answer fail. */
    @Test public void initReportsStoredThenRemoteUser() {
        // INSTANCE is shared across tests, so any user left behind by an earlier test is removed
        // first.
        UserManager.INSTANCE.clearUserInfo();
        MultiChannelSharedUtil.setParam(RuntimeEnvironment.getApplication(), "sp_user",
                "{\"user_id\":7,\"token\":\"old-token\",\"if_first_time\":0}");
        UserManager.INSTANCE.init(listener);
        // This check runs before settle(), so the local report must happen inside init and the
        // remote one must not have happened yet.
        assertEquals(Collections.singletonList("local 7"), events);
        settle();
        assertEquals(Arrays.asList("local 7", "remote 10001"), events);
        // The tourist login must carry the stored user's token, not a new one.
        assertEquals("old-token", GameServer.request("login/v1/tourists").params.get("token"));
        assertTrue(((String) MultiChannelSharedUtil.getParam(RuntimeEnvironment.getApplication(), "sp_user", ""))
                .contains("\"user_id\":10001"));

        events.clear();
        // With no stored user there is nothing to report locally, so the 500 answer leaves only
        // "failed".
        UserManager.INSTANCE.clearUserInfo();
        GameServer.fail("login/v1/tourists", 500, "服务器繁忙");
        UserManager.INSTANCE.init(listener);
        settle();
        assertEquals(Collections.singletonList("failed"), events);
    }
}
