/*
 * Base fragment that keeps its inflated view and runs setup in a fixed order. onCreateView
 * inflates the layout and calls bindViews then initData, and onActivityCreated marks the view
 * ready. lazyLoad fires from whichever of onActivityCreated or setUserVisibleHint finds the view
 * ready and the visible hint set. onDestroyView resets the flags and drops the view, so a
 * recreated view is built and lazy-loaded again.
 */
package com.elbevik.android.app.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fragment that builds its view once: it inflates getLayoutId(), then calls bindViews and
 * initData. lazyLoad runs once, the first time the fragment is both created and visible to the
 * user (at once for a fragment that is not in a pager).
 */
public abstract class AbstractFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Name of the page for statistics: the fragment's class name.
     */
    protected final String pageName = getClass().getSimpleName();

    protected Activity activity;
    /**
     * The host activity.
     */
    protected Context context;
    protected View rootView;

    private boolean viewReady;
    private boolean lazyLoaded;

    protected abstract int getLayoutId();

    protected abstract void bindViews(View rootView);

    protected abstract void initData();

    protected abstract void lazyLoad();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Taken from getActivity in onAttach, so it is null before the fragment is attached.
        this.activity = getActivity();
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            int layout = getLayoutId();
            // A layout id of zero or less skips inflation, bindViews and initData, and the view
            // comes from Fragment's default instead.
            if (layout <= 0) {
                return super.onCreateView(inflater, container, savedInstanceState);
            }
            rootView = inflater.inflate(layout, container, false);
            bindViews(rootView);
            // initData runs after bindViews, so it can use the views already found.
            initData();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set only after the activity exists, so a visible hint that arrives earlier does not run
        // lazyLoad before the views are bound.
        viewReady = true;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    private void loadIfVisible() {
        // lazyLoaded is set before lazyLoad runs, so a visibility change made from inside lazyLoad
        // cannot start it a second time.
        if (viewReady && !lazyLoaded && getUserVisibleHint()) {
            lazyLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        rootView = null;
        lazyLoaded = false;
    }
}
