/*
 * Follows the new-user red bag flow opened by showNewUserRewardDialog105. Clicking the first
 * dialog claims task 301 and brings up a RegisterOkDialog. That dialog's button either plays a
 * video and asks for the second reward, or asks for it at once when the config turns the video
 * off. The second test edits the text of the stub's config file before openGame, so the edited
 * answer is the one that gets served.
 */
package com.lorsalin.farmgame.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.emar.sspsdk.sdk.SdkManager;
import com.lorsalin.farmgame.R;
import com.lorsalin.module_login.view.NewUserRewardDialog;
import com.lorsalin.module_login.view.RegisterOkDialog;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class NewUserRewardManagerTest extends GamePage {

    /** Task reward 301, the registration dialog's texts, the video, then the second dialog, which opens the wallet. */
    @Test public void newUserRewardThroughSecondDialog() throws Exception {
        openGame(true);
        SdkManager.serveAds(true);
        android.showNewUserRewardDialog105();
        Dialog first = dialog();
        assertTrue(first instanceof NewUserRewardDialog && first.isShowing());
        click(first, R.id.iv_click);
        assertEquals("301", GameServer.request("game/task/getTaskReward").params.get("taskId"));
        Dialog ok = dialog();
        assertTrue(ok instanceof RegisterOkDialog && ok.isShowing());
        // The order of the texts is title, reward, hint and button label, as texts() reads them.
        assertEquals(Arrays.asList("恭喜获得新人红包", "3000", "看视频再领一份", "看视频再领"), texts(ok));
        assertEquals("updateH5Info(1)", lastCall());

        page.clear();
        // With ads served, this button plays the video first, which is why an ad report is sent
        // before the second-reward request.
        click(ok, R.id.ll_btn_again);
        assertNotNull(GameServer.request("ad/reportAdOperational"));
        assertNotNull(GameServer.request("v1/newRegister/registerSecondReward"));
        Dialog second = dialog();
        // The second reward shows in a new dialog instance, with its own texts, rather than
        // updating the first one.
        assertNotSame(ok, second);
        assertEquals(Arrays.asList("再得一份红包", "0.3", "可前往钱包提现", "去提现"), texts(second));
        assertTrue(page.contains("updateH5Info(1)"));
        click(second, R.id.ll_btn_again);
        assertEquals("WalletForwardActivity", next());
    }

    /** With the config's video off the button asks for the second reward at once; none shows nothing. */
    @Test public void videoOffAsksDirectly() throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("stubs/server/data/v1/newRegister/getRegisterRewardConfig.json")), StandardCharsets.UTF_8);
        // The replace only takes effect if the file holds exactly "motivationalVideoShow": true
        // with that spacing; otherwise the config is served unchanged.
        GameServer.answer("v1/newRegister/getRegisterRewardConfig", config.replace("\"motivationalVideoShow\": true", "\"motivationalVideoShow\": false"));
        // An rmb of 0 means no second reward, so no second RegisterOkDialog may show.
        GameServer.answer("v1/newRegister/registerSecondReward", "{\"rmb\": 0}");
        openGame(true);
        android.showNewUserRewardDialog105();
        click(dialog(), R.id.iv_click);
        Dialog ok = dialog();
        click(ok, R.id.ll_btn_again);
        assertNotNull(GameServer.request("v1/newRegister/registerSecondReward"));
        assertNotEquals("完整观看视频即可获得奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RegisterOkDialog).count());
    }

    /**
     * Reads the four texts in the order the tests compare them.
     */
    private static List<String> texts(Dialog d) {
        return Arrays.asList(text(d, R.id.tv_title), text(d, R.id.tv_reward), text(d, R.id.tv_hint), text(d, R.id.tv_btn_again));
    }
}
