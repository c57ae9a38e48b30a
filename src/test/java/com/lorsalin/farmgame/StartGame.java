package com.lorsalin.farmgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.lorsalin.farmgame.config.BaseConstants;
import com.lorsalin.farmgame.ui.splash.GameActivity;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;

import gameserver.GameServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as its host would, not a test (surefire leaves it out; run it with
 * `mvn -B test -Dtest=StartGame`): the game server's stand-in on loopback, the app pointed at it,
 * GameApplication created from the manifest, its launcher activity launched, and the main looper
 * run, each started activity launched in turn, until GameActivity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    /** Runs before Robolectric creates GameApplication, so the app talks to the stand-in from its start. */
    @BeforeClass public static void startServer() throws Exception {
        BaseConstants.BaseUrl = GameServer.start();
    }

    @AfterClass public static void stopServer() throws Exception {
        GameServer.stop();
    }

    @Test public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MultiChannelSharedUtil.setParam(app, "BASE_GAME_URL", BaseConstants.BaseUrl + "#/game");
        List<String> passed = new ArrayList<>();
        ActivityController<? extends Activity> screen =
                launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), passed);
        long end = System.currentTimeMillis() + 60_000;
        while (!(screen.get() instanceof GameActivity)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("GameActivity did not show; passed " + passed);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20); // lets the server's answers arrive
            Intent next = shadowOf(screen.get()).getNextStartedActivity();
            if (next != null) {
                ActivityController<? extends Activity> left = screen.pause();
                screen = launch(next, passed);
                left.stop();
                if (left.get().isFinishing()) {
                    left.destroy();
                }
            }
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("application: " + app.getClass().getName() + ", server: " + BaseConstants.BaseUrl);
        System.out.println("activities: " + String.join(" -> ", passed));
        System.out.println("dialog on screen: "
                + (dialog != null && dialog.isShowing() ? dialog.getClass().getName() : "none"));
    }

    private static ActivityController<? extends Activity> launch(Intent intent, List<String> passed) throws Exception {
        passed.add(intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }
}
