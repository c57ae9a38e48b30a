/*
 * Checks that coming back to the game screen asks the server for the offline reward and shows the
 * offer dialog only after a long enough absence, then that claiming it asks again, swaps in a gold
 * dialog and refreshes the page, or opens the login screen when logged out.
 */
package com.lorsalin.farmgame.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.emar.sspsdk.sdk.SdkManager;
import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.ui.web.GamePage;
import com.lorsalin.module_base.dialog.RewardNoRedBagDialog;

import gameserver.GameServer;

import org.junit.Test;

public class ComeBackDialogManagerTest extends GamePage {
    private static final String OFFLINE = "gameTimer/getOffLinerReward";

    /** Back after longer than the server's second: the offline gold dialog; claiming asks type 2, shows the gold, refreshes the page. */
    @Test public void comeBackRewardAfterTheServersSecond() throws Exception {
        openGame(true);
        // Pause, stop, restart and resume take the screen into the background and back; this
        // return, with no backgroundSince call before it, asks with type 1.
        screen.pause().stop();
        screen.restart().resume();
        settle();
        assertEquals("1", GameServer.request(OFFLINE).params.get("type"));
        assertFalse(dialog() instanceof RewardNoRedBagDialog); // away for less than 1800 s

        screen.pause().stop();
        // 1801 s is one second past the 1800 s that the first return stayed under.
        backgroundSince(1801);
        screen.restart().resume();
        settle();
        Dialog offer = dialog();
        assertTrue(offer instanceof RewardNoRedBagDialog && offer.isShowing());
        assertEquals("离线奖励", text(offer, R.id.tv_reward_scenes));
        assertEquals("+500", text(offer, R.id.tv_reward_count));

        SdkManager.serveAds(true);
        // Emptied so that the contains check below sees only page calls made by the claim.
        page.clear();
        click(offer, R.id.iv_btn);
        assertEquals("2", GameServer.request(OFFLINE).params.get("type"));
        Dialog gold = dialog();
        assertNotSame(offer, gold);
        assertTrue(gold.isShowing() && !offer.isShowing());
        assertTrue(page.contains("updateH5Info(1)"));
    }

    /** A logged-out claim opens the login screen. */
    @Test public void loggedOutClaimOpensLogin() throws Exception {
        openGame(false);
        screen.pause().stop();
        backgroundSince(1801);
        screen.restart().resume();
        settle();
        click(dialog(), R.id.iv_btn);
        assertEquals("LoginWxActivity", next());
    }
}
