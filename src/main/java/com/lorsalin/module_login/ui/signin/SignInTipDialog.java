/*
 * Shows a centered reward dialog: one light image spins without end while two others pulse their
 * alpha together, and a text line congratulates the user with the award amount colored and bold.
 * Dismissing, by the button or a touch outside, cancels both endless animations.
 */
package com.lorsalin.module_login.ui.signin;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.emar.adcommon.utils.ValueAnimatorUtils;
import com.lorsalin.module_login.R;
import com.lorsalin.module_login.view.span.SpanStringUtils;
import com.lorsalin.module_login.view.span.SpannableStrVo;

public class SignInTipDialog extends Dialog implements View.OnClickListener {

    public SignInTipDialog(FragmentActivity activity, String award) {
        super(activity, R.style.CenterDialog);
        setContentView(R.layout.dialog_sign_in_tip);
        setCanceledOnTouchOutside(true);

        // One full turn every 5 s, repeated forever; the linear interpolator keeps the speed even,
        // so there is no pause between turns.
        ObjectAnimator animator = ObjectAnimator.ofFloat(findViewById(R.id.iv_light), "rotation",
                0f, 360f);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(5 * 1000);
        animator.start();

        //两个光效的透明度循环动画
        ImageView light2View = findViewById(com.lorsalin.module_base.R.id.iv_light2);
        ImageView light3View = findViewById(com.lorsalin.module_base.R.id.iv_light3);
        // Alpha runs 1 to 0.5 and back to 1 over 3 s, so each repeat starts where the last ended.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(light2View, "alpha", 1, 0.5f, 1);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setDuration(3 * 1000);

        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(light3View, "alpha", 1, 0.5f, 1);
        alpha2.setRepeatCount(ObjectAnimator.INFINITE);
        alpha2.setInterpolator(new LinearInterpolator());
        alpha2.setDuration(3 * 1000);
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimatorUtils.resetDurationScale();
        // Both pulses run in one set so they stay in step and stop with one cancel.
        animatorSet.play(alpha).with(alpha2);
        animatorSet.start();
        // The endless animations stop when the dialog goes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                animator.cancel();
                animatorSet.cancel();
            }
        });

        ((TextView) findViewById(R.id.tv_reward_hint)).setText(SpanStringUtils.setTextForegroundColorAndBold("恭喜获得" + award + "红包券", new SpannableStrVo(4, 4 + award.length(), "#692718")));
        findViewById(R.id.iv_btn).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_btn) {
            dismiss();
        }
    }

}
