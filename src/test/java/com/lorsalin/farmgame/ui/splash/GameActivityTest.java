package com.lorsalin.farmgame.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;

import com.lorsalin.AppTest;
import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.config.BaseConstants;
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
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

public class GameActivityTest extends AppTest {

    /** J3: agree, permissions granted -> game URL with `android`; progress 100 -> loading hides, login opens. */
    @Test public void agreeingLoadsTheGameAndAsksALoggedOutUserToLogIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof UserAgreementDialog && agreement.isShowing());
        agreement.findViewById(R.id.tv_user_agreement_agree).performClick();
        assertEquals(true, MultiChannelSharedUtil.getParam(game, "key_share_agreement", false));
        settle();
        GameServer.request("login/v1/tourists");
        settle();

        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) game.findViewById(R.id.webView)).getView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(BaseConstants.GameUrl, shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("android") instanceof JsTaskInterface);
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, game.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(LoginWxActivity.class.getName(),
                shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** J3: "exit" on the agreement leaves the app without storing it. */
    @Test public void exitOnTheAgreementLeavesTheApp() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_user_agreement_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, MultiChannelSharedUtil.getParam(game, "key_share_agreement", false));
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
