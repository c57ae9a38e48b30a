/*
 * Static helpers that each build a parameter map for one server endpoint and hand it, with the
 * caller's Subscriber, to the shared RetrofitRequest.INSTANCE; the result comes back only through
 * that subscriber. checkUpdate and getSignInInfo go out as GET and every other method as POST. The
 * class holds no state, so each call is independent of the others.
 */
package com.lorsalin.module_login.net.personal;

import android.content.Context;
import android.text.TextUtils;

import com.lorsalin.module_base.retrofit.RetrofitRequest;
import com.lorsalin.module_base.retrofit.Subscriber;
import com.lorsalin.module_base.utils.DeviceUtils;
import com.lorsalin.module_base.utils.MD5Utils;
import com.lorsalin.module_base.view.energyball.WaterModel;
import com.lorsalin.module_login.ui.login.vo.UserVo;
import com.lorsalin.module_login.ui.personal.vo.UpdateVo;
import com.lorsalin.module_login.ui.signin.vo.SignInNewObj;
import com.lorsalin.module_login.ui.signin.vo.SignInVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalNet {
    //检查更新
    public static void checkUpdate(Context context, Subscriber<UpdateVo> subscriber) {
        String url = "/setting/version";
        Map<String, Object> map = new HashMap<>();
        // Passes the application context, not the caller's, to DeviceUtils when reading the device
        // id.
        map.put("deviceId", DeviceUtils.getDeviceIMEI(context.getApplicationContext()));
        RetrofitRequest.INSTANCE.sendGetRequest(url, map, subscriber);
    }

    //退出登录
    public static void logout(Subscriber<UserVo> subscriber) {
        String url = "login/v1/logout";
        Map<String, Object> map = new HashMap<>();
        // Sends an empty parameter map; this method adds no fields to the logout request.
        RetrofitRequest.INSTANCE.sendPostRequest(url, map, subscriber);
    }

    public static void updateUserInfo(String headUrl, String nickName, int sex, long birthday, Subscriber<Object> subscriber) {
        String url = "/user/upUserInfo";
        Map<String, Object> map = new HashMap<>();
        map.put("headUrl", headUrl);
        map.put("nickName", nickName);
        // Sex is sent only when it is 1 or 2, the values GenderSelectDialog reports for man and
        // woman; any other value, such as 0, leaves the key out of the request.
        if (sex == 1 || sex == 2) {
            map.put("sex", sex);
        }
        // Birthday is always sent, including a value of 0.
        map.put("birthday", birthday);
        RetrofitRequest.INSTANCE.sendPostRequest(url, map, subscriber);
    }

    public static void bindWx(Map<String, String> bindMap, Subscriber<UserVo> subscriber) {
        String url = "/login/v1/weixin";
        Map<String, Object> map = new HashMap<>();
        // Copies the caller's entries unchanged; bindMap must not be null, because HashMap.putAll
        // throws on a null map.
        map.putAll(bindMap);
        RetrofitRequest.INSTANCE.sendPostRequest(url, map, subscriber);
    }

    public static void bindPhoneNumber(String mobile, Subscriber<String> subscriber) {
        // Posts to the same path as bindPhoneNumberAuthCode; the two requests differ only in
        // whether a code field is present.
        String url = "/login/v1/bindingPhone";
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        RetrofitRequest.INSTANCE.sendPostRequest(url, map, subscriber);
    }

    public static void bindPhoneNumberAuthCode(String mobile, String code, Subscriber<String> subscriber) {
        // Same path as bindPhoneNumber, with the code added to the mobile number.
        String url = "/login/v1/bindingPhone";
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        RetrofitRequest.INSTANCE.sendPostRequest(url, map, subscriber);
    }

    /**
     * 发送短信验证码
     *
     * @param phone
     * @param subscriber
     */
    public static void sendMessageCode(String phone, Subscriber<String> subscriber) {
        String url = "/login/v1/verification";
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        RetrofitRequest.INSTANCE.sendPostRequest(url, map, subscriber);
    }

    /**
     * 重置密码
     *
     * @param mobile
     * @param oldPwd
     * @param newPwd
     * @param type
     * @param code
     * @param subscriber
     */
    public static void resetPsw(String mobile, String oldPwd, String newPwd, int type, String code, Subscriber<Object> subscriber) {
        String url = "/login/v1/resetPwd";
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        // A null or empty password is left out of the map. A non-empty one is passed through
        // MD5Utils.strToMd5By32, so the map carries that result rather than the typed text.
        if (!TextUtils.isEmpty(oldPwd)) {
            map.put("oldPwd", MD5Utils.strToMd5By32(oldPwd));
        }
        if (!TextUtils.isEmpty(newPwd)) {
            map.put("newPwd", MD5Utils.strToMd5By32(newPwd));
        }
        // Type and code are put in the map on every call, even when code is null.
        map.put("type", type);
        map.put("code", code);
        RetrofitRequest.INSTANCE.sendPostRequest(url, map, subscriber);

    }

    /**
     * 获取按钮的状态
     *
     * @param type
     * @param flag
     * @param subscriber
     */
    public static void getButtonState(int type, int flag, Subscriber<Integer> subscriber) {
        String url = "/activity/book/getButtonState";
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        // Type and flag are passed through as given, and the server's answer arrives as a single
        // Integer.
        map.put("flag", flag);
        RetrofitRequest.INSTANCE.sendPostRequest(url, map, subscriber);
    }

    /**
     * 获取能量球
     *
     * @param showType
     * @param subscriber
     */
    public static void getEnergyBallSpace(int showType, String source, String dialogName, Subscriber<List<WaterModel>> subscriber) {
        String url = "/activity/book/showRandomGold";
        Map<String, Object> map = new HashMap<>();
        // All three values are sent as given; the subscriber receives the list of WaterModel
        // items.
        map.put("showType", showType);
        map.put("source", source);
        map.put("dialogName", dialogName);
        RetrofitRequest.INSTANCE.sendPostRequest(url, map, subscriber);
    }

    public static void signIn(Subscriber<SignInVo> subscriber) {
        String url = "/home/data/v1/task/signV1";
        Map<String, Object> map = new HashMap<>();
        // Sign-in sends no parameters.
        RetrofitRequest.INSTANCE.sendPostRequest(url, map, subscriber);
    }

    public static void getSignInBottomBox(String goldType, Subscriber<Object> subscriber) {
        String url = "/mcn/signIn/signBoxAward";
        Map<String, Object> map = new HashMap<>();
        // The goldType string is the only parameter.
        map.put("goldType", goldType);
        RetrofitRequest.INSTANCE.sendPostRequest(url, map, subscriber);
    }

    public static void getSignInInfo(Subscriber<SignInNewObj> subscriber) {
        String url = "/mcn/signIn/client/select/info";
        Map<String, Object> map = new HashMap<>();
        // GET with an empty map, so the request carries no query parameters from this method.
        RetrofitRequest.INSTANCE.sendGetRequest(url, map, subscriber);
    }


}
