package com.lorsalin.farmgame.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.emar.sspsdk.sdk.SdkManager;
import com.lorsalin.farmgame.R;
import com.lorsalin.module_base.dialog.RewardNoRedBagDialog;
import com.lorsalin.module_base.dialog.RewardRedBagDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Opens the bridge's red-bag and no-red-bag reward dialogs and checks how each formats the amount
 * and labels its button. It also checks when the give-up link appears on the looper's clock,
 * whether the default image or a native ad fills the ad slot, and which page call or screen each
 * button leads to. Time is advanced with ShadowLooper so that the three-second and one-second
 * delays can be observed.
 */
public class RewardDialogsTest extends GamePage {

    /** Red bags from the page: money by the user's ratio, the button's word, default image, give-up after 3 s,
     *  video and close calls. */
    @Test public void redBagDialogs() throws Exception {
        openGame(true);
        android.showRedBagDialog1050("种植奖励", 123456, true, "77", "5级");
        Dialog bag = dialog();
        assertTrue(bag instanceof RewardRedBagDialog && bag.isShowing());
        // 123456 divided by 10000 is 12.3456, shown as 12.34, so the amount is cut off, not
        // rounded.
        assertEquals("12.34元", text(bag, R.id.tv_reward_count)); // ratio 10000
        assertEquals("种植奖励", text(bag, R.id.tv_reward_scenes));
        assertEquals("5级", text(bag, R.id.tv_level));
        assertEquals("看视频领取", text(bag, R.id.tv_btn));
        settle();
        // No ads are served in this test, so the default image stays visible in the ad slot.
        assertEquals(View.VISIBLE, bag.findViewById(R.id.iv_default).getVisibility());
        assertEquals(View.GONE, bag.findViewById(R.id.tv_give_up).getVisibility());
        // The give-up link stays hidden until three seconds on the main looper have passed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, bag.findViewById(R.id.tv_give_up).getVisibility());
        click(bag, R.id.iv_btn);
        assertEquals("lookVideoAd(77)", lastCall());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The dialog closes only after a further second, not on the click itself.
        assertFalse(bag.isShowing());

        // The 1030 variant shows the raw amount and a continue-game button, and never shows a
        // give-up link.
        android.showRedBagDialog1030("偷菜奖励", 500, "", "");
        Dialog plain = dialog();
        assertEquals("500", text(plain, R.id.tv_reward_count));
        assertEquals("继续游戏", text(plain, R.id.tv_btn));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, plain.findViewById(R.id.tv_give_up).getVisibility());
        click(plain, R.id.iv_btn);
        assertEquals("redBagDialogDismiss()", lastCall());
        assertFalse(plain.isShowing());
    }

    /** Other rewards: W units, a native ad, a logged-out video asks to log in; the give-up tells the page. */
    @Test public void noRedBagDialogs() throws Exception {
        openGame(false);
        SdkManager.serveAds(true);
        android.showNoRedBagDialog1050("狗粮奖励", 4, 156789, true, "78", "");
        Dialog bag = dialog();
        assertTrue(bag instanceof RewardNoRedBagDialog && bag.isShowing());
        // 156789 divided by 10000 is 15.6789, shown as +15.67W, again cut off. Type 4 gives the
        // dog-food unit, and type 1 further down gives gold.
        assertEquals("+15.67W", text(bag, R.id.tv_reward_count));
        assertEquals("狗粮", text(bag, R.id.tv_reward_unit));
        assertEquals("看视频领取", text(bag, R.id.tv_btn));
        settle();
        assertEquals(View.GONE, bag.findViewById(R.id.iv_default).getVisibility());
        // With ads served, a native ad view fills fl_ad and the default image is hidden.
        assertEquals(1, ((FrameLayout) bag.findViewById(R.id.fl_ad)).getChildCount());
        click(bag, R.id.iv_btn);
        // In this session the video button opens the login screen instead of a video, and it
        // closes the dialog.
        assertEquals("LoginWxActivity", next());
        assertFalse(bag.isShowing());

        android.showNoRedBagDialog1030("", 1, 800, "79", "");
        Dialog gold = dialog();
        assertEquals("+800", text(gold, R.id.tv_reward_count));
        assertEquals("金币", text(gold, R.id.tv_reward_unit));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Give-up passes the dialog's id back to the page and closes the dialog.
        click(gold, R.id.tv_give_up);
        assertEquals("noRedBagDialogDismiss(79)", lastCall());
        assertFalse(gold.isShowing());
    }
}
