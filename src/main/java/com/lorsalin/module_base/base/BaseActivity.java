package com.lorsalin.module_base.base;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.lorsalin.module_base.dialog.ShowProgressDialog;
import com.lorsalin.module_base.dialog.loading.CustomProgressDialog;

/**
 * Base of the native screens. A subclass sets its layout and then calls initTitleBar, initListener
 * and loadData itself, in the order it needs.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private ImmersionBar immersionBar;
    private CustomProgressDialog loadDialog;
    private boolean isResume;

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        dismissLoadDialog();
        super.onDestroy();
    }

    /**
     * Styles the status and navigation bars; call it after setContentView.
     */
    protected void initTitleBar() {
    }

    protected abstract void initListener();

    protected abstract void loadData();

    /**
     * Made on first use, which should come after setContentView: the bar reads the content view
     * when it is made.
     */
    public ImmersionBar getImmersionBar() {
        if (immersionBar == null) {
            immersionBar = ImmersionBar.with(this);
        }
        return immersionBar;
    }

    public String getTAG() {
        return getClass().getSimpleName();
    }

    public boolean isResume() {
        return isResume;
    }

    /**
     * Shows the loading dialog, replacing one already shown.
     */
    public void showLoadDialog(String msg, boolean cancelable) {
        dismissLoadDialog();
        loadDialog = ShowProgressDialog.showProgressDialog(this, msg, cancelable);
    }

    public void dismissLoadDialog() {
        ShowProgressDialog.dismissProgressDialog(loadDialog);
        loadDialog = null;
    }

    public void startActivityNoAnimo(Intent intent) {
        startActivity(intent);
        overridePendingTransition(0, 0);
    }
}
