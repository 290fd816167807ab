/*
 * Screen that lists the image upload queue in a RecyclerView, backed by an UploadQueuePresenter
 * created with the current account's user code. Row buttons in the adapter call the presenter's
 * handleAction with code 3 to pause and code 4 to resume or restart. Delete asks for confirmation
 * first. performAction first requests storage permissions and then runs action 0 (load tasks), 1
 * (remove a task and cancel its unfinished upload) or 2 (update a task). refreshList, refreshItem
 * and updateEmptyView redraw the list through the adapter when the view contract calls them.
 */
package com.elbevik.app.sst.module.common.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppActivity;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.dialog.CommonDialogUtils;
import com.elbevik.app.sst.common.listener.OnDialogListener;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.classselect.UploadQueueContract;
import com.elbevik.app.sst.module.common.classselect.UploadQueuePresenter;
import com.elbevik.app.sst.module.common.model.UploadQueueInfo;
import com.elbevik.app.sst.module.common.view.adapter.UploadQueueAdapter;

/**
 * 图片上传队列
 *
 *
 */
public class UploadImageQueueAct extends BaseAppMVPActivity<UploadQueuePresenter>
		implements UploadQueueContract.QueueView {

	@BindView(R.id.ib_head_back)
	ImageButton headBack;
	@BindView(R.id.tv_head_center_title)
	TextView headTitle;
	@BindView(R.id.lv_upload)
	RecyclerView lvUpload;
	@BindView(R.id.empty_layout)
	EmptyLayout emptyLayout;

	private UploadQueueAdapter adapter;
	private String accountId;

	@Override
	public UploadQueuePresenter injectDependencies() {
		// createPresenter also records accountId as a side effect.
		return createPresenter();
	}

	public static void start(Activity act) {
		Intent intent = new Intent(act, UploadImageQueueAct.class);
		act.startActivity(intent);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_upload_image_queue;
	}

	@Override
	protected void initEvent() {
		headBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Any change in scroll state closes every opened swipe row.
		lvUpload.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
					int newState) {
				adapter.closeAllItems();
			}
		});

		adapter.setActionListener(new UploadQueueAdapter.UploadActionListener() {
			// Pause is action code 3.
			@Override
			public void onPauseClick(int position, UploadQueueInfo queueInfo) {
				((UploadQueuePresenter) getPresenter()).handleAction(3, queueInfo);
			}

			@Override
			public void onResumeClick(int position, UploadQueueInfo queueInfo) {
				((UploadQueuePresenter) getPresenter()).handleAction(4, queueInfo);
			}

			// Restart sends the same code 4 as resume.
			@Override
			public void onRestartClick(int position, UploadQueueInfo queueInfo) {
				((UploadQueuePresenter) getPresenter()).handleAction(4, queueInfo);
			}

			@Override
			public void onDeleteClick(int position, final UploadQueueInfo queueInfo) {
				// No dialog is shown once the activity is closing.
				if (!isFinishing()) {
					new CommonDialogUtils(UploadImageQueueAct.this, 1,
							false, Gravity.CENTER,
							"提示", "确定删除该任务",
							-1, "取消", "确定",
							"", new OnDialogListener() {

						@Override
						public void onNeutralButton() {
						}

						@Override
						public void onSure() {
							// Confirming runs delete action 1 through the permission check in
							// performAction.
							if (queueInfo != null) {
								performAction(1, queueInfo, null);
							}
						}

						@Override
						public void onCancel() {
						}
					}, false, true);
				}
			}
		});
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		headTitle.setText("上传队列");
		// The adapter is built only once here; refreshList also builds it if it is still missing.
		if (null == adapter) {
			initAdapter();
		}
	}

	@Override
	protected void processLogic() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void refreshList() {
		if (null == adapter) {
			initAdapter();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void initAdapter() {
		lvUpload.setLayoutManager(new LinearLayoutManager(mAppContext));
		// A zero change duration makes notifyItemChanged redraw a row without a change animation.
		lvUpload.getItemAnimator().setChangeDuration(0L);
		adapter = new UploadQueueAdapter(this, ((UploadQueuePresenter) getPresenter()).getQueueList());
		adapter.setMode(com.elbevik.android.common.widget.swipe.util.Attributes.Mode.Single);
		lvUpload.setAdapter(adapter);
	}

	@Override
	public void refreshItem(int position) {
		// Redraws a single row instead of the whole list.
		adapter.notifyItemChanged(position);
	}

	public UploadQueuePresenter createPresenter() {
		// The presenter is bound to the user code stored for the signed-in account.
		accountId = AccountPreferences.getUserCode(mAppContext);
		return new UploadQueuePresenter(this, mAppContext, accountId);
	}

	@Override
	public void updateEmptyView() {
		// The empty placeholder shows only when the adapter has no rows.
		if (adapter.getItemCount() > 0) {
			emptyLayout.hideEmptyLayout();
		} else {
			emptyLayout.showEmptyLayout(R.string.empty_no_message,
					R.drawable.img_empty);
		}
	}

	@Override
	public void performAction(final int action,
			final UploadQueueInfo queueInfo,
			final UploadQueueInfo queueInfoR) {

		// 权限列表
		String[] permissions = new String[] {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE };
		// Request code 9 is reused for the settings prompt shown after a permanent denial.
		performCodeWithPermission(getString(R.string.permission_app_storage),
				9, permissions,
				new BaseAppActivity.PermissionCallback() {
					@Override
					public void onPermissionGranted() {
						// Each action runs only after both storage permissions are granted.
						if (action == 0) {
							((UploadQueuePresenter) getPresenter()).loadTasks();
						} else if (action == 1) {
							((UploadQueuePresenter) getPresenter()).removeTask(queueInfo.getId());
							// The task is always removed; its upload is also cancelled unless it
							// is in state 2 or current equals total, for example 3 of 10 uploaded.
							if (queueInfo.getState() == 2
									|| queueInfo.getCurrent() == queueInfo
											.getTotal()) {
							} else {
								((UploadQueuePresenter) getPresenter()).cancelUpload(queueInfo.getId());
							}
						} else if (action == 2) {
							((UploadQueuePresenter) getPresenter()).updateTask(queueInfo, queueInfoR);
						}
					}

					@Override
					public void onPermissionDenied(Boolean isAlwaysDeniedPermission) {
						// A permanent denial leads to app settings. A one-time denial closes the
						// screen only for load action 0; other actions are dropped.
						if (isAlwaysDeniedPermission) {
							alertAppSetPermission(getString(R.string.permission_not_ask_again),
									9);
						} else {
							if (action == 0) {
								showToast(R.drawable.bg_prompt_tip,
										getString(R.string.permission_deny_tip));
								finish();
							}
						}
					}
				});
	}
}
