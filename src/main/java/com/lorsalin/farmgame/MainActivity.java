/*
 * Shows a test home screen whose buttons, wired to the public click handlers from the layout, open
 * the login, personal and wallet screens or start a guest user load through UserManager. Once user
 * data exists, the token is written into the text view, both on creation and after each successful
 * local or remote load. A static helper reports whether the device has an active Wi‑Fi or cellular
 * connection. It uses the older NetworkInfo call below Android M and NetworkCapabilities from M
 * onward.
 */
package com.lorsalin.farmgame;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorsalin.farmgame.ui.mine.PersonalActivity;
import com.lorsalin.farmgame.ui.wallet.WalletForwardActivity;
import com.lorsalin.module_base.base.BaseActivity;
import com.lorsalin.module_base.utils.ToastUtils;
import com.lorsalin.module_login.OnUserInitListener;
import com.lorsalin.module_login.UserManager;
import com.lorsalin.module_login.ui.login.LoginWxActivity;
import com.yanzhenjie.permission.AndPermission;

public class MainActivity extends BaseActivity {
    TextView tv_user;
    WebView webView;
    private static String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tv_user = findViewById(R.id.tv_user);
        webView = findViewById(R.id.webView);
        editUserInfo();
    }

    private void editUserInfo() {
        // Leaves the text unchanged when no user info exists, so the view keeps the default text
        // from the layout.
        if (UserManager.INSTANCE.getUserInfo() != null) {
            tv_user.setText(String.format("Token = %s", UserManager.INSTANCE.getToken()));
        }
    }

    /**
     * 初始化权限
     */
    private void initPermission() {
        // Asks at runtime for phone state; both the granted and denied handlers are empty, so the
        // result changes nothing here.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.READ_PHONE_STATE)
                .onGranted(permissions -> {

                })
                .onDenied(permissions -> {
                })
                .start();
    }

    public void btnClick(View view) {
        // Serves both buttons, which are told apart by view id; any other id does nothing.
        if (view.getId() == R.id.btn_login) {
            startActivity(new Intent(this, LoginWxActivity.class));
        } else if (view.getId() == R.id.btn_tourists) {
            initUser();
        }
    }

    /**
     * 初始化用户数据
     */
    public void initUser() {
        // A failure only shows a toast; each success path calls the superclass handler, shows a
        // toast, then refreshes the token text.
        UserManager.INSTANCE.init(new OnUserInitListener() {
            @Override
            public void onInitFailed() {
                ToastUtils.show("获取用户信息失败");
            }

            @Override
            public void onInitLocalSuccess() {
                super.onInitLocalSuccess();
                ToastUtils.show("获取本地用户信息成功");
                editUserInfo();
            }

            @Override
            public void onInitRemoteSuccess() {
                super.onInitRemoteSuccess();
                ToastUtils.show("获取远程用户信息成功");
                editUserInfo();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    public void jumpGame(View view) {
    }

    public void jumpPersonal(View v) {
        startActivity(new Intent(this, PersonalActivity.class));
    }

    public void jumpWallet(View v) {
        startActivity(new Intent(this, WalletForwardActivity.class));
    }

    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean networkConnected(Context context) {
        // A null context leaves the manager null, and the context check below then returns false
        // without touching it.
        ConnectivityManager mConnectivityManager = context == null ? null : (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != context) {
            // Before M, an active network of Wi‑Fi or mobile type returns true; any other type,
            // such as Ethernet, falls through to false.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (null != mNetworkInfo) {
                    if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return true;
                    }
                }
            } else {
                // From M on, the transports of the active network decide: Wi‑Fi or cellular return
                // true, while a missing network, missing capabilities or another transport such as
                // Ethernet return false.
                Network network = mConnectivityManager.getActiveNetwork();
                if (null != network) {
                    NetworkCapabilities mNetworkCapabilities = mConnectivityManager.getNetworkCapabilities(network);
                    if (null != mNetworkCapabilities) {
                        if (mNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            return true;
                        } else if (mNetworkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
