/*
 * Checks the personal screen reached through the user_center deep link: who may stay on it, the
 * user's details, the rows and switches, cache clearing, the hidden parameter print, logout, and
 * the two account deletion steps. user() stores a user in the UserManager singleton as a login
 * does, and another test class calls it too. Each test here first sets the user state the screen
 * reads when it is built.
 */
package com.lorsalin.farmgame.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.lorsalin.AppTest;
import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.config.BaseConstants;
import com.lorsalin.farmgame.jump.FunJumpUtils;
import com.lorsalin.module_base.ui.CommonWebViewActivity;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.ui.login.LoginWxActivity;
import com.lorsalin.module_login.ui.login.vo.UserVo;
import com.lorsalin.module_login.ui.personal.UserInfoEditActivity;
import com.lorsalin.module_login.ui.personal.config.AudioManager;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PersonalActivityTest extends AppTest {

    /** Stores a user as the app does after a login (if_first_time -1 is a tourist). */
    public static void user(int firstTime) {
        // Only these fields are set; the token tok123 is what the parameter print is later checked
        // for.
        UserVo u = new UserVo();
        u.user_id = 123;
        u.token = "tok123";
        u.nickname = "老王";
        u.invitationCode = "FG123";
        u.if_first_time = firstTime;
        UserManager.INSTANCE.saveUserInfo(u);
    }

    /** The screen as the page's deep link farmgame://user_center?Login=1 opens it for a logged-in user. */
    private static Activity open() {
        Application app = RuntimeEnvironment.getApplication();
        // The deep link is started from the application context, so its intent is read from the
        // application's shadow.
        FunJumpUtils.Companion.jumpActivity(app, "farmgame://user_center?Login=1");
        Activity a = Robolectric.buildActivity(PersonalActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes the next intent the activity started off the shadow's queue, so successive
     * calls read successive starts.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** A tourist, or no user at all, is sent back; a user sees the padded ID and the rows open what they name. */
    @Test public void showsUserAndOpensRows() {
        UserManager.INSTANCE.clearUserInfo();
        // With no stored user, the screen finishes itself right away.
        assertTrue(Robolectric.buildActivity(PersonalActivity.class).setup().destroy().get().isFinishing());

        user(-1);                                   // opened directly, as MainActivity.jumpPersonal does
        Activity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        user(0);
        a = open();
        assertFalse(a.isFinishing());
        // The stored id 123 is shown as 10000123.
        assertEquals("ID:10000123", text(a, R.id.tv_user_id));
        assertEquals("老王", text(a, R.id.tv_user_name));
        assertEquals("邀请码：FG123", text(a, R.id.tv_invitation_code));
        assertEquals("退出登录", text(a, R.id.tv_login_out));

        // The agreement and privacy rows both open the common web screen, each with its own url
        // extra.
        a.findViewById(R.id.rl_user_agreement).performClick();
        Intent web = next(a);
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(BaseConstants.USER_AGREEMENT, web.getStringExtra("url"));
        a.findViewById(R.id.rl_user_privacy).performClick();
        assertEquals(BaseConstants.USER_PRIVACY, next(a).getStringExtra("url"));
        a.findViewById(R.id.rl_to_person_center).performClick();
        assertEquals(UserInfoEditActivity.class.getName(), next(a).getComponent().getClassName());

        // Tapping the code row copies the stored invitation code and shows a toast.
        a.findViewById(R.id.ll_invitation_code).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("FG123", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    /** The sound switch is stored and the game hears it; the notification switch shows and cancels. */
    @Test public void switchesStoreTheirState() {
        user(0);
        Activity a = open();
        Switch audio = a.findViewById(R.id.setting_audio);
        // The sound switch starts on; switching it off updates AudioManager and puts 103 on the
        // bus.
        assertTrue(audio.isChecked());
        audio.setChecked(false);
        assertFalse(AudioManager.INSTANCE.isAudioOpen());
        assertTrue(bus.contains(103));

        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        Switch notify = a.findViewById(R.id.setting_notify);
        // Turning the switch off leaves no notification, and turning it on posts one again.
        notify.setChecked(false);
        assertEquals(0, shadowOf(nm).size());
        notify.setChecked(true);
        assertEquals(1, shadowOf(nm).size());
    }

    /** Clearing the cache asks first; ten taps on the version arm the debug parameters. */
    @Test public void clearCacheAsksAndVersionTapsShowParameters() throws Exception {
        user(0);
        Activity a = open();
        // A file in the cache directory shows that nothing is cleared before the dialog is
        // confirmed, and that the file is deleted after.
        File cached = new File(a.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        a.findViewById(R.id.rl_clear_cache).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(cached.exists());
        ask.findViewById(R.id.confirm).performClick();
        assertFalse(cached.exists());
        assertEquals("缓存清除成功!", ShadowToast.getTextOfLatestToast());

        View version = a.findViewById(R.id.tv_act_setting_version);
        View print = a.findViewById(R.id.setting_info_print);
        // Trace: ten clicks leave the print hidden, the eleventh shows it, and the printed
        // parameters include the stored token.
        for (int i = 0; i < 10; i++) {
            version.performClick();
        }
        assertEquals(View.GONE, print.getVisibility());
        version.performClick();
        assertEquals(View.VISIBLE, print.getVisibility());
        assertTrue(text(a, R.id.setting_info_print).contains("\"token\":\"tok123\""));
    }

    /** Logout asks, posts login/v1/logout, stores the returned tourist and opens the login screen. */
    @Test public void logoutStoresReturnedUserAndOpensLogin() {
        user(0);
        Activity a = open();
        a.findViewById(R.id.tv_login_out).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录？", ((TextView) ask.findViewById(R.id.title)).getText().toString());
        ask.findViewById(R.id.confirm).performClick();
        // The logout request is already recorded when confirm is clicked; the stored user, the
        // login screen, bus event 5 and finishing are checked after settle(), once the answer has
        // been handled.
        assertNotNull(GameServer.request("login/v1/logout"));
        settle();
        assertFalse(UserManager.INSTANCE.isLogin());
        assertEquals(LoginWxActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(bus.contains(5));
        assertTrue(a.isFinishing());
    }

    /** The first step opens the second; the second copies its number, "copy" also closes it. */
    @Test public void deleteAccountSteps() {
        user(0);
        Activity a = open();
        a.findViewById(R.id.rl_del_account).performClick();
        Intent step1 = next(a);
        // Step one's ok button starts step two, and its no button finishes step one.
        Activity del = Robolectric.buildActivity(DelAccountActivity.class, step1).setup().get();
        del.findViewById(R.id.tv_ok).performClick();
        Intent step2 = next(del);
        assertEquals(DelAccount2Activity.class.getName(), step2.getComponent().getClassName());
        del.findViewById(R.id.tv_no).performClick();
        assertTrue(del.isFinishing());

        Activity del2 = Robolectric.buildActivity(DelAccount2Activity.class, step2).setup().get();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the number copies it and leaves the screen open.
        del2.findViewById(R.id.tv2).performClick();
        assertEquals("000-00000000-0000", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(del2.isFinishing());
        // Emptied so that the next check shows tv_copy copies the number itself, then shows a
        // toast and finishes the screen.
        clip.setText("");
        del2.findViewById(R.id.tv_copy).performClick();
        assertEquals("000-00000000-0000", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("号码已复制", ShadowToast.getTextOfLatestToast());
        assertTrue(del2.isFinishing());
    }
}
