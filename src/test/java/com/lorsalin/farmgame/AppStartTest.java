/*
 * Checks under Robolectric that app start binds BaseManager to the application and sets
 * BaseConstants as UserManager's callback. It also checks what is recorded as a screen goes to the
 * background and comes back. Bus events are compared by value against the list AppTest records.
 */
package com.lorsalin.farmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorsalin.AppTest;
import com.lorsalin.farmgame.config.BaseConstants;
import com.lorsalin.farmgame.ui.mine.DelAccountActivity;
import com.lorsalin.module_base.BaseManager;
import com.lorsalin.module_base.utils.DateUtils;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;
import com.lorsalin.module_login.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class AppStartTest extends AppTest {

    /** The application binds both managers and reports going to the background and back. */
    @Test public void applicationBindsManagersAndTracksForeground() {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        assertSame(app, BaseManager.INSTANCE.getApplicationContext());
        assertTrue(UserManager.INSTANCE.getCallBack() instanceof BaseConstants);

        ActivityController<DelAccountActivity> screen = Robolectric.buildActivity(DelAccountActivity.class).setup();
        // After setup, pause and stop, bus holds exactly 100 then 104, and today's come-back keys
        // are written.
        screen.pause().stop();
        assertEquals(Arrays.asList(100, 104), bus);
        // The keys end in today's date as yyyyMMdd, so they are read for the day the test runs.
        String today = DateUtils.formatNow("yyyyMMdd");
        assertTrue((Long) MultiChannelSharedUtil.getParam(app, "ComeBackDialogTimeRecordKeyName" + today, 0L) > 0);
        assertEquals(true, MultiChannelSharedUtil.getParam(app, "ComeBackDialogCompareKeyName" + today, false));
        // Starting again adds one more 100 and no 104.
        screen.start();
        assertEquals(Arrays.asList(100, 104, 100), bus);
    }
}
