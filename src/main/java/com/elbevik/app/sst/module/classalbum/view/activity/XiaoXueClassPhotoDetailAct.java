/*
 * Shows one class album's photos, grouped by day, in a RecyclerView with a cover header,
 * pull-to-refresh and load-more, all driven by AlbumPhotoPresenter. createPresenter reads every
 * intent extra into fields, and initView relies on album being set, so the presenter must be
 * created before the view is initialised. From this screen the user can edit the album or pick
 * images with request code 4; the chosen images are forwarded to the publish screen, and the list
 * reloads when that publish returns for the same album. The presenter calls the AlbumView methods
 * to fill the list, stop the indicators or switch to the empty page. The edit button and send link
 * appear only when canEditAlbum holds.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.android.app.base.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.elbevik.android.common.util.NetworkUtil;
import com.elbevik.android.common.util.RecyclerViewUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.module.classalbum.presenter.AlbumContract;
import com.elbevik.app.sst.module.classalbum.presenter.AlbumPhotoPresenter;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.youer.classalbum.view.adapter.ClassPhotoDayAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class XiaoXueClassPhotoDetailAct extends BaseAppMVPActivity<AlbumPhotoPresenter> implements OnLoadMoreListener,
        OnRefreshListener, AlbumContract.AlbumView {

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.layout_no_data)
    LinearLayout layoutNoData;
    @BindView(R.id.tv_upload_photo)
    TextView tvUploadPhoto;
    @BindView(R.id.tv_info)
    TextView tvInfo;

    /**
     * Inflated by initHeadView and added as the RecyclerView header. refreshContent hides it for
     * an empty album, and it is shown again once a cover is set.
     */
    private View headView;
    private ImageView headCover;
    private TextView sendView;

    private String userCode;
    /**
     * Holds the school code from AccountPreferences; it reaches the presenter as its fourth
     * argument.
     */
    private String currentUserCode;
    private String oldClassCode;
    private String classCode;
    /**
     * The ClassPhotoList from the "data" extra. Its name is overwritten from the title before
     * editing, and its imgUrl is updated after a cover change.
     */
    private ClassPhotoList album;
    private String albumId;
    private String coverUrl;
    /**
     * Taken from the passed album and not reassigned in this class. It only decides the initial
     * empty page and whether a publish result sets the header cover.
     */
    private int photoCount;
    /**
     * When true, canEditAlbum is false and refreshContent always starts a refresh, even for an
     * album whose count is zero.
     */
    private boolean isFromTrends;
    private ClassPhotoDayAdapter photoAdapter;

    @Override
    public AlbumPhotoPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Packs the arguments into the extras that createPresenter reads. FLAG_ACTIVITY_NEW_TASK lets
     * a context that is not an activity start the screen.
     */
    public static void start(Context context, boolean isFromTrends, ClassPhotoList item, String ParentCode, String classCode, String oldClassCode) {
        Intent intent = new Intent(context, XiaoXueClassPhotoDetailAct.class);
        intent.putExtra("data", item);
        intent.putExtra("userCode", ParentCode);
        intent.putExtra("isFromTrends", isFromTrends);
        intent.putExtra("classCode", classCode);
        intent.putExtra("oldClassCode", oldClassCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_class_photo_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // album is already set here by createPresenter; a null album would throw at this point.
        tvHeadTitle.setText(album.getAlbumName());
        tvHeadTitle.requestFocus();
        tvHeadTitle.setFocusableInTouchMode(true);
        btnHeadRight.setText("编辑");
        // The edit button is hidden rather than disabled, so users who cannot edit see no edit
        // entry at all.
        btnHeadRight.setVisibility(canEditAlbum() ? View.VISIBLE : View.GONE);

        refreshContent();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // pause() is called while the user drags and resume() once scrolling stops. Other states, such as
        // settling, change nothing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                switch (state) {
                    case RecyclerView.SCROLL_STATE_IDLE: //滑动停止
                        ImageLoader.getInstance().resume();
                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING://手指拖动
                        ImageLoader.getInstance().pause();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.tv_upload_photo})
    public void onClick(View view) {
        if (!ViewUtils.isFastClick()) {
            switch (view.getId()) {
                // Opens the image selector with a maximum of 50 images under request code 4. The
                // result is handled in onActivityResult like the header send link, which allows 9.
                case R.id.tv_upload_photo: {
                    Intent intent = new Intent(this, SSTImageSelectorAct.class);
                    // 是否显示美白
                    intent.putExtra("edit_meibai", true);
                    // 是否显示拍照
                    intent.putExtra("show_camera", true);
                    // 是否支持编辑
                    intent.putExtra("edit_image", true);
                    // 是否显示原图
                    intent.putExtra("select_show_original", false);
                    intent.putExtra("select_count_mode", 1);
                    // 最多选择
                    intent.putExtra("max_select_count", 50);
                    // 图片根路径
                    intent.putExtra("imageRootDir", "medias/image/");
                    // 压缩图片根路径
                    intent.putExtra("imageCompressDir", "medias/image/compress/");
                    // Request code 4 is shared with the header send link, so both pickers lead to
                    // the same publish step.
                    startActivityForResult(intent, 4);
                    break;
                }

                case R.id.ib_head_back: {
                    finish();
                    break;
                }

                // The current title is copied into album first, so the edit screen starts from the
                // name as shown, including one changed by an earlier edit result.
                case R.id.btn_head_right:

                    Intent intent = new Intent(this, XiaoXueClassPhotoEditAct.class);
                    album.setAlbumName(tvHeadTitle.getText().toString());
                    intent.putExtra("data", album);
                    startActivityForResult(intent, CommonConst.REQUEST_CLASS_PHOTO_EDIT);
                    break;
            }
        }
    }

    /**
     * Adds the header and sets the empty-page text, then chooses how to load. Opened from trends,
     * it always starts refreshing. Otherwise an album with photoCount 0 goes straight to the empty
     * page, with the list and header hidden and no request sent. Any other count shows the header
     * and starts refreshing.
     */
    private void refreshContent() {
        initHeadView();

        updateEmptyText();

        if (isFromTrends) {
            ViewUtils.startRefreshing(swipeToLoadLayout);
        } else {
            if (photoCount == 0) {
                swipeToLoadLayout.setVisibility(View.GONE);
                layoutNoData.setVisibility(View.VISIBLE);
                headView.setVisibility(View.GONE);
            } else {
                headView.setVisibility(View.VISIBLE);
                ViewUtils.startRefreshing(swipeToLoadLayout);
            }
        }
    }

    /**
     * Inflates with recyclerView as parent but without attaching, so the header gets RecyclerView
     * layout params, and then registers it with RecyclerViewUtils.addHeaderView. refreshContent,
     * called once from initView, is its only caller.
     */
    private void initHeadView() {
        headView = LayoutInflater.from(mAppContext).inflate(R.layout.layout_include_youer_class_photo_detail_head, recyclerView, false);
        headCover = (ImageView) headView.findViewById(R.id.iv_head_cover);
        headCover.requestFocus();
        headCover.setFocusableInTouchMode(true);
        sendView = (TextView) headView.findViewById(R.id.tv_send);
        // The send link follows the same rule as the edit button.
        sendView.setVisibility(canEditAlbum() ? View.VISIBLE : View.GONE);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ViewUtils.isFastClick()) {
                    Intent intent = new Intent(XiaoXueClassPhotoDetailAct.this, SSTImageSelectorAct.class);
                    // 是否显示美白
                    intent.putExtra("edit_meibai", true);
                    // 是否显示拍照
                    intent.putExtra("show_camera", true);
                    // 是否支持编辑
                    intent.putExtra("edit_image", true);
                    // 是否显示原图
                    intent.putExtra("select_show_original", false);
                    intent.putExtra("select_count_mode", 1);
                    // 最多选择
                    intent.putExtra("max_select_count", 9);
                    // 图片根路径
                    intent.putExtra("imageRootDir", "medias/image/");
                    // 压缩图片根路径
                    intent.putExtra("imageCompressDir", "medias/image/compress/");
                    // Uses the same request code 4 as the upload link, but with a limit of 9
                    // images.
                    startActivityForResult(intent, 4);
                }
            }
        });
        RecyclerViewUtils.addHeaderView(recyclerView, headView);
    }

    /**
     * A group A user who did not come from trends sees the upload link with the first message;
     * everyone else sees the second message and no upload link.
     */
    private void updateEmptyText() {
        if (isTeacherUser() && !isFromTrends) {
            tvInfo.setText("没有照片的相册好孤单");
            tvUploadPhoto.setVisibility(View.VISIBLE);
        } else {
            tvInfo.setText("相册暂时没有照片噢");
            tvUploadPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for all request codes.
        if (resultCode == RESULT_OK && data != null) {
            // After an edit, the title always takes the returned name. An empty returned cover
            // keeps the old header image. The refresh flag is set either way so the previous page
            // reloads.
            if (requestCode == CommonConst.REQUEST_CLASS_PHOTO_EDIT) {
                //相册设置有改变,返回后要更新封面和名字
                tvHeadTitle.setText(data.getStringExtra("photoAlbumName"));
                coverUrl = data.getStringExtra("photoAlbumCover");
                if (!StringUtils.isEmpty(coverUrl)) {
                    ImageLoader.getInstance().displayImage(coverUrl, headCover, ImageOptionsUtil.optImageAd());
                    album.setImgUrl(coverUrl);
                    headView.setVisibility(View.VISIBLE);
                }
                AppSpUtil.setClassPhotoEditNeedRefresh(mAppContext, true);
            } else if (requestCode == 4) {
                // The selected paths are forwarded unchanged to the publish screen, along with the
                // displayed album name, the album id, the current cover and both class codes.
                ArrayList paths = (ArrayList) data.getSerializableExtra("select_result2");
                Intent intent = new Intent(mAppContext, XiaoXueClassPhotoPublishAct.class);
                intent.putExtra("selectedPath", paths);
                intent.putExtra("from", getClass().getSimpleName());
                intent.putExtra("albumName", tvHeadTitle.getText().toString());
                intent.putExtra("albumId", album.getAlbumId());
                intent.putExtra("coverUrl", album.getImgUrl());
                intent.putExtra("classCode", classCode);
                intent.putExtra("oldClassCode", oldClassCode);
                startActivityForResult(intent, CommonConst.REQUEST_CLASS_PHOTO_SEND);
            } else if (requestCode == CommonConst.REQUEST_CLASS_PHOTO_SEND) {
                //发布之后要刷新
                if (albumId.equals(data.getStringExtra("albumId"))) {
                    // If the album had no photos when opened, the header takes the cover returned
                    // by the publish screen and becomes visible. In every case the list then
                    // reloads from the first page.
                    if (photoCount == 0) {
                        ImageLoader.getInstance().displayImage(data.getStringExtra("coverUrl"), headCover, ImageOptionsUtil.optImageAd());
                        headView.setVisibility(View.VISIBLE);
                    }
                    ((AlbumPhotoPresenter) getPresenter()).loadPhotos(true);
                }
            }
        }
    }

    /**
     * A user counts as a teacher here when AccountPreferences reports identity group A; this also
     * controls the adapter's teacher mode.
     */
    private boolean isTeacherUser() {
        return AccountPreferences.isIdentityGroupA(mAppContext);
    }

    /**
     * Always reports true to the presenter, whatever the current state.
     */
    @Override
    public boolean isDeleting() {
        return true;
    }

    @Override
    public void onDeleteFinished() {
        ViewUtils.stopRefreshing(swipeToLoadLayout);
    }

    /**
     * The first call builds the day adapter from the presenter's photo map and date list and wraps
     * it in HeaderAndFooterRecyclerViewAdapter. Later calls only call notifyDataSetChanged and do
     * not rebuild the adapter.
     */
    @Override
    public void refreshPhotoList() {
        if (photoAdapter == null) {
            photoAdapter = new ClassPhotoDayAdapter(this, ((AlbumPhotoPresenter) getPresenter()).getPhotoMap(),
                    ((AlbumPhotoPresenter) getPresenter()).getDateList(),
                    getClass().getSimpleName(), adapterListener, isTeacherUser());
            recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(photoAdapter));
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingFor(int requestType) {
        // Shows the blocking loading message only for request type 41 while no photos are loaded
        // yet. Refreshing a list that already has photos relies on the swipe indicator alone.
        if (requestType == 41 && ((AlbumPhotoPresenter) getPresenter()).getPhotoMap().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showLoadFailed() {

        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    /**
     * When the album is empty it brings the list back into view and falls back to defCover if the
     * current cover is empty or ends with "defaultclass.png". For example, a coverUrl ending in
     * "defaultclass.png" shows defCover instead. photoAdapter must already exist, because
     * notifyDataSetChanged is called unconditionally.
     */
    @Override
    public void setDeleteResult(boolean isEmpty, String defCover) {
        if (isEmpty) {
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(StringUtils.isEmpty(coverUrl) || coverUrl.endsWith("defaultclass.png") ? defCover : coverUrl, headCover, ImageOptionsUtil.optImageAd());
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished() {
        ViewUtils.stopRefreshAndLoadMore(swipeToLoadLayout);
    }

    /**
     * Recomputes the empty-page text so it matches the user's role and where the screen was opened
     * from.
     */
    @Override
    public void showEmptyPage() {
        swipeToLoadLayout.setVisibility(View.GONE);
        layoutNoData.setVisibility(View.VISIBLE);
        updateEmptyText();
    }

    @Override
    public void showNoMorePages() {

        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    /**
     * Reads every intent extra into fields before building the presenter. An empty oldClassCode
     * falls back to the value in AccountPreferences. The "data" extra must hold a ClassPhotoList,
     * because its id, cover and count are read without a null check.
     */
    public AlbumPhotoPresenter createPresenter() {
        userCode = getIntent().getStringExtra("userCode");
        if (StringUtils.isEmpty(userCode)) {
            // goDetailError is called for an empty userCode, and the method then carries on
            // building the presenter.
            goDetailError();
        }
        oldClassCode = getIntent().getStringExtra("oldClassCode");
        if (StringUtils.isEmpty(oldClassCode)) {
            oldClassCode = AccountPreferences.getOldClassCode(mAppContext);
        }
        classCode = getIntent().getStringExtra("classCode");
        currentUserCode = AccountPreferences.getSchoolCode(mAppContext);
        album = (ClassPhotoList) getIntent().getSerializableExtra("data");
        albumId = album.getAlbumId();
        coverUrl = album.getImgUrl();
        photoCount = album.getPhotoCount();
        isFromTrends = getIntent().getBooleanExtra("isFromTrends", false);

        return new AlbumPhotoPresenter(this, mAppContext, albumId, currentUserCode, userCode, oldClassCode);
    }

    /**
     * Only type 259 is handled. It stores the chosen cover URL, returns it under "coverUrl" with
     * RESULT_OK, and closes this screen. The intent serves only as result data and is never
     * started.
     */
    ClassPhotoDayAdapter.CoverSelectListener adapterListener = new ClassPhotoDayAdapter.CoverSelectListener() {
        @Override
        public void onCoverSelected(int type, HashMap<String, String> map) {
            if (type == 259) {
                coverUrl = map.get("coverUrl");
                Intent data = new Intent(XiaoXueClassPhotoDetailAct.this, XiaoXueClassPhotoEditAct.class);
                data.putExtra("coverUrl", coverUrl);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    };

    /**
     * When offline, it shows a toast and stops both indicators without sending a request.
     * Otherwise it asks for more with loadPhotos(false), where onRefresh passes true.
     */
    @Override
    public void onLoadMore() {
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshAndLoadMore(swipeToLoadLayout);
            return;
        }
        ((AlbumPhotoPresenter) getPresenter()).loadPhotos(false);
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkAvailable(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshing(swipeToLoadLayout);
            return;
        }
        ((AlbumPhotoPresenter) getPresenter()).loadPhotos(true);
    }

    /**
     * Editing requires all three: not opened from trends, identity group A, and not identity one.
     * A group A user who is also identity one cannot edit.
     */
    private boolean canEditAlbum() {
        return !isFromTrends && AccountPreferences.isIdentityGroupA(mAppContext) && !AccountPreferences.isIdentityOne(mAppContext);
    }
}
