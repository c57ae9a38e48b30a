/*
 * Drives the friend list screen as the game page's bridge opens it, and checks its requests, rows,
 * paging, steal events and rule screens against GameServer, which records each request and can
 * serve set or failing answers. game() builds a set-up GameActivity, and pageCall() reads the last
 * URL its WebView loaded, so a test can see which JavaScript call a steal sends back to the page.
 * row() forces a layout so rows exist before they are read or clicked.
 */
package com.lorsalin.farmgame.ui.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorsalin.AppTest;
import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.ui.splash.GameActivity;
import com.lorsalin.farmgame.ui.web.JsTaskInterface;
import com.lorsalin.module_base.BusEvent;
import com.lorsalin.module_base.ui.CommonWebViewActivity;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;
import com.tencent.smtt.sdk.WebView;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class FriendListActivityTest extends AppTest {

    /** The game screen after the user agreed and granted its permissions, its page loaded. */
    public static ActivityController<GameActivity> game() {
        Application app = RuntimeEnvironment.getApplication();
        // Both are in place before setup(), so the screen is created already agreed and permitted.
        MultiChannelSharedUtil.setParam(app, "key_share_agreement", true);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
        settle();
        return c;
    }

    /** The last URL (or page call) the game's WebView loaded. */
    public static String pageCall(GameActivity game) {
        WebView web = game.findViewById(R.id.webView);
        // getView() is cast to the platform WebView, whose shadow records javascript: calls as
        // loaded URLs too, so this also reads page calls.
        return shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
    }

    private static RecyclerView.ViewHolder row(FriendListActivity a, int position) {
        RecyclerView list = a.findViewById(R.id.rv_friend);
        // Without a measure and layout at a fixed 1000 by 5000 pixels the list binds no rows, and
        // findViewHolderForAdapterPosition returns null for any position not laid out; the tall
        // height leaves room for every row the tests reach, up to position 4.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static long calls(String path) {
        return GameServer.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    /** The page's getFriendsList opens the list; a steal sends bus 107 and the game calls goElsePlough. */
    @Test public void listAndSteal() {
        ActivityController<GameActivity> g = game();
        new JsTaskInterface(g.get(), null).getFriendsList();
        Intent open = shadowOf(g.get()).getNextStartedActivity();
        FriendListActivity a = Robolectric.buildActivity(FriendListActivity.class, open).setup().get();
        settle();
        assertEquals("今日剩余偷菜机会：3次", ((TextView) a.findViewById(R.id.iv_subtitle)).getText().toString());
        // A plain open asks for 20 a page; the steal-back reopen in the next test asks for 5.
        assertEquals("20", GameServer.request("game/friends/getMyFriendsNew").params.get("pageSize"));
        assertEquals("小麦", ((TextView) row(a, 0).itemView.findViewById(R.id.tv_name)).getText().toString());

        row(a, 0).itemView.performClick();
        // The click's event is the last one on the bus: code 107 carrying row 0's friend id 10011.
        BusEvent steal = (BusEvent) bus.get(bus.size() - 1);
        assertEquals(107, steal.getCode());
        assertEquals(10011, steal.getObject());
        assertEquals(GameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("javascript:goElsePlough(\"friend\",10011)", pageCall(g.get()));

        // The random button sends -1 in place of a friend id, both in the bus event and in the
        // page call.
        a.findViewById(R.id.tv_random).performClick();
        assertEquals(-1, ((BusEvent) bus.get(bus.size() - 1)).getObject());
        assertEquals("javascript:goElsePlough(\"friend\",-1)", pageCall(g.get()));
        g.destroy();
    }

    /** "more" appends the next page, a failed page is asked again and an empty page ends it; the rules and recommendations rows; the steal-back hand. */
    @Test public void moreRulesRecommendationsAndHand() throws Exception {
        ActivityController<FriendListActivity> c = Robolectric.buildActivity(FriendListActivity.class).setup();
        FriendListActivity a = c.get();
        settle();
        RecyclerView list = a.findViewById(R.id.rv_friend);
        // Row 2 holds the more button; the same view is clicked each time, so its visibility shows
        // where paging ended.
        View more = row(a, 2).itemView.findViewById(R.id.tv_more);
        more.performClick();
        settle();
        assertEquals("2", GameServer.request("game/friends/getMyFriendsNew").params.get("pageNum"));
        assertEquals(5, list.getAdapter().getItemCount());
        // Trace: page 2 has loaded and the list holds five items; page 3 then fails once, is asked
        // again with pageNum 3 and comes back empty, which hides more and leaves five items.
        GameServer.fail("game/friends/getMyFriendsNew", 1, "");
        more.performClick();
        settle();
        GameServer.answer("game/friends/getMyFriendsNew", "{\"surplusCollectTimes\": 2, \"rankModelList\": []}");
        more.performClick();
        settle();
        assertEquals("3", GameServer.request("game/friends/getMyFriendsNew").params.get("pageNum"));  // a failed page is asked again
        assertEquals(View.INVISIBLE, more.getVisibility());
        assertEquals(5, list.getAdapter().getItemCount());

        // The count is taken before the click, so exactly one extra recommendFriends request is
        // expected from the recommendations row.
        long asked = calls("game/friends/recommendFriends");
        RecyclerView recommend = row(a, 4).itemView.findViewById(R.id.rl_recomment);
        assertEquals(2, recommend.getAdapter().getItemCount());
        row(a, 4).itemView.findViewById(R.id.ll_recommend_friend).performClick();
        settle();
        assertEquals(asked + 1, calls("game/friends/recommendFriends"));

        a.findViewById(R.id.iv_rule).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("file:///android_asset/game/steal_rule.html", rules.getStringExtra("url"));
        // The rule page must also exist in the app's assets, not only as a URL.
        assertNotNull(RuntimeEnvironment.getApplication().getAssets().open("game/steal_rule.html"));

        assertEquals(View.VISIBLE, row(a, 0).itemView.findViewById(R.id.iv_hand).getVisibility());
        // Built without setup(), this GameActivity only gives the bridge a context; the intent
        // that onStealBack starts is handed to the open list through newIntent, which reloads with
        // pageSize 5 and hides the hand.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).get();
        new JsTaskInterface(game, null).onStealBack(10011);
        c.newIntent(shadowOf(game).getNextStartedActivity());
        settle();
        assertEquals("5", GameServer.request("game/friends/getMyFriendsNew").params.get("pageSize"));
        assertEquals(View.GONE, row(a, 0).itemView.findViewById(R.id.iv_hand).getVisibility());
    }

    /** The page's onGongLue opens FriendRuleActivity, which loads the first rule image only. */
    @Test public void ruleImage() {
        GameServer.answer("sysEnt/getVal", "[{\"id\": 1, \"image\": \"${server}rule1.png\"}, {\"id\": 2, \"image\": \"${server}rule2.png\"}]");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).get();
        new JsTaskInterface(game, null).onGongLue();
        Robolectric.buildActivity(FriendRuleActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // The config request is already made during setup(), before settle(); after settle() only
        // the first image has been fetched.
        assertEquals("game_rule_config", GameServer.request("sysEnt/getVal").params.get("key"));
        settle();
        assertNotNull(GameServer.request("rule1.png"));
        assertEquals(0, calls("rule2.png"));
    }
}
