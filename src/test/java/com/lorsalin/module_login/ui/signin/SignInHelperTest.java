/*
 * Exercises SignInHelper.showSignInDialog for users seeded with given sign-in and status flags,
 * recording every signInResult value. A user who has not signed in gets SignInBeforeDialog, whose
 * sign-in button marks the stored user and shows RewardRedBagDialog. In watch-first mode, the test
 * drives the reward video's callbacks by reflection to show that a tap during the cooldown and a
 * video closed before its reward both still allow a later sign-in. A banned user or an already
 * signed user is stopped before any mcn/signIn request is made.
 */
package com.lorsalin.module_login.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.emar.sspsdk.ads.SdkRewardVideoAd;
import com.emar.sspsdk.callback.RewardVideoAdListener;
import com.lorsalin.AppTest;
import com.lorsalin.module_base.dialog.RewardRedBagDialog;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;
import com.lorsalin.module_base.utils.SimpleRewardVideoAdUtils;
import com.lorsalin.module_login.R;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.ui.dialog.CustomAlertDialog;
import com.lorsalin.module_login.ui.login.vo.UserVo;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SignInHelperTest extends AppTest {
    /**
     * Only signInResult values are kept; box rewards are ignored here.
     */
    private final List<Integer> results = new ArrayList<>();
    private final SignInHelper.SignInResultCallBack callBack = new SignInHelper.SignInResultCallBack() {
        @Override public void signInResult(int result) { results.add(result); }
        @Override public void boxRewardResult(int result) { }
    };

    /**
     * The first argument sets if_sign_in and the second sets status; the banned case passes status
     * 1. Each call replaces the stored user and builds a fresh host activity.
     */
    private static FragmentActivity asUser(int signed, int status) {
        UserVo user = new UserVo();
        user.user_id = 10002;
        user.if_sign_in = signed;
        user.status = status;
        UserManager.INSTANCE.saveUserInfo(user);
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** An unsigned user gets SignInBeforeDialog; signing in marks the stored user and shows the reward. */
    @Test public void signInShowsDaysThenMarksUserAndRewards() {
        FragmentActivity activity = asUser(0, 0);
        new SignInHelper().showSignInDialog(activity, callBack);
        settle();
        SignInBeforeDialog days = (SignInBeforeDialog) ShadowDialog.getLatestDialog();
        assertTrue(days.isShowing());

        days.findViewById(R.id.iv_get_signIn).performClick();
        settle();
        // The stored user's flag goes from 0 to 1 once the sign-in answer has settled.
        assertEquals(1, UserManager.INSTANCE.getUserInfo().if_sign_in);
        RewardRedBagDialog reward = (RewardRedBagDialog) ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        assertEquals("200", ((TextView) reward.findViewById(R.id.tv_reward_count)).getText().toString());
        // The callback must fire exactly once, with 0.
        assertEquals(Collections.singletonList(0), results);
    }

    /** In watch-first mode a tap in the video cooldown and a video closed before its reward
     *  leave sign-in open to the next tap. */
    @Test public void watchFirstCooldownAndEarlyCloseKeepSignInOpen() throws Exception {
        // This answer for the sign-in info replaces the fake's default for this test only, which
        // puts the dialog in the watch-first mode named by the test.
        GameServer.answer("mcn/signIn/client/select/info", "{\"signInType\":0,\"signInList\":[{\"backgroundType\":3}]}");
        FragmentActivity activity = asUser(0, 0);
        new SignInHelper().showSignInDialog(activity, callBack);
        settle();
        SignInBeforeDialog days = (SignInBeforeDialog) ShadowDialog.getLatestDialog();
        // Setting the play stamp to now places the first tap inside the video cooldown; setting it
        // to 0 afterwards lets the second tap get past the cooldown and create the ad.
        MultiChannelSharedUtil.setParam(activity, SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, System.currentTimeMillis());
        days.findViewById(R.id.iv_get_signIn).performClick();
        MultiChannelSharedUtil.setParam(activity, SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, 0L);
        days.findViewById(R.id.iv_get_signIn).performClick();

        // The test plays the video's events itself: it loads and is closed before any reward.
        Field adField = SignInBeforeDialog.class.getDeclaredField("sdkRewardVideoAd");
        adField.setAccessible(true);
        SdkRewardVideoAd ad = (SdkRewardVideoAd) adField.get(days);
        Field listenerField = SdkRewardVideoAd.class.getDeclaredField("listener");
        listenerField.setAccessible(true);
        RewardVideoAdListener listener = (RewardVideoAdListener) listenerField.get(ad);
        // With the ad's listener cleared, the load callback the stub queued finds null and does
        // nothing, so only the calls below reach the dialog.
        ad.setRewardAdListener(null);
        listener.onAdLoad();
        // The ad closes right after loading, with no onRewardVerify, which is the case of a video
        // closed before its reward.
        listener.onAdClose();
        // The stamp is cleared again so the third tap is not held back by the cooldown.
        MultiChannelSharedUtil.setParam(activity, SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, 0L);
        days.findViewById(R.id.iv_get_signIn).performClick();
        settle();
        // The sign-in stays available after the early close, so the third tap completes it.
        assertEquals(1, UserManager.INSTANCE.getUserInfo().if_sign_in);
    }

    /** A banned user gets the forbidden dialog, a signed user the repeat toast; neither asks the server. */
    @Test public void bannedOrSignedUserIsStopped() {
        FragmentActivity activity = asUser(0, 1);
        new SignInHelper().showSignInDialog(activity, callBack);
        // The forbidden dialog is read without settle(), so a status of 1 is handled at once,
        // before any request.
        CustomAlertDialog forbidden = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.account_forbidden_title),
                ((TextView) forbidden.findViewById(R.id.title)).getText().toString());

        new SignInHelper().showSignInDialog(asUser(1, 0), callBack);
        // The repeat toast is also checked before settle(), so a user who has already signed in is
        // turned away at once.
        assertEquals("当天不能重复签到", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(GameServer.requests().stream().noneMatch(r -> r.path.startsWith("mcn/signIn")));
        // Neither stopped case calls the callback.
        assertTrue(results.isEmpty());
    }
}
