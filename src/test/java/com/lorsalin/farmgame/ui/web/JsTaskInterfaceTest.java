/*
 * Drives the game screen's JavaScript bridge, the android object from GamePage, one method at a
 * time, and checks what each call leaves behind: the activity it starts, the dialog it shows, the
 * value it returns, the event-log entries, the requests sent to the stub GameServer and the calls
 * made back into the page. Each test stages server answers or shared preferences, opens the game,
 * calls the bridge, then settles the main looper before asserting. fromPage runs a bridge call on
 * a thread of its own, as the WebView does, and then drains the main looper. last, pageCalls and
 * adReports pick entries out of what was recorded.
 */
package com.lorsalin.farmgame.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.emar.sspsdk.sdk.SdkManager;
import com.ishumei.smantifraud.SmAntiFraud;
import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.jump.FunJumpUtils;
import com.lorsalin.farmgame.view.DogDialog;
import com.lorsalin.module_base.manager.AppConfigManager;
import com.lorsalin.module_base.manager.ad.AppAdManger;
import com.lorsalin.module_base.third.listener.umeng.ShareContentType;
import com.lorsalin.module_base.third.listener.umeng.ShareContentVo;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;
import com.lorsalin.module_base.utils.SimpleRewardVideoAdUtils;
import com.lorsalin.module_base.view.share.BottomShareDialog;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.ui.signin.SignInBeforeDialog;
import com.umeng.message.PushAgent;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class JsTaskInterfaceTest extends GamePage {

    /** The page's calls open their screens, the sign-in and the dog dialog. */
    @Test public void pageCallsOpenScreens() throws Exception {
        openGame(true);
        android.getFriendsList();
        // Each next() consumes one started activity and yields its name, so a peek just before it
        // inspects the same intent that next() then takes.
        assertEquals("FriendListActivity", next());
        android.onStealBack(7);
        // peekNextStartedActivity does not consume the intent, so the following next() still sees
        // the same FriendListActivity start.
        assertEquals(7, shadowOf(game).peekNextStartedActivity().getIntExtra("userId", 0));
        assertEquals("FriendListActivity", next());
        android.onGongLue();
        assertEquals("FriendRuleActivity", next());
        android.goLoginActivity();
        // The login screen is started for a result under FunJumpUtils.LOGIN_CODE, which is why the
        // for-result queue is peeked here and not the plain one.
        assertEquals(FunJumpUtils.LOGIN_CODE, shadowOf(game).peekNextStartedActivityForResult().requestCode);
        assertEquals("LoginWxActivity", next());
        android.jumpToInviteHome1071();
        assertEquals("InviteHomeActivity", next());
        // Of the six arguments, only the URL is checked here, as the webUrl extra of the started
        // activity.
        android.jumpWebWithClose1070("http://task.example/a", "9", 30, 100, "任务", true);
        assertEquals("http://task.example/a", shadowOf(game).peekNextStartedActivity().getStringExtra("webUrl"));
        assertEquals("TimerTaskWebActivity", next());
        // signInPop is made from a background thread, so its dialog work reaches the main thread
        // only through the looper; settle then finishes whatever the dialog started.
        fromPage(() -> android.signInPop());
        settle();
        assertTrue(dialog() instanceof SignInBeforeDialog && dialog().isShowing());
        fromPage(() -> android.onDogClick());
        assertTrue(dialog() instanceof DogDialog && dialog().isShowing());
    }

    /** Calls the page bridge as the WebView does, from a thread of its own, then runs what it left for the main thread. */
    private static void fromPage(Runnable call) throws InterruptedException {
        // join makes sure the call has returned, and so has queued all its main-thread posts,
        // before idle runs them. Without it, idle could run first and the dialog checks would see
        // nothing.
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's reads answer from the app's own state; the event calls reach the event log. */
    @Test public void pageReadsAppState() throws Exception {
        openGame(false);
        assertEquals("file:///android_asset/game/steal_rule.html", android.getImgByName("steal_rule.html"));
        assertNull(android.getImgByName("no_such.png"));
        assertEquals(UserManager.INSTANCE.getToken(), android.getToken());
        assertFalse(android.getToken().isEmpty());

        // The channel, version code, version name and platform are the test build's fixed values.
        // The two device ids must match what the separate getters return.
        JSONObject info = new JSONObject(android.getDeviceInfo());
        assertEquals("1803", info.getString("appChannel"));
        assertEquals(7, info.getInt("appVersion"));
        assertEquals("1.0.7.1", info.getString("appVersionName"));
        assertEquals(1, info.getInt("appPlatform"));
        assertEquals(SmAntiFraud.getDeviceId(), info.getString("shumeiId"));
        assertEquals(SmAntiFraud.getDeviceId(), android.getDeviceShuMeiId());
        assertEquals(PushAgent.getInstance(app).getRegistrationId(), info.getString("UMDeviceToken"));
        assertEquals(PushAgent.getInstance(app).getRegistrationId(), android.getDeviceToken());

        // The ad-place config as the server gives it.
        ReflectionHelpers.setField(AppAdManger.Companion.getInstance(), "adPlaceMap", new HashMap<String, String>());
        AppAdManger.Companion.getInstance().isRequestAtOne().set(true);
        // Because adPlaceMap was emptied just above, the 9001 read below can only come from this
        // stubbed answer, which lists a single place.
        GameServer.answer("setting/getAdDataList", "[{\"adName\": \"farm_task_list\", \"adId\": \"9001\"}]");
        AppAdManger.Companion.getInstance().loadAdPlaceIdConfig();
        settle();
        assertEquals("9001", android.getAdIdValue("farm_task_list"));
        // Both an unknown place and the empty name give the empty string, not null.
        assertEquals("", android.getAdIdValue("farm_unknown"));
        assertEquals("", android.getAdIdValue(""));

        // The bridge adds event_page as the host activity's name, and the four arguments pass
        // through in order.
        android.viewShowEventAllParams("farm_home", "首页", "3", "种子");
        JSONObject shown = last("view_show");
        assertEquals(Arrays.asList("GameActivity", "farm_home", "首页", "3", "种子"), Arrays.asList(shown.get("event_page"),
                shown.get("view_name"), shown.get("view_display_name"), shown.get("item_id"), shown.get("item_name")));
        // Of the thirteen arguments, the button id and name and the last seven values are
        // asserted; the view name, its display name and the item id and name are not checked on
        // this event.
        android.buttonEventAllParams("farm_home", "首页", "btn_plant", "种植", "3", "种子", "6", "500", "20", "1.5", "1", "金币", "100");
        JSONObject clicked = last("button_click");
        assertEquals(Arrays.asList("GameActivity", "btn_plant", "种植", "6", "500", "20", "1.5", "1", "金币", "100"),
                Arrays.asList(clicked.get("event_page"), clicked.get("button_id"), clicked.get("button_display_name"),
                        clicked.get("user_level"), clicked.get("user_gold"), clicked.get("user_vit"), clicked.get("user_money"),
                        clicked.get("award_type_id"), clicked.get("award_type_name"), clicked.get("award_type_number")));
    }

    /**
     * Scans the event log from the newest entry back, so a repeated event name yields the latest
     * params. An AssertionError is thrown if the event was never logged.
     */
    private static JSONObject last(String event) {
        List<AppLog.Event> events = AppLog.getEvents();
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).event.equals(event)) return events.get(i).params;
        }
        throw new AssertionError("no " + event);
    }

    /** A finished guide is stored for the user, and the come-back dialog shows when it is due. */
    @Test public void guideFinishedStoresKeyAndShowsComeBack() throws Exception {
        openGame(false);
        // The flag is stored per user, keyed by user_id, so another user's finished guide is not
        // read as this one's.
        String key = "key_guide_" + UserManager.INSTANCE.getUserInfo().user_id;
        android.guideFinished();
        settle();
        assertEquals(true, MultiChannelSharedUtil.getParam(app, key, false));
        // The first finish only stores the flag and sends no offline-reward request.
        assertEquals(0, count("gameTimer/getOffLinerReward"));

        screen.pause().stop();
        screen.restart().resume();
        settle();
        // A short pause and stop followed by a resume brings up no dialog.
        assertFalse(dialog() != null && dialog().isShowing());
        // Marks the screen as in the background long enough that the next guideFinished, made from
        // the bridge thread, brings up the offline-reward dialog.
        backgroundSince(1801);
        fromPage(() -> android.guideFinished());
        settle();
        assertTrue(dialog().isShowing());
        assertEquals("离线奖励", ((TextView) dialog().findViewById(R.id.tv_reward_scenes)).getText().toString());
    }

    /** firstPlant runs the ticker only where the global config puts it. */
    @Test public void firstPlantTicksAtItsPosition() throws Exception {
        openGame(false);
        android.firstPlant();
        settle();
        // Before any global config has loaded, firstPlant sends no upAction request.
        assertEquals(0, count("qopularize/upAction"));
        GameServer.answer("setting/globalConfig", "{\"videoInterValTime\": 3, \"tickerPosition\": 2}");
        AppConfigManager.INSTANCE.getAppConfig();
        settle();
        // With tickerPosition 2 loaded from the config, the same call sends exactly one upAction
        // request.
        android.firstPlant();
        settle();
        assertEquals(1, count("qopularize/upAction"));
    }

    /** A reward video from the page, with the empty id, interval, ad and no-ad branches. */
    @Test public void showRewardAdTellsThePage() throws Exception {
        // An interval between videos that no run outlasts.
        GameServer.answer("setting/globalConfig", "{\"videoInterValTime\": 3600, \"tickerPosition\": 1}");
        // The config is loaded before openGame, so the 3600-second interval is already in force
        // for every call in this test.
        AppConfigManager.INSTANCE.getAppConfig();
        openGame(true);
        // An empty ad id shows no ad, but the page is still told adPlayComplete, so it does not
        // wait.
        android.showRewardAd("", 1, "7");
        settle();
        assertTrue(page.get(page.size() - 1).startsWith("adPlayComplete("));

        SdkManager.serveAds(true);
        SdkManager.clickAds(true);
        // Clearing the recorded page calls lets the list below hold only this run.
        page.clear();
        android.showRewardAd("56", 1, "task9");
        settle();
        assertEquals(Arrays.asList("adShow(56)", "adClick(56)", "adPlayComplete(56)", "adClose(56)"), pageCalls("ad"));
        assertTrue(page.contains("progressDismiss(2)"));
        // Type 1 claims the task reward and passes the page's taskId through.
        assertEquals("task9", GameServer.request("game/task/getTaskReward").params.get("taskId"));
        // Two ad reports are sent, and adReports sorts them, so their racing order does not
        // matter.
        assertEquals(Arrays.asList("1", "2"), adReports());

        android.showRewardAd("57", 1, "task9");
        settle();
        // The second video falls inside the interval and is refused with a toast. The regex
        // accepts 3600 or 35xx seconds because time may pass between the two calls. Still four ad
        // calls means nothing new reached the page.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("不能频繁观看视频，请(3600|35\\d\\d)秒后继续"));
        assertEquals(4, pageCalls("ad").size());

        // After the interval, type 2 asks no task reward; with no ad the progress closes and the page is told.
        MultiChannelSharedUtil.setParam(app, SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, 0L);
        SdkManager.serveAds(false);
        page.clear();
        android.showRewardAd("58", 2, "task9");
        settle();
        // The prefixes "a" and "p" catch adPlayComplete and progressDismiss. Type 2 asks for no
        // reward, so the reward request count stays at 1.
        assertEquals(Arrays.asList("adPlayComplete(58)", "progressDismiss(1)"), pageCalls("a", "p"));
        assertFalse(dialog().isShowing());
        assertEquals(1, count("game/task/getTaskReward"));
    }

    /**
     * Returns the recorded page calls that start with any of the prefixes, in the order they were
     * made. break adds each call only once, even when it matches two prefixes: "adShow(56)" fits
     * both "a" and "ad". Calls starting with changeBgAudio are always dropped.
     */
    private static List<String> pageCalls(String... prefixes) {
        List<String> calls = new ArrayList<>();
        for (String call : page) {
            for (String prefix : prefixes) {
                if (call.startsWith(prefix) && !call.startsWith("changeBgAudio")) { calls.add(call); break; }
            }
        }
        return calls;
    }

    /** The ad report types sent, in order of type (the requests race). */
    private static List<String> adReports() {
        List<String> types = new ArrayList<>();
        for (GameServer.Received r : GameServer.requests()) {
            if (r.path.equals("ad/reportAdOperational")) types.add((String) r.params.get("type"));
        }
        // The types are compared as strings, so the sort orders "1" before "2".
        Collections.sort(types);
        return types;
    }

    /** The share calls open the share sheet with the right kind; WeChat shares; nothing to share opens nothing. */
    @Test public void shareCallsOpenTheShareSheet() throws Exception {
        openGame(true);
        fromPage(() -> android.shareBottomDialogImg("http://assets.example/poster.png"));
        // The sheet keeps its content in a private field, so it is read by reflection.
        ShareContentVo image = ReflectionHelpers.getField(dialog(), "shareContentVo");
        assertEquals(ShareContentType.IMAGE, image.getShareContentType());
        assertEquals("http://assets.example/poster.png", image.getImage());

        android.shareBottomDialogH5("来种地", "一起来", "http://h5.example/invite", "http://assets.example/icon.png");
        Dialog sheet = dialog();
        assertTrue(sheet instanceof BottomShareDialog && sheet.isShowing());
        ShareContentVo h5 = ReflectionHelpers.getField(sheet, "shareContentVo");
        assertEquals(Arrays.asList(ShareContentType.H5, "来种地", "一起来", "http://h5.example/invite", "http://assets.example/icon.png"),
                Arrays.asList(h5.getShareContentType(), h5.getTitle(), h5.getDes(), h5.getH5Url(), h5.getIconUrl()));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package under this name lets the share button's installed-app check pass,
        // so the click shares, toasts success and closes the sheet.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        click(sheet, R.id.tv_share_wechat);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        android.shareBottomDialog("标题", "说明", "", "", "");
        // With the URL and both image fields empty, no new sheet opens, and the last dialog is
        // still the closed one.
        assertSame(sheet, dialog());
    }
}
