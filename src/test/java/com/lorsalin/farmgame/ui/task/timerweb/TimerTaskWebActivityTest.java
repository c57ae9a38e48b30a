/*
 * Tests the timed reading page opened from the game page's bridge call. The page reports status 1
 * on entry, counts distinct article titles, runs a countdown, and sends status 2 once both the
 * countdown and the reads are done, with the server's reply deciding completion. fromPage builds
 * the launch intent through JsTaskInterface, countDown advances the clock tick by tick, and
 * statuses lists every status the page reported, in order.
 */
package com.lorsalin.farmgame.ui.task.timerweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorsalin.AppTest;
import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.ui.splash.GameActivity;
import com.lorsalin.farmgame.ui.web.JsTaskInterface;
import com.lorsalin.farmgame.ui.task.timerweb.dialog.TaskRetainDialog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * GameServer records every `upTaskStatus` request, so the tests assert on the reported sequence
 * rather than on the screen alone.
 */
public class TimerTaskWebActivityTest extends AppTest {
    private static final String URL = "https://task.app.example/#/read?id=101";

    /** The intent the page's jumpWebWithClose1070 starts from the game screen. */
    private static Intent fromPage(String url, int seconds, int pages) {
        // The GameActivity is only built, not created, because it serves as the context that
        // JsTaskInterface starts the web page from.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).get();
        // The arguments are the URL, taskId "101", the seconds, the page count, a title and true,
        // and they become the intent's extras.
        new JsTaskInterface(game, null).jumpWebWithClose1070(url, "101", seconds, pages, "阅读", true);
        // Idling lets any start the bridge call posts to the main looper run before the started
        // intent is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(game).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Status 1 on entry, distinct titles count, the countdown ends, status 2 and its reply 2 complete it. */
    @Test public void countsTitlesAndReportsCompletion() {
        Activity a = Robolectric.buildActivity(TimerTaskWebActivity.class, fromPage(URL, 30, 2)).setup().get();
        Map<String, Object> start = GameServer.request("game/task/upTaskStatus").params;
        assertEquals("101", start.get("taskId"));
        assertEquals("1", start.get("taskStatus"));
        assertEquals("再浏览30秒，还需阅读2篇", text(a, R.id.tv_task_hint));

        WebView web = a.findViewById(R.id.web_timer);
        WebChromeClient page = web.getWebChromeClient();
        page.onReceivedTitle(web, "头条一");
        assertEquals("再浏览30秒，还需阅读1篇", text(a, R.id.tv_task_hint));
        // An empty title, a title that is the task host's address, and a repeat of an already
        // counted title all leave the read count at 1.
        for (String notCounted : new String[]{"", "task.app.example/news", "头条一"}) {
            page.onReceivedTitle(web, notCounted);
        }
        assertEquals("再浏览30秒，还需阅读1篇", text(a, R.id.tv_task_hint));
        page.onReceivedTitle(web, "头条二");
        settle();
        // Both reads are done, but the countdown has not run, so no status 2 has been sent yet.
        assertEquals(Arrays.asList("1"), statuses());

        countDown(30);
        assertEquals(Arrays.asList("1", "2"), statuses());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_task_complete).getVisibility());
        assertEquals("恭喜你完成任务, 快去领奖励吧!", ShadowToast.getTextOfLatestToast());
        // After completion, back finishes the page directly, without the retain dialog.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    /** A countdown over before the titles are read waits for the last title; a reply other than 2 completes nothing;
     *  a countdown whose last tick shows 1 s still ends the interval. */
    @Test public void countdownFirstThenLastTitle() {
        Activity a = Robolectric.buildActivity(TimerTaskWebActivity.class, fromPage(URL, 5, 2)).setup().get();
        WebView web = a.findViewById(R.id.web_timer);
        web.getWebChromeClient().onReceivedTitle(web, "头条一");
        // Running the 5-second countdown with only one of the two reads done reports nothing
        // beyond the entry status.
        countDown(5);
        assertEquals(Arrays.asList("1"), statuses());
        // The reply to status 2 is scripted as "1", so sending status 2 does not mark the task
        // complete, and the complete view stays gone.
        GameServer.answer("game/task/upTaskStatus", "1");
        web.getWebChromeClient().onReceivedTitle(web, "头条二");
        settle();
        assertEquals(Arrays.asList("1", "2"), statuses());
        assertEquals(View.GONE, a.findViewById(R.id.tv_task_complete).getVisibility());
        a.findViewById(R.id.tv_title_back).performClick();
        // The task was not completed, so back still asks through TaskRetainDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskRetainDialog);

        Activity exact = Robolectric.buildActivity(TimerTaskWebActivity.class, fromPage(URL, 3, 1)).setup().get();
        web = exact.findViewById(R.id.web_timer);
        // With zero frame delay, the ticks land exactly on each second, so the last tick of the
        // 3-second timer shows 1 s.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);   // no frame holds the ticks back: each lands on the second
        web.getWebChromeClient().onReceivedTitle(web, "头条三");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));   // the last tick shows 1 s
        settle();
        // The second page adds its own entry status 1 and its completion status 2 after the first
        // page's 1 and 2.
        assertEquals(Arrays.asList("1", "2", "1", "2"), statuses());
    }

    /** Runs the countdown with each tick a few ms late, as on a device. */
    private static void countDown(int seconds) {
        // The loop runs seconds + 1 steps, so countDown(30) makes 31 steps of 1010 ms, about 31.3
        // s, which carries the timer past zero even with each tick 10 ms late.
        for (int i = 0; i <= seconds; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1010));
            ShadowLooper.idleMainLooper();
        }
        settle();
    }

    private static List<Object> statuses() {
        // The statuses come out in request order, for example ["1", "2"] for one page that started
        // and completed.
        return GameServer.requests().stream().filter(r -> r.path.equals("game/task/upTaskStatus"))
                .map(r -> r.params.get("taskStatus")).collect(Collectors.toList());
    }

    /** Leaving early asks through TaskRetainDialog; refresh reloads the current page; an empty URL closes. */
    @Test public void retainRefreshAndEmptyUrl() {
        Activity a = Robolectric.buildActivity(TimerTaskWebActivity.class, fromPage(URL, 30, 2)).setup().get();
        a.findViewById(R.id.tv_title_back).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof TaskRetainDialog && ask.isShowing());
        ask.findViewById(R.id.tv_task_retain_stay).performClick();
        assertFalse(a.isFinishing());

        WebView web = a.findViewById(R.id.web_timer);
        ShadowWebView browser = shadowOf((android.webkit.WebView) web.getView());
        // Clearing the shadow's last URL makes the next assertion prove that the refresh itself
        // reloaded the task URL, not the initial load.
        ReflectionHelpers.setField(browser, "lastUrl", null);
        a.findViewById(R.id.tv_title_refresh).performClick();
        assertEquals(URL, browser.getLastLoadedUrl());

        a.findViewById(R.id.tv_title_close).performClick();
        // Close asks through the same dialog, and choosing leave finishes the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_task_retain_leave).performClick();
        assertTrue(a.isFinishing());

        // An empty URL with zero seconds and zero reads makes the page finish as soon as it is set
        // up.
        Activity empty = Robolectric.buildActivity(TimerTaskWebActivity.class, fromPage("", 0, 0)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
