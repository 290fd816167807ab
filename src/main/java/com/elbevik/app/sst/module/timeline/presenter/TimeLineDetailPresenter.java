/*
 * Holds one timeline item and its comment list for the detail screen, and routes every request
 * through DetailCallback, which tells requests apart by an int code: 1 (or the caller's code) for
 * the item, 25 for a comment page, 32 for adding a comment, 33 for deleting one, 34 for praising
 * and 67 for unpraising. loadDetail must bring in the item first, because sendComment and
 * togglePraise do nothing while it is null. Comment and praise actions change the held item and
 * list at once and redraw through the view before the server answers.
 */
package com.elbevik.app.sst.module.timeline.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.timeline.api.GrowingApi;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情 (XiaoXue): the item itself from GetGrowingDetail, its comments paged from GetCommentList,
 * and the praise and comment actions on it.
 */
public class TimeLineDetailPresenter extends BasePresenter<TimeLineDetailContract.View2> {

    private Context context;
    private GrowingApi growingApi;
    private CommonApi commonApi;
    private Account account;
    /**
     * The item id used for the detail, the comment list and comment removal; addComment and the
     * praise calls send timeLineItem.getId() instead.
     */
    private String growId;
    private int category;
    /**
     * Null until a detail response under code 1 carries an item; a null value in a later response
     * keeps the old item.
     */
    private TimeLineItem timeLineItem;
    /**
     * The list the view's comment adapter shows. Refreshes replace it, load-more appends to it.
     */
    private List<Comment> comments = new ArrayList<Comment>();

    /**
     * account is read on every request, so it must be set before any load or action.
     */
    public TimeLineDetailPresenter(TimeLineDetailContract.View2 view, Context context, String growId, int category, Account account) {
        super(view);
        this.context = context;
        this.growId = growId;
        this.category = category;
        this.account = account;
        growingApi = new GrowingApi(apiCenter);
        commonApi = CommonApi.getInstance(apiCenter);
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        // Only the comments are dropped; timeLineItem stays as it was.
        comments.clear();
    }

    /**
     * Reloads the item. A reload also restarts the comments from their first page.
     */
    public void loadDetail(int requestType) {
        // loadDetail itself fetches no comments; the next loadComments call gets page 1.
        currentPage = 1;
        // requestType is the code DetailCallback checks: only 1 shows the loading prompt and
        // stores the returned item.
        growingApi.getGrowingDetail(TAG, growId, account.getUserId(), new DetailCallback<TimeLineItem>(requestType));
    }

    /**
     * The praise list comes with the item, so this binds the like row of the item held now.
     */
    public void loadLikes() {
        if (timeLineItem != null) {
            getView().onItemDeleted(timeLineItem);
        }
    }

    public void loadComments() {
        // Asks for 20 comments per page under code 25. The category goes through
        // AppUtil.getCategory and then toInt here, while addComment sends the getCategory string
        // of the item's own category.
        commonApi.getCommentList(TAG, account.getUserId(), account.getSchoolCode(), growId,
                StringUtils.toInt(AppUtil.getCategory(category)), currentPage, 20,
                account.getUserAccountType(), account.getFamilyStudentUserId(), new DetailCallback<PagedList<Comment>>(25));
    }

    public List<Comment> getComments() {
        return comments;
    }

    /**
     * A null comment comments on the item, otherwise it answers that comment. The comment shows at
     * once and gets its id when the server answers.
     */
    public void sendComment(Comment comment, String content) {
        // With no item or empty content, nothing is added locally and nothing is sent.
        if (timeLineItem == null || StringUtils.isEmpty(content)) {
            return;
        }
        // The relationship is appended with no separator, so trueName "A" with relationship "B"
        // shows as "AB".
        String trueName = StringUtils.isEmpty(account.getRelationship()) ?
                account.getTrueName() : account.getTrueName() + account.getRelationship();
        Comment newComment = new Comment();
        String targetUserId = "";
        if (comment != null) {
            // The server target is the answered comment's family user id when its account type is
            // 1, otherwise its user id; the local copy keeps the plain user id and name for
            // display.
            targetUserId = comment.getUserAccountType() == 1 ? comment.getFamilyUserId() : comment.getUserId();
            newComment.setTargetUserId(comment.getUserId());
            newComment.setTargetUserName(comment.getTrueName());
        }
        newComment.setUserId(account.getUserId());
        newComment.setTrueName(trueName);
        newComment.setContext(content);
        newComment.setFamilyUserId(account.getFamilyStudentUserId());
        newComment.setUserAccountType(account.getUserAccountType());
        newComment.setUserAvatar(account.getAvatar());
        // Marks the user's own new comment as deletable in the list.
        newComment.setIsCanDetele(1);
        // Added without an id; the code 32 response fills the id in later.
        comments.add(newComment);
        timeLineItem.changeCommentCount(true);
        getView().onItemUpdated(timeLineItem);
        commonApi.addComment(TAG, timeLineItem.getId(), account.getSchoolCode(), account.getUserId(), targetUserId,
                content, AppUtil.getCategory(timeLineItem.getCategory()), new DetailCallback<String>(32));
    }

    /**
     * The view has already taken the comment out of the list.
     */
    public void deleteComment(int position, Comment comment) {
        // Success shows the del_data_success toast and failure shows the del_data_failure toast;
        // comments is not touched here.
        commonApi.removeComment(TAG, growId, comment.getId(), account.getUserId(), new DetailCallback<String>(33));
    }

    /**
     * Flips the praise locally first, then tells the server; a failure only shows a toast.
     */
    public void togglePraise() {
        if (timeLineItem == null) {
            return;
        }
        // For example, if isLiked is true the item becomes IsZan 0, the good count drops by one
        // and the user's entry leaves praiseList; if it is false, all three go the other way.
        boolean praised = timeLineItem.isLiked();
        ArrayList<GrowPathLike> praiseList = timeLineItem.getZanList();
        timeLineItem.setIsZan(praised ? 0 : 1);
        timeLineItem.changeGoodCount(!praised);
        if (praised) {
            // Scans from the end and removes only the first match it finds, so at most one entry
            // of the current user goes.
            for (int i = praiseList.size() - 1; i >= 0; i--) {
                if (AccountPreferences.isSameUserCode(context, praiseList.get(i).getUserId())) {
                    praiseList.remove(i);
                    break;
                }
            }
            commonApi.removePraised(TAG, account.getUserId(), account.getSchoolCode(), timeLineItem.getId(),
                    timeLineItem.getCategory(), account.getSchoolType(), account.getUserAccountType(),
                    account.getFamilyStudentUserId(), new DetailCallback<String>(67));
        } else {
            GrowPathLike praise = new GrowPathLike();
            praise.setUserId(account.getUserId());
            praise.setTrueName(StringUtils.isEmpty(account.getRelationship()) ? account.getTrueName() : account.getTrueName() + account.getRelationship());
            praise.setUserAvatar(account.getAvatar());
            // Inserted at index 0, so the user's own praise leads the list.
            praiseList.add(0, praise);
            commonApi.addPraised(TAG, account.getUserId(), account.getSchoolCode(), timeLineItem.getId(),
                    timeLineItem.getCategory(), account.getSchoolType(), account.getUserAccountType(),
                    account.getFamilyStudentUserId(), new DetailCallback<String>(34));
        }
        // Both branches redraw the item through onItemDeleted before the server has answered.
        getView().onItemDeleted(timeLineItem);
    }

    private class DetailCallback<T> extends BaseRequestCallback<ApiResponse<T>> {

        private int requestType;

        DetailCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onStart() {
            // Only code 1 shows the loading prompt, though every error hides it.
            if (requestType == 1) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg, String method) {
            getView().hideLoading();
            if (requestType == 1) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
            } else if (requestType == 25) {
                // A failed comment page still calls showComments, so the list is redrawn with what
                // it already holds.
                getView().showComments();
            } else if (requestType == 34) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.praise_failure));
            } else if (requestType == 67) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.unpraise_failure));
            } else if (requestType == 33) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            if (requestType == 1) {
                getView().hideLoading();
                // Code 1 is only used with DetailCallback<TimeLineItem>, so this cast matches T.
                TimeLineItem item = (TimeLineItem) response.getValue();
                if (item != null) {
                    timeLineItem = item;
                    getView().showTimeLine(item);
                }
            } else if (requestType == 25) {
                PagedList<Comment> data = (PagedList<Comment>) response.getValue();
                if (data != null) {
                    // No cache listener is passed, so comment pages are never cached.
                    onDataResponse(comments, data, null);
                }
                // The held item is redrawn along with each comment page.
                if (timeLineItem != null) {
                    getView().onItemUpdated(timeLineItem);
                }
                getView().showComments();
            } else if (requestType == 32) {
                // With an empty id the loop does not run. Otherwise, for comments [x with id "7",
                // y with no id] and a reply of "9", y gets "9".
                String commentId = (String) response.getValue();
                // The id goes onto the newest comment still without one, the one sendComment added.
                for (int i = comments.size() - 1; i >= 0 && !StringUtils.isEmpty(commentId); i--) {
                    if (StringUtils.isEmpty(comments.get(i).getId())) {
                        comments.get(i).setId(commentId);
                        break;
                    }
                }
            } else if (requestType == 33) {
                // The success toast for code 33; codes 34 and 67 show nothing on success, because
                // the praise was already applied locally.
                getView().showToast(context.getString(R.string.del_data_success), true);
            }
        }
    }
}
