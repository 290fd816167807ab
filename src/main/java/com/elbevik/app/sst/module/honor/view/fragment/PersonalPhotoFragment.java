/*
 * Shows a user's photos in a grid with pull-to-refresh and load-more. When the viewer is that
 * user, the grid is editable: the first cell opens the image picker, and each chosen image goes
 * through uploadPhotos, then showUploadedUrls, then submitHonor. lazyLoad reads the user code and
 * sets isEditable before it builds the adapter on the presenter's URL list. showPhotos merges new
 * photos into the presenter's photo list and rebuilds the URL list from it. Both lists live in the
 * presenter and are reached through getPresenter; preview results come back with request code 17
 * and replace the URL list.
 */
package com.elbevik.app.sst.module.honor.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.model.UserPhoto;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.honor.presenter.HonorContract;
import com.elbevik.app.sst.module.honor.presenter.HonorPhotoPresenter;
import com.elbevik.app.sst.module.honor.view.adapter.ImagePreviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalPhotoFragment extends PresenterFragment<HonorPhotoPresenter>
        implements OnLoadMoreListener, OnRefreshListener,HonorContract.View2{

    private static final String KEY_USER_CODE = "userCode";

    private CustomGridView photoGrid;
    private EmptyLayout emptyLayout;
    private SwipeToLoadLayout swipeLayout;

    private ImagePreviewAdapter photoAdapter;

    /**
     * Set from the arguments in lazyLoad; used for uploads, submitHonor and loads by a user who is
     * not the owner.
     */
    private String userCode;
    /**
     * Holds the school code read from preferences in createPresenter, and is passed to
     * uploadPhotos.
     */
    private String currentUserId;
    /**
     * Id of the last photo removed through showAvatar.
     */
    private String photoId;

    /**
     * Decided once in lazyLoad. The adapter is created with this value, and the mapping from grid
     * cell to photo index depends on it.
     */
    private boolean isEditable = false;


    @Override
    public HonorPhotoPresenter injectDependencies() {
        return createPresenter();
    }

    public static PersonalPhotoFragment newInstance(String userCode) {
        PersonalPhotoFragment fragment = new PersonalPhotoFragment();
        Bundle args = new Bundle();
        args.putString(KEY_USER_CODE, userCode);
        fragment.setArguments(args);
        return fragment;
    }


    // ========================================================================
    // super methods
    // ========================================================================

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_personal_profile_happyone;
    }



    public HonorPhotoPresenter createPresenter() {
        currentUserId = AccountPreferences.getSchoolCode(context);
        return new HonorPhotoPresenter(this, getActivity());
    }

    @Override
    protected void bindViews(View inflate) {
        super.bindViews(inflate);
        photoGrid = (CustomGridView) inflate.findViewById(R.id.gv_images);
        swipeLayout=(SwipeToLoadLayout)inflate.findViewById(R.id.swipeToLoadLayout);
        emptyLayout=(EmptyLayout)inflate.findViewById(R.id.empty_layout);
    }

    @Override
    protected void initData() {
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // In editable mode cell 0 opens the picker and cell n previews image n-1; for
                // example tapping cell 3 opens image 2. Otherwise cell n previews image n.
                if (position == 0) {
                    if (isEditable) {// 0:添加 1~ :预览图片
                        // 调用相册选择
                        Intent intent = new Intent(getActivity(), SSTImageSelectorAct.class);
                        // 是否显示拍摄图片
                        intent.putExtra("show_camera", true);
                        // 最大可选择图片数量
                        intent.putExtra("max_select_count", 9);
                        // 选择模式
                        intent.putExtra("select_count_mode", 1);
                        // 是否允许编辑图片
                        intent.putExtra("edit_image", false);
                        // 是否允许魔拍编辑图片
                        intent.putExtra("edit_meibai", false);
                        // 编辑图片保存路径
                        intent.putExtra("imageRootDir", "medias/image/");
                        // 魔拍编辑图片是否剪裁
                        intent.putExtra("edit_meibai_clip", false);
                        intent.putExtra("select_show_original", false);
                        intent.putExtra("imageCompressDir", "medias/image/compress/");
                        // Request code 4 matches the picker branch in onActivityResult; at most 9
                        // images can be selected.
                        startActivityForResult(intent, 4);
                    } else {
                        // 预览状态预览全部图片
                        openPhotoPreview(position);
                    }
                } else {
                    if (isEditable) {
                        // 编辑状态减去多余的加号图片
                        openPhotoPreview(position - 1);
                    } else {
                        openPhotoPreview(position);
                    }
                }

            }
        });
        // Pauses Universal Image Loader while the grid scrolls or flings, so image loading does
        // not compete with scrolling.
        photoGrid.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);


    }

    @Override
    protected void lazyLoad() {

        // An empty code only shows a toast. No adapter is built, so the grid stays unset.
        userCode = getArguments().getString(KEY_USER_CODE);
        if("".equals(userCode)){
            showToast(com.elbevik.app.sst.R.drawable.bg_prompt_tip, "信息获取失败，请稍后再试!");
        }else{
            // Must be set before showPhotoList, because the adapter reads the flag only when it is
            // created.
            isEditable = AccountPreferences.isSameUserCode(context, userCode);
            showPhotoList();
            updateEmptyState();
            ViewUtils.showRefreshing(swipeLayout);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:// 动态图片选择
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The picker returns its selection under "select_result2". Only a non-empty
                    // list is uploaded, with two empty strings for the other text arguments.
                    ArrayList medias = (ArrayList) data.getSerializableExtra("select_result2");
                    if (medias != null && medias.size() > 0) {
                        ((HonorPhotoPresenter) getPresenter()).uploadPhotos(medias, "", "", currentUserId, userCode);
                    }
                } else {
                    // Any result other than RESULT_OK with data, including a cancel, shows this
                    // toast.
                    showToast(com.elbevik.app.sst.R.drawable.bg_prompt_tip, "取消选图");
                }
                break;
            case 17: // 图片预览
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The preview screen returns the whole path list, which replaces the
                    // presenter's URLs wholesale before the grid is notified.
                    ArrayList<String> imgPaths = data.getStringArrayListExtra("imgPaths");
                    ((HonorPhotoPresenter) getPresenter()).getImageUrls().clear();
                    ((HonorPhotoPresenter) getPresenter()).getImageUrls().addAll(imgPaths);
                    photoAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Opens the viewer on the presenter's URL list at index i. It is read-only when the grid is
     * not editable, and its result comes back under request code 17.
     */
    private void openPhotoPreview(int i) {
        Intent intent = new Intent(activity, SSTPhotoViewAct.class);
        intent.putExtra("imgPaths", ((HonorPhotoPresenter) getPresenter()).getImageUrls());
        intent.putExtra("imageRootDir", "medias/image/");
        intent.putExtra("isView", !isEditable);
        intent.putExtra("currentIndex", i);
        startActivityForResult(intent, 17);
    }


    @Override
    public void showAccountDetail() {

    }

    @Override
    public void showPhotos(List<UserPhoto> photos) {
        // Runs only in editable mode. New photos go to the front of the presenter's list, then the
        // URL list is rebuilt in the same order. Example: existing [a, b] plus new [c] gives [c,
        // a, b].
        if (isEditable) {// 编辑状态
            if (photos != null && photos.size() > 0) {
                ((HonorPhotoPresenter) getPresenter()).getPhotos().addAll(0,photos);
            }
            ((HonorPhotoPresenter) getPresenter()).getImageUrls().clear();
            for(UserPhoto photo:((HonorPhotoPresenter) getPresenter()).getPhotos()){
                ((HonorPhotoPresenter) getPresenter()).getImageUrls().add(photo.getPhotoUrl());
            }

            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAvatar(String avatarUrl) {
        // Looks for the first photo whose URL equals avatarUrl; it stays null and nothing is
        // deleted if none matches.
        UserPhoto photo = null;
        int position = 0;
        for(UserPhoto temp:((HonorPhotoPresenter) getPresenter()).getPhotos()){
            if(temp.getPhotoUrl().equals(avatarUrl)){
                photo=temp;
                position=((HonorPhotoPresenter) getPresenter()).getPhotos().indexOf(temp);
                break;
            }
        }

        // A photo with an empty id is left in place. Otherwise it is removed from the local list
        // and its id is sent to deletePhoto.
        if(photo!=null&&!StringUtils.isEmpty(photo.getId())){
            ((HonorPhotoPresenter) getPresenter()).getPhotos().remove(position);
            photoId = photo.getId();
            ((HonorPhotoPresenter) getPresenter()).deletePhoto(photoId);
        }

    }

    @Override
    public void onPhotoLoadFinished() {
        ViewUtils.hideRefreshing(swipeLayout);
    }

    @Override
    public void showPhotoList() {
        // Creates the adapter on the first call and only notifies it after that. The adapter
        // receives the presenter's URL list and mode 2.
        if (photoAdapter == null) {
            photoAdapter = new ImagePreviewAdapter(activity, ((HonorPhotoPresenter) getPresenter()).getImageUrls(), isEditable, 2);
            photoGrid.setAdapter(photoAdapter);
        } else {
            photoAdapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    private void updateEmptyState() {
        // photoAdapter must already exist; only emptyLayout is checked for null here.
        if (emptyLayout != null) {
            if (photoAdapter.getCount() > 0) {
                emptyLayout.hideEmptyLayout();
            } else {
                emptyLayout.showEmptyLayout(R.string.empty_no_message, com.elbevik.app.sst.R.drawable.icon_empty);
            }
        }
    }

    @Override
    public void showUploadedUrls(String urls) {
        ((HonorPhotoPresenter) getPresenter()).submitHonor(urls, 2, userCode);
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        showToast(com.elbevik.app.sst.R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When offline, the load is skipped and the indicator is hidden so it does not keep spinning.
     */
    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showToast(com.elbevik.app.sst.R.drawable.bg_prompt_tip,  getString(R.string.network_not_connected));
            ViewUtils.hideRefreshing(swipeLayout);
        } else {
            ((HonorPhotoPresenter) getPresenter()).loadPhotoList(false, isEditable ? AccountPreferences.getUserCode(context) : userCode, "2");
        }
    }

    @Override
    public void onRefresh() {
        // Same as onLoadMore, but passes true for a fresh load. The owner loads by the signed-in
        // user code and others load by the argument code.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showToast(com.elbevik.app.sst.R.drawable.bg_prompt_tip,  getString(R.string.network_not_connected));
            ViewUtils.hideRefreshing(swipeLayout);
        } else {
            ((HonorPhotoPresenter) getPresenter()).loadPhotoList(true, isEditable ? AccountPreferences.getUserCode(context) : userCode, "2");
        }
    }

}
