/*
 * Hosts a web page for a timed reading task: the user has to open a number of distinct pages,
 * counted by page title, and wait out a countdown before the server is told the task is done.
 * createIntent packs the URL, task id, countdown seconds and read count. onCreate reads them,
 * initListener wires the web view and the progress layout, and loadData reports status 1 when the
 * task is tracked. Each new title lowers readNum and tries to start the countdown, which runs at
 * most once. reportH5TimerTaskStatus sends status 2 only when both the reads and the countdown are
 * done, so whichever finishes second triggers it. Until the server confirms, leaving the page asks
 * the user first through a retain dialog.
 */
package com.lorsalin.farmgame.ui.task.timerweb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorsalin.farmgame.R;
import com.lorsalin.farmgame.ui.task.timerweb.dialog.TaskRetainDialog;
import com.lorsalin.module_base.base.BaseActivity;
import com.lorsalin.module_base.retrofit.RetrofitRequest;
import com.lorsalin.module_base.retrofit.Subscriber;
import com.lorsalin.module_base.utils.PLog;
import com.lorsalin.module_base.utils.ToastUtils;
import com.lorsalin.module_base.utils.WebUtils;
import com.lorsalin.module_base.view.CustomTitleView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class TimerTaskWebActivity extends BaseActivity {

    private static final String WEB_URL = "webUrl";
    private static final String NATIVE_TITLE = "nativeTitle";
    private static final String TASK_ID = "taskId";
    private static final String TIMER = "timer";
    private static final String READ_NUM = "readNum";
    private static final String IS_SHOW_RIGHT_REFRESH = "isShowRightRefresh";

    private String url;
    private String taskId;
    private int timer;
    private int readNum;

    /**
     * These keep the original values while timer and readNum count down. Both must be above 0 for
     * the task to be tracked at all.
     */
    private int allTimerCount;
    private int allReadNum;

    private boolean isShowRightRefresh;

    private TaskRetainDialog taskRetainDialog;

    /**
     * The title bar's back button behaves like the hardware back key.
     */
    private CustomTitleView.TitleBackCallback titleBackCallback = new CustomTitleView.TitleBackCallback() {
        @Override
        public void titleBackClick() {
            finishPage();
        }
    };

    /**
     * Refresh loads the current URL again, and falls back to reload() when the web view reports no
     * URL.
     */
    private CustomTitleView.TitleRefreshCallback titleRefreshCallback = new CustomTitleView.TitleRefreshCallback() {
        @Override
        public void refresh() {
            if (web_timer != null) {
                String url = web_timer.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    web_timer.loadUrl(url);
                } else {
                    web_timer.reload();
                }
            }
        }
    };

    /**
     * Unlike back, close skips in-page history. It leaves at once, or asks first through the
     * retain dialog while the task is incomplete.
     */
    private CustomTitleView.TitleCloseCallback titleCloseCallback = new CustomTitleView.TitleCloseCallback() {
        @Override
        public void close() {
            if (!taskComplete) {
                showTaskRetainDialog();
            } else {
                finish();
            }
        }
    };

    /**
     * Holds the page titles already counted; only the keys matter, so each distinct title counts
     * once per activity.
     */
    private TreeMap<String, Object> treeMap = new TreeMap<>();
    //  true：任务状态完成
    private boolean taskComplete = true;
    //  true：次数完成
    private boolean numComplete = false;
    //  标记是否加载完成
    private AtomicBoolean loadFinishMark = new AtomicBoolean(true);
    //   时间间隔结束
    private boolean intervalComplete = true;

    private TextView tv_task_hint;
    private TextView tv_task_complete;
    //  线程安全确保开始
    private AtomicBoolean once = new AtomicBoolean(true);
    /**
     * Stays null until the countdown starts, and is null again after stopInterval.
     */
    private CountDownTimer countDownTimer;

    /**
     * timer is the countdown length in seconds and readNum is the number of distinct pages to
     * open. The refresh flag is not set here, so onCreate falls back to true.
     */
    public static Intent createIntent(Context ctx, String webUrl, String taskId, int timer, int readNum, String nativeTitle) {
        Intent intent = new Intent(ctx, TimerTaskWebActivity.class);
        intent.putExtra(WEB_URL, webUrl);
        intent.putExtra(NATIVE_TITLE, nativeTitle);
        intent.putExtra(TASK_ID, taskId);
        intent.putExtra(TIMER, timer);
        intent.putExtra(READ_NUM, readNum);
        return intent;
    }

    /**
     * Same as the other overload; titleBig becomes the native title, and the refresh button's
     * visibility is added.
     */
    public static Intent createIntent(Context ctx, String webUrl, String taskId, int timer, int readNum, String titleBig, boolean isShowRightRefresh) {
        Intent intent = createIntent(ctx, webUrl, taskId, timer, readNum, titleBig);
        intent.putExtra(IS_SHOW_RIGHT_REFRESH, isShowRightRefresh);
        return intent;
    }

    private CustomTitleView title_custom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_task_web);
        url = getIntent().getStringExtra(WEB_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        String nativeTitle = getIntent().getStringExtra(NATIVE_TITLE);
        taskId = getIntent().getStringExtra(TASK_ID);
        timer = getIntent().getIntExtra(TIMER, 0);
        readNum = getIntent().getIntExtra(READ_NUM, 0);
        // The totals are copied before the countdown and the title counting start changing timer
        // and readNum.
        allTimerCount = timer;
        allReadNum = readNum;

        isShowRightRefresh = getIntent().getBooleanExtra(IS_SHOW_RIGHT_REFRESH, true);
        web_timer = findViewById(R.id.web_timer);
        title_custom = findViewById(R.id.title_custom);
        title_custom.setTitleBack(titleBackCallback);
        title_custom.setTitleRefreshCallback(titleRefreshCallback);
        title_custom.setTitleCloseCallback(titleCloseCallback);
        title_custom.setIsShowRightRefresh(isShowRightRefresh);
        // With a native title, the title bar shows at once. Otherwise it appears when the page
        // reports a non-empty title.
        if (!TextUtils.isEmpty(nativeTitle)) {
            title_custom.setVisibility(View.VISIBLE);
            title_custom.setTitle(nativeTitle);
        }
        initListener();
        loadData();
    }

    @Override
    protected void initListener() {
        WebUtils.setWebViewProperty(web_timer);
        stopInterval();
        loadFinishMark.set(true);
        web_timer.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // URLs the shared filter handles are consumed by returning true; every other URL
                // gets the default handling.
                if (!WebUtils.filterShouldOverrideUrlLoading(TimerTaskWebActivity.this, url))
                    return super.shouldOverrideUrlLoading(webView, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }
        });
        web_timer.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (!TextUtils.isEmpty(title)) {
                    title_custom.setVisibility(View.VISIBLE);
                    title_custom.setTitle(title);
                }
                // Titles are counted only for tracked tasks.
                if (allTimerCount > 0 && allReadNum > 0) {
                    PLog.pi("webView...onReceivedTitle...title: " + title);
                    // 空标题、类似网址的标题或已计过的标题不计次数
                    if (TextUtils.isEmpty(title) || (title.contains(".") && title.contains("/")) || treeMap.containsKey(title)) {
                        PLog.pi("次数不能加1, 不能开始任务");
                    } else {
                        PLog.pi("次数加1");
                        // The title is stored before it is counted, so reloading a page or going
                        // back to it adds nothing. For example, with readNum 3, the titles "A",
                        // "B", "A" leave readNum at 1.
                        treeMap.put(title, "");
                        // Once readNum reaches 0, new titles are still stored but change nothing,
                        // and startInterval is not called from here again.
                        if (readNum > 0) {
                            --readNum;
                            // The report is tried as soon as the reads are done; it only sends if
                            // the countdown has already finished.
                            numComplete = readNum > 0 ? false : true;
                            if (numComplete) {
                                reportH5TimerTaskStatus();
                            }
                            if (tv_task_hint != null) {
                                // Before the countdown starts, timer still holds the full length,
                                // so the hint shows the full time and the reads left.
                                tv_task_hint.setText(getString(R.string.task_progress_hint, timer, Math.max(0, readNum)));
                            }
                            // The first counted page starts the countdown; later calls do nothing.
                            startInterval();
                        }
                    }
                    PLog.ci("webView...onReceivedTitle..." + title);
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        });
        initTask();
        web_timer.loadUrl(url);
    }

    WebView web_timer;

    /**
     * 通知后台状态
     */
    private void reportH5TimerTaskStatus() {
        // Both flags are needed, and this is called from the last read and from the countdown's
        // end. For example, with a 30s countdown and 2 reads done within 10s, the call after the
        // reads skips and the one in onFinish sends.
        if (intervalComplete && numComplete) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("taskId", taskId);
            hashMap.put("taskStatus", 2);
            RetrofitRequest.INSTANCE.sendPostRequest("/game/task/upTaskStatus", hashMap, new Subscriber<Integer>() {
                @Override
                public void onResult(Integer status) {
                    // taskComplete becomes true only when the server returns 2. A null or any
                    // other value leaves the retain dialog in place.
                    if (status != null && status == 2) {
                        showCompleteLayout();
                        ToastUtils.showLong("恭喜你完成任务, 快去领奖励吧!");
                        taskComplete = true;
                    }
                }

                @Override
                public void onAfterFailure(int statusCode, String responseString) {
                    super.onAfterFailure(statusCode, responseString);
                    // Only failure code 1000 shows the server's message as a toast.
                    if (statusCode == 1000) {
                        ToastUtils.show(responseString);
                    }
                }
            });
        }
    }

    @Override
    protected void loadData() {
        // Untracked tasks send no starting status, and the result of this request is ignored.
        if (allTimerCount > 0 && allReadNum > 0) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("taskId", taskId);
            hashMap.put("taskStatus", 1);
            RetrofitRequest.INSTANCE.sendPostRequest("/game/task/upTaskStatus", hashMap, new Subscriber<Integer>() {
                @Override
                public void onResult(Integer status) {
                }

                @Override
                public void onAfterFailure(int statusCode, String responseString) {
                    super.onAfterFailure(statusCode, responseString);
                    if (statusCode == 1000) {
                        ToastUtils.show(responseString);
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through finishPage and is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //  返回按钮
    private void finishPage() {
        if (web_timer != null) {
            // In-page history is used first; the retain dialog only appears once no earlier page
            // is left.
            if (web_timer.canGoBack()) {
                //   页面内返回
                web_timer.goBack();
            } else if (!taskComplete) {
                showTaskRetainDialog();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog, cancels the countdown and destroys the web view, so no dialog, timer
        // callback or web view outlives the activity.
        if (taskRetainDialog != null) taskRetainDialog.dismiss();
        stopInterval();
        if (web_timer != null) web_timer.destroy();
    }

    private View rl_task_progress;

    /**
     * 初始化任务进度布局
     */
    private void initTask() {
        // initTask runs inside initListener before loadUrl, so these views exist before the first
        // title arrives.
        rl_task_progress = findViewById(R.id.rl_task_progress);
        tv_task_hint = findViewById(R.id.tv_task_hint);
        tv_task_complete = findViewById(R.id.tv_task_complete);
        // Tracked tasks start incomplete, so leaving the page asks first. Untracked tasks count as
        // complete, hide the progress layout and can leave at once.
        if (allTimerCount > 0 && allReadNum > 0) {
            taskComplete = false;
            intervalComplete = false;
            rl_task_progress.setVisibility(View.VISIBLE);
            showProgressLayout();
            tv_task_hint.setText(getString(R.string.task_progress_hint, allTimerCount, readNum));
        } else {
            taskComplete = true;
            intervalComplete = true;
            rl_task_progress.setVisibility(View.GONE);
        }
    }

    private void showTaskRetainDialog() {
        // A new dialog is made on each call, and only the newest one is kept for onDestroy to
        // dismiss. Confirm closes the activity; cancel stays on the page.
        taskRetainDialog = new TaskRetainDialog(TimerTaskWebActivity.this);
        taskRetainDialog.setOnClickListener(new TaskRetainDialog.OnClickListener() {
            @Override
            public void doConfirm() {
                finish();
            }

            @Override
            public void doCancel() {

            }
        });
        taskRetainDialog.show();
    }

    /**
     * 开启次数间隔
     */
    private void startInterval() {
        // The once flag is never set back to true, so the countdown starts at most once per
        // activity, even though each counted page calls this.
        if (once.compareAndSet(true, false)) {
            if (allTimerCount > 0 && allReadNum > 0) {
                rl_task_progress.setVisibility(View.VISIBLE);
                intervalComplete = false;
                showProgressLayout();
                // Runs for the full length in milliseconds and ticks every second; for example, 30
                // seconds gives 30000 ms.
                countDownTimer = new CountDownTimer(allTimerCount * 1000 * 1L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Keeps the whole seconds left, rounded down; for example, 29400 ms gives
                        // 29.
                        timer = (int) (millisUntilFinished / 1000);
                        if (tv_task_hint != null) {
                            tv_task_hint.setText(getString(R.string.task_progress_hint, timer, Math.max(0, readNum)));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The interval is done even if the last tick left timer above 0.
                        timer = 0;
                        intervalComplete = true;
                        if (tv_task_hint != null) {
                            tv_task_hint.setText(getString(R.string.task_progress_hint, 0, Math.max(0, readNum)));
                        }
                        // The end of the countdown tries the report, which sends only if the reads
                        // are also done.
                        reportH5TimerTaskStatus();
                    }
                };
                countDownTimer.start();
            } else {
                rl_task_progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Swaps the hint for the completion text; the null checks allow calls before the views are
     * found.
     */
    private void showCompleteLayout() {
        if (tv_task_hint != null)
            tv_task_hint.setVisibility(View.GONE);
        if (tv_task_complete != null)
            tv_task_complete.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showCompleteLayout, this has no null checks, so it relies on initTask having found
     * both views.
     */
    private void showProgressLayout() {
        tv_task_hint.setVisibility(View.VISIBLE);
        tv_task_complete.setVisibility(View.GONE);
    }

    /**
     * Can be called when no timer exists; nulling the field lets any later check see that none is
     * running.
     */
    private void stopInterval() {
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = null;
    }
}
