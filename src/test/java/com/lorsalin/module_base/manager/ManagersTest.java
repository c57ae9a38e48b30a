package com.lorsalin.module_base.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorsalin.AppTest;
import com.lorsalin.module_base.manager.ad.AppAdManger;
import com.lorsalin.module_base.manager.ad.AppAdService;
import com.lorsalin.module_base.utils.SdcardUtil;

import gameserver.GameServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;

public class ManagersTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A new instance of a singleton with a private constructor, as on a new start of the app. */
    private static <T> T fresh(Class<T> type) throws Exception {
        Constructor<T> c = type.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    /** Ad places come from the network into the cache file, which fills them at once on the next start. */
    @Test public void adPlacesFromNetworkThenFromCacheFile() throws Exception {
        settle();
        File cache = new File(SdcardUtil.getAppDefaultExternalPath(app, "ad_config_file.txt"));
        cache.delete();
        GameServer.answer("setting/getAdDataList", "[{\"adName\":\"farm_splashAd\",\"adId\":\"9001\"}]");
        AppAdManger first = fresh(AppAdManger.class);
        first.loadAdPlaceIdConfig();
        settle();
        assertEquals("9001", first.getAdPlaceId(AppAdService.INSTANCE.getSPLASH_AD()));
        assertTrue(cache.isFile());

        GameServer.fail("setting/getAdDataList", 500, "busy");
        AppAdManger next = fresh(AppAdManger.class);
        next.loadAdPlaceIdConfig();
        assertEquals("9001", next.getAdPlaceId(AppAdService.INSTANCE.getSPLASH_AD()));
        assertEquals("", next.getAdPlaceId(AppAdService.INSTANCE.getFARM_TASK_LIST()));
    }
}
