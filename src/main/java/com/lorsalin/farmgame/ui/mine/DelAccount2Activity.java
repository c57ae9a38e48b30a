/*
 * Second account-deletion screen, opened from DelAccountActivity. Tapping tv_copy or tv2 copies a
 * fixed number string to the clipboard and shows a centered toast, and tv_copy also closes the
 * screen. The status and navigation bars are styled the same way as in DelAccountActivity.
 */
package com.lorsalin.farmgame.ui.mine;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.lorsalin.farmgame.R;
import com.lorsalin.module_base.base.BaseActivity;
import com.lorsalin.module_base.utils.ToastUtils;

public class DelAccount2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Fetched in onCreate and fetched again in onClick if it is still null.
     */
    private ClipboardManager clip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_del_account2);
        initTitleBar();
        // This must come after setContentView, because initListener looks up views in that layout.
        clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initListener();
    }

    @Override
    protected void initTitleBar() {
        // The base class's ImmersionBar is reused when it exists, and a new one is created only
        // when it returns null.
        ImmersionBar mImmersionBar = getImmersionBar();
        if (mImmersionBar == null)
            mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .statusBarColor(R.color.del_account_status_bar_color)
                .navigationBarColor(R.color.del_account_status_bar_color)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .autoDarkModeEnable(true)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .autoNavigationBarDarkModeEnable(true,0.2f)
                .fitsSystemWindows(true)
                .init();
    }

    /**
     * Nothing is loaded, because the screen only shows static layout content.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.tv2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both registered views run this copy step, so the toast appears whichever one is tapped.
        if (clip == null) {
            clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }
        if (clip != null) {
            clip.setText("000-00000000-0000");
            ToastUtils.showCenterToastShort("号码已复制");
        }
        // Only tv_copy closes the screen, while tv2 copies and leaves it open.
        if (v.getId() == R.id.tv_copy) {
            finish();
        }
    }
}
