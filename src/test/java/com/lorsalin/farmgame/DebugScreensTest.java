/*
 * Robolectric tests of the debug screens MainActivity, TestActivity and ChangeUrlActivity, run
 * against GameServer through AppTest. Buttons are pressed with performClick, either by id or
 * through click, which finds a Button by its text. Started activities and services are read from
 * the activity's shadow, dialogs from ShadowDialog and toasts from ShadowToast. settle follows
 * each click that sends requests, so the answers reach the main looper before the asserts. Ads are
 * served only for the video ad step and are turned off after every test.
 */
package com.lorsalin.farmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.emar.sspsdk.sdk.SdkManager;
import com.lorsalin.AppTest;
import com.lorsalin.farmgame.ui.friend.FriendListActivity;
import com.lorsalin.farmgame.ui.friend.FriendListActivityTest;
import com.lorsalin.farmgame.ui.invite.InviteHomeActivity;
import com.lorsalin.farmgame.ui.mine.PersonalActivity;
import com.lorsalin.farmgame.ui.splash.GameActivity;
import com.lorsalin.farmgame.ui.wallet.WalletForwardActivity;
import com.lorsalin.farmgame.view.FirstAwardDialog;
import com.lorsalin.module_base.dialog.RewardNoRedBagDialog;
import com.lorsalin.module_base.utils.AppUtils;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;
import com.lorsalin.module_base.view.share.BottomShareDialog;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.ui.login.LoginWxActivity;
import com.lorsalin.module_login.ui.personal.update.DownloadService;
import com.lorsalin.module_login.view.NewUserRewardDialog;
import com.lorsalin.module_login.view.RegisterOkDialog;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class DebugScreensTest extends AppTest {

    /**
     * Runs after each test, so serveAds(true) from testActivityButtons can't carry into other
     * tests.
     */
    @After public void noAds() {
        SdkManager.serveAds(false);
    }

    private static void click(Activity a, String label) {
        // Searches the content view's touchables and clicks the first Button whose text equals
        // label exactly.
        ViewGroup root = a.findViewById(android.R.id.content);
        for (View v : root.getTouchables()) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(label)) {
                v.performClick();
                return;
            }
        }
        // A label with no matching button fails the test instead of clicking nothing.
        throw new AssertionError("no button " + label);
    }

    private static String next(Activity a) {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next start;
        // if nothing was started it returns null and getComponent throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** MainActivity shows the token after "tourists" and opens login, personal and wallet. */
    @Test public void mainActivity() {
        // Starts with no stored user, so the label reads the not-logged-in text.
        UserManager.INSTANCE.clearUserInfo();
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("未登录", ((TextView) a.findViewById(R.id.tv_user)).getText().toString());
        a.findViewById(R.id.btn_tourists).performClick();
        // The tourist button sends requests; settle waits for them before the toast and the token
        // label are checked.
        settle();
        assertEquals("获取远程用户信息成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Token = " + UserManager.INSTANCE.getToken(), ((TextView) a.findViewById(R.id.tv_user)).getText().toString());
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(LoginWxActivity.class.getName(), next(a));
        click(a, "个人中心");
        assertEquals(PersonalActivity.class.getName(), next(a));
        click(a, "钱包");
        assertEquals(WalletForwardActivity.class.getName(), next(a));
    }

    /** Each TestActivity button opens what its branch names. */
    @Test public void testActivityButtons() {
        Activity a = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Pairs of button id and the dialog class it must show. All four share buttons open
        // BottomShareDialog, and four others open RewardNoRedBagDialog.
        Object[][] shows = {
                {R.id.btn_act_word, BottomShareDialog.class}, {R.id.btn_act_image, BottomShareDialog.class},
                {R.id.btn_act_imageword, BottomShareDialog.class}, {R.id.btn_act_h5, BottomShareDialog.class},
                {R.id.btn_dialog1, RewardNoRedBagDialog.class}, {R.id.btn_dialog2, RewardNoRedBagDialog.class},
                {R.id.btn_dialog3, RewardNoRedBagDialog.class}, {R.id.btn_dialog4, RewardNoRedBagDialog.class},
                {R.id.btn_dialog5, RegisterOkDialog.class}, {R.id.btn_dialog6, NewUserRewardDialog.class},
                {R.id.btn_act_firstAwardDialog, FirstAwardDialog.class}};
        for (Object[] s : shows) {
            a.findViewById((Integer) s[0]).performClick();
            // settle lets buttons that load data before showing finish. The latest dialog is then
            // checked and dismissed before the next button.
            settle();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(s[1].toString(), ((Class<?>) s[1]).isInstance(d) && d.isShowing());
            d.dismiss();
        }
        // Ads are turned on only for the video button; noAds turns them off again.
        SdkManager.serveAds(true);
        a.findViewById(R.id.btn_videoAd).performClick();
        settle();
        assertTrue(bus.contains(105));
        // The ad report sent to the server must carry type "1".
        assertEquals("1", GameServer.request("ad/reportAdOperational").params.get("type"));

        a.findViewById(R.id.btn_assets).performClick();
        assertEquals(FriendListActivity.class.getName(), next(a));
        a.findViewById(R.id.btn_act_invite).performClick();
        assertEquals(InviteHomeActivity.class.getName(), next(a));
        a.findViewById(R.id.btn_update).performClick();
        // The update button starts DownloadService with isSilent true and shows a toast.
        Intent download = shadowOf(a).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getBooleanExtra("isSilent", false));
        assertEquals("新版本下载中...", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btn_cancle_update).performClick();
        // The cancel button is checked through the application's last broadcast, whose action must
        // be "cancle_update".
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("cancle_update", sent.get(sent.size() - 1).getAction());
    }

    /** ChangeUrlActivity saves its fields under the keys the game screen and the channel read. */
    @Test public void changeUrl() {
        Application app = RuntimeEnvironment.getApplication();
        Activity a = Robolectric.buildActivity(ChangeUrlActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_changeUrl)).setText("https://game.test.example/#/game");
        ((EditText) a.findViewById(R.id.et_changeBaseUrl)).setText("https://api.test.example/");
        ((EditText) a.findViewById(R.id.et_changeChannelId)).setText("c42");
        // Saving finishes the screen, stores the base URL under BASE_API_URL and sets the channel
        // that AppUtils reports.
        click(a, "保存");
        assertTrue(a.isFinishing());
        assertEquals("https://api.test.example/", MultiChannelSharedUtil.getParam(app, "BASE_API_URL", ""));
        assertEquals("c42", AppUtils.getAppChannel());

        // The saved game URL is checked on a GameActivity through FriendListActivityTest's
        // helpers, and that activity is destroyed afterwards.
        ActivityController<GameActivity> game = FriendListActivityTest.game();
        assertEquals("https://game.test.example/#/game", FriendListActivityTest.pageCall(game.get()));
        game.destroy();
    }
}
