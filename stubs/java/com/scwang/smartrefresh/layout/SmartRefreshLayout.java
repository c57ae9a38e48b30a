// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout) on androidx
// SwipeRefreshLayout: pull to refresh, and load-more when the RecyclerView inside is scrolled to its end or pulled
// up there.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A FrameLayout holding a SwipeRefreshLayout (not a subclass of it, so that Kotlin's
 * setOnRefreshListener { } lambdas meet one method only). The children from XML move into it.
 */
public class SmartRefreshLayout extends FrameLayout {
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final int touchSlop;
    private RecyclerView list;
    private float downY;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableLoadMore = true;
    private boolean loadingMore;
    private boolean noMoreData;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        FrameLayout content = new FrameLayout(getContext());
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            content.addView(child);
        }
        swipeRefreshLayout.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only a RecyclerView is looked for here; without one, load-more never starts and a pull
        // refreshes from any scroll position of the content, whereas the library also follows
        // other scrolling views such as ListView or ScrollView.
        list = findList(content);
        if (list != null) {
            // The pull starts only when the list is at its top.
            swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, View child) {
                    return list.canScrollVertically(-1);
                }
            });
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && list != null
                && downY - ev.getY() > touchSlop && !list.canScrollVertically(1)) {
            // A pull up with the list already at its end (also a list too short to scroll).
            loadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Nothing is drawn while a load runs or after finishLoadMoreWithNoMoreData, unlike the
     * library, which shows its footer in both cases.
     */
    private void loadMore() {
        if (enableLoadMore && !loadingMore && !noMoreData && onLoadMoreListener != null) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore(this);
        }
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        swipeRefreshLayout.setEnabled(enabled);
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void finishRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    /** Ends this load and any further ones. */
    public void finishLoadMoreWithNoMoreData() {
        loadingMore = false;
        noMoreData = true;
    }
}
