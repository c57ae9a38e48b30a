/*
 * Checks how RetrofitRequest and NetworkDataDeal turn the server's envelope into callbacks. A
 * success parses obj as the subscriber's type. Any other code reaches onAfterFailure, whose
 * default either toasts the message or, for 10086, posts 102 to the bus and shows no toast. The
 * first test goes through real requests to the stub server; the second feeds raw bodies straight
 * to the parser.
 */
package com.lorsalin.module_base.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.lorsalin.AppTest;
import com.lorsalin.module_base.manager.ad.AdConfigVo;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.ui.login.vo.UserVo;

import gameserver.GameServer;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RetrofitRequestTest extends AppTest {

    /** Records what reaches each callback as text, then lets the default handling run. */
    private static <T> Subscriber<T> recorder(List<String> calls) {
        return new Subscriber<T>() {
            @Override public void onResult(T t) { calls.add("result " + t); }
            @Override public void onAfterFailure(int code, String msg) {
                calls.add("failure " + code + " " + msg);
                super.onAfterFailure(code, msg);
            }
        };
    }

    /** The envelope's code decides the callback; obj is parsed as the subscriber's type; a failure's message is
     *  shown, but 10086 tells the bus instead. */
    @Test public void envelopeCodeDecidesTheCallback() {
        UserVo user = new UserVo();
        user.token = "tk-1";
        // The saved token must be added to every request's params, together with appPlatform 1, as
        // checked below.
        UserManager.INSTANCE.saveUserInfo(user);
        List<List<AdConfigVo>> parsed = new ArrayList<>();
        RetrofitRequest.INSTANCE.sendPostRequest("/setting/getAdDataList", Collections.singletonMap("k", "v"),
                new Subscriber<List<AdConfigVo>>() {
                    @Override public void onResult(List<AdConfigVo> list) { parsed.add(list); }
                });
        settle();
        // With no stubbed answer, the server's default data is parsed into exactly one list, whose
        // first place is farm_splashAd.
        assertEquals(1, parsed.size());
        assertEquals("farm_splashAd", parsed.get(0).get(0).getAdName());
        GameServer.Received sent = GameServer.request("setting/getAdDataList");
        assertEquals("v", sent.params.get("k"));
        assertEquals("tk-1", sent.params.get("token"));
        assertEquals("1", sent.params.get("appPlatform"));

        List<String> calls = new ArrayList<>();
        // Code 20001 reaches only the failure callback; it toasts the message and posts nothing to
        // the bus.
        GameServer.fail("setting/getCheatAppList", 20001, "参数错误");
        RetrofitRequest.INSTANCE.sendGetRequest("/setting/getCheatAppList", null, recorder(calls));
        settle();
        assertEquals(Collections.singletonList("failure 20001 参数错误"), calls);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(bus.isEmpty());

        calls.clear();
        // Resetting the toasts makes the zero count below cover only the 10086 request.
        ShadowToast.reset();
        GameServer.fail("setting/getCheatAppList", 10086, "登录已过期");
        RetrofitRequest.INSTANCE.sendPostRequest("/setting/getCheatAppList", null, recorder(calls));
        settle();
        assertEquals(Collections.singletonList("failure 10086 登录已过期"), calls);
        assertEquals(0, ShadowToast.shownToastCount());
        // 10086 shows no toast and posts 102 to the bus instead.
        assertEquals(Collections.singletonList(102), bus);
    }

    /** A body that is no JSON gives null; a failure code with no obj is reported as the envelope's code decides. */
    @Test public void dealerReportsWhatItCannotReturn() {
        // The anonymous TypeToken subclass keeps the List<AdConfigVo> element type, which a plain
        // class literal would lose.
        Type type = new TypeToken<List<AdConfigVo>>() {}.getType();
        // A body that is not JSON cannot be parsed, so null is returned.
        assertNull(NetworkDataDeal.INSTANCE.rawNetDataToBean(ResponseBody.create(null, "<html>502 Bad Gateway</html>"), type));
        // An envelope with a failure code and no obj is still reported: 10086 goes to the bus, and
        // 20001, below, is toasted.
        NetworkDataDeal.INSTANCE.rawNetDataToBean(ResponseBody.create(null, "{\"resultCode\": 10086, \"msg\": \"登录已过期\"}"), type);
        assertEquals(Collections.singletonList(102), bus);
        NetworkDataDeal.INSTANCE.rawNetDataToBean(ResponseBody.create(null, "{\"resultCode\": 20001, \"msg\": \"参数错误\"}"), type);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }
}
