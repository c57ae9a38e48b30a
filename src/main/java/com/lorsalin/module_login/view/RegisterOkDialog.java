/*
 * Shows a result dialog that cannot be cancelled, whose button mode, held in mark, is either again
 * or withdraw. setData fills the title, reward, hint and button text and stores the mark. show and
 * the button click then read that mark to pick the logged item name and the click event id. The
 * button passes the activity and mark to the callback before dismissing, while the close area
 * calls the callback's dismiss. The reward text uses the gradient text view.
 */
package com.lorsalin.module_login.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.emar.adcommon.utils.AnimUtils;
import com.lorsalin.module_base.burypoint.BuryingPointConstantUtils;
import com.lorsalin.module_base.burypoint.BusyPointButtonViewQuery;
import com.lorsalin.module_base.burypoint.BusyPointForClickVo;
import com.lorsalin.module_base.burypoint.BusyPointForViewShow;
import com.lorsalin.module_base.utils.ScreenUtils;
import com.lorsalin.module_login.R;

public class RegisterOkDialog extends Dialog implements View.OnClickListener {
    private OnCallBack onCallBack;
    private TextView tv_title;
    private GradientColorTextView tv_reward;
    private TextView tv_hint;
    private TextView tv_btn_again;
    private ImageView iv_icon;

    public static final int AGAIN_MARK = 1;//再领一次
    public static final int TIXIAN_MARK = 2;//去提现

    /**
     * Defaults to AGAIN_MARK, so show and the button act in again mode until setData stores
     * another value.
     */
    private int mark = AGAIN_MARK;
    /**
     * Read only inside setData, so setMotivationalVideoShow must be called before setData to
     * affect the icon.
     */
    private boolean motivationalVideoShow = true;
    private FragmentActivity activity;

    public RegisterOkDialog(FragmentActivity activity) {
        super(activity, R.style.CustomDialog);
        setContentView(R.layout.dialog_register_ok);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.activity = activity;
        if (getWindow() != null) {
            int screenWidth = ScreenUtils.getScreenRealWidth(activity);
            WindowManager.LayoutParams p = getWindow().getAttributes();
            // The width is the real screen width less 80 dp, e.g. 1080 px minus 240 px at density
            // 3 gives 840 px.
            p.width = screenWidth - ScreenUtils.dip2px(activity, 80);
            getWindow().setAttributes(p);
        }
        initView();
    }

    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_reward = findViewById(R.id.tv_reward);
        tv_hint = findViewById(R.id.tv_hint);
        tv_btn_again = findViewById(R.id.tv_btn_again);
        iv_icon = findViewById(R.id.iv_icon);
        AnimUtils.scaleAnim(findViewById(R.id.ll_btn_again), 600, 1f, 1.2f, 1f);
        findViewById(R.id.ll_btn_again).setOnClickListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    @Override
    public void show() {
        super.show();

        BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(
                BusyPointButtonViewQuery.LoginAndRegister.DLG_REGISTER_OK,
                activity != null ? activity.getClass():null);
        // Uses whatever mark setData last stored, so call setData before show for the logged item
        // name to match.
        if (mark == AGAIN_MARK) {
            busyPointForViewShow.setItemName("注册现金弹窗再领一次");
        } else {
            busyPointForViewShow.setItemName("注册现金弹窗去提现");
        }
        BuryingPointConstantUtils.INSTANCE.viewShow(getContext(),busyPointForViewShow);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_btn_again) {
            if (onCallBack != null) {
                // bizType is always passed as an empty string here; the type argument is the
                // current mark.
                onCallBack.btnClick(activity,"",mark);
            }

            BusyPointForClickVo busyPointForClickVo;
            // Any mark other than AGAIN_MARK, such as 2 or an unexpected 3, logs the withdraw
            // button id.
            if(mark == AGAIN_MARK){
                busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(
                        BusyPointButtonViewQuery.LoginAndRegister.BTN_REGISTER_OK_AGAIN,
                        BusyPointButtonViewQuery.LoginAndRegister.DLG_REGISTER_OK,
                        activity != null ? activity.getClass():null);
            }else{
                busyPointForClickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(
                        BusyPointButtonViewQuery.LoginAndRegister.BTN_REGISTER_OK_TIXIAN,
                        BusyPointButtonViewQuery.LoginAndRegister.DLG_REGISTER_OK,
                        activity != null ? activity.getClass():null);
            }
            BuryingPointConstantUtils.INSTANCE.buttonClick(activity, busyPointForClickVo);
            dismiss();
        } else if (id == R.id.rl_close) {
            if (onCallBack != null) {
                onCallBack.dismiss();
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * @param title     标题
     * @param reward    奖励
     * @param hint      提示信息
     * @param mark      1 再领一次 2 去提现
     * @param againText 按钮文字
     */
    public void setData(String title, String reward, String hint, int mark, String againText) {
        initView();
        this.mark = mark;
        tv_title.setText(title);
        tv_reward.setText(reward);
        tv_hint.setText(hint);
        tv_btn_again.setText(againText);
        // The icon shows only in again mode and only while motivationalVideoShow is true; withdraw
        // mode always hides it.
        if (mark == AGAIN_MARK) {
            iv_icon.setVisibility(motivationalVideoShow ? View.VISIBLE : View.GONE);
        } else {
            iv_icon.setVisibility(View.GONE);
        }
    }

    public interface OnCallBack {
        void dismiss();

        /**
         * Receives the dialog's activity, a business type string and the mark constant of the
         * pressed mode.
         */
        void btnClick(Activity activity,String bizType, int type);
    }

    public void setMotivationalVideoShow(boolean motivationalVideoShow) {
        this.motivationalVideoShow = motivationalVideoShow;
    }
}
