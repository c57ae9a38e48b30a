/*
 * Drives LoginWxActivity and LoginPhoneActivity under Robolectric against the GameServer fake,
 * with a UMShareAPI whose WeChat account the test sets. Each test starts logged out with
 * READ_PHONE_STATE granted, and the account is set back to null afterwards. The tests check the
 * parameters posted, the user saved in UserManager, the invite code bound and then removed, the
 * toast or LoginFailDialog shown on failure, and that a good login returns RESULT_OK and finishes
 * the screens, with the phone screen's result fed back to the WeChat screen by hand.
 */
package com.lorsalin.module_login.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsalin.AppTest;
import com.lorsalin.module_base.utils.CommonSharedUtils;
import com.lorsalin.module_login.R;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.ui.dialog.LoginFailDialog;
import com.lorsalin.module_login.ui.login.vo.UserVo;
import com.umeng.socialize.UMShareAPI;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class LoginTest extends AppTest {
    /**
     * The application is the context for the shared preferences and the permission grant used
     * below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clearing the singleton user makes isLogin() start false, which the failure test relies on at
     * its end.
     */
    @Before public void loggedOut() {
        UserManager.INSTANCE.clearUserInfo();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The refused case depends on this: it sets no account, so it sees the null left here.
     */
    @After public void noWeixinAccount() {
        UMShareAPI.setWeixinAccount(null);
    }

    /**
     * The screen is built through setup() and then settled before it is returned, so tests click a
     * screen whose startup work has already been handled.
     */
    private static LoginWxActivity loginScreen() {
        LoginWxActivity screen = Robolectric.buildActivity(LoginWxActivity.class).setup().get();
        settle();
        return screen;
    }

    /** The WeChat fields go to /login/v1/weixin with type 0; the user is saved, the invite code bound. */
    @Test public void weixinLoginSavesUserBindsInviteAndFinishes() {
        Map<String, String> account = new HashMap<>();
        account.put("openid", "oWx77");
        account.put("name", "阿花");
        UMShareAPI.setWeixinAccount(account);
        // The pending invite code is kept in preferences; a successful login is expected to post
        // it to invite/saveInvite and then delete the key.
        CommonSharedUtils.putString(app, "key_data_clip_invite", "FG777");
        LoginWxActivity screen = loginScreen();

        screen.findViewById(R.id.ll_wx_login).performClick();
        settle();
        Map<String, Object> posted = GameServer.request("login/v1/weixin").params;
        assertEquals("oWx77", posted.get("openid"));
        assertEquals("阿花", posted.get("name"));
        // The login type is posted as the string "0", not as a number.
        assertEquals("0", posted.get("type"));
        UserVo user = UserManager.INSTANCE.getUserInfo();
        assertEquals("阿花", user.nickname);
        assertTrue(UserManager.INSTANCE.isLogin());
        assertEquals("FG777", GameServer.request("invite/saveInvite").params.get("invitationCode"));
        assertNull(CommonSharedUtils.getString(app, "key_data_clip_invite", null));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(bus.contains(101));
    }

    /** No WeChat account: the toast says so and nothing is posted; code 19999 shows its message in LoginFailDialog. */
    @Test public void weixinLoginRefusedOrFailed() {
        // No account is set, so authorization fails: the toast "授权失败" appears and login/v1/weixin
        // is never requested.
        LoginWxActivity screen = loginScreen();
        screen.findViewById(R.id.ll_wx_login).performClick();
        settle();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        assertTrue(GameServer.requests().stream().noneMatch(r -> r.path.equals("login/v1/weixin")));

        UMShareAPI.setWeixinAccount(new HashMap<>(Map.of("openid", "oWx78")));
        // Answering code 19999 routes the server's message into LoginFailDialog's tv_hint rather
        // than a toast; the screen stays open and no user is saved.
        GameServer.fail("login/v1/weixin", 19999, "该微信已被封禁");
        screen.findViewById(R.id.ll_wx_login).performClick();
        settle();
        LoginFailDialog dialog = (LoginFailDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("该微信已被封禁", ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());
        assertFalse(screen.isFinishing());
        assertFalse(UserManager.INSTANCE.isLogin());
    }

    /** A failed phone login shows the server's message; a good one saves the user, returns RESULT_OK and closes the login screen. */
    @Test public void phoneLoginReturnsToAndClosesLoginScreen() {
        LoginWxActivity wx = loginScreen();
        wx.findViewById(R.id.iv_to_login_by_phone).performClick();
        // Robolectric records the start without launching it; the captured intent is used both to
        // build the phone screen and, at the end, to return its result.
        Intent started = shadowOf(wx).getNextStartedActivityForResult().intent;
        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class, started).setup().get();
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13900001111");
        phone.findViewById(R.id.tv_send_code).performClick();
        settle();
        // The fake hands back the code it recorded for this number; appending "0" gives a code
        // that is wrong by construction.
        String code = GameServer.sentCode("13900001111");
        ((EditText) phone.findViewById(R.id.et_code)).setText(code + "0");

        phone.findViewById(R.id.tv_login).performClick();
        settle();
        // A wrong code shows the server's message as a toast and leaves the phone screen open.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isFinishing());

        ((EditText) phone.findViewById(R.id.et_code)).setText(code);
        phone.findViewById(R.id.tv_login).performClick();
        settle();
        assertEquals("13900001111", UserManager.INSTANCE.getUserInfo().account);
        assertTrue(phone.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(phone).getResultCode());
        // Robolectric does not pass results between activities by itself, so receiveResult
        // delivers the phone screen's code and intent to the WeChat screen, which is then expected
        // to finish.
        shadowOf(wx).receiveResult(started, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        assertTrue(wx.isFinishing());
    }
}
