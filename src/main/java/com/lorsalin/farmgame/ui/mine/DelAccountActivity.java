/*
 * First account-deletion confirmation screen. tv_no closes it, and tv_ok opens DelAccount2Activity
 * without finishing this one, so pressing back returns here. The status and navigation bars use
 * the same colours and dark-mode settings as the second screen.
 */
package com.lorsalin.farmgame.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.lorsalin.farmgame.R;
import com.lorsalin.module_base.base.BaseActivity;

public class DelAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_del_account);
        // Runs after setContentView, because the listeners look up tv_no and tv_ok in that layout.
        initTitleBar();
        initListener();
    }

    @Override
    protected void initTitleBar() {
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
        findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This screen stays on the back stack under DelAccount2Activity, and finish is not called
        // here.
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DelAccountActivity.this,DelAccount2Activity.class));
            }
        });
    }
}
