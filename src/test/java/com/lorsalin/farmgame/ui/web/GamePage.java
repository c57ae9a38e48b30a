package com.lorsalin.farmgame.ui.web;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.emar.sspsdk.sdk.SdkManager;
import com.lorsalin.AppTest;
import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.ui.splash.GameActivity;
import com.lorsalin.module_base.manager.AppConfigManager;
import com.lorsalin.module_base.utils.AdListManager;
import com.lorsalin.module_base.utils.DateUtils;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;
import com.lorsalin.module_login.UserManager;
import com.tencent.smtt.sdk.WebView;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The game screen opened past the agreement and permissions, its page bridge, and the calls the app made on the page. */
@Config(shadows = GamePage.PageShadow.class)
public abstract class GamePage extends AppTest {
    /** Every "javascript:" call the app made on a WebView, without the prefix, in order. */
    protected static final List<String> page = new ArrayList<>();
    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<GameActivity> screen;
    protected GameActivity game;
    /** The object the game screen registered as "android" in its WebView. */
    protected JsTaskInterface android;

    @Implements(android.webkit.WebView.class)
    public static class PageShadow extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            if (url.startsWith("javascript:")) page.add(url.substring("javascript:".length()));
            super.loadUrl(url);
        }
    }

    @Before public void clean() {
        page.clear();
        UserManager.INSTANCE.clearUserInfo();
        AppConfigManager.INSTANCE.getAppConfig(); // as the splash screen does
        settle();
    }

    /** Closes the game (its bus observers go with it) and the ads. */
    @After public void closeGame() {
        if (screen != null) screen.close();
        SdkManager.serveAds(false);
        SdkManager.clickAds(false);
        while (AdListManager.getInstance().consumeAd() != null) ; // ads preloaded for this test's screens
    }

    /** Opens the game; a logged-in user is what the server's tourist init answers for one (if_first_time 0). */
    protected void openGame(boolean loggedIn) throws Exception {
        if (loggedIn) {
            String tourist = new String(Files.readAllBytes(Paths.get("stubs/server/data/login/v1/tourists.json")), StandardCharsets.UTF_8);
            GameServer.answer("login/v1/tourists", tourist.replace("\"if_first_time\": -1", "\"if_first_time\": 0"));
        }
        MultiChannelSharedUtil.setParam(app, "key_share_agreement", true);
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE");
        screen = Robolectric.buildActivity(GameActivity.class).setup();
        game = screen.get();
        settle();
        android = (JsTaskInterface) shadowOf(browser()).getJavascriptInterface("android");
        page.clear();
    }

    protected android.webkit.WebView browser() {
        return (android.webkit.WebView) ((WebView) game.findViewById(R.id.webView)).getView();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The last call the app made on the page. */
    protected static String lastCall() {
        return page.get(page.size() - 1);
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        settle();
    }

    /** The class name of the next screen the game started, "" if none. */
    protected String next() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        return intent == null ? "" : intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    protected static int count(String path) {
        int n = 0;
        for (GameServer.Received r : GameServer.requests()) {
            if (r.path.equals(path)) n++;
        }
        return n;
    }

    /** Dates the app's last trip to the background the given seconds ago. */
    protected void backgroundSince(int seconds) {
        MultiChannelSharedUtil.setParam(app, "ComeBackDialogTimeRecordKeyName" + DateUtils.formatNow("yyyyMMdd"),
                System.currentTimeMillis() - seconds * 1000L);
    }
}
