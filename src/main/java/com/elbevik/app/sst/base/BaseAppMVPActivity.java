/*
 * MVP base activity that creates its presenter during initView and ties the presenter's view
 * lifecycle to the activity. It calls createView after views are bound and destroyView after the
 * base teardown. It adds no-op empty-data hooks and helpers that close the page with a toast or a
 * stored refresh flag. It also has builders that show a DateTimePicker anchored at the bottom of a
 * given view.
 */
package com.elbevik.app.sst.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.elbevik.android.common.widget.pickerview.DateTimePicker;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.AppSpUtil;

import java.util.Date;

/**
 * 基于MVP模式的Activity基类
 */
public  abstract  class BaseAppMVPActivity<P extends ViewContract.Presenter> extends BaseAppActivity implements ViewContract.MvpView<P> {
    /**
     * Set once in initView from injectDependencies; null before then.
     */
    private P mPresenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Views are bound by super before the presenter is created and createView is called.
        super.initView(savedInstanceState);
        mPresenter = injectDependencies();
        // If a subclass returns null from injectDependencies, startup stops here with an exception
        // rather than failing later when the presenter is used.
        if (getPresenter() == null) {
            throw new IllegalArgumentException("You must inject the dependencies before retrieving the presenter");
        }
        mPresenter.createView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null if the activity ends before initView ran.
        if(mPresenter != null){
            mPresenter.destroyView();
        }
    }

    @Override
    public P getPresenter() {
        return mPresenter;
    }

    /**
     * Empty by default; subclasses override these to react when a load returns nothing or no
     * further page.
     */
    @Override
    public void onDataEmpty() {

    }

    @Override
    public void onDataNoMore() {

    }

    /**
     * 查看详情时错误处理
     */
    protected void goDetailError(){
        // Shows a toast with the tip icon and the parameter error text, then closes the page.
        showToast(R.drawable.bg_prompt_tip, getString(R.string.parameter_error));
        finish();
    }

    /**
     * 结果回传到前一页面处理
     */
    protected void backResult(boolean isSave, String action){
        // The flag is stored under action in both branches: true after a save, with a completion
        // toast, and false otherwise. A stale true from an earlier save is therefore overwritten.
        if(isSave){
            showToast(getString(R.string.send_data_success), true);
            AppSpUtil.setCommonRefreshState(mAppContext, action, true);
        } else{
            AppSpUtil.setCommonRefreshState(mAppContext, action, false);
        }
        finish();
    }

    public DateTimePicker showDateTimePickerDialog(Activity context, View view, DateTimePicker.PickerType type, String title, Date date,
                                                   DateTimePicker.OnTimeSelectListener listener, int yrStart, int yrEnd, int mthStart, int mthEnd) {
        // Each call builds a new picker. The year and month bounds go to setTimeRange before the
        // initial date is set, and the picker is returned so the caller can keep or dismiss it.
        DateTimePicker dateTimePicker = new DateTimePicker(context, type);
        dateTimePicker.setTimeRange(yrStart, yrEnd, mthStart, mthEnd);
        dateTimePicker.setDate(date);
        dateTimePicker.setListener(listener);
        dateTimePicker.showAtLocation(view, Gravity.BOTTOM, 0, 0, date);
        return dateTimePicker;
    }

    public DateTimePicker showDateTimePickerDialog2(Activity context, View view, DateTimePicker.PickerType type, Date date,
                                                    DateTimePicker.OnTimeSelectListener listener, int hrStart, int hrEnd, int minStart, int minEnd) {
        DateTimePicker dateTimePicker = new DateTimePicker(context, type);
        // Hour and minute bounds go to setDateRange here, not setTimeRange.
        dateTimePicker.setDateRange(hrStart, hrEnd, minStart, minEnd);
        dateTimePicker.setDate(date);
        dateTimePicker.setListener(listener);
        dateTimePicker.showAtLocation(view, Gravity.BOTTOM, 0, 0, date);
        return dateTimePicker;
    }

    public DateTimePicker showDateTimePickerDialog(Activity context, View view, DateTimePicker.PickerType type, String title, Date date,
                                                   DateTimePicker.OnTimeSelectListener listener, int yrStart, int yrEnd, int mthStart, int mthEnd, int hrStart, int hrEnd, int minStart, int minEnd) {
        DateTimePicker dateTimePicker = new DateTimePicker(context, type);
        // Both range setters run before setDate, in the same order the two shorter variants use.
        dateTimePicker.setTimeRange(yrStart, yrEnd, mthStart, mthEnd);
        dateTimePicker.setDateRange(hrStart, hrEnd, minStart, minEnd);
        dateTimePicker.setDate(date);
        dateTimePicker.setListener(listener);
        dateTimePicker.showAtLocation(view, Gravity.BOTTOM, 0, 0, date);
        return dateTimePicker;
    }
}
