/*
 * Shows a dog dialog built from a layout whose close button is the only way out, because the back
 * key is swallowed. show() displays it only while the host activity is not finishing, then reports
 * a view-show event for the dog dialog keyed by the host's class.
 */
package com.lorsalin.farmgame.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.lorsalin.farmgame.R;
import com.lorsalin.module_base.burypoint.BuryingPointConstantUtils;
import com.lorsalin.module_base.burypoint.BusyPointButtonViewQuery;
import com.lorsalin.module_base.burypoint.BusyPointForViewShow;

public class DogDialog extends AlertDialog {
    private ImageView pop_dog_close;
    private FragmentActivity context;

    public DogDialog(FragmentActivity context) {
        super(context, R.style.easy_dialog_style);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs inside the first super.show(), so the layout and its close listener are
        // built lazily on first display, not in the constructor.
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dog, null);
        setContentView(view);

        pop_dog_close = view.findViewById(R.id.pop_dog_close);

        pop_dog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            //  禁止按返回键关闭 dialog
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // When the host is null or finishing, nothing is shown and no tracking event is sent.
        if (context!=null&&!context.isFinishing()) {
            super.show();
            // The event is sent only after super.show() returns, so it is reported once per actual
            // display.
            BusyPointForViewShow busyPointForViewShow = BusyPointForViewShow.Companion.createBusyPointForViewShow(BusyPointButtonViewQuery.Home.DLG_DOG,  context!=null?context.getClass():null);
            BuryingPointConstantUtils.INSTANCE.viewShow(getContext(), busyPointForViewShow);
        }
    }

}
