/*
 * First-run agreement dialog. onCreate inflates the layout, builds a SpannableString from the
 * notice text, and uses setLink to make each bracketed title a TextSpanClickable that opens its
 * page in CommonWebViewActivity. show displays the dialog only while the host activity is not
 * finishing and sends view_show after super.show. Both buttons send their own button_click event
 * through buttonEvent and then dismiss; only agree writes the preference first. The
 * FragmentActivity passed in serves as the inflater context, the preference context and the page
 * class for the events.
 */
package com.lorsalin.farmgame.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.config.BaseConstants;
import com.lorsalin.module_base.burypoint.BuryingPointConstantUtils;
import com.lorsalin.module_base.burypoint.BusyPointButtonViewQuery;
import com.lorsalin.module_base.burypoint.BusyPointForClickVo;
import com.lorsalin.module_base.burypoint.BusyPointForViewShow;
import com.lorsalin.module_base.ui.CommonWebViewActivity;
import com.lorsalin.module_base.utils.MultiChannelSharedUtil;

/**
 * First-run agreement. "Agree" stores key_share_agreement true before closing, "exit" closes
 * without it; the dismiss listener of the caller reads the key.
 */
public class UserAgreementDialog extends AlertDialog {
    private static final String AGREEMENT = "《用户协议》";
    private static final String PRIVACY = "《隐私政策》";
    private FragmentActivity context;

    public UserAgreementDialog(FragmentActivity context) {
        super(context, R.style.easy_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent; setContentView then puts its root into the
        // dialog window.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_user_agreement, null);
        setContentView(view);

        TextView tv_content = view.findViewById(R.id.tv_user_agreement_content);
        String text = "欢迎来到游戏！请您仔细阅读" + AGREEMENT + "和" + PRIVACY
                + "，了解我们如何收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意上述条款。";
        SpannableString spannable = new SpannableString(text);
        // indexOf finds each title in the text just built, and the span covers the brackets too;
        // AGREEMENT is 6 characters, so the span runs from start to start + 6. The title without
        // brackets becomes the web page title.
        setLink(spannable, text.indexOf(AGREEMENT), AGREEMENT.length(), BaseConstants.USER_AGREEMENT, "用户协议");
        setLink(spannable, text.indexOf(PRIVACY), PRIVACY.length(), BaseConstants.USER_PRIVACY, "隐私政策");
        tv_content.setText(spannable);
        // LinkMovementMethod passes taps on the text to the clickable spans; without it, the
        // titles would not react.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.tv_user_agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonEvent(BusyPointButtonViewQuery.Home.BTN_DLG_USER_AGREEMENT_AGREE);
                // The key is written before dismiss, so the caller's dismiss listener already
                // reads true.
                MultiChannelSharedUtil.setParam(context, "key_share_agreement", true);
                dismiss();
            }
        });
        view.findViewById(R.id.tv_user_agreement_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonEvent(BusyPointButtonViewQuery.Home.BTN_DLG_USER_AGREEMENT_EXIT);
                // Exit writes nothing, so the dismiss listener reads whatever value the key
                // already held.
                dismiss();
            }
        });
    }

    private void setLink(SpannableString spannable, int start, int length, String url, String title) {
        TextSpanClickable span = new TextSpanClickable(context, title);
        span.spanClicked = new TextSpanClickable.DefineTextSpanClicked() {
            @Override
            public void onTextSpanClicked() {
                CommonWebViewActivity.open(context, url, title);
            }
        };
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over text inserted at its edges.
        spannable.setSpan(span, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void buttonEvent(String[] button) {
        // The event carries the dialog id DLG_USER_AGREEMENT and the host activity's class as its
        // page.
        BusyPointForClickVo clickVo = BusyPointForClickVo.Companion.createBusyPointForClickVo(button, BusyPointButtonViewQuery.Home.DLG_USER_AGREEMENT, context.getClass());
        BuryingPointConstantUtils.INSTANCE.buttonClick(context, clickVo);
    }

    @Override
    public void show() {
        // Nothing is shown or logged while the activity is finishing, so view_show is sent only
        // when the dialog actually appears.
        if (context != null && !context.isFinishing()) {
            super.show();
            BusyPointForViewShow viewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.Home.DLG_USER_AGREEMENT, context.getClass());
            BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), viewShow);
        }
    }
}
