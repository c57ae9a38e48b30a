/*
 * Checks the invite screen as the game page's jumpToInviteHome1071 bridge call opens it for a
 * stored logged-in user: the invite data on the rule tab, poster and code, copying the code,
 * sharing only with the com.tencent.mm package installed, and the friend tab's paging. open() is
 * the common start for every test. tab() digs the clickable tab views out of the indicator, and
 * pullUp() fakes the drag that asks the friend list for its next page. Answers set on GameServer
 * before open() or a pull-up decide what the screen receives.
 */
package com.lorsalin.farmgame.ui.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorsalin.AppTest;
import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.ui.mine.PersonalActivityTest;
import com.lorsalin.farmgame.ui.splash.GameActivity;
import com.lorsalin.farmgame.ui.web.JsTaskInterface;
import com.lorsalin.module_base.dialog.loading.CustomProgressDialog;

import gameserver.GameServer;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class InviteHomeActivityTest extends AppTest {

    /** The screen as the page's jumpToInviteHome1071 opens it for a logged-in user. */
    private static ActivityController<InviteHomeActivity> open() {
        // The user is stored before the bridge call, so the jump it starts is the one for a
        // logged-in user.
        PersonalActivityTest.user(0);
        // Built but not set up: it only serves as the context whose started intent is read.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).get();
        new JsTaskInterface(game, null).jumpToInviteHome1071();
        ActivityController<InviteHomeActivity> c = Robolectric.buildActivity(InviteHomeActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        settle();
        return c;
    }

    private static String text(Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View tab(Activity a, int index) {
        // The indicator's first child holds the tab views in its own second child; clicking index
        // 1 moves the pager to page 1, the friend list.
        ViewGroup navigator = (ViewGroup) ((MagicIndicator) a.findViewById(R.id.tl_act_inviteFriendList_Indicator)).getChildAt(0);
        return ((ViewGroup) navigator.getChildAt(1)).getChildAt(index);
    }

    /** A pull up on the list (it is at its end). */
    private static void pullUp(View refresh) {
        // Trace: down at y 500, a move to y 200 after 50 ms and an up at 60 ms make a 300-pixel
        // upward drag, which the refresh layout takes as a load-more at the list's end; settle()
        // then lets the request finish.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 200, 0));
        settle();
    }

    /** The invite data fills the rule tab, the poster and the code; copy; share needs WeChat. */
    @Test public void dataCopyAndShare() {
        ActivityController<InviteHomeActivity> c = open();
        Activity a = c.get();
        assertEquals("奖励3000红包券", text(a, R.id.tv_act_inviteHome_goldNum));
        // The code FG10001 is not the stored user's FG123, so it comes from the invite data, not
        // from the login.
        assertEquals("我的邀请码：FG10001", text(a, R.id.tv_act_inviteHome_myCode));
        assertEquals("FG10001", text(a, R.id.tv_act_invitePoster_code));
        assertEquals("老王", text(a, R.id.tv_act_invitePoster_name));
        assertEquals("您获得\n3000红包券", text(a, R.id.tv_frag_inviteRule_gold));

        a.findViewById(R.id.tv_act_inviteHome_copy).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FG10001", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // With no com.tencent.mm package the tap only shows a toast; once the package is installed
        // the tap shows a progress dialog and logs the share result.
        a.findViewById(R.id.iv_act_inviteHome_invite).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(a.getPackageManager()).installPackage(wx);
        a.findViewById(R.id.iv_act_inviteHome_invite).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());       // the poster bitmap was made
        assertTrue(ShadowLog.getLogsForTag("InviteHomeActivity").stream().anyMatch(l -> l.msg.equals("分享onResult")));
        // Pausing and stopping the screen dismisses the progress dialog.
        c.pause().stop();                                            // WeChat covers the screen
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** The tabs switch by click; the friend tab pages its list. */
    @Test public void tabsAndFriendPages() {
        // Set before open() so the first friend page reports that more pages follow and carries
        // one entry.
        GameServer.answer("invite/getFriends", "{\"hasNextPage\": true, \"list\": [{\"nickname\": \"果园主\", \"valid\": 0}]}");
        Activity a = open().get();
        ViewPager pager = a.findViewById(R.id.vp_act_inviteFriendList_pager);
        tab(a, 1).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("1", GameServer.request("invite/getFriends").params.get("pageNum"));
        RecyclerView list = a.findViewById(R.id.rv_frag_inviteFriend_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("3", text(a, R.id.tv_frag_inviteFriend_allFriend));

        // This answer ends the list: the pull-up gets page 2, and the next pull-up sends nothing,
        // so only two requests are recorded.
        GameServer.answer("invite/getFriends", "{\"hasNextPage\": false, \"list\": [{\"nickname\": \"菜农\", \"valid\": 1}]}");
        pullUp(a.findViewById(R.id.srl_frag_inviteFriend_list));
        assertEquals("2", GameServer.request("invite/getFriends").params.get("pageNum"));
        assertEquals(2, list.getAdapter().getItemCount());
        pullUp(a.findViewById(R.id.srl_frag_inviteFriend_list));
        assertEquals(2, GameServer.requests().stream().filter(r -> r.path.equals("invite/getFriends")).count());
    }

    /** A failed later page can be pulled again; an empty later page ends the loading. */
    @Test public void laterPageFailsThenIsEmpty() {
        GameServer.answer("invite/getFriends", "{\"hasNextPage\": true, \"list\": [{\"nickname\": \"果园主\", \"valid\": 0}]}");
        Activity a = open().get();
        tab(a, 1).performClick();
        settle();
        View refresh = a.findViewById(R.id.srl_frag_inviteFriend_list);
        // Trace: page 1 has loaded; the failing pull-up asks for page 2 and fails, and the next
        // asks again and gets an empty page, three requests in all; after that, one more pull-up
        // leaves the refresh layout's loadingMore field false.
        GameServer.fail("invite/getFriends", 1, "");
        pullUp(refresh);
        GameServer.answer("invite/getFriends", "{\"hasNextPage\": true, \"list\": []}");
        pullUp(refresh);
        assertEquals(3, GameServer.requests().stream().filter(r -> r.path.equals("invite/getFriends")).count());
        pullUp(refresh);
        assertEquals(false, ReflectionHelpers.getField(refresh, "loadingMore"));   // the footer stops
    }

    /** An empty first page shows the no-data card; data without qrCode asks to come back. */
    @Test public void noFriendsAndBadData() {
        GameServer.answer("invite/getFriends", "{\"hasNextPage\": false, \"list\": []}");
        // An initInfo answer without qrCode makes the screen show a bad-data toast; the empty
        // friend answer shows the no-data card in place of the list.
        GameServer.answer("invite/initInfo", "{\"inviteCode\": \"FG10001\", \"redPackage\": 3000}");
        Activity a = open().get();
        assertEquals("数据异常，请返回重进", ShadowToast.getTextOfLatestToast());
        tab(a, 1).performClick();
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.cv_frag_inviteFriend_noData).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rv_frag_inviteFriend_list).getVisibility());
    }
}
