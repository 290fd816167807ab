/*
 * Shows a grid of photos for one portal module and lets teacher accounts add more through an image
 * selector. On pull-to-refresh or load-more, the grid asks PortalPresenter to load photos. The
 * presenter then calls back onPhotosLoaded, onPhotosUploaded, onDataEmpty or onDataNoMore, and
 * this class redraws the adapter over the presenter's own photo collection. Picked images come
 * back through onActivityResult under request code 4, the same code the edit button passes to
 * openImageSelector, and are handed to the presenter for upload.
 */
package com.elbevik.app.sst.youer.portal.view.activity;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppMVPActivity;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.view.activity.SSTImageSelectorAct;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.portal.view.adapter.SchoolPhotoAdapter;
import com.elbevik.app.sst.youer.portal.presenter.PortalContract;
import com.elbevik.app.sst.youer.portal.presenter.PortalPresenter;

import java.util.ArrayList;

public class YouErPortalImageGridAct extends BaseAppMVPActivity<PortalPresenter>
        implements OnLoadMoreListener, OnRefreshListener, PortalContract.View2 {

    private SwipeToLoadLayout swipeLayout;
    private View headLayout;
    private TextView titleView;
    private ImageButton backButton;
    private Button rightButton;

    private String schoolId, dataId, moduleType, moduleName;

    private EmptyLayout emptyLayout;
    private GridView gridView;
    private SchoolPhotoAdapter adapter;

    /**
     * Assigned only as a side effect of getLayoutResId, and read later by refreshEmptyView, so the
     * empty picture always matches the layout variant that was chosen.
     */
    private int emptyImageResId;

    @Override
    public PortalPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Picks one of two layouts from the school-type preference and records the matching
     * empty-state drawable at the same time. For example, a special school type gives
     * act_youer_school_info with img_empty; any other type gives act_school_info with icon_empty.
     */
    @Override
    protected int getLayoutResId() {
        if (AccountPreferences.isSchoolTypeSpecial(mAppContext)) {
            emptyImageResId = R.drawable.img_empty;
            return R.layout.act_youer_school_info;
        }
        else {
            emptyImageResId = R.drawable.icon_empty;
            return R.layout.act_school_info;
        }
    }

    /**
     * Reads the module identifiers from the launching intent and keeps them in fields as well as
     * passing them to the presenter. moduleName is assigned only here, and initView uses it to
     * override the default title; a missing "ModuleName" extra leaves the default text.
     */
    public PortalPresenter createPresenter() {
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        dataId = this.getIntent().getStringExtra("DataId");
        moduleType = this.getIntent().getStringExtra("ModuleType");
        moduleName = this.getIntent().getStringExtra("ModuleName");
        return new PortalPresenter(this, mAppContext, schoolId, dataId, moduleType, moduleName);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        backButton = (ImageButton) findViewById(R.id.ib_head_back);
        titleView = (TextView) findViewById(R.id.tv_head_center_title);
        rightButton = (Button) findViewById(R.id.btn_head_right);
        headLayout = findViewById(R.id.layout_head);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        gridView = (GridView) findViewById(R.id.swipe_target);

        titleView.setText("校园介绍");
        rightButton.setText("编辑");
        // The fixed title is set first, so it stays whenever moduleName is null or empty.
        if (!StringUtils.isEmpty(moduleName)) {
            titleView.setText(moduleName);
        }

        // Only teacher accounts see the edit button; every other account has it removed from
        // layout with GONE.
        if (AppConfig.isTeacherAccount(mAppContext)) {
            rightButton.setVisibility(View.VISIBLE);
        }
        else {
            rightButton.setVisibility(View.GONE);
        }

        // The adapter is bound to the presenter's photo collection instead of a copy held here,
        // which is why the callbacks below only call notifyDataSetChanged and never pass a new
        // list.
        adapter = new SchoolPhotoAdapter(this, ((PortalPresenter) getPresenter()).getPhotos());
        gridView.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        ViewUtils.initSwipeLayout(swipeLayout);
    }

    @Override
    protected void initEvent() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick filters rapid repeat taps, so one burst of taps does not open
                // several selectors.
                if (!ViewUtils.isFastClick()) {
                    // Allows the camera and at most 9 images, with no preselected list. Request
                    // code 4 must stay equal to the case handled in onActivityResult, or the
                    // picked images are never uploaded.
                    openImageSelector(YouErPortalImageGridAct.this, true, 9, 1, true, true, null, false, 4);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The viewer receives the presenter's full URL list and the tapped position, so it
                // opens on the tapped photo and can page through the rest.
                SSTPhotoViewAct.start(mAppContext, "", null, ((PortalPresenter) getPresenter()).getImageUrls(),
                        position, true, false);
            }
        });
    }

    /**
     * Both swipe gestures go to the same loader: false here asks for the next page, and true in
     * onRefresh reloads from the start.
     */
    @Override
    public void onLoadMore() {
        ((PortalPresenter) getPresenter()).loadPhotos(false);
    }

    @Override
    public void onRefresh() {
        ((PortalPresenter) getPresenter()).loadPhotos(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the selector launched with request code 4 is handled here. Other codes fall
            // through to default and are ignored after the super call.
            case 4:
                // A cancelled selector, or one that returns no intent, uploads nothing.
                if (data != null && resultCode == RESULT_OK) {
                    ArrayList<ImageItem> resultList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
                    // An empty or null selection, as judged by StringUtils.isEmpty, is skipped, so
                    // no empty upload reaches the presenter.
                    if (!StringUtils.isEmpty(resultList)) {
                        ((PortalPresenter) getPresenter()).uploadPhotos(resultList);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ends the refresh animation, then redraws the grid. The empty view is not updated here; that
     * happens in onPhotosUploaded and onDataEmpty.
     */
    @Override
    public void onPhotosLoaded() {
        ViewUtils.stopRefresh(swipeLayout);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotosUploaded() {
        adapter.notifyDataSetChanged();
        refreshEmptyView();
    }

    /**
     * Shows the empty layout when the adapter holds no photos, using the drawable chosen in
     * getLayoutResId, and hides it otherwise.
     */
    private void refreshEmptyView() {
        if (adapter.getCount() > 0) {
            emptyLayout.hideEmptyLayout();
        }
        else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, emptyImageResId);
        }
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
        showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_no_more));
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        refreshEmptyView();
    }

    /**
     * Packs the selector options into intent extras and starts it for a result under requestCode.
     * The "default_list2" preselection is added only when resultList is non-empty; the edit button
     * passes null, so that extra is never sent from this screen.
     */
    public void openImageSelector(Activity activity, boolean enableCamera, int maxSelectNum,
             int selectCountMode, boolean plainHead, boolean circleHead, ArrayList<ImageItem> resultList,
             boolean cutImg, int requestCode) {
        Intent intent = new Intent(activity, SSTImageSelectorAct.class);
        intent.putExtra("show_camera", enableCamera);
        intent.putExtra("max_select_count", maxSelectNum);
        intent.putExtra("select_count_mode", selectCountMode);
        intent.putExtra("edit_image", plainHead);
        intent.putExtra("edit_meibai", circleHead);
        intent.putExtra("imageRootDir", "medias/image/");
        intent.putExtra("edit_meibai_clip", cutImg);
        intent.putExtra("select_show_original", false);

        if (!StringUtils.isEmpty(resultList)) {
            intent.putExtra("default_list2", resultList);
        }

        intent.putExtra("imageCompressDir", "medias/image/compress/");
        activity.startActivityForResult(intent, requestCode);
    }

}
