/*
 * Shows a reward dialog that cannot be cancelled, sized from the screen width, with one clickable
 * view. show logs a view-show event for the dialog. A click on that view runs the optional
 * callback, logs a click event tied to the same dialog id, then dismisses. The host activity is
 * kept so both events can report its class.
 */
package com.lorsalin.module_login.view;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.lorsalin.module_base.burypoint.BuryingPointConstantUtils;
import com.lorsalin.module_base.burypoint.BusyPointButtonViewQuery;
import com.lorsalin.module_base.burypoint.BusyPointForClickVo;
import com.lorsalin.module_base.burypoint.BusyPointForViewShow;
import com.lorsalin.module_base.utils.ScreenUtils;
import com.lorsalin.module_login.R;

public class NewUserRewardDialog extends Dialog implements View.OnClickListener {
    private FragmentActivity activity;
    private OnCallBack onCallBack;

    public NewUserRewardDialog(FragmentActivity activity) {
        super(activity, R.style.CustomDialog);
        setContentView(R.layout.dialog_new_user_reward);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.activity = activity;
        // getWindow can return null, so the width is only adjusted when a window exists.
        if (getWindow() != null) {
            int screenWidth = ScreenUtils.getScreenRealWidth(activity);

            WindowManager.LayoutParams p = getWindow().getAttributes();
            // Leaves a 66 dp margin in total: on a 1080 px screen where 66 dp is 198 px, the
            // dialog is 882 px wide.
            p.width = screenWidth - ScreenUtils.dip2px(activity, 66);
            getWindow().setAttributes(p);
        }
        findViewById(R.id.iv_click).setOnClickListener(this);
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    @Override
    public void show() {
        super.show();
        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                BusyPointButtonViewQuery.LoginAndRegister.DLG_REGISTER_OK_BEFORE,
                activity != null ? activity.getClass():null);
        busyPointForViewShow.setItemName("注册新人奖励开红包弹窗");
        BuryingPointConstantUtils.INSTANCE.viewShow(getContext(),busyPointForViewShow);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_click) {
            // The callback runs before the event is logged and the dialog is dismissed, and it is
            // skipped when none was set.
            if (onCallBack != null) {
                onCallBack.click();
            }
            final BusyPointForClickVo busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(BusyPointButtonViewQuery.LoginAndRegister.BTN_REGISTER_OK_OPEN,
                    BusyPointButtonViewQuery.LoginAndRegister.DLG_REGISTER_OK_BEFORE,
                    activity != null ? activity.getClass():null);
            BuryingPointConstantUtils.INSTANCE.buttonClick(activity, busyPointForClickVo);
            dismiss();
        }
    }

    public interface OnCallBack {
        void click();

    }
}
