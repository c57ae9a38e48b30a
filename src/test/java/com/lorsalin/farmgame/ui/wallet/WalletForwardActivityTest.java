/*
 * Checks the withdrawal screen: it shows the account returned by the withdraw-count request, sizes
 * the amount cells, and posts only the selected amount. Selection happens through GridView item
 * clicks, and submitting without a selection is refused with a toast.
 */
package com.lorsalin.farmgame.ui.wallet;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.lorsalin.AppTest;
import com.lorsalin.farmgame.R;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Server replies come from the GameServer stubs and are read back through the recorded requests.
 */
public class WalletForwardActivityTest extends AppTest {

    /** The server's account is shown in cells of their full height; withdrawing asks for an amount, then posts
     *  the one selected. */
    @Test public void showsAccountAndWithdrawsTheSelectedAmount() {
        WalletForwardActivity wallet = Robolectric.buildActivity(WalletForwardActivity.class).setup().get();
        settle();
        GameServer.request("home/data/v1/user/withdraw/count");
        settle();
        assertEquals("12000", ((TextView) wallet.findViewById(R.id.tv_wallet_gold)).getText().toString());
        assertEquals("1.20元", ((TextView) wallet.findViewById(R.id.tv_wallet_money)).getText().toString());
        GridView grid = wallet.findViewById(R.id.gv_wallet_money);
        assertEquals(4, grid.getCount());
        float density = wallet.getResources().getDisplayMetrics().density;
        // Each cell must lay out at 64 dp, for example 64 px at density 1 or 128 px at density 2.
        assertEquals(Math.round(64 * density), grid.getChildAt(0).getHeight()); // the cell's own height

        wallet.findViewById(R.id.tv_wallet_submit).performClick();
        assertEquals("请选择提现金额", ShadowToast.getTextOfLatestToast());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The second selection replaces the first, so the post below carries id "3" from position
        // 2.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        wallet.findViewById(R.id.tv_wallet_submit).performClick();
        assertEquals("3", GameServer.request("home/data/v1/add/withdraw/rmb/new").params.get("id"));
        settle();
        assertEquals("提现申请已提交，预计24小时内到账", ShadowToast.getTextOfLatestToast());
        // Exactly one withdrawal post is made, even though two cells were clicked.
        assertEquals(1, GameServer.requests().stream().filter(r -> r.path.endsWith("rmb/new")).count());
    }
}
