/*
 * Drives the game screen under Robolectric through its user-agreement dialog, its WebView and its
 * network-change handling, using the shadowed WebView and the call log `page` from GamePage. Each
 * test builds GameActivity, acts through dialogs, the WebViewClient, broadcasts or the RxBus, and
 * then checks stored preferences, loaded URLs, started intents, the page calls or a killed
 * process.
 */
package com.lorsalin.farmgame.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eightbitlab.rxbus.Bus;
import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.config.BaseConstants;
import com.lorsalin.farmgame.ui.web.GamePage;
import com.lorsalin.farmgame.ui.web.JsTaskInterface;
import com.lorsalin.farmgame.view.UserAgreementDialog;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;
import com.lorsalin.module_login.ui.login.LoginWxActivity;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;

/**
 * Inherits the screen and game fields, the app context, and the after-test close that stops each
 * GameActivity built here.
 */
public class GameActivityTest extends GamePage {

    /** Agree, permissions granted -> game URL with `android`; progress 100 -> loading hides, login opens. */
    @Test public void agreeingLoadsTheGameAndAsksALoggedOutUserToLogIn() {
        // These four runtime permissions are granted before setup, so permission prompts are not
        // what the test exercises once the agreement is accepted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        screen = Robolectric.buildActivity(GameActivity.class).setup();
        game = screen.get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof UserAgreementDialog && agreement.isShowing());
        agreement.findViewById(R.id.tv_user_agreement_agree).performClick();
        // Accepting the agreement must persist `key_share_agreement` as true, read back with false
        // as the default.
        assertEquals(true, MultiChannelSharedUtil.getParam(game, "key_share_agreement", false));
        settle();
        // The tourist login request is looked up between two settle() calls, so whatever the app
        // does with it has run before the WebView is inspected.
        GameServer.request("login/v1/tourists");
        settle();

        // The layout holds the X5 WebView, and getView() exposes the platform WebView underneath
        // it, which is the one Robolectric shadows.
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) game.findViewById(R.id.webView)).getView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(BaseConstants.GameUrl, shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("android") instanceof JsTaskInterface);
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        // Two seconds of main-looper time pass after progress 100, so a delayed hide of the
        // loading layout still counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, game.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(LoginWxActivity.class.getName(),
                shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** "exit" on the agreement leaves the app without storing it. */
    @Test public void exitOnTheAgreementLeavesTheApp() {
        screen = Robolectric.buildActivity(GameActivity.class).setup();
        game = screen.get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_agreement_exit).performClick();
        // The exit click is idled through before the preference, finishing state and process kill
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, MultiChannelSharedUtil.getParam(game, "key_share_agreement", false));
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** A link on the game's own host loads in the page; any other page opens outside, away from the page bridge. */
    @Test public void onlyTheGameHostLoadsInThePage() throws Exception {
        openGame(false);
        WebView web = browser();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String own = BaseConstants.GameUrl + "/rank";
        // The game's own URL plus a path is handled, and the client loads it in the same WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, own));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/page"));
        // Handling a foreign host still returns true, but the last loaded URL stays the game's
        // own, so that page never reaches the `android` interface.
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        Intent outside = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/page", outside.getDataString());
    }

    /** Started offline, the network comes back twice before the user is ready: each bus event reaches the page once. */
    @Test public void networkBackTwiceObservesTheBusOnce() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after the test simulates being
        // offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openGame(false);
        assertEquals("初始化失败，请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Two connectivity broadcasts mimic the network coming back twice, and if each one added a
        // bus observer, one event would reach the page twice.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        // The log is cleared so that only the page calls caused by this single bus event are
        // counted.
        page.clear();
        Bus.INSTANCE.send(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("resume()"), page);
    }
}
