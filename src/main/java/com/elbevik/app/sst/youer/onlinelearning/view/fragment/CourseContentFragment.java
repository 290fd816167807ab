/*
 * Lets the user search coursewares and pick up to 8 of them from a two-column grid, then returns
 * the picks to the calling activity as the "wareList" extra with RESULT_OK. Pull-to-refresh and
 * scroll-to-bottom both call CoursewarePresenter.onSelected with the trimmed search text. The
 * presenter calls back through the CoursewareView methods here to redraw the grid, stop the
 * spinner, update the counter and toggle the empty view. The picks live in selectedWares and
 * selectedCount, which are seeded from the activity's "selectedList" extra when the presenter is
 * created. showCoursewares re-marks matching items by id in each batch it is given, and the grid
 * adapter is built once, on the first showContentView call from bindViews.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerstylemanager.GridSpacingItemDecoration;
import com.elbevik.app.sst.youer.onlinelearning.presenter.CoursewareContract;
import com.elbevik.app.sst.youer.onlinelearning.presenter.CoursewarePresenter;
import com.elbevik.app.sst.youer.onlinelearning.model.Courseware;
import com.elbevik.app.sst.youer.onlinelearning.view.adapter.CoursewareAdapter;
import com.elbevik.app.sst.youer.onlinelearning.view.activity.SendChildTaskAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件内容页面
 */
public class CourseContentFragment extends PresenterFragment<CoursewarePresenter> implements
		OnLoadMoreListener, OnRefreshListener,
		CoursewareContract.CoursewareView {

	@BindView(R.id.et_search)
	EditText editText;

	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;

	@BindView(R.id.swipe_target)
	RecyclerView gridview;

	@BindView(R.id.tv_add_count)
	TextView addCount;

	@BindView(R.id.tv_add_course)
	TextView addCourse;

	@BindView(R.id.empty_layout)
	EmptyLayout emptyLayout;

	private CoursewareAdapter adapter;

	/**
	 * Picked coursewares in pick order. This list is returned as the result, and it is matched by
	 * id rather than by reference against items loaded later.
	 */
	private ArrayList<Courseware> selectedWares = new ArrayList<Courseware>();

	/**
	 * Feeds the "(n/8)" label and is checked against the cap of 8. The select listener moves it
	 * together with selectedWares, and createPresenter sets it to the size of the restored list.
	 */
	private int selectedCount = 0;

	@Override
	public CoursewarePresenter injectDependencies() {
		// Goes through createPresenter, which also restores earlier picks from the host intent
		// before the presenter exists.
		return createPresenter();
	}

	@Override
	protected void initData() {
		// 搜索
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action does anything here, and returning false leaves
				// the event unconsumed in every case.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) mActivity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden first, so it closes even when the search is refused
					// below for no network or empty text.
					imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
						showToast(R.drawable.bg_prompt_tip,
								getString(R.string.network_not_connected));
					} else {
						if (StringUtils.isEmpty(editText.getText().toString())) {
							showToast(R.drawable.bg_prompt_tip, "请输入搜索条件");
						} else {
							// The reload runs through the swipe layout's refresh, and onRefresh
							// reads editText again for the keyword.
							ViewUtils.startRefresh(swipeToLoadLayout);
						}
					}
				}
				return false;
			}
		});
		// 确定添加
		addCourse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no picks, a prompt is shown and the activity stays open.
				if (selectedWares.size() == 0) {
					showToast(R.drawable.bg_prompt_tip, "请选择课件内容");
				} else {
					showToast("共选择了" + selectedWares.size() + "个课件", true);
					Intent intent = new Intent();
					intent.setClass(mActivity, SendChildTaskAct.class);
					intent.putExtra("wareList", selectedWares);
					mActivity.setResult(Activity.RESULT_OK, intent);
					// Finishing right after setResult hands selectedWares back to the activity
					// that started this one for a result.
					mActivity.finish();
				}
			}
		});
		// 上拉到底部加载
		gridview.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
								 int newState) {
				// Direction 1 tests downward scrolling, so this fires only once the grid has come
				// to rest at its bottom edge. setLoadingMore(true) then starts the load-more path.
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& !ViewCompat.canScrollVertically(recyclerView, 1)) {
					swipeToLoadLayout.setLoadingMore(true);
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fgmt_course_content;
	}

	@Override
	protected void bindViews(View view) {
		super.bindViews(view);
		// Runs after super.bindViews because it uses gridview. It also comes before the listeners
		// and the first refresh, so the adapter already exists.
		showContentView();
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		ViewUtils.startRefresh(swipeToLoadLayout);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops a running refresh indicator when the fragment is paused.
		ViewUtils.stopRefresh(swipeToLoadLayout);
	}

	@Override
	public void onLoadMore() {
		((CoursewarePresenter) getPresenter()).onSelected(editText.getText()
				.toString().trim(), 15, 2);
	}

	@Override
	public void onRefresh() {
		((CoursewarePresenter) getPresenter()).onSelected(editText.getText()
				.toString().trim(), 15, 0);
	}

	@Override
	public boolean isViewActive() {
		// Reports whether the fragment is still attached to its activity.
		return this.isAdded();
	}

	@Override
	public void showCoursewareCount(int count) {
		// Redraws the single adapter item at position count. The select listener passes
		// selectedCount, so with 3 picks the item at position 3 is redrawn.
		adapter.notifyItemChanged(count);
	}

	@Override
	public void showContentView() {
		if (adapter == null) {
			// First call only: sets up a 2-column grid with 10 dp spacing and an adapter over the
			// presenter's courseware list. Later calls only notify that adapter.
			gridview.setLayoutManager(new GridLayoutManager(mAppContext, 2));
			gridview.addItemDecoration(new GridSpacingItemDecoration(2,
					NetworkUtil.dip2px(mActivity, 10.0F), true, ""));
			adapter = new CoursewareAdapter(mActivity,
					((CoursewarePresenter) getPresenter()).getCoursewares());
			gridview.setAdapter(adapter);

			adapter.setListener(new CoursewareAdapter.OnCoursewareSelectListener() {

				@Override
				public void onCoursewareSelected(Courseware item,
						CheckBox checkBox) {
					// Tapping a picked item unpicks it. The count drops, and the entry is removed
					// from selectedWares by id, so a reloaded copy of the same courseware still
					// clears the earlier pick.
					if (item.isSelected()) {
						selectedCount--;
						item.setSelected(false);
						int deleteIndex = -1;
						for (int i = 0; i < selectedWares.size(); i++) {
							if (item.getId().equals(
									selectedWares.get(i).getId())) {
								deleteIndex = i;
								break;
							}
						}
						if (deleteIndex >= 0) {
							selectedWares.remove(deleteIndex);
						}
					} else {
						// The cap is checked before anything changes. With 8 picked, a ninth tap
						// only shows the prompt and returns, leaving the checkbox and the label
						// untouched.
						if (selectedCount >= 8) {
							showToast(R.drawable.bg_prompt_tip, "最多可以发布8个课件");
							return;
						}
						selectedCount++;
						item.setSelected(true);
						selectedWares.add(item);
					}
					// Syncs the box with the model, then rewrites the label; going from 3 to 4
					// picks shows "(4/8)".
					checkBox.setChecked(item.isSelected());
					stopRefreshing();

					int selectIndex = -1;
					// Keeps the index of the last courseware whose file path equals the tapped
					// item's. Any match leads to showCoursewareCount with the current count.
					for (Courseware ware : ((CoursewarePresenter) getPresenter())
							.getCoursewares()) {
						selectIndex = ware.getFilepath().equals(
								item.getFilepath()) ? ((CoursewarePresenter) getPresenter())
								.getCoursewares().indexOf(ware) : selectIndex;
					}

					if (selectIndex >= 0) {
						showCoursewareCount(selectedCount);
					}
				}
			});
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void stopLoadingMore() {
		// Shows the empty placeholder when the adapter holds no items, and hides it otherwise.
		if (adapter.getItemCount() > 0) {
			emptyLayout.hideEmptyLayout();
		} else {
			emptyLayout.showEmptyLayout(R.string.empty_no_message,
					R.drawable.img_empty);
		}
	}

	@Override
	public void showCoursewares(List<Courseware> items) {
		// Marks each incoming item as selected when its id matches an existing pick, so picks made
		// before a new search or page show as checked. The inner break stops at the first match
		// for each pick.
		for (Courseware ware : selectedWares) {
			for (Courseware item : items) {
				if (item.getId().equals(ware.getId())) {
					item.setSelected(true);
					break;
				}
			}
		}
	}

	@Override
	public void hideWaiting() {
		ViewUtils.stopRefresh(swipeToLoadLayout);
	}

	@Override
	public void stopRefreshing() {
		// Writes the pick counter, e.g. "(2/8)" after two picks.
		addCount.setText("(" + selectedCount + "/8)");
	}

	public CoursewarePresenter createPresenter() {
		// Reads the "selectedList" extra from the host activity's intent. When it holds items,
		// they replace selectedWares and set selectedCount, so earlier picks count toward the cap
		// of 8. A null or empty extra leaves the current picks unchanged.
		ArrayList<Courseware> selectedList = (ArrayList<Courseware>) mActivity
				.getIntent().getSerializableExtra("selectedList");
		if (!StringUtils.isEmptyCollection(selectedList)) {
			selectedWares.clear();
			selectedWares.addAll(selectedList);
			selectedCount = selectedWares.size();
		}

		return new CoursewarePresenter(this, mAppContext);
	}
}
