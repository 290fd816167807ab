/*
 * Lists the recorded classes of one class, named by intent extras, and opens a recording on tap.
 * OpenClassPresenter owns the record list and its paging. Swipe refresh and load-more call its
 * loadClassrooms with false or true after a network check, and it reports back through
 * showLoading, showRecords, hideLoading and updateEmptyState. A tapped row starts
 * PlayBackVideoPlayAct with that OpenClassroom.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.videoclass.contract.OpenClassContract;
import com.elbevik.app.sst.module.videoclass.contract.OpenClassPresenter;
import com.elbevik.app.sst.module.videoclass.model.OpenClassroom;
import com.elbevik.app.sst.module.videoclass.view.adapter.VisualRecordAdapter;

/**
 *
 * 类描述：录播课程
 */
public class VisualRecordAct extends BaseAppMVPActivity<OpenClassPresenter> implements OnRefreshListener,
		OnLoadMoreListener, OpenClassContract.View {

	@BindView(R.id.layout_head)
	View layoutHead;
	@BindView(R.id.ib_head_back)
	ImageButton headBack;
	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.ib_head_right)
	ImageButton headRight;
	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;
	@BindView(R.id.swipe_target)
	RecyclerView recyclerView;
	@BindView(R.id.empty_layout)
	EmptyLayout emptyLayout;

	/**
	 * Class code and name read from the launching intent, and handed both to the presenter and to
	 * the playback screen.
	 */
	private String selectClassCode;
	private String selectClassName;
	private String schoolId;
	private String accountId;
	private VisualRecordAdapter recordAdapter;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context, as
	 * RealVideoPlayAct does with its app context. hasPreviousRecord is stored only when non-null.
	 */
	public static void start(Context context, Boolean hasPreviousRecord, String classCode, String className) {
		Intent intent = new Intent(context, VisualRecordAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (hasPreviousRecord != null) {
			intent.putExtra("hasPreviousRecord", hasPreviousRecord);
		}
		intent.putExtra("selectClassCode", classCode);
		intent.putExtra("selectClassName", className);
		context.startActivity(intent);
	}

	/**
	 * Fills schoolId, the selected class and accountId from the intent and preferences before
	 * building the presenter, so these fields are set as a side effect of presenter creation.
	 */
	public OpenClassPresenter createPresenter() {
		schoolId = AccountPreferences.getSchoolCode(mAppContext);
		selectClassCode = getIntent().getStringExtra("selectClassCode");
		selectClassName = getIntent().getStringExtra("selectClassName");
		accountId = AccountPreferences.getUserCode(mAppContext);
		return new OpenClassPresenter(this, mAppContext, schoolId, selectClassCode, selectClassName, accountId);
	}

	@Override
	public OpenClassPresenter injectDependencies(){
		return createPresenter();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_visual_record;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		headTitle.setText("历史录播");
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
	}

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The classroom travels under the "openDate" key next to the same class code and name this
	 * screen received.
	 */
	private void openPlayback(OpenClassroom openClassroom) {
		Intent intent = new Intent(mAppContext, PlayBackVideoPlayAct.class);
		intent.putExtra("selectClassCode", selectClassCode);
		intent.putExtra("selectClassName", selectClassName);
		intent.putExtra("openDate", openClassroom);
		startActivity(intent);
	}

	@Override
	public void showLoading() {
		ViewUtils.showLoading(swipeToLoadLayout);
	}

	/**
	 * The adapter is built once around the presenter's own list, and decoration and layout manager
	 * are added only then, so dividers do not stack. Later calls only notifyDataSetChanged, and
	 * rows read the presenter's list at the tapped position.
	 */
	@Override
	public void showRecords() {
		if(recordAdapter == null){
			recordAdapter = new VisualRecordAdapter(this, ((OpenClassPresenter) getPresenter()).getClassrooms());
			recyclerView.setAdapter(recordAdapter);
			recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mAppContext));
			recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
			recordAdapter.setOnItemClickListener(new VisualRecordAdapter.VisualRecordClickListener() {
				@Override
				public void onItemClick(int position) {
					OpenClassroom classroom = (OpenClassroom) ((OpenClassPresenter) getPresenter()).getClassrooms().get(position);
					openPlayback(classroom);
				}
			});
		}else{
			recordAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void hideLoading() {
		ViewUtils.hideLoading(swipeToLoadLayout);
	}

	/**
	 * 刷新列表
	 */
	@Override
	public void onRefresh() {
		// Offline, the request is skipped and hideLoading stops the spinner the swipe gesture
		// started.
		if (!NetworkUtil.isNetworkAvailable(VisualRecordAct.this)) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
			hideLoading();
		} else {
			((OpenClassPresenter) getPresenter()).loadClassrooms(false);
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// The load-more path checks the network the same way as refresh; passing true makes the
		// presenter fetch further records.
		if (!NetworkUtil.isNetworkAvailable(VisualRecordAct.this)) {
			showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
			hideLoading();
		} else {
			((OpenClassPresenter) getPresenter()).loadClassrooms(true);
		}
	}

	@Override
	public void updateEmptyState() {
		// Needs showRecords to have created recordAdapter first; zero items shows the empty hint
		// and image.
		if (recordAdapter.getItemCount() > 0) {
			emptyLayout.hideEmptyLayout();
		} else {
			emptyLayout.showEmptyLayout(R.string.visual_hint, R.drawable.img_empty);
		}
	}
}
