/*
 * Drives the post-detail screen for one item id: it fetches the item, then its comments page by
 * page, and applies praise, comment, delete and collect actions. Every request carries an integer
 * code given to DetailCallback, which uses it to choose loading, error toasts and how the response
 * updates timeLineItem. loadDetail(40) normally comes first, since its response stores the item
 * and then chains loadDetail(25) for comments. Praise and collect are ignored while timeLineItem
 * is null. addComment, togglePraise and deleteComment change the local item and refresh the view
 * before the server call. A new comment's id is filled in when the add response (code 32) returns.
 */
package com.elbevik.app.sst.youer.timeline.mvp;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.timeline.api.GrowingApi;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;

import java.util.ArrayList;

/**
 * 动态详情
 */

public class TimelineDetailPresenter extends BasePresenter<TimelineDetailContract.View2> implements TimelineDetailContract.Presenter {

    private Context context;
    private CommonApi commonApi;
    private GrowingApi timelineApi;
    /**
     * Null until a detail or comment-list response arrives and cleared in destroyView. A comment
     * response arriving without a detail creates an empty item here.
     */
    private TimeLineItem timeLineItem;
    private Account account;
    private String itemId;
    private int category;
    private String timelineType;
    /**
     * Passed through unchanged to the detail request.
     */
    private boolean showAll;

    public TimelineDetailPresenter(TimelineDetailContract.View2 mView, Context context, Account account, boolean showAll, String itemId, int category, String timelineType) {
        super(mView);
        this.context = context;
        this.account = account;
        this.showAll = showAll;
        this.itemId = itemId;
        this.category = category;
        this.timelineType = timelineType;
        commonApi = CommonApi.getInstance(apiCenter);
        timelineApi = new GrowingApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        timeLineItem = null;
    }

    @Override
    public void loadDetail(int requestType) {
        // Code 40 fetches the item detail. Code 25 fetches comments for the inherited currentPage
        // with a page size of 20. Other codes do nothing.
        if (requestType == 40) {
            timelineApi.getGrowingDetailV2(TAG, itemId, timelineType, account.getUserId(), account.getOldClassCode(),
                    showAll,
                    0,
                    account.getUserAccountType(),
                    account.getFamilyStudentUserId(),
                    new DetailCallback<>(requestType));
        } else if (requestType == 25) {//评论列表接口
            commonApi.getCommentList(TAG, account.getUserId(), account.getSchoolCode(), itemId, StringUtils.valueOf(AppUtil.getCategory(category)),
                    currentPage, 20, account.getUserAccountType(), account.getFamilyStudentUserId(), new DetailCallback<>(requestType));
        }
    }

    /**
     * Sets the inherited page number used by the next loadDetail(25) call.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }


    @Override
    public void submitComment(final int requestType, int position, JSONObject params) {
        // Account fields are written into the caller's params, replacing any same-named keys. The
        // reply is routed with code 32 whatever requestType is passed.
        params.put("schoolType", account.getSchoolType());
        params.put("userAccountType", account.getUserAccountType());
        params.put("studentUserId", account.getFamilyStudentUserId());
        params.put("school", account.getScholCode());
        params.put("userid", account.getUserId());
        commonApi.addCommentWithParams(TAG, params, new DetailCallback<>(32));
    }

    @Override
    public void deleteComment(int request, int po, String id, String userId) {
        try {
            // The comment row is removed locally and from the view first. An exception from this
            // step, such as an out-of-range position, is swallowed, so the server delete is still
            // sent with code 33.
            timeLineItem.getCommentList().remove(po);
            getView().removeCommentAt(po);
        } catch (Exception e) {

        }
        commonApi.removeComment(TAG, id, userId, account.getUserId(), new DetailCallback<>(33));
    }

    @Override
    public void clickPraise(int position, int portraitType) {
        if (null != timeLineItem) {
            // portraitType 1 sends removePraised with code 67; any other value sends addPraised
            // with code 34. togglePraise passes the isZan value from before its flip, so a prior
            // value of 1 sends a remove.
            if (portraitType == 1) {
                commonApi.removePraised(TAG, account.getUserId(), account.getSchoolCode(), timeLineItem.getId(),
                        timeLineItem.getCategory(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new DetailCallback<>(67));
            } else {
                commonApi.addPraised(TAG, account.getUserId(), account.getSchoolCode(), timeLineItem.getId(),
                        timeLineItem.getCategory(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new DetailCallback<>(34));
            }
        }
    }

    @Override
    public void onCommentClick(int position) {
    }

    @Override
    public void collect(int position) {
        TimeLineItem item = timeLineItem;
        if (null != item) {
            // Sends addGrowing2 referencing the current item's category and id; a success response
            // (code 49) shows the collect-success toast.
            timelineApi.addGrowing2(TAG, "1", 2, account.getUserId(), account.getSchoolCode(), null, null, null,
                    account.getSchoolType(),
                    account.getUserAccountType(), account.getFamilyStudentUserId(), account.getRelationship(), item.getCategory(), item.getId(), new DetailCallback<>(49));
        }
    }

    private class DetailCallback<T> extends BaseRequestCallback {
        private int requestType;

        public DetailCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
            // Only the detail request shows a loading dialog; hideLoading still runs for every
            // response and error.
            if (requestType == 40) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorType, String errorMsg, String method) {
            getView().hideLoading();
            // A comment-list failure stops refresh and praise failures show a toast; other codes
            // only hide loading.
            if (requestType == 25) {
                getView().stopRefresh();
            } else if (requestType == 34) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.praise_failure));
            } else if (requestType == 67) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.unpraise_failure));
            }
        }

        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse<T>) response);
        }

        public void handleResult(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestType == 40) {
                TimeLineItem item = null;
                try {
                    // A failed cast leaves item null, so the stored item is kept. Comments are
                    // requested either way.
                    item = (TimeLineItem) response.getValue();
                } catch (Exception e) {

                }
                if (item != null) {
                    timeLineItem = item;
                    getView().showDetail(timeLineItem);
                }
                loadDetail(25);//获取评论
            } else if (requestType == 34 || requestType == 67) {
            } else if (requestType == 32) {
                try {
                    // The add-comment response value is the new comment id. It goes to the last
                    // comment only if that comment has no id yet, which is the one addComment
                    // appended. Example: the appended comment has an empty id, the response "c1"
                    // sets its id and marks it deletable. An empty list or a wrong value type
                    // raises an exception that is swallowed.
                    String commentId = (String) response.getValue();
                    if (!StringUtils.isEmpty(commentId)) {
                        if (timeLineItem == null) {
                            timeLineItem = new TimeLineItem();
                        }
                        ArrayList<Comment> commentList = timeLineItem.getCommentList();
                        Comment comment = commentList.get(commentList.size() - 1);
                        if (StringUtils.isEmpty(comment.getId())) {
                            comment.setId(commentId);
                            comment.setIsCanDetele(1);
                        }
                    }
                } catch (Exception e) {

                }
            } else if (requestType == 33) {
                getView().showToast(context.getString(R.string.del_data_success), true);
            } else if (requestType == 49) {
                getView().showToast(context.getString(R.string.collect_success), true);
            } else if (requestType == 25) {//获取评论
                // A comment response before any detail creates a placeholder item holding itemId,
                // so later comment actions have a target id.
                if (timeLineItem == null) {
                    timeLineItem = new TimeLineItem();
                    timeLineItem.setId(itemId);
                }
                ArrayList<Comment> commentList = timeLineItem.getCommentList();
                PagedList<Comment> data = (PagedList<Comment>) response.getValue();
                // The cache hook returns false, so comment pages are not stored locally.
                onDataResponse(commentList, data, new OnDataCacheListener() {
                    @Override
                    public boolean cache(Object data, String method) {
                        return false;
                    }

                    @Override
                    public void onComplete(boolean isLast) {

                    }
                });
                getView().stopRefresh();
                getView().refreshComments();
            }
        }
    }


    @Override
    public void togglePraise(boolean isPraised) {
        if (null != timeLineItem) {
            ArrayList<GrowPathLike> praiseList = timeLineItem.getZanList();
            // The previous isZan is read before the flip so clickPraise sends the request that
            // matches the old state. isPraised true sets isZan to 0, false sets it to 1.
            int praisePortraitType = timeLineItem.getIsZan();
            timeLineItem.setIsZan(isPraised ? 0 : 1);
            timeLineItem.changeGoodCount(!isPraised);
            if (isPraised) {
                int index = -1;
                // The loop keeps the index of the last praise by the current user. Removal happens
                // after the loop, so the list is not changed while it is being iterated.
                for (GrowPathLike praise : praiseList) {
                    index = AccountPreferences.isSameUserCode(context, praise.getUserId()) ? praiseList
                            .indexOf(
                                    praise) : index;
                }
                if (index > -1) {
                    praiseList.remove(index);
                }
            } else {
                GrowPathLike praise = new GrowPathLike();
                praise.setUserId(account.getUserId());
                // The display name is the account's true name, with the relationship appended when
                // one is set.
                praise.setTrueName(StringUtils.isEmpty(account.getRelationship()) ? account.getTrueName() : account.getTrueName() + account.getRelationship());
                praise.setUserAvatar(account.getAvatar());
                praiseList.add(0, praise);
            }
            getView().refreshPraises();
            getView().refreshCounts();
            // Position is passed as 0 because clickPraise does not use it.
            clickPraise(0, praisePortraitType);
        }
    }

    /**
     * A null comment adds a top-level comment; a non-null one makes a reply aimed at that
     * comment's author. timeLineItem must be set before this is called.
     */
    public void addComment(Comment comment, String content, int operatingType) {

        ArrayList<Comment> commentList = timeLineItem.getCommentList();
        boolean isReplyComment = comment != null;
        Comment newComment = new Comment();
        String trueName = StringUtils.isEmpty(account.getRelationship()) ?
                account.getTrueName() : account.getTrueName() + account.getRelationship();
        if (isReplyComment) {
            newComment.setTargetUserId(comment.getUserId());
            newComment.setTargetUserName(comment.getTrueName());
        }
        newComment.setUserId(account.getUserId());
        newComment.setTrueName(trueName);
        newComment.setContext(content);
        newComment.setFamilyUserId(account.getFamilyStudentUserId());
        newComment.setUserAccountType(account.getUserAccountType());
        newComment.setIsCanDetele(1);
        newComment.setUserAvatar(account.getAvatar());
        // Appended at the end; the code-32 handler looks for the id-less comment at that position.
        commentList.add(newComment);
        timeLineItem.changeCommentCount(true);
        getView().refreshComments();
        getView().refreshCounts();
        JSONObject paramsObj = new JSONObject();
        String id = timeLineItem.getId();
        paramsObj.put("target", id);
        paramsObj.put("school", account.getSchoolCode());
        paramsObj.put("userid", account.getUserId());
        paramsObj.put("studentUserId", account.getFamilyStudentUserId());
        paramsObj.put("userAccountType", account.getUserAccountType());
        paramsObj.put("content", content);
        if (isReplyComment) {
            paramsObj.put("targetUserAccountType", comment.getUserAccountType());
            // For a target account type of 1, targetuserid takes the comment's family user id and
            // targetStudentUserId its user id. Otherwise targetuserid is the comment's user id and
            // the student id is empty.
            if (comment.getUserAccountType() == 1) {
                paramsObj.put("targetuserid", comment.getFamilyUserId());
                paramsObj.put("targetStudentUserId", comment.getUserId());
            } else {
                paramsObj.put("targetuserid", comment.getUserId());
                paramsObj.put("targetStudentUserId", "");
            }
        }
        // The category is converted through AppUtil.getCategory, the same conversion the
        // comment-list request uses.
        paramsObj.put("category", AppUtil.getCategory(timeLineItem.getCategory()));
        // operatingType is forwarded, but submitComment routes the reply with code 32.
        submitComment(operatingType, 0, paramsObj);
    }
}
