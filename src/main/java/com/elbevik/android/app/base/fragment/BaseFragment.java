/*
 * Base for support-library fragments that builds its view once and reuses it on every later
 * onCreateView, and fills the activity, application context and preferences fields on attach and
 * after state restore. Subclasses supply the view and three init hooks, run in the order
 * createContentView, initViews, initData, initListeners, the first time only. It also offers toast
 * helpers and one lazily created loading dialog shared by showLoading and dismissLoading.
 */
package com.elbevik.android.app.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbevik.android.app.config.AppPreferences;
import com.elbevik.android.common.widget.LoadingDialog;
import com.elbevik.android.common.widget.ToastUtil;

import java.lang.reflect.Field;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Simple name of the runtime subclass, not of BaseFragment.
     */
    protected final String tag = getClass().getSimpleName();

    protected View rootView;
    protected Activity activity;
    protected Context context;
    protected SharedPreferences preferences;

    protected LoadingDialog loadingDialog;// 数据加载中


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The hooks run only while rootView is null, so a fragment whose view is destroyed and
        // recreated gets its old view and state back instead of a rebuilt one.
        if (rootView == null) {
            rootView = createContentView(inflater, container, savedInstanceState);
            initViews(rootView);
            initData();
            initListeners();
        }
        // A cached view may still sit in its previous container, and Android refuses to add a view
        // that already has a parent, so it is detached first.
        final ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the private child fragment manager field of the support Fragment by
            // reflection; if that field is missing or inaccessible, detaching fails with a
            // RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        initContext();
    }

    /**
     * Any failure, such as getActivity() returning null, is swallowed and leaves the fields with
     * their previous values.
     */
    protected void initContext() {
        try {
            activity = getActivity();
            context = getActivity().getApplicationContext();
            preferences = AppPreferences.getPreferences(getActivity());
        } catch (Exception e) {

        }
    }

    protected abstract View createContentView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState);

    protected abstract void initViews(View rootView);

    protected abstract void initData();

    protected abstract void initListeners();

    /**
     * Public entry point for subclasses to load their data; nothing in this base class calls it.
     */
    public abstract void loadData();

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * 显示短时间的吐司消息
     *
     * @param text
     */
    protected void showToast(final String text) {
        ToastUtil.showToast(context, text, false);
    }

    /**
     * 显示吐司消息
     *
     * @param text
     * @param isShowLong
     */
    protected void showToast(final String text, boolean isShowLong) {
        ToastUtil.showToast(context, text, isShowLong);
    }

    /**
     * show dialog的时候加个判断，判断activity是否已经finishing，否则会抛出异常
     */
    public void showLoading(String message, boolean isCancelable) {
        // Showing a dialog for a finishing activity throws, hence the check; activity must already
        // be set by initContext or this line throws NullPointerException.
        if (!activity.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            // The dialog is shown before the message and cancelability are applied, so a reused
            // dialog takes the new values on each call.
            loadingDialog.show();
            loadingDialog.setMessage(message);
            loadingDialog.setCancelable(isCancelable);
        }
    }

    public void showLoading(String message) {
        showLoading(message, true);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Dropping the reference makes the next showLoading build a new dialog.
            loadingDialog = null;
        }
    }
}
