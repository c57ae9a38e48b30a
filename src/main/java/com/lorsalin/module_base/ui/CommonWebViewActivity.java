/*
 * Shows a web page in a title-barred activity. open packs url and title as extras and starts the
 * activity. onCreate sets the title, configures the view in initListener and loads the URL in
 * loadData.
 */
package com.lorsalin.module_base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorsalin.module_base.R;
import com.lorsalin.module_base.base.BaseActivity;
import com.lorsalin.module_base.utils.WebUtils;
import com.lorsalin.module_base.view.CustomTitleView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows the page of extra "url" under the title of extra "title".
 */
public class CommonWebViewActivity extends BaseActivity {
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private WebView web_view;

    /**
     * The intent gets no flags, so the context is expected to be an activity.
     */
    public static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        CustomTitleView title_view = findViewById(R.id.title_view);
        title_view.setTitle(getIntent().getStringExtra(KEY_TITLE));
        web_view = findViewById(R.id.web_view);
        // initListener runs before loadData so that the settings and client apply to the first
        // load.
        initListener();
        loadData();
    }

    @Override
    protected void initListener() {
        WebUtils.setWebViewProperty(web_view);
        // Links open in this view rather than in a browser.
        web_view.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void loadData() {
        web_view.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so that its resources are released along
        // with the activity.
        web_view.destroy();
        super.onDestroy();
    }
}
