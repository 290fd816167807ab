/*
 * Shows a vertical list of courses month by month. It starts from the month AppUtil.getMonth()
 * returns and steps back one month on each scroll to the bottom. Requests go to
 * CourseListPresenter.onMonthSelected, which calls back through the CourseListView methods here to
 * redraw the list, stop the spinner and toggle the empty view. The host activity's "courseId"
 * extra is read when the presenter is created and passed to the adapter.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.fragment;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.youer.onlinelearning.presenter.CourseListContract;
import com.elbevik.app.sst.youer.onlinelearning.presenter.CourseListPresenter;
import com.elbevik.app.sst.youer.onlinelearning.view.adapter.CourseAdapter;

/**
 * 课程主题页面
 */
public class CourseThemeFragment extends PresenterFragment<CourseListPresenter> implements
		OnLoadMoreListener, OnRefreshListener,
		CourseListContract.CourseListView {

	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;

	@BindView(R.id.swipe_target)
	RecyclerView listview;

	@BindView(R.id.empty_layout)
	EmptyLayout emptyLayout;

	private CourseAdapter adapter;

	/**
	 * Month of the last request: a refresh resets it, and load-more decrements it before asking.
	 */
	private int month = 1;
	
	/**
	 * Replaced in createPresenter by the intent's "courseId" extra, which getStringExtra returns
	 * as null when the extra is absent.
	 */
	private String courseId = "";


	@Override
	public CourseListPresenter injectDependencies() {
		return createPresenter();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fgmt_course_theme;
	}

	@Override
	protected void bindViews(View view) {
		super.bindViews(view);
		// Runs after super.bindViews because it uses listview, and before the first refresh so the
		// adapter already exists.
		showContentView();
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		ViewUtils.startRefresh(swipeToLoadLayout);
	}

	@Override
	protected void initData() {
		// 上拉到底部加载
		listview.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
                             int newState) {
				// Fires only when scrolling has stopped and the list cannot move further down,
				// which puts the swipe layout into its loading-more state.
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& !ViewCompat.canScrollVertically(recyclerView, 1)) {
					swipeToLoadLayout.setLoadingMore(true);
				}
			}
		});
	}

	@Override
	public void onLoadMore() {
		// After a refresh with month 5, the first load-more asks for 4 and the next for 3.
		month--;
		((CourseListPresenter) getPresenter()).onMonthSelected(month, 2);
	}

	@Override
	public void onRefresh() {
		// Resets paging to the month from AppUtil.getMonth(), passing 1 where onLoadMore passes 2.
		month = AppUtil.getMonth();
		((CourseListPresenter) getPresenter()).onMonthSelected(month, 1);
	}

	@Override
	public void onPause() {
		super.onPause();
		ViewUtils.stopRefresh(swipeToLoadLayout);
	}

	@Override
	public boolean isViewActive() {
		return this.isAdded();
	}

	@Override
	public void showContentView() {
		if (adapter == null) {
			listview.setLayoutManager(new LinearLayoutManager(mAppContext));
			// Built once. The adapter receives whatever courseId holds at this first call, which
			// is the intent value only if createPresenter has already run.
			adapter = new CourseAdapter(getActivity(), ((CourseListPresenter) getPresenter())
					.getCourses(), courseId);
			listview.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void hideWaiting() {
		ViewUtils.stopRefresh(swipeToLoadLayout);
	}

	@Override
	public void stopRefreshing() {
		// Shows the empty placeholder when the adapter holds no items, and hides it otherwise.
		if (adapter.getItemCount() > 0) {
			emptyLayout.hideEmptyLayout();
		} else {
			emptyLayout.showEmptyLayout(R.string.empty_no_message,
					R.drawable.img_empty);
		}
	}

	public CourseListPresenter createPresenter() {
		courseId = getActivity().getIntent().getStringExtra("courseId");
		return new CourseListPresenter(this, mAppContext);
	}
}
