package com.lorsalin.farmgame.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;

import com.lorsalin.AppTest;
import com.lorsalin.module_base.manager.cheat.AppCheatManager;
import com.lorsalin.module_base.utils.CommonSharedUtils;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

public class SplashActivityTest extends AppTest {

    /** The cheat check keeps both package lists for the process: each test starts as a new process. */
    @Before @After public void forgetCheatLists() throws Exception {
        for (String name : new String[] {"localAppList", "remoteAppList"}) {
            Field f = AppCheatManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(AppCheatManager.Companion.getInstance(), null);
        }
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void elapse(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** First launch -> game 1 s after the cheat check; a later launch without an ad ends on the ad failure. */
    @Test public void firstLaunchWaitsOneSecondLaterLaunchEndsOnAdFailure() {
        Activity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        GameServer.request("setting/getCheatAppList");
        settle();
        elapse(999);
        assertNull(next(first));
        elapse(1);
        assertEquals(GameActivity.class.getName(), next(first));
        assertTrue(first.isFinishing());

        // No time passes: only the ad's failure, not the 8 s timeout, can end this one.
        Activity later = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        assertEquals(GameActivity.class.getName(), next(later));
        assertTrue(later.isFinishing());
    }

    /** The ad SDK never answers and its 8 s timeout passes while the app is away: the game opens on return. */
    @Test public void adTimeoutWhileAwayOpensTheGameOnReturn() {
        CommonSharedUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_first_open", false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        ReflectionHelpers.setField(ReflectionHelpers.getField(splash.get(), "splashAd"), "listener", null);
        splash.start().resume().pause();
        elapse(8000);
        assertNull(next(splash.get()));
        splash.resume();
        settle();
        assertEquals(GameActivity.class.getName(), next(splash.get()));
    }

    /** A device with a package on the server's cheat list is told so and the app exits. */
    @Test public void cheatDeviceIsRefused() {
        PackageInfo cheat = new PackageInfo();
        cheat.packageName = "com.example.autoclicker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(cheat);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        settle();
        GameServer.request("setting/getCheatAppList");
        settle();
        elapse(2000);
        assertEquals("该设备有作弊嫌疑，请联系客服", ShadowToast.getTextOfLatestToast());
        assertNull(next(splash));
        assertTrue(splash.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
