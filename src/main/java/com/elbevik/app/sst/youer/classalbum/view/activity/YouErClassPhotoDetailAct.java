/*
 * Shows one class album's photos in a pull-to-refresh list with a header holding the album cover
 * and an upload button, or an empty-state panel when the album has no photos. createPresenter
 * reads the album and the user and class codes from the launching intent into fields, and initView
 * then builds the header and picks between the list and the empty panel from photoCount and
 * fromTrends. Refresh and load-more requests go to AlbumPhotoPresenter, which answers through
 * refreshPhotoList, onLoadFinished and the empty, failure and delete hooks. Image picking, album
 * editing and publishing are chained through startActivityForResult and handled in
 * onActivityResult.
 */
package com.elbevik.app.sst.youer.classalbum.view.activity;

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
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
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
import com.elbevik.app.sst.module.classalbum.view.activity.XiaoXueClassPhotoEditAct;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.youer.classalbum.view.adapter.ClassPhotoDayAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class YouErClassPhotoDetailAct extends BaseAppMVPActivity<AlbumPhotoPresenter> implements OnLoadMoreListener, OnRefreshListener, AlbumContract.AlbumView {

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;
    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;
    @BindView(R.id.btn_head_right)
    Button btnHeadRight;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    @BindView(R.id.layout_no_data)
    LinearLayout layoutNoData;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_upload_photo)
    TextView tvUploadPhoto;

    private View headView;
    private ImageView headCover;
    private TextView tvSend;

    private String schoolCode;
    private String userCode;
    private String albumId;
    private String coverUrl;
    /**
     * oldClassCode falls back to the account's stored value when the intent has none, and both
     * codes are forwarded to the publish screen.
     */
    private String classCode , oldClassCode;
    /**
     * Taken from the album passed in at launch and never updated by loads, so it only reflects the
     * count the caller knew about.
     */
    private int photoCount;
    /**
     * When true, the edit button, the send button and the empty-state upload button are all
     * hidden, and the list refreshes on open whatever photoCount says.
     */
    private boolean fromTrends;
    /**
     * Created lazily on the first refreshPhotoList call; setDeleteResult calls
     * notifyDataSetChanged on it, so a delete result needs a prior load.
     */
    private ClassPhotoDayAdapter adapter;
    private ClassPhotoList album;

    @Override
    public AlbumPhotoPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * The album travels as a serializable extra under "data"; FLAG_ACTIVITY_NEW_TASK lets callers
     * pass a non-activity Context.
     */
    public static void start(Context mContext, boolean fromTrends, ClassPhotoList album, String userCode, String classCode , String oldClassCode) {
        Intent intent = new Intent(mContext, YouErClassPhotoDetailAct.class);
        intent.putExtra("data", album);
        intent.putExtra("userCode", userCode);
        intent.putExtra("isFromTrends", fromTrends);
        intent.putExtra("classCode", classCode);
        intent.putExtra("oldClassCode", oldClassCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_youer_class_photo_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // album is only set in createPresenter, so presenter injection must have run before this
        // point or the title lookup has nothing to read.
        super.initView(savedInstanceState);
        tvHeadTitle.setText(album.getAlbumName());
        tvHeadTitle.requestFocus();
        tvHeadTitle.setFocusableInTouchMode(true);

        btnHeadRight.setText("编辑");
        // Shown only when canEdit holds: not opened from trends, identity group A, and not
        // identity one.
        btnHeadRight.setVisibility(canEdit() ? View.VISIBLE : View.GONE);

        // Runs after the title is set because it inflates the header whose cover and send button
        // later results and deletes write to.
        updateContentState();
    }

    @Override
    protected void initEvent() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // 0, 1 and 2 are RecyclerView's idle, dragging and settling states: images pause while
            // a finger drags and resume only once the list is idle, so a fling keeps them paused
            // until it stops.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                switch (scrollState) {
                    case 0:
                        ImageLoader.getInstance().resume();
                        break;
                    case 1:
                        ImageLoader.getInstance().pause();
                        break;
                    case 2:
                        break;
                }
            }
        });

    }

    @OnClick({R.id.btn_head_right, R.id.tv_upload_photo, R.id.ib_head_back})
    public void onClick(View view) {
        // Drops a rapid second tap; the binding class also wraps these listeners in a debouncing
        // listener.
        if (!ViewUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.tv_upload_photo: {
                    // Opens the image selector for up to 9 images; the picked paths come back
                    // under request code 4 in onActivityResult.
                    Intent intent = new Intent(this, SSTImageSelectorAct.class);
                    intent.putExtra("edit_meibai", true);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("select_show_original", false);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("imageRootDir", "medias/image/");
                    intent.putExtra("imageCompressDir", "medias/image/compress/");
                    startActivityForResult(intent, 4);
                }
                break;
                case R.id.ib_head_back:
                    finish();
                    break;
                case R.id.btn_head_right: {
                    Intent intent = new Intent(YouErClassPhotoDetailAct.this, YouErClassPhotoEditAct.class);
                    // Copies the shown title into album first, so the editor opens with any name
                    // already changed by an earlier edit result.
                    album.setAlbumName(tvHeadTitle.getText().toString());
                    intent.putExtra("data", album);
                    startActivityForResult(intent, CommonConst.REQUEST_CLASS_PHOTO_EDIT);
                    return;
                }
            }
        }
    }

    private void updateContentState() {
        inflateHeadView();
        updateEmptyText();

        // Called once from initView: from trends it always loads; otherwise a zero count shows the
        // empty panel and hides the header without any request, and a non-zero count shows the
        // header and triggers a refresh.
        if (fromTrends) {
            ViewUtils.autoRefresh(swipeToLoadLayout);
        } else {
            if (photoCount == 0) {
                swipeToLoadLayout.setVisibility(View.GONE);
                layoutNoData.setVisibility(View.VISIBLE);
                headView.setVisibility(View.GONE);
            } else {
                headView.setVisibility(View.VISIBLE);
                ViewUtils.autoRefresh(swipeToLoadLayout);
            }
        }
    }

    private void inflateHeadView() {
        // Inflated against recyclerView for its layout params but not attached, because
        // RecyclerViewUtils.setHeaderView places it as the list header.
        headView = LayoutInflater.from(mAppContext)
                .inflate(R.layout.layout_include_youer_class_photo_detail_head, recyclerView,
                        false);
        headCover = (ImageView) headView.findViewById(R.id.iv_head_cover);
        headCover.requestFocus();
        headCover.setFocusableInTouchMode(true);
        tvSend = (TextView) headView.findViewById(R.id.tv_send);
        tvSend.setVisibility(canEdit() ? View.VISIBLE : View.GONE);
        // Same selector setup as the empty-state upload button, returning under the same request
        // code 4.
        tvSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!ViewUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(YouErClassPhotoDetailAct.this, SSTImageSelectorAct.class);
                    intent.putExtra("edit_meibai", true);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("edit_image", true);
                    intent.putExtra("select_show_original", false);
                    intent.putExtra("select_count_mode", 1);
                    intent.putExtra("max_select_count", 9);
                    intent.putExtra("imageRootDir", "medias/image/");
                    intent.putExtra("imageCompressDir", "medias/image/compress/");
                    startActivityForResult(intent, 4);
                }
            }
        });
        RecyclerViewUtils.setHeaderView(recyclerView, headView);
    }

    private void updateEmptyText() {
        // Only identity group A users who did not come from trends get the upload prompt and the
        // visible upload button; everyone else gets the plain message with the button hidden.
        if (checkIdentityGroupA() && !fromTrends) {
            tvInfo.setText("没有照片的相册好孤单");
            tvUploadPhoto.setVisibility(View.VISIBLE);
        } else {
            tvInfo.setText("相册暂时没有照片噢");
            tvUploadPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // Edit result: the title always takes the returned name, while an empty returned cover
            // leaves the header image and album cover unchanged.
            if (requestCode == CommonConst.REQUEST_CLASS_PHOTO_EDIT) {
                if (null != intent) {
                    tvHeadTitle.setText(intent.getStringExtra("photoAlbumName"));
                    coverUrl = intent.getStringExtra("photoAlbumCover");
                    if (!StringUtils.isEmpty(coverUrl)) {
                        ImageLoader.getInstance().displayImage(coverUrl, headCover, ImageOptionsUtil.optImageAd());
                        album.setImgUrl(coverUrl);
                        headView.setVisibility(View.VISIBLE);
                    }
                    // Sets the shared flag for class photo edit refresh whether or not the cover
                    // changed.
                    AppSpUtil.setClassPhotoEditNeedRefresh(mAppContext, true);
                }
            } else if (requestCode == 4) {
                if (null != intent) {
                    // The selected paths arrive under "select_result2" and go on to the publish
                    // screen together with the current title, the album id, the cover and both
                    // class codes; its outcome returns as REQUEST_CLASS_PHOTO_SEND.
                    ArrayList<String> filePathArray = (ArrayList<String>) intent
                            .getSerializableExtra("select_result2");
                    Intent upload_intent = new Intent(mAppContext, YouErClassPhotoPublishAct.class);
                    upload_intent.putExtra("selectedPath", filePathArray);
                    upload_intent.putExtra("from", "ClassPhotoDetailAct");
                    upload_intent.putExtra("albumName", tvHeadTitle.getText().toString());
                    upload_intent.putExtra("albumId", album.getAlbumId());
                    upload_intent.putExtra("coverUrl", album.getImgUrl());
                    upload_intent.putExtra("classCode", classCode);
                    upload_intent.putExtra("oldClassCode", oldClassCode);
                    startActivityForResult(upload_intent, CommonConst.REQUEST_CLASS_PHOTO_SEND);
                }
            } else if (requestCode == CommonConst.REQUEST_CLASS_PHOTO_SEND) {
                // 发送成功，刷新页面
                if (albumId.equals(intent.getStringExtra("albumId"))) {
                    // Only an album that opened empty needs the header, cover and list made
                    // visible; since photoCount is never updated, every later send result for it
                    // repeats this before the reload from the first page.
                    if (photoCount == 0) {
                        ImageLoader.getInstance().displayImage(intent.getStringExtra("coverUrl"), headCover, ImageOptionsUtil.optImageAd());
                        headView.setVisibility(View.VISIBLE);
                        swipeToLoadLayout.setVisibility(View.VISIBLE);
                        layoutNoData.setVisibility(View.GONE);
                    }
                    ((AlbumPhotoPresenter) getPresenter()).loadPhotos(true);
                }
            }
        }
    }

    private boolean checkIdentityGroupA() {
        // Read from account preferences on each call rather than cached.
        return AccountPreferences.isIdentityGroupA(mAppContext);
    }

    @Override
    public boolean isDeleting() {
        // Always answers true to the presenter.
        return true;
    }

    @Override
    public void refreshPhotoList() {
        if (adapter == null) {
            // The first call builds the adapter over the presenter's photo map and date list, then
            // wraps it so the header view can be attached; later calls only notify, relying on the
            // presenter having updated those same collections.
            adapter = new ClassPhotoDayAdapter(this,
                    ((AlbumPhotoPresenter) getPresenter()).getPhotoMap(),
                    ((AlbumPhotoPresenter) getPresenter()).getDateList(), getClass().getSimpleName(), coverSelectListener, checkIdentityGroupA());
            recyclerView.setAdapter(new HeaderAndFooterRecyclerViewAdapter(adapter));
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFinished() {
        ViewUtils.stopRefreshAndLoadMore(swipeToLoadLayout);
    }

    @Override
    public void showLoadingFor(int requestCode) {
        // The blocking loading dialog appears only for request code 41 while no photos are held
        // yet, so a refresh over existing content shows just the swipe indicator.
        if (requestCode == 41 && ((AlbumPhotoPresenter) getPresenter()).getPhotoMap().size() <= 0) {
            showLoading(getString(R.string.load_data_start));
        }
    }

    @Override
    public void showLoadFailed() {
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_none));
    }

    @Override
    public void setDeleteResult(boolean isEmpty, String cover) {
        // When isEmpty is true the list is brought back in place of the empty panel and the header
        // image is reloaded; in both cases the adapter is notified.
        if (isEmpty) {
            swipeToLoadLayout.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
            // The presenter's cover replaces the header image only when the current cover is empty
            // or ends with defaultclass.png. Otherwise the existing cover is kept.
            String url = (StringUtils.isEmpty(coverUrl) || coverUrl.endsWith("defaultclass.png")) ? cover : coverUrl;
            ImageLoader.getInstance().displayImage(url, headCover, ImageOptionsUtil.optImageAd());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteFinished() {
        // A finished delete reloads from the first page through onRefresh, so it gets the same
        // network check and toast.
        onRefresh();
    }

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

    public AlbumPhotoPresenter createPresenter() {
        userCode = getIntent().getStringExtra("userCode");
        // goDetailError is called for a missing user code, but execution continues and the
        // presenter is still built.
        if (StringUtils.isEmpty(userCode)) {
            goDetailError();
        }
        oldClassCode = getIntent().getStringExtra("oldClassCode");
        if (StringUtils.isEmpty(oldClassCode)) {
            oldClassCode = AccountPreferences.getOldClassCode(mAppContext);
        }
        classCode = getIntent().getStringExtra("classCode");
        schoolCode = AccountPreferences.getSchoolCode(mAppContext);
        album = (ClassPhotoList) getIntent().getSerializableExtra("data");
        albumId = album.getAlbumId();
        coverUrl = album.getImgUrl();
        photoCount = album.getPhotoCount();
        fromTrends = getIntent().getBooleanExtra("isFromTrends", false);
        // The presenter gets oldClassCode, not classCode; classCode is only forwarded to the
        // publish screen.
        return new AlbumPhotoPresenter(this, mAppContext, albumId, schoolCode, userCode, oldClassCode);
    }

    @Override
    public void onLoadMore() {
        // Without a network the swipe indicator is stopped here, because no presenter call will
        // come back to onLoadFinished; otherwise loadPhotos(false) asks for the next page, where
        // refresh passes true.
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshAndLoadMore(swipeToLoadLayout);
        } else {
            ((AlbumPhotoPresenter) getPresenter()).loadPhotos(false);
        }
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtil.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            ViewUtils.stopRefreshAndLoadMore(swipeToLoadLayout);
        } else {
            ((AlbumPhotoPresenter) getPresenter()).loadPhotos(true);
        }
    }

    private boolean canEdit() {
        // Example: a group A user not from trends who is also identity one gets false, so both the
        // edit button and the header send button stay hidden.
        return !fromTrends && AccountPreferences.isIdentityGroupA(mAppContext) && !AccountPreferences.isIdentityOne(mAppContext);
    }

    /**
     * Passed to the adapter; only position value 259 acts, taking the map's "coverUrl" entry,
     * returning it with RESULT_OK to the caller and closing this screen.
     */
    ClassPhotoDayAdapter.CoverSelectListener coverSelectListener = new ClassPhotoDayAdapter.CoverSelectListener() {
        @Override
        public void onCoverSelected(int position, HashMap<String, String> album) {
            if (position == 259) {
                coverUrl = album.get("coverUrl");

                Intent intent = new Intent(YouErClassPhotoDetailAct.this, XiaoXueClassPhotoEditAct.class);
                intent.putExtra("coverUrl", coverUrl);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };
}
