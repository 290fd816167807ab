/*
 * Shows one user's timeline for a single publish category as a vertical list, with pull-to-refresh
 * and load-more. The Bundle written by newInstance is read in createPresenter, which also loads
 * the signed-in account and sets isSelf. bindViews relies on publishCategory, account and isSelf,
 * so the presenter has to be created before the views are bound. The presenter holds the item
 * list; the fragment only tells the adapter about changes and switches the empty layout. A refresh
 * first requests storage permission, and taps on a row come back through timeLineListener, which
 * either forwards them to the presenter or opens another screen.
 */
package com.elbevik.app.sst.module.honor.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseFragment;
import com.elbevik.app.sst.base.PresenterFragment;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.common.listener.OnTimeLineListener;
import com.elbevik.app.sst.common.widget.EmptyLayout;
import com.elbevik.app.sst.common.widget.SimpleDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.honor.model.TypeMenu;
import com.elbevik.app.sst.module.honor.presenter.HonorTimelineContract;
import com.elbevik.app.sst.module.honor.presenter.TimelinePresenter;
import com.elbevik.app.sst.module.honor.view.adapter.HonorTimelineAdapter;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.module.timeline.view.activity.TrendsAlbumAct;
import com.elbevik.app.sst.module.timeline.view.activity.UserHomeAct;
import com.elbevik.app.sst.module.timeline.view.activity.XiaoXueTrendsDetailAct;

import java.util.ArrayList;

public class ContentFragment extends PresenterFragment<TimelinePresenter> implements OnLoadMoreListener, OnRefreshListener, HonorTimelineContract.TimelineView {
    // ========================================================================
    // Constants
    // ========================================================================

    private static final String KEY_USER_CODE = "userCode";
    /**
     * Argument keys shared by newInstance and createPresenter; the two methods must use the same
     * keys.
     */
    private static final String KEY_POSITION = "position";
    private static final String KEY_TYPE_MENU = "typeMenu";

    // ========================================================================
    // Fields
    // ========================================================================

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Bound by ContentFragment_ViewBinding to the swipe_target view, which SwipeToLoadLayout
     * scrolls.
     */
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;
    private EmptyLayout emptyLayout;

    private HonorTimelineAdapter adapter;
    /**
     * onRefresh and startRefreshing set this to true, and onGranted passes it as the first
     * argument of loadPage. onLoadMore does not read it and passes false directly.
     */
    private boolean isLoadMore = false;

    /**
     * Derived from the TypeMenu category in createPresenter, then used for the adapter, for every
     * page load and for photo previews.
     */
    private PublishCategory publishCategory;// 发布分类
    private Account account;
    /**
     * True when the user code in the arguments equals the signed-in account's user id. Only then
     * does bindViews ask the presenter for loadItems.
     */
    private boolean isSelf;

    // ========================================================================
    // Constructors
    // ========================================================================

    @Override
    public TimelinePresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * typeMenu must be non-null and Serializable, because createPresenter reads it back and calls
     * getCategory on it.
     */
    public static ContentFragment newInstance(String userCode, int position, TypeMenu typeMenu) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putString(KEY_USER_CODE, userCode);
        args.putInt(KEY_POSITION, position);
        args.putSerializable(KEY_TYPE_MENU, typeMenu);
        fragment.setArguments(args);
        return fragment;
    }

    // ========================================================================
    // super methods
    // ========================================================================

    @Override
    protected int getLayoutId() {
        return R.layout.fgmt_honor_content;
    }

    public TimelinePresenter createPresenter() {
        // Expects non-null arguments and a non-null user code; a null code would throw at the
        // equals call below.
        String currentUserCode = getArguments().getString(KEY_USER_CODE);
        int position = getArguments().getInt(KEY_POSITION);
        TypeMenu typeMenu = (TypeMenu) getArguments().getSerializable(KEY_TYPE_MENU);
        publishCategory = PublishCategory.get(typeMenu.getCategory());

        account = AccountPreferences.loadAccount(context);
        // Example: with argument code "u1" and a stored account id "u1", isSelf is true; with "u2"
        // it is false and the presenter treats the page as someone else's.
        isSelf = currentUserCode.equals(account.getUserId());
        return new TimelinePresenter(this, getActivity(), isSelf, account, currentUserCode);
    }

    @Override
    protected void bindViews(View inflate) {
        super.bindViews(inflate);
        emptyLayout = (EmptyLayout) inflate.findViewById(R.id.empty_layout);

        // Builds the list before any load starts, so the first frame shows whatever the presenter
        // already holds, or the empty layout.
        refreshList();
        if (isSelf) {
            ((TimelinePresenter) getPresenter()).loadItems(publishCategory);
        }
        ViewUtils.showRefreshing(swipeToLoadLayout);

    }

    @Override
    protected void initData() {
        super.initData();
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * Lets a caller start a refresh from outside. It sets the same isLoadMore flag that onRefresh
     * sets, then shows the indicator.
     */
    public void startRefreshing() {
        isLoadMore = true;
        ViewUtils.showRefreshing(swipeToLoadLayout);
    }

    @Override
    public void hideLoading3() {
        ViewUtils.hideRefreshing(swipeToLoadLayout);
    }

    @Override
    public boolean isViewActive() {
        return isAdded();
    }

    @Override
    public void refreshList() {
        // The adapter is built only once, on the first call, and is given the presenter's item
        // list. Every later call only notifies it, so new data must already be in the presenter's
        // list before this runs.
        if (adapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            adapter = new HonorTimelineAdapter(activity, ((TimelinePresenter) getPresenter()).getItems(), publishCategory, account);
            adapter.setOnTimeLineListener(timeLineListener);
            recyclerView.setAdapter(adapter);

            // The divider is added only when the adapter is created. An exception here is dropped
            // so the list still shows without dividers.
            try {
                recyclerView.addItemDecoration(new SimpleDividerItemDecoration(context));
            } catch (Exception e) {
            }

        } else {
            adapter.notifyDataSetChanged();
        }
        notifyEmpty();
    }

    @Override
    public void removeItem(int position) {
        ((TimelinePresenter) getPresenter()).getItems().remove(position);
        adapter.notifyItemRemoved(position);
        // Rebinds the rows from the removed position to the end so their stored positions shift
        // down. Example: removing index 2 of 5 makes the old index 3 bind as 2.
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        notifyEmpty();
    }


    @Override
    public void notifyEmpty() {
        // Needs adapter to be non-null, so it may only run after refreshList has created it.
        if (adapter.getItemCount() > 0) {
            emptyLayout.hideEmptyLayout();
        } else {
            emptyLayout.showEmptyLayout(R.string.empty_no_message, com.elbevik.app.sst.R.drawable.icon_empty);
        }
    }


    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        ((TimelinePresenter) getPresenter()).getItems().clear();
        refreshList();
    }

    @Override
    public void onLoadMore() {
        ((TimelinePresenter) getPresenter()).loadPage(false, publishCategory);
    }

    @Override
    public void onRefresh() {
        isLoadMore = true;
        requestStoragePermission();
    }

    /**
     * 请求存储权限
     */
    private void requestStoragePermission() {
        // Stops if the fragment is detached, because getString and the permission request below
        // need an attached fragment.
        if (!isViewActive()) {
            return;
        }
        String[] perms = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 9 is also passed to the settings dialog, so both belong to the same
        // permission flow.
        requestPermission(getString(R.string.permission_app_storage), 9, perms,
                new BaseFragment.PermissionCallbacks() {
                    @Override
                    public void onGranted() {
                        ((TimelinePresenter) getPresenter()).loadPage(isLoadMore, publishCategory);
                    }

                    @Override
                    public void onResult(Boolean neverAskAgain) {
                        // If the user chose never to ask again, the settings dialog is offered. A
                        // plain denial shows a toast and closes the host activity, so the timeline
                        // cannot stay open without storage access.
                        if (neverAskAgain) {
                            showSettingsDialogForCode(getString(R.string.permission_not_ask_again), 9);
                        } else {
                            showToast(com.elbevik.app.sst.R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Receives row actions from the adapter. Each position is an index into the presenter's item
     * list.
     */
    private OnTimeLineListener timeLineListener = new OnTimeLineListener() {
        @Override
        public void queryPageList() {

        }

        @Override
        public void commentAdd(int position, int requestID, JSONObject jsonObject) {
            // Reads the comment fields from the JSON sent by the adapter and passes them to
            // commentItem unchanged.
            String target = jsonObject.getString("target");
            String content = jsonObject.getString("content");
            String targetuserid = jsonObject.getString("targetuserid");
            String category = jsonObject.getString("category");
            ((TimelinePresenter) getPresenter()).commentItem(position, requestID, target, content, targetuserid, category);
        }

        @Override
        public void commentDel(int position, int requestID, JSONObject jsonObject) {
            String targetId = jsonObject.getString("targetId");
            String id = jsonObject.getString("id");
            ((TimelinePresenter) getPresenter()).removeComment(targetId, id);
        }

        @Override
        public void praise(int position, int requestID) {
            ((TimelinePresenter) getPresenter()).operateItem(position, requestID);
        }

        @Override
        public void delete(int position) {
            ((TimelinePresenter) getPresenter()).deleteItem(position);
        }

        @Override
        public void collect(int position) {
            ((TimelinePresenter) getPresenter()).collectItem(position);
        }

        @Override
        public void recommend(int position) {

        }

        @Override
        public void hide(int position) {
        }

        @Override
        public void audit(int position) {

        }

        @Override
        public void share(int position, int requestID) {

        }

        @Override
        public void redirect(int position, JSONObject jsonObject, TimeLineRedirectEnum redirectID) {
            // The item is looked up before the switch, so position must be valid even for branches
            // that only use the JSON.
            TimeLineItem timeLineItem = (TimeLineItem) ((TimelinePresenter) getPresenter()).getItems().get(position);
            switch (redirectID) {
                case REDIRECT_TRENDS_DETAIL:
                    XiaoXueTrendsDetailAct.start(activity, timeLineItem.getId(), timeLineItem.getCategory());
                    break;
                case REDIRECT_USER_SPACE:
                    String targetUserCode = jsonObject.getString("userCode");
                    UserHomeAct.start(activity, targetUserCode, 0, "");
                    break;
                case REDIRECT_PHOTO_PREVIEW:
                    // The JSON must hold an ArrayList of strings under "imageList" and an int
                    // under "index".
                    ArrayList<String> imgPaths = (ArrayList<String>) jsonObject.get("imageList");
                    int pos = jsonObject.getIntValue("index");

                    // Example: index 8 with 12 images opens the full album; index 8 with 9 images,
                    // or index 3 with 12, opens the photo viewer at that index.
                    if (pos == 8 && imgPaths.size() > 9) {
                        TrendsAlbumAct.start(activity, imgPaths);
                    } else {
                        SSTPhotoViewAct.start(activity, timeLineItem.getId(), publishCategory, imgPaths, pos, true, false);
                    }
                    break;
            }
        }
    };
}
