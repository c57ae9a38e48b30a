/*
 * Tests the task list screen as a deep link opens it for a logged-in user. It checks the notice
 * and the rows, the claim flow for each server reply, the jump into the timed web task, and when
 * the list reloads. The button helper forces a layout pass on the RecyclerView so row views exist,
 * and listLoads counts recorded server requests.
 */
package com.lorsalin.farmgame.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorsalin.AppTest;
import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.jump.FunJumpUtils;
import com.lorsalin.farmgame.ui.mine.PersonalActivityTest;
import com.lorsalin.farmgame.ui.task.timerweb.TimerTaskWebActivity;
import com.lorsalin.module_base.dialog.RewardNoRedBagDialog;
import com.lorsalin.module_base.dialog.RewardRedBagDialog;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Every assertion reads the recorded requests and scripted replies through GameServer, and the UI
 * through Robolectric shadows.
 */
public class TaskListActivityTest extends AppTest {

    /** The screen as the deep link farmgame://task_list?Login=1 opens it for a logged-in user. */
    private static ActivityController<TaskListActivity> open() {
        PersonalActivityTest.user(0);
        Application app = RuntimeEnvironment.getApplication();
        // The deep link goes through FunJumpUtils, so the intent used below carries whatever
        // extras the link parsing produced, including Login=1.
        FunJumpUtils.Companion.jumpActivity(app, "farmgame://task_list?Login=1");
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The activity is built from the captured intent instead of a bare one, so the screen runs
        // with the link's extras.
        ActivityController<TaskListActivity> c = Robolectric.buildActivity(TaskListActivity.class, intent).setup();
        settle();
        return c;
    }

    private static View button(TaskListActivity a, int row) {
        RecyclerView list = a.findViewById(R.id.task_recycler_view);
        // Without a measure and layout pass, the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null, and the exact 1000 by 3000 size leaves
        // room for all four rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_task_bt);
    }

    private static long listLoads() {
        // Counts every recorded `game/task/list` request, so each screen load or refresh adds one.
        return GameServer.requests().stream().filter(r -> r.path.equals("game/task/list")).count();
    }

    /** The list and notice load; status 2 claims (gold or red bag dialog, failure toast); other status opens the timed web page. */
    @Test public void listClaimsAndGoes() {
        TaskListActivity a = open().get();
        assertEquals("完成任务可领取金币和红包券", ((TextView) a.findViewById(R.id.tv_task_notice_msg)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_task_notice_view).getVisibility());
        assertEquals(4, ((RecyclerView) a.findViewById(R.id.task_recycler_view)).getAdapter().getItemCount());

        View claim = button(a, 2);
        assertEquals("领取", ((TextView) claim).getText().toString());
        claim.performClick();
        // Clicking the claim button on row 2 sends `getTaskReward` with taskId 103, that row's
        // task.
        assertEquals("103", GameServer.request("game/task/getTaskReward").params.get("taskId"));
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardRedBagDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // The reply is scripted as num 100, type 1, and this reply yields the dialog without the
        // red bag.
        GameServer.answer("game/task/getTaskReward", "{\"num\": 100, \"type\": 1}");
        button(a, 2).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardNoRedBagDialog);

        // A failure with code 1000 must show the claim-failure toast instead of any dialog.
        GameServer.fail("game/task/getTaskReward", 1000, "no");
        button(a, 2).performClick();
        settle();
        assertEquals("领奖失败", ShadowToast.getTextOfLatestToast());

        button(a, 3).performClick();          // status 3: done, nothing opens
        assertNull(shadowOf(a).getNextStartedActivity());
        button(a, 0).performClick();
        // Row 0 is not claimable, so it opens the timed web page with the task's URL, id 101, a
        // 30-second timer and 3 reads, as checked below.
        Intent go = shadowOf(a).getNextStartedActivity();
        assertEquals(TimerTaskWebActivity.class.getName(), go.getComponent().getClassName());
        assertEquals("https://task.app.example/#/read?id=101", go.getStringExtra("webUrl"));
        assertEquals("101", go.getStringExtra("taskId"));
        assertEquals(30, go.getIntExtra("timer", 0));
        assertEquals(3, go.getIntExtra("readNum", 0));
    }

    /** Pull to refresh reloads; coming back after a stop reloads once, a mere pause does not. */
    @Test public void refreshAndComeBack() {
        ActivityController<TaskListActivity> c = open();
        assertEquals(1, listLoads());
        // The SwipeRefreshLayout is the first child of `task_smart_layout`, and its listener is
        // fetched by reflection and called directly, in place of a pull gesture.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) ((android.view.ViewGroup) c.get().findViewById(R.id.task_smart_layout)).getChildAt(0);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        settle();
        assertEquals(2, listLoads());
        // A pause followed by a resume must not reload, so the count stays at 2.
        c.pause().resume();
        settle();
        assertEquals(2, listLoads());
        c.pause().stop().restart().start().resume();
        c.pause().resume();
        settle();
        // The counts run 1 on open, 2 after the refresh, still 2 after the pause, and 3 after the
        // stop cycle, where the extra pause and resume add nothing.
        assertEquals(3, listLoads());
    }
}
