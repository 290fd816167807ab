/*
 * Shows a user's family photo album as a three-column grid under a cover header, and lets the
 * account's owner upload photos and choose a cover. Taps start other screens for a result: the
 * image selector uses request code 4 and the photo viewer uses 17. onActivityResult passes the
 * chosen images to PhotoPresenter, and the presenter's callbacks here update the photo list, the
 * URL list, the cover image and the counts held in accountDetail. The presenter owns both lists,
 * but this activity changes them directly and then gives the URL list to the adapter. Both back
 * paths return the updated photo count and cover path to the caller.
 */
package com.elbevik.app.sst.youer.personinfo.view.activity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.recyclerstylemanager.GridSpacingItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountFeatureManager;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.common.model.UserPhoto;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.youer.personinfo.presenter.PhotoContract;
import com.elbevik.app.sst.youer.personinfo.presenter.PhotoPresenter;
import com.elbevik.app.sst.youer.personinfo.view.adapter.AllFamilyAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllFamilyAct extends BaseAppMVPActivity<PhotoPresenter> implements
		OnLoadMoreListener, OnRefreshListener, PhotoContract.View {

	@BindView(R.id.btn_head_right)
	Button headRight;

	@BindView(R.id.tv_head_center_title)
	TextView headTitle;

	@BindView(R.id.swipe_target)
	RecyclerView allFamilyRecyclerView;

	@BindView(R.id.swipeToLoadLayout)
	SwipeToLoadLayout swipeToLoadLayout;

	@BindView(R.id.empty_layout)
	EmptyLayout emptyLayout;

	/**
	 * Image view inside the adapter's header that shows the album cover; it is looked up from the
	 * inflated header in initView.
	 */
	private ImageView coverImage;
	private AllFamilyAdapter photoAdapter;
	/**
	 * Reused buffer of images waiting to upload. It is cleared before each refill and again after
	 * upload results, so one batch never mixes with the previous one.
	 */
	private ArrayList<ImageItem> selectedImages = new ArrayList<>();
	/**
	 * Set from the account type in buildPresenter. When true it hides the upload button and makes
	 * the photo viewer read-only, even for the owner.
	 */
	private boolean isReadOnly = false;
	/**
	 * True only when the shown account's user id matches the signed-in user; gates uploading and
	 * cover editing.
	 */
	private boolean canEdit;
	private AccountDetail accountDetail;
	private ImageLoader imageLoader;
	/**
	 * Index into the presenter's photo list of the photo chosen as cover, taken from the viewer
	 * result. getIntExtra yields -1 when the extra is absent.
	 */
	private int selectedPosition;
	public static final String COVER_PHOTO_KEY = "cover_photo";
	public static final String FAMILY_PHOTOES_KEY = "family_photoes";

	@Override
	public PhotoPresenter injectDependencies() {
		return buildPresenter();
	}

	/**
	 * The AccountDetail travels as a serializable extra under "currentUser", the same key
	 * buildPresenter reads back.
	 */
	public static void launch(Activity activity, AccountDetail accountDetail, int requestCode) {
		Intent intent = new Intent(activity, AllFamilyAct.class);
		intent.putExtra("currentUser", accountDetail);
		activity.startActivityForResult(intent,requestCode);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.act_all_family;
	}

	/**
	 * Reads the launch extra and derives the permission flags before the presenter exists.
	 * initView and onClick depend on accountDetail, isReadOnly and canEdit, so these assignments
	 * must happen first.
	 */
	public PhotoPresenter buildPresenter() {
		accountDetail = (AccountDetail) getIntent().getSerializableExtra(
				"currentUser");
		isReadOnly = AccountFeatureManager.isIdentityGroupC(accountDetail
				.getUserAccountType());
		canEdit = AccountPreferences.isSameUserCode(mAppContext,
				accountDetail.getUserId());
		imageLoader = ImageLoader.getInstance();
		return new PhotoPresenter(this, mAppContext, accountDetail);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		headTitle.setText("全家福");
		headRight.setVisibility(View.VISIBLE);
		headRight.setText("上传");
		// Visibility is settled by the flags: with canEdit true and isReadOnly false the button
		// shows, otherwise it is GONE.
		headRight.setVisibility(canEdit && !isReadOnly ? View.VISIBLE
				: View.GONE);
		// Without an AccountDetail no grid, adapter or header is set up. The adapter is still read
		// later by initEvent.
		if (accountDetail != null) {
			// 3 columns, vertical orientation
			GridLayoutManager layoutManager = new GridLayoutManager(this, 3,
					1, false);
			allFamilyRecyclerView.setLayoutManager(layoutManager);
			// Three columns with 3dp spacing converted to pixels for this display.
			GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(
					3, NetworkUtil.dip2px(this, 3.0F), false, AllFamilyAct.class.getSimpleName());
			allFamilyRecyclerView.addItemDecoration(gridSpacingItemDecoration);
			photoAdapter = new AllFamilyAdapter(this);
			allFamilyRecyclerView.setAdapter(photoAdapter);
			// The header is inflated without a parent, so the adapter's header slot determines
			// where it goes.
			View headerView = LayoutInflater.from(this).inflate(
					R.layout.layout_include_youer_all_family_header, null,false);
			photoAdapter.setHeaderView(headerView);
			coverImage = (ImageView) headerView.findViewById(R.id.iv_top);
			// Sizes the cover to the full screen width with a 201:300 height ratio; a 1080px-wide
			// screen gives a height of (int)(1080 * 0.67) = 723px.
			ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
			layoutParams.width = NetworkUtil.getScreenWidth(this);
			layoutParams.height = (int) (NetworkUtil.getScreenWidth(this) * (201 / 300.0));
			// Opens the screen already in the refreshing state so the first page of photos is
			// requested.
			ViewUtils.startRefreshing(swipeToLoadLayout);
		}

	}

	@Override
	protected void initEvent() {
		super.initEvent();
		allFamilyRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// States 0 and 1 are RecyclerView's idle and dragging states; settling falls to
				// default and leaves the image loader as it was.
				switch (newState) {
				case 0:
					// 空闲时恢复加载
					ImageLoader.getInstance().resume();
					break;
				case 1:
					// 拖动中暂停加载
					ImageLoader.getInstance().pause();
					break;
				default:
					break;
				}

			}
		});
		photoAdapter.setListener(new AllFamilyAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, String url) {
				// Shifts the adapter position down by one before it is used as an index into the
				// presenter's URL list, so adapter position 1 opens index 0.
				openPhotoViewer(position - 1);
			}
		});
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
	}

	@OnClick({ R.id.ib_head_back, R.id.btn_head_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_head_back:
			finishWithResult();
			break;
		case R.id.btn_head_right:
			// Drops a repeated tap so the selector is not opened twice.
			if (ViewUtils.isFastClick()) {
				return;
			}
			// Only the owner may upload. The button's visibility additionally requires isReadOnly
			// to be false.
			if (canEdit) {
				Intent intent = new Intent(this,
						SSTImageSelectorAct.class);
				intent.putExtra("show_camera", true);
				// Caps the selector at 9 images; the result comes back under request code 4.
				intent.putExtra("max_select_count", 9);
				intent.putExtra("select_count_mode", 1);

				intent.putExtra("edit_image", true);
				intent.putExtra("edit_meibai", true);
				intent.putExtra("imageRootDir", "medias/image/");
				intent.putExtra("edit_meibai_clip", false);
				intent.putExtra("select_show_original", false);
				intent.putExtra("edit_clip_cropMode", 0);
				intent.putExtra("crop_height", 0);
				intent.putExtra("imageCompressDir", "medias/image/compress/");
				startActivityForResult(intent,4);
			}

			break;
		default:
			break;
		}

	}

	private void openPhotoViewer(int position) {
		Intent intent = new Intent(this,
				SSTPhotoViewAct.class);
		// The viewer gets the presenter's current URL list and opens at the tapped index. Its
		// result comes back under request code 17.
		intent.putExtra("imgPaths",
				((PhotoPresenter) getPresenter()).getPhotoUrls());
		intent.putExtra("imageRootDir", "medias/image/");
		// isView and isShowSetCover are exact opposites: only an owner whose account is not
		// read-only may edit or set a cover.
		intent.putExtra("isView", !canEdit || isReadOnly);
		intent.putExtra("isShowSetCover", canEdit
				&& !isReadOnly);
		intent.putExtra("currentIndex", position);
		startActivityForResult(intent, 17);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 4:
				// A cancelled or empty result only shows a toast. A non-empty selection replaces
				// selectedImages and uploads with flag 1.
				if (RESULT_OK == resultCode && data != null) {
					ArrayList<ImageItem> images = (ArrayList) data.getSerializableExtra("select_result2");
					if (!StringUtils.isEmpty(images)) {
						selectedImages.clear();
						selectedImages.addAll(images);//最多上传9张图片
						((PhotoPresenter) getPresenter()).uploadPhotos(1, selectedImages);
					}
				} else {
					showToast(R.drawable.bg_prompt_tip, "取消选图");
				}

				break;
			case 17:
				// The viewer may return an edited list of paths. A non-empty list replaces the
				// presenter's URLs and refreshes the grid; an empty list leaves them unchanged.
				if (RESULT_OK == resultCode && data != null) {
					ArrayList<String> data1 = data
							.getStringArrayListExtra("imgPaths");
					if (data1 != null && data1.size() > 0) {
						((PhotoPresenter) getPresenter()).getPhotoUrls().clear();
						((PhotoPresenter) getPresenter()).getPhotoUrls().addAll(data1);
						photoAdapter.setFamilies(((PhotoPresenter) getPresenter()).getPhotoUrls());
					}
				}
				// Result code 3 means a cover was chosen. The image uploads with flag 0, and its
				// position is kept for onUploaded to pick the matching photo.
				if (3 == resultCode && data != null) {
					selectedImages.clear();
					ImageItem image = (ImageItem) data.getSerializableExtra("select_result");
					if (image != null) {
						selectedPosition = data.getIntExtra("select_position", -1);
						selectedImages.add(image);
						((PhotoPresenter) getPresenter()).uploadPhotos(0, selectedImages);
					}
				}
				break;
			default:
		}
	}

	@Override
	public void onLoadMore() {
		// When offline, the spinner is stopped here because no presenter callback will arrive to
		// end it.
		if (!NetworkUtil.isNetworkConnected(mAppContext)) {
			showToast(R.drawable.bg_prompt_tip,
					getString(R.string.network_not_connected));
			ViewUtils.stopRefreshing(swipeToLoadLayout);
			return;
		}
		((PhotoPresenter) getPresenter()).loadPhotos(false,((PhotoPresenter) getPresenter()).getPhotos());
	}

	/**
	 * Same network guard as onLoadMore. The true flag asks the presenter for a fresh first page
	 * instead of the next one.
	 */
	@Override
	public void onRefresh() {
		if (!NetworkUtil.isNetworkConnected(mAppContext)) {
			showToast(R.drawable.bg_prompt_tip,
					getString(R.string.network_not_connected));
			ViewUtils.stopRefreshing(swipeToLoadLayout);
			return;
		}
		((PhotoPresenter) getPresenter()).loadPhotos(true,((PhotoPresenter) getPresenter()).getPhotos());
	}

	@Override
	public void onImageDeleted(String deletedUrl) {
		// Scans for the first photo whose URL equals the deleted one and remembers its list index.
		UserPhoto coverPhoto = null;
		int index = 0;
		for (UserPhoto userPhoto : ((PhotoPresenter) getPresenter()).getPhotos()) {
			if (userPhoto.getPhotoUrl().equals(deletedUrl)) {
				coverPhoto = userPhoto;
				index = ((PhotoPresenter) getPresenter()).getPhotos().indexOf(coverPhoto);
				break;
			}
		}
		// The photo is removed from the presenter's list before the server delete is requested. A
		// photo without an id is neither removed nor deleted.
		if (coverPhoto != null && !StringUtils.isEmpty(coverPhoto.getId())) {
			((PhotoPresenter) getPresenter()).getPhotos().remove(index);
			((PhotoPresenter) getPresenter()).deletePhoto(coverPhoto.getId());
		}
	}

	@Override
	public void onDeleteSuccess() {
		// Keeps the count returned by finishWithResult in step with the server.
		accountDetail.setUserFamilyPhotoCount(accountDetail
				.getUserFamilyPhotoCount() - 1);
		showEmptyView();
	}

	@Override
	public void onCoverSet() {
		selectedImages.clear();
		ImageLoader.getInstance().displayImage(accountDetail.getUserFamilyPhotoCover(),
				coverImage, ImageOptionsUtil.optImageBigNoLoading());
		ViewUtils.startRefreshing(swipeToLoadLayout);
	}

	@Override
	public void showPhotoList(List<UserPhoto> userPhotos) {
		selectedImages.clear();
		showToast(getString(R.string.send_data_success), true);
		if (userPhotos != null && userPhotos.size() > 0 && canEdit) {
			((PhotoPresenter) getPresenter()).getPhotos().addAll(0, userPhotos);
			((PhotoPresenter) getPresenter()).getPhotoUrls().clear();
			for (UserPhoto photo : ((PhotoPresenter) getPresenter()).getPhotos()) {
				((PhotoPresenter) getPresenter()).getPhotoUrls().add(photo.getPhotoUrl());
			}
			accountDetail.setUserFamilyPhotoCount(accountDetail
					.getUserFamilyPhotoCount() + userPhotos.size());
			photoAdapter.setFamilies(((PhotoPresenter) getPresenter()).getPhotoUrls());
		}
		ViewUtils.startRefreshing(swipeToLoadLayout);
	}

	@Override
	public void onUploaded(String names) {
		// Stores the uploaded cover name, then asks the presenter to set it on the photo at
		// selectedPosition.
		accountDetail.setUserFamilyPhotoCover(names);
		((PhotoPresenter) getPresenter()).setCoverPhoto(
				((UserPhoto) ((PhotoPresenter) getPresenter()).getPhotos().get(selectedPosition)).getId(),
				accountDetail.getUserFamilyPhotoCover());
	}

	@Override
	public void onUploadedNames(String names) {
		((PhotoPresenter) getPresenter()).loadPhotoNames(names);
	}

	@Override
	public void showCoverPath(String coverPath) {
		accountDetail.setUserFamilyPhotoCover(coverPath);
		imageLoader.displayImage(accountDetail.getUserFamilyPhotoCover(),
				coverImage, ImageOptionsUtil.optDefaultFamilyCoverImage());
	}

	@Override
	public void onPhotosLoaded() {
		// Hands the URL list to the adapter, updates the empty view from the new item count, then
		// redraws.
		photoAdapter.setFamilies(((PhotoPresenter) getPresenter()).getPhotoUrls());
		showEmptyView();
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadFinished() {
		// Ends both the pull-to-refresh and the load-more indicators, whichever one is active.
		swipeToLoadLayout.setRefreshing(false);
		swipeToLoadLayout.setLoadingMore(false);
	}

	@Override
	public void onDataEmpty() {
		super.onDataEmpty();
		// Shows the empty-state drawable as the cover's background.
		coverImage.setBackgroundResource(R.drawable.family_state_empt);
	}

	@Override
	public void onDataNoMore() {
		super.onDataNoMore();
		showToast(R.drawable.bg_prompt_tip,
				getString(R.string.load_data_no_more));
	}

	@Override
	public void onUploadError(int flag) {
		// Each negative flag picks a message: -100 delete failure, -99 cover change, -98 upload
		// failure, -97 cover upload. Only -98 and -97 also empty the pending images.
		switch (flag) {
		case -100:
			showToast(R.drawable.bg_prompt_tip,
					getString(R.string.del_data_failure));
			break;
		case -99:
			showToast(R.drawable.bg_prompt_tip, "修改封面失败");
			break;
		case -98:
			selectedImages.clear();
			showToast(R.drawable.bg_prompt_tip,
					getString(R.string.send_data_failure));
			break;
		case -97:
			selectedImages.clear();
			showToast(R.drawable.bg_prompt_tip, "上传封面失败");
			break;
		default:
			break;
		}
	}

	@Override
	public void showEmptyView() {
		if (photoAdapter.getItemCount() > 0) {
			emptyLayout.hideEmptyLayout();
		} else {
			emptyLayout.showEmptyLayout(R.string.empty_no_message,
					R.drawable.img_empty);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		selectedImages.clear();
	}

	/**
	 * Returns the current photo count and cover path under FAMILY_PHOTOES_KEY and COVER_PHOTO_KEY
	 * with RESULT_OK. This needs accountDetail to be non-null.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		intent.putExtra(FAMILY_PHOTOES_KEY, accountDetail.getUserFamilyPhotoCount());
		intent.putExtra(COVER_PHOTO_KEY, accountDetail.getUserFamilyPhotoCover());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}
}
