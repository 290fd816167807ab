/*
 * Pages through the family photo album and deletes, uploads and sets cover photos for the photo
 * screen. Every album request goes through a LoadCallback, whose request code selects how start,
 * error and result are handled; file uploads go through UploadCallback instead. Loaded photos and
 * their URLs build up in photos and photoUrls across pages, and currentPage advances after each
 * page that reports more. createView registers a local receiver for delete-image broadcasts and
 * destroyView unregisters it and clears the lists, so the two calls come as a pair.
 */
package com.elbevik.app.sst.youer.personinfo.presenter;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.FileNameUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.UserPhoto;
import com.elbevik.app.sst.youer.personinfo.manager.PersonInfoApi;

import java.util.ArrayList;
import java.util.List;

public class PhotoPresenter extends BasePresenter<PhotoContract.View> implements PhotoContract.Presenter {

	private Context context;
	private PersonInfoApi manager;
	private CommonApi commonManager;
	/**
	 * Created and registered in createView, then unregistered and set to null in destroyView.
	 */
	private DeleteImageReceiver imageReceiver;
	private Account account;

	private List<UserPhoto> photos = new ArrayList<>();
	private ArrayList<String> photoUrls = new ArrayList<>();
	private List<ImageItem> uploadFiles = new ArrayList<>();

	public PhotoPresenter(PhotoContract.View view, Context appContext, Account account) {
		super(view);
		this.context = appContext;
		this.account = account;

		manager = new PersonInfoApi(apiCenter);
		commonManager = CommonApi.getInstance(apiCenter);
	}

	@Override
	public void createView() {
		if (imageReceiver == null) {
			imageReceiver = new DeleteImageReceiver();
		}
		IntentFilter filter = new IntentFilter(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction());
		LocalBroadcastManager.getInstance(context).registerReceiver(imageReceiver, filter);
	}

	private class DeleteImageReceiver extends BaseBroadcastReceiver {
		@Override
		public void onAction(String action, String module, Bundle bundle) {
			// The action and the module must both match, and the flag must be exactly 'delete',
			// before the URL reaches the view.
			if (action.equals(ReceiverActionEnum.ACTION_DELETE_IMAGE.getAction())
					&& module.equals(ReceiverModuleEnum.RECV_MUDULE_DELETE_IMAGE.getModule())) {
				String flag = bundle.getString("flag");
				if (!StringUtils.isEmpty(flag) && flag.equals("delete")) {
					String deleteImageUrl = bundle
							.getString("deleteImageUrl");
					getView().onImageDeleted(deleteImageUrl);
				}
			}
		}
	}

	@Override
	public void destroyView() {
		super.destroyView();

		if (imageReceiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(imageReceiver);
			imageReceiver = null;
		}
		photos.clear();
		photoUrls.clear();
		uploadFiles.clear();
	}

	@Override
	public void loadPhotos(boolean reload, List<UserPhoto> list) {
		// A reload restarts at page 1; otherwise the page left by the last result is requested, 16
		// photos at a time.
		currentPage = reload ? 1 : currentPage;
		manager.getFamilyPhotos(TAG, account.getUserId(), "2", currentPage, 16,
				account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
				new LoadCallback<Object>(41));
	}

	@Override
	public void deletePhoto(String photoUrlList) {
		manager.removeFamilyPhoto(TAG, photoUrlList, new LoadCallback<Object>(36));
	}

	@Override
	public void setCoverPhoto(String imageType, String photoUrl) {
		manager.updateFamilyPhoto(TAG, imageType,
				account.getUserId(),
				photoUrl,
				new LoadCallback<Object>(130));
	}

	@Override
	public void loadPhotoNames(String photos) {
		manager.addFamilyPhoto(TAG, photos, account.getUserId(),
				new LoadCallback<Object>(82));
	}

	@Override
	public void uploadPhotos(int type, List<ImageItem> files) {
		// Type 1 maps to code 131 and any other type to 130; UploadCallback treats 130 as a
		// single-file upload and every other code as a batch.
		int requestCode = type == 1 ? 131 :
				130;
		// The list object is kept so that a 130 result can delete the first file's original after
		// upload.
		uploadFiles = files;
		commonManager.uploadFiles(TAG, UploadType.FILE, files, "", "", account.getSchoolCode(),
				account.getUserId(), new UploadCallback(requestCode));
	}

	class LoadCallback<T> extends BaseRequestCallback {
		private int requestCode;

		public LoadCallback(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void onStart() {
			// The loading indicator appears only while no photos are held yet; later pages load
			// without it.
			if (requestCode == 41) {
				if (photos.size() <= 0) {
					getView().showLoading(context.getResources().getString(R.string.load_data_start));
				}
			} else if (requestCode == 130) {
			}
		}

		@Override
		public void onError(int errorCode, String message, String detail) {
			if (requestCode == 41) {
				getView().hideLoading();
				getView().onLoadFinished();
				getView().showEmptyView();
			} else if (requestCode == 36) {
				getView().onUploadError(-100);
			} else if (requestCode == 130) {
				getView().hideLoading();
				getView().onUploadError(-99);
			} else if (requestCode == 82) {
				getView().hideLoading();
				getView().onUploadError(-98);
			}
		}

		@Override
		public void onResponse(Object response) {
			onLoadResult((ApiResponse<T>) response);
		}

		public void onLoadResult(ApiResponse<T> response) {
			if (requestCode == 41) {
				getView().hideLoading();
				PagedList pagedList = null;
				try {
					pagedList = (PagedList) response.getValue();
				} catch (Exception e) {

				}
				if (pagedList != null) {
					List<UserPhoto> list = pagedList.getList();
					if (list != null && list.size() > 0) {
						// Page 1 replaces the lists built so far and refreshes the cover path;
						// later pages append to them.
						if (currentPage == 1) {
							photos.clear();
							photoUrls.clear();
						}
						photos.addAll(UserPhoto.getUserPhotos(list));
						photoUrls.addAll(UserPhoto.imageUrlItems(list));
						if (currentPage == 1) {
							getView().showCoverPath(UserPhoto.getCoverPhotoPath());
						}
						getView().onPhotosLoaded();
					} else {
						// An empty page 1 means there are no photos at all, while an empty later
						// page only means the end was reached.
						if (currentPage == 1) {
							photos.clear();
							photoUrls.clear();
							getView().onDataEmpty();
							getView().showEmptyView();
						} else {
							getView().onDataNoMore();
						}
					}
					// For example, after page 1 returns 16 photos with a next page, currentPage
					// becomes 2 and the next non-reload load asks for page 2.
					if (pagedList.hasNextPage()) {
						currentPage++;
					}
				}
				// Called for every page-load result, including when the value is not a PagedList.
				getView().onLoadFinished();
			} else if (requestCode == 36) {
				getView().showToast(context.getResources().getString(R.string.del_data_success), true);
				getView().onDeleteSuccess();
			} else if (requestCode == 130) {
				getView().hideLoading();
				getView().onCoverSet();
			} else if (requestCode == 82) {
				getView().hideLoading();
				try {
					List<UserPhoto> photoList = (List<UserPhoto>) response.getValue();
					getView().showPhotoList(photoList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	class UploadCallback extends UploadRequestCallback {
		private int requestCode;

		public UploadCallback(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onError(int errorCode, String message, String detail) {
			getView().hideLoading();
			// A failed single-file upload only hides the loading indicator; other uploads also
			// report -97.
			if (requestCode != 130) {
				getView().onUploadError(-97);
			}
		}

		@Override
		public void onResponse(Object response) {
			onUploadResult((ApiResponse<List<String>>) response);
		}

		public void onUploadResult(ApiResponse<List<String>> response) {
			try {
				getView().hideLoading();
				// A single upload hands back the first returned URL, clears the compress directory
				// and deletes the first local file's original path.
				if (requestCode == 130) {
					List<String> urlList = response.getValue();
					if (urlList != null && urlList.size() > 0) {
						getView().onUploaded(urlList.get(0));
					}
					AppUtil.clearCompressDir(context);
					if (uploadFiles.size() > 0) {
						ImageItem item = uploadFiles.get(0);
						FileNameUtil.deleteFile(item.getPath());
					}
				} else {
					// A batch upload joins all returned URLs with '|' for the view.
					String names = StringUtils.join(response.getValue(), "|");
					getView().onUploadedNames(names);
					AppUtil.clearCompressDir(context);
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onProgress(long soFarBytes, long totalBytes) {
			// The float cast avoids integer division: 512 of 2048 bytes gives 25, shown as 25%.
			// With both counts zero the result is NaN, which casts to 0.
			int rate = (int)((soFarBytes / (float) totalBytes) * 100);
			getView().showLoading("发布中 " + rate + "%");
		}
	}

	/**
	 * Returns the live list, not a copy; it changes as pages load and is cleared in destroyView.
	 */
	public List<UserPhoto> getPhotos() {
		return photos;
	}

	public ArrayList<String> getPhotoUrls() {
		return photoUrls;
	}
}
