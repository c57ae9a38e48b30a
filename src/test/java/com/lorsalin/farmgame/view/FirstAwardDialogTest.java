/*
 * Checks the first-harvest award dialog opened by showFirstAward. It checks the row states of the
 * list, a claim the server refuses, a claim that succeeds after a video, and reopening the dialog
 * after the screen was destroyed under it. Claims go to the CLAIM path with the row's grade.
 * Closing the dialog posts 0 to the bus and resume() to the page only after a claim succeeds. row
 * forces the RecyclerView through a layout pass so that its rows can be inspected.
 */
package com.lorsalin.farmgame.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.emar.sspsdk.sdk.SdkManager;
import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.ui.web.GamePage;
import com.lorsalin.module_base.dialog.RewardRedBagDialog;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;
import com.lorsalin.module_base.utils.SimpleRewardVideoAdUtils;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FirstAwardDialogTest extends GamePage {
    private static final String CLAIM = "game/plant/received/first/harvest/reward";

    /** The levels with their states; a failed claim shows the server's message; a claim after the video posts
     *  the level, shows the red bag, and closing then refreshes the game; a screen destroyed under the dialog does not
     *  keep the next one from showing. */
    @Test public void firstAwardClaims() throws Exception {
        openGame(true);
        SdkManager.serveAds(true);
        // The first claim is answered with error code 1 and a message, which should be toasted as
        // it stands.
        GameServer.fail(CLAIM, 1, "奖励已领取");
        android.showFirstAward();
        settle();
        Dialog awards = dialog();
        assertTrue(awards instanceof FirstAwardDialog && awards.isShowing());
        RecyclerView list = awards.findViewById(R.id.award_recycler);
        // The stub data gives three levels: the first already claimed, the second claimable and
        // the third locked. Each state shows through which shade view is visible.
        assertEquals(3, list.getAdapter().getItemCount());
        View claimed = row(list, 0), claimable = row(list, 1), locked = row(list, 2);
        assertEquals("3级", ((TextView) claimed.findViewById(R.id.tv_award_level)).getText().toString());
        assertEquals(View.VISIBLE, claimed.findViewById(R.id.stv_first_awardRightLayoutShade).getVisibility());
        assertEquals(View.GONE, claimable.findViewById(R.id.stv_first_awardRightLayoutShade).getVisibility());
        assertEquals(View.GONE, claimable.findViewById(R.id.tv_award_levelShade).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.tv_award_levelShade).getVisibility());

        claimable.findViewById(R.id.award_get).performClick();
        settle();
        // The claim posts the clicked row's grade, 5, as gradeNum.
        assertEquals("5", GameServer.request(CLAIM).params.get("gradeNum"));
        assertEquals("奖励已领取", ShadowToast.getTextOfLatestToast());
        click(awards, R.id.ll_dlg_firstAward_close);
        assertFalse(awards.isShowing());
        // After a failed claim, closing the dialog sends nothing to the bus.
        assertFalse(bus.contains(0));

        GameServer.answer(CLAIM, "5000");
        // Resetting the stored play time lets the video play at once, without hitting the interval
        // between videos.
        MultiChannelSharedUtil.setParam(app, SimpleRewardVideoAdUtils.VIDEO_AD_PLAY_SPACE, 0L);
        android.showFirstAward();
        settle();
        Dialog again = dialog();
        row(again.findViewById(R.id.award_recycler), 1).findViewById(R.id.award_get).performClick();
        settle();
        Dialog bag = dialog();
        assertTrue(bag instanceof RewardRedBagDialog && bag.isShowing());
        assertEquals("5000", text(bag, R.id.tv_reward_count));
        assertEquals("首次收获奖励", text(bag, R.id.tv_reward_scenes));
        click(bag, R.id.iv_btn);
        page.clear();
        click(again, R.id.ll_dlg_firstAward_close);
        // Once a claim has succeeded, closing the award dialog posts 0 to the bus and tells the
        // page resume().
        assertTrue(bus.contains(0));
        assertTrue(page.contains("resume()"));

        android.showFirstAward();
        settle();
        Dialog left = dialog();
        // Destroying the screen leaves the old dialog object behind. The new screen must show a
        // fresh dialog and not be blocked by the one left over.
        screen.destroy();                                  // e.g. a rotation with the dialog open
        openGame(true);
        android.showFirstAward();
        settle();
        assertTrue(dialog() != left && dialog() instanceof FirstAwardDialog && dialog().isShowing());
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView has no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null. A 5000-pixel height gives room to
        // bind all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
