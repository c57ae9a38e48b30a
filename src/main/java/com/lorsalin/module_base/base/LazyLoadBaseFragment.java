/*
 * Lazy ViewPager page. onCreateView inflates getLayoutRes and onViewCreated runs initView;
 * dispatchFirstVisible then calls onFragmentFirstVisible at most once per fragment instance. That
 * call comes from whichever happens second, view creation or the visible hint turning true:
 * onViewCreated covers a page that is already visible when built, and setUserVisibleHint covers a
 * page swiped to later. isViewCreated blocks the hint path before a view exists and after
 * onDestroyView. isFirstVisible is only ever set to false, so a rebuilt view never fires the call
 * again.
 */
package com.lorsalin.module_base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A ViewPager page that inflates getLayoutRes, sets it up in initView and calls
 * onFragmentFirstVisible once, the first time the user sees it.
 */
public abstract class LazyLoadBaseFragment extends Fragment {
    private static final String KEY_PARAM = "param";
    private boolean isViewCreated;
    private boolean isFirstVisible = true;

    /**
     * Creates the page with param in its arguments.
     */
    public static <T extends LazyLoadBaseFragment> T newInstance(Class<T> clazz, String param) {
        try {
            // Class.newInstance needs an accessible no-argument constructor; an access or
            // instantiation failure is rethrown as IllegalArgumentException.
            T fragment = clazz.newInstance();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_PARAM, param);
            fragment.setArguments(bundle);
            return fragment;
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected abstract int getLayoutRes();

    protected abstract void initView();

    protected void onFragmentFirstVisible() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        initView();
        if (getUserVisibleHint()) {
            dispatchFirstVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewCreated) {
            dispatchFirstVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a hint change while the view is gone does nothing; isFirstVisible keeps
        // its value.
        isViewCreated = false;
    }

    private void dispatchFirstVisible() {
        if (isFirstVisible) {
            isFirstVisible = false;
            onFragmentFirstVisible();
        }
    }
}
