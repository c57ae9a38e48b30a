/*
 * Seeds a user through saveUserInfo, opens UserInfoEditActivity, and expects the fields to be
 * filled from that user, with sex 1 shown as "男". The test then types a padded nickname and picks
 * "女" from the sex dialog. It checks that the save request to user/upUserInfo carries the trimmed
 * name and sex "2". After the answer settles, it expects the success toast, the screen to close,
 * and the stored "sp_user" JSON to hold the new values.
 */
package com.lorsalin.module_login.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.lorsalin.AppTest;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;
import com.lorsalin.module_login.R;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.ui.login.vo.UserVo;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class UserInfoEditActivityTest extends AppTest {

    /** The edit screen shows the user, saves a new nickname and sex through /user/upUserInfo. */
    @Test public void savesNicknameAndSex() {
        UserVo u = new UserVo();
        u.token = "tok";
        u.nickname = "老王";
        u.sex = 1;
        // The user must be saved before the activity is built, because the screen is expected to
        // have read it by the end of setup().
        UserManager.INSTANCE.saveUserInfo(u);
        Activity a = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        EditText name = a.findViewById(R.id.et_nickname);
        TextView sex = a.findViewById(R.id.tv_sex);
        assertEquals("老王", name.getText().toString());
        assertEquals("男", sex.getText().toString());

        // The surrounding spaces are expected to be trimmed, so "小王" is sent.
        name.setText(" 小王 ");
        sex.performClick();
        // The sex picker is the latest dialog; tv_woman corresponds to sex "2" in the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_woman).performClick();
        assertEquals("女", sex.getText().toString());
        a.findViewById(R.id.tv_save).performClick();
        // The request is checked before settle(), so the save click must post at once; the toast
        // and finish only appear after settle().
        Map<String, Object> sent = GameServer.request("user/upUserInfo").params;
        assertEquals("小王", sent.get("nickName"));
        assertEquals("2", sent.get("sex"));
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        String stored = (String) MultiChannelSharedUtil.getParam(a, "sp_user", "");
        // In the stored JSON, sex is written as the number 2, not as a string.
        assertTrue(stored.contains("\"nickname\":\"小王\"") && stored.contains("\"sex\":2"));
    }
}
