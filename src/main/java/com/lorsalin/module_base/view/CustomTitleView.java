/*
 * RelativeLayout that inflates the title bar layout into itself and keeps handles to the title,
 * close and refresh views. The back listener is wired in the constructor and reads the callback
 * only when clicked, so setTitleBack may be called at any time after construction. Close and
 * refresh react only once their setters attach listeners. The close setter also reveals its view,
 * while refresh visibility is set separately through setIsShowRightRefresh.
 */
package com.lorsalin.module_base.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsalin.module_base.R;

/**
 * Title bar: back, title, and on request close and refresh. Back finishes the activity unless a
 * TitleBackCallback is set.
 */
public class CustomTitleView extends RelativeLayout {
    private final TextView tv_title;
    private final View tv_title_close;
    private final View tv_title_refresh;
    private TitleBackCallback titleBackCallback;

    public CustomTitleView(Context context) {
        // Passes null attrs, so all setup happens in the two-argument constructor.
        this(context, null);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true this view becomes the parent, so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_custom_title, this, true);
        tv_title = findViewById(R.id.tv_title);
        tv_title_close = findViewById(R.id.tv_title_close);
        tv_title_refresh = findViewById(R.id.tv_title_refresh);
        findViewById(R.id.tv_title_back).setOnClickListener(v -> {
            // A set callback replaces the default. With no callback and a context that isn't an
            // Activity, back does nothing.
            if (titleBackCallback != null) {
                titleBackCallback.titleBackClick();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setTitleBack(TitleBackCallback titleBackCallback) {
        this.titleBackCallback = titleBackCallback;
    }

    /**
     * Shows the close button.
     */
    public void setTitleCloseCallback(TitleCloseCallback titleCloseCallback) {
        tv_title_close.setVisibility(VISIBLE);
        // The lambda captures this callback, and a later call replaces the listener.
        tv_title_close.setOnClickListener(v -> titleCloseCallback.close());
    }

    public void setTitleRefreshCallback(TitleRefreshCallback titleRefreshCallback) {
        // Leaves visibility unchanged: the button stays as the layout or setIsShowRightRefresh
        // left it.
        tv_title_refresh.setOnClickListener(v -> titleRefreshCallback.refresh());
    }

    public void setIsShowRightRefresh(boolean isShowRightRefresh) {
        tv_title_refresh.setVisibility(isShowRightRefresh ? VISIBLE : GONE);
    }

    public interface TitleBackCallback {
        void titleBackClick();
    }

    public interface TitleCloseCallback {
        void close();
    }

    public interface TitleRefreshCallback {
        void refresh();
    }
}
