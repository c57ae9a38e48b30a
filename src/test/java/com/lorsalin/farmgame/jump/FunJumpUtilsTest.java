package com.lorsalin.farmgame.jump;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorsalin.farmgame.ui.web.GamePage;
import com.lorsalin.module_login.ui.login.LoginWxActivity;

import org.junit.Test;

public class FunJumpUtilsTest extends GamePage {

    /** Each farmgame:// link from the page opens its screen for a logged-in user; an unknown one opens nothing. */
    @Test public void linksOpenTheirScreens() throws Exception {
        openGame(true);
        String[][] links = {{JumpConstants.PAGE_USER_CENTER, "PersonalActivity"}, {JumpConstants.PAGE_WALLET_FORWARD, "WalletForwardActivity"},
                {JumpConstants.PAGE_TASKLIST_LIST, "TaskListActivity"}, {JumpConstants.PAGE_INVITE_FRIENDS, "InviteHomeActivity"}};
        for (String[] link : links) {
            android.toNativePage(link[0]);
            assertEquals(FunJumpUtils.TARGET_CODE, shadowOf(game).peekNextStartedActivityForResult().requestCode);
            // A new task would answer the caller at once with a cancelled result.
            assertEquals(0, shadowOf(game).peekNextStartedActivityForResult().intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
            assertEquals(link[1], next());
        }
        android.toNativePage("farmgame://shop?Login=1");
        assertEquals("", next());
    }

    /** A logged-out user gets the login screen instead, from the game or from the application's context. */
    @Test public void loggedOutLinkOpensLogin() throws Exception {
        openGame(false);
        android.toNativePage(JumpConstants.PAGE_WALLET_FORWARD);
        assertEquals(FunJumpUtils.LOGIN_CODE, shadowOf(game).peekNextStartedActivityForResult().requestCode);
        assertEquals("LoginWxActivity", next());
        FunJumpUtils.Companion.jumpActivity(app, JumpConstants.PAGE_WALLET_FORWARD);
        assertEquals(LoginWxActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
