/*
 * Shows one user's profile (avatar, name, school, class and dream text) above a grid of that
 * user's photos, with pull-to-refresh and load-more paging. HonorPhotoPresenter holds the shared
 * state: the account detail, the UserPhoto list and the URL list the grid adapter reads. The
 * fragment changes those lists and then calls showPhotoList to redraw. lazyLoad must run before
 * the grid is built, because it sets canEdit, which decides whether cell 0 is an add-image button.
 * Child screens return through onActivityResult under codes 1, 2, 4 and 17.
 */
package com.elbevik.app.sst.module.honor.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.common.model.UserPhoto;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.honor.presenter.HonorContract;
import com.elbevik.app.sst.module.honor.presenter.HonorPhotoPresenter;
import com.elbevik.app.sst.module.honor.view.activity.DreamEditAct;
import com.elbevik.app.sst.module.honor.view.activity.MyInformationAct;
import com.elbevik.app.sst.module.honor.view.adapter.ImagePreviewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalProfileFragment extends PresenterFragment<HonorPhotoPresenter> implements OnLoadMoreListener, OnRefreshListener,
        HonorContract.View2 {

    /**
     * Request codes routed in onActivityResult; the image selector and photo viewer use the bare
     * codes 4 and 17, so any new code must avoid 1, 2, 4 and 17.
     */
    private static final int REQUEST_DREAM_EDIT = 1;
    private static final int REQUEST_MY_INFO = 2;
    private static final String EXTRA_USER_CODE = "userCode";
    private ImageView avatarView;// 头像
    private TextView nameView;// 名字
    private TextView schoolView;
    private TextView gradeView;
    private TextView dreamDescView;
    private TextView dreamTextView;
    private SwipeToLoadLayout swipeLayout;
    private CustomGridView photoGrid;
    private LinearLayout userInfoLayout;
    private ImagePreviewAdapter photoAdapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * True only when the shown profile belongs to the logged-in user; set in lazyLoad and fixed
     * into the adapter when it is first created.
     */
    private boolean canEdit = false;
    /**
     * userCode comes from the arguments and says whose profile is shown; userId is filled in
     * createPresenter from the stored school code and passed to uploads; avatarUrl records the
     * last avatar actually drawn.
     */
    private String userCode, userId, avatarUrl;
    private String photoId;
    /**
     * Last known dream text, handed to DreamEditAct and replaced by its result.
     */
    private String dreamContent;
    /**
     * Set from the dream editor's isContentChanged result flag.
     */
    public boolean contentChanged = false;
    public boolean isRefreshing = false;
    public boolean isLoadingMore = false;

    @Override
    public HonorPhotoPresenter injectDependencies() {
        // createPresenter also fills userId as a side effect, so both are set up in the same call.
        return createPresenter();
    }

    /**
     * The user code travels in the arguments bundle, so it survives fragment re-creation;
     * bindViews reads it back.
     */
    public static PersonalProfileFragment newInstance(String userCode) {
        PersonalProfileFragment fragment = new PersonalProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_USER_CODE, userCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_personal_profile_myismy;
    }

    public HonorPhotoPresenter createPresenter() {
        userId = AccountPreferences.getSchoolCode(context);
        return new HonorPhotoPresenter(this, getActivity());
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        avatarView = (ImageView) view.findViewById(R.id.iv_user_headimg);
        nameView = (TextView) view.findViewById(R.id.tv_user_name);
        schoolView = (TextView) view.findViewById(R.id.tv_user_school);
        gradeView = (TextView) view.findViewById(R.id.tv_user_grade);
        dreamDescView = (TextView) view.findViewById(R.id.tv_dream_description);
        dreamTextView = (TextView) view.findViewById(R.id.tv_dream_text);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        photoGrid = (CustomGridView) view.findViewById(R.id.gv_images);
        userInfoLayout = (LinearLayout) view.findViewById(R.id.layout_item_userinfo);

        // Only an empty string triggers the warning. A missing argument leaves userCode null
        // without a toast, and setup continues in both cases.
        userCode = getArguments().getString(EXTRA_USER_CODE);
        if("".equals(userCode)){
            showToast(R.drawable.bg_prompt_tip, "信息获取失败，请稍后再试!");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored so the screen is not opened twice; the current
                // account detail goes along, and an edited one comes back under REQUEST_MY_INFO.
                if (!ViewUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(activity, MyInformationAct.class);
                    intent.putExtra("accountDetail", ((HonorPhotoPresenter) getPresenter()).getAccountDetail());
                    startActivityForResult(intent, REQUEST_MY_INFO);
                }
            }
        });

        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 可编辑时第一格为添加图片
                if (position == 0) {
                    // When editable, the adapter's first cell is the add button, so cell 0 opens
                    // the selector; otherwise cell 0 is just the first photo.
                    if (canEdit) {
                        Intent intent = new Intent(getActivity(),
                                SSTImageSelectorAct.class);
                        // 是否显示拍摄图片
                        intent.putExtra("show_camera", true);
                        // 最大可选择图片数量
                        intent.putExtra("max_select_count", 9);
                        // 选择模式
                        intent.putExtra("select_count_mode", 1);
                        // 图片裁剪配置
                        intent.putExtra("edit_image", false);
                        // 是否开启美白功能
                        intent.putExtra("edit_meibai", false);
                        // 图片保存根目录
                        intent.putExtra("imageRootDir", "medias/image/");
                        // 裁剪后启用美白
                        intent.putExtra("edit_meibai_clip", false);
                        // 选图后数字按钮显示原图
                        intent.putExtra("select_show_original", false);
                        intent.putExtra("imageCompressDir", "medias/image/compress/");
                        // Up to nine photos per pick; the selection comes back under code 4 and is
                        // uploaded from there.
                        startActivityForResult(intent, 4);
                    } else {
                        openPhotoViewer(position);
                    }
                } else {
                    // Skip past the add cell when editable: tapping cell 3 opens photo index 2,
                    // while on a read-only profile cell 3 is index 3.
                    openPhotoViewer(canEdit ? position - 1 : position);
                }
            }
        });

        dreamDescView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On someone else's profile the tap does nothing.
                if (canEdit) {
                    Intent intent = new Intent(activity, DreamEditAct.class);
                    intent.putExtra("dreamContent", dreamContent);
                    startActivityForResult(intent, REQUEST_DREAM_EDIT);
                }
            }
        });

        // Universal Image Loader pauses loading while the grid is scrolled or flung, then resumes.
        photoGrid.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(ImageLoader.getInstance(), true, true));

        // This fragment handles both gestures; see onRefresh and onLoadMore.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    @Override
    protected void lazyLoad() {
        // These three fields must be set before showPhotoList below: the adapter captures canEdit
        // when it is created, and loadAvatar and showAccountDetail draw through imageLoader and
        // displayOptions.
        displayOptions = ImageOptionsUtil.optDefaultUserHead(userCode);
        canEdit = AccountPreferences.isSameUserCode(context, userCode);
        imageLoader = ImageLoader.getInstance();
        dreamTextView.setText("我的梦想");
        showPhotoList();
        ((HonorPhotoPresenter) getPresenter()).loadAccountDetail(userCode);
        // The spinner stays until onPhotoLoadFinished or a failed network check hides it.
        ViewUtils.showRefresh(swipeLayout);
    }

    @Override
    public void onResume() {
        super.onResume();
            // Prefers the avatar in the presenter's account detail and falls back to the one saved
            // in preferences, so coming back from another screen redraws the latest avatar.
            if(((HonorPhotoPresenter) getPresenter()).getAccountDetail() != null) {
                loadAvatar(((HonorPhotoPresenter) getPresenter()).getAccountDetail().getAvatar());
            }else{
                loadAvatar(AccountPreferences.getAvatarValue(context));
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_DREAM_EDIT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    contentChanged = data.getBooleanExtra("isContentChanged", false);
                    // Only a reported change is applied, and not while the host is finishing; the
                    // two leading spaces match the indent used in showAccountDetail.
                    if (contentChanged && !activity.isFinishing()) {
                        if (dreamDescView != null) {
                            dreamContent = data.getStringExtra("dreamContent");
                            AppUtil.setTextByHtml(activity, dreamDescView, "", "  " + dreamContent);
                        }
                    }
                }
                break;
            case 17:
                // The viewer's returned URL list replaces the presenter's URLs in place through
                // clear and addAll, because the adapter holds that same list object.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<String> imgPaths = data.getStringArrayListExtra("imgPaths");
                    ((HonorPhotoPresenter) getPresenter()).getImageUrls().clear();
                    ((HonorPhotoPresenter) getPresenter()).getImageUrls().addAll(imgPaths);
                    showPhotoList();
                }
            case REQUEST_MY_INFO:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    AccountDetail accountDetail = (AccountDetail) data
                    .getSerializableExtra("accountDetail");
                    // Only a non-null detail replaces the presenter's copy; the profile views are
                    // not redrawn here.
                    if (accountDetail != null) {
                        ((HonorPhotoPresenter) getPresenter()).setAccountDetail(accountDetail);
                    }
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList mediaFiles = (ArrayList) data
                            .getSerializableExtra("select_result2");
                    // A null or empty selection uploads nothing; the two blank strings go to the
                    // presenter as is, along with userId and userCode.
                    if ((mediaFiles != null) && (mediaFiles.size() > 0)) {
                        ((HonorPhotoPresenter) getPresenter()).uploadPhotos(mediaFiles, "", "", userId, userCode);
                    }
                } else {
                    // Any result other than OK is reported as a cancelled pick.
                    showToast(R.drawable.bg_prompt_tip, "取消选图");
                }
                break;
            default:
                break;
        }
    }

    /** 加载个人头像显示 */
    public void loadAvatar(String avatar_url) {
        // Does nothing once the fragment is detached or before the view exists; an empty URL keeps
        // whatever image is shown, and avatarUrl changes only when a new image is drawn.
        if (isAdded() && avatarView != null) {
            if (!StringUtils.isEmpty(avatar_url)) { // 是否有头像
                imageLoader.displayImage(avatar_url, avatarView, displayOptions);
                avatarUrl = avatar_url;
            }
        }
    }

    /**
     * 打开图片预览
     */
    private void openPhotoViewer(int pos) {
        // The viewer gets the whole URL list and the tapped index, is read-only unless canEdit,
        // and returns its list under code 17.
        Intent intent = new Intent(activity, SSTPhotoViewAct.class);
        intent.putExtra("imgPaths",
                ((HonorPhotoPresenter) getPresenter()).getImageUrls());
        intent.putExtra("imageRootDir", "medias/image/");
        intent.putExtra("isView", !canEdit);
        intent.putExtra("currentIndex", pos);
        startActivityForResult(intent, 17);
    }

    /**
     * 显示个人信息
     */
    @Override
    public void showAccountDetail() {
        // Every field is read straight from the presenter's current detail; a null detail only
        // shows an error toast and leaves the old views as they were.
        if (((HonorPhotoPresenter) getPresenter()).getAccountDetail() != null) {
            avatarUrl = ((HonorPhotoPresenter) getPresenter()).getAccountDetail().getAvatar();
            imageLoader.displayImage(avatarUrl, avatarView, displayOptions); // 头像
            nameView.setText(((HonorPhotoPresenter) getPresenter()).getAccountDetail().getTrueName());
            schoolView.setText(((HonorPhotoPresenter) getPresenter()).getAccountDetail().getSchoolName() );

            gradeView.setText(((HonorPhotoPresenter) getPresenter()).getAccountDetail().getClassName());

            // An empty dream leaves the text view unchanged, but dreamContent is still
            // overwritten, so the editor opens with the server value.
            if (!StringUtils.isEmpty(((HonorPhotoPresenter) getPresenter()).getAccountDetail().getDream())) {
                AppUtil.setTextByHtml(activity, dreamDescView, "", "  " + ((HonorPhotoPresenter) getPresenter()).getAccountDetail().getDream());
            }
            dreamContent = ((HonorPhotoPresenter) getPresenter()).getAccountDetail().getDream();
        } else {
            showToast(R.drawable.bg_prompt_tip, "个人信息错误！");
        }
    }

    /**
     * 显示图片列表
     *
     */
    @Override
    public void showPhotos(List<UserPhoto> photos) {
        // Ignored unless editable and non-empty. Each new page is put ahead of the photos already
        // held, and the URL list is rebuilt from the whole list so both stay index-aligned: held
        // [A,B] plus page [C,D] gives [C,D,A,B] in both lists.
        if (canEdit && (photos != null) && (photos.size() > 0)) {
            ((HonorPhotoPresenter) getPresenter()).getPhotos().addAll(0, photos);
            ((HonorPhotoPresenter) getPresenter()).getImageUrls().clear();
            for (UserPhoto photo : ((HonorPhotoPresenter) getPresenter()).getPhotos()) {
                ((HonorPhotoPresenter) getPresenter()).getImageUrls().add(photo.getPhotoUrl());
            }
            showPhotoList();
        }
    }

    /**
     * 从列表中移除该地址的图片并删除
     *
     */
    @Override
    public void showAvatar(String photoUrl) {
        // Takes the first photo whose URL equals photoUrl. Only a match with a non-empty id is
        // removed from the presenter's photo list and deleted by id; the URL list the grid shows
        // is not changed here.
        UserPhoto p = null;
        int index = 0;
        for (UserPhoto photo : ((HonorPhotoPresenter) getPresenter()).getPhotos()) {
            if (photo.getPhotoUrl().equals(photoUrl)) {
                p = photo;
                index = ((HonorPhotoPresenter) getPresenter()).getPhotos().indexOf(p);
                break;
            }
        }
        if ((p != null) && (!StringUtils.isEmpty(p.getId()))) {
            ((HonorPhotoPresenter) getPresenter()).getPhotos().remove(index);
            photoId = p.getId();
            ((HonorPhotoPresenter) getPresenter()).deletePhoto(photoId);
        }
    }

    /**
     * 图片列表加载完毕
     */
    @Override
    public void onPhotoLoadFinished() {
        ViewUtils.hideRefresh(swipeLayout);
    }

    /**
     * 图片显示列表
     */
    @Override
    public void showPhotoList() {
        // The adapter is built once around the presenter's URL list, so later changes must edit
        // that list in place and then notify; a replacement list would not be seen.
        if (photoAdapter == null) {
            photoAdapter = new ImagePreviewAdapter(activity,
                    ((HonorPhotoPresenter) getPresenter()).getImageUrls(), canEdit, 2);
            photoGrid.setAdapter(photoAdapter);
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each uploaded URL is submitted through the presenter with the value 1 and this profile's
     * user code.
     */
    @Override
    public void showUploadedUrls(String url) {
        ((HonorPhotoPresenter) getPresenter()).submitHonor(url, 1, userCode);
    }

    @Override
    public boolean isActive() {
        // Counts as active only while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        showToast(R.drawable.bg_prompt_tip, "信息获取失败，请稍后再试!");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Without a network the spinner is hidden at once and nothing is requested; otherwise the
        // photo list is loaded with true as the first argument.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.hideRefresh(swipeLayout);
        }else {
                ((HonorPhotoPresenter) getPresenter()).loadPhotoList(true,userCode,"1");
        }
    }

    @Override
    public void onLoadMore() {
        // Same guard as onRefresh; the only difference is passing false to loadPhotoList.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.hideRefresh(swipeLayout);
        }else {
            ((HonorPhotoPresenter) getPresenter()).loadPhotoList(false,userCode, "1");
        }

    }
}
