/*
 * Drives one notice's detail screen: it fetches the notice, records the current user as a viewer
 * or signer, and keeps a comment list that the view reads through getComments. Every request is
 * sent with a DetailCallback whose integer request type selects the branch in handleResult, and
 * that branch updates the notice, noticeLoaded, signPending or comments fields before calling the
 * view. Comments are added optimistically: addComment appends a local Comment and refreshes the
 * view before the server replies, and the reply later fills in the server ID.
 */
package com.elbevik.app.sst.module.notice.presenter;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.common.util.AppSpUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.notice.api.NoticeApi;
import com.elbevik.app.sst.module.notice.api.NoticeDao;
import com.elbevik.app.sst.module.notice.model.Notice;
import com.elbevik.app.sst.module.notice.presenter.NoticeDetailContract.NoticeDetailPresenterOps;
import com.elbevik.app.sst.module.notice.presenter.NoticeDetailContract.NoticeDetailView;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailPresenter extends BasePresenter<NoticeDetailView> implements
		ViewContract.Presenter, NoticeDetailPresenterOps {
    private Context context;
    private NoticeDao noticeDb;
    private Account account;
    private NoticeApi noticeApi;
    private CommonApi commonApi;

    /**
     * Set only when a detail reply carries a notice; the sign/view reply adds one to the viewer
     * count only while this is true.
     */
    private boolean noticeLoaded;
    private String noticeId; // 通知公告 id
    private Notice notice; // 通知公告
    /**
     * Holds the isFirstReview flag of the latest signNotice call until its reply arrives; a second
     * call before that reply overwrites it.
     */
    private boolean signPending;
    /**
     * Handed out as the same object by getComments, so the view sees every local add, remove and
     * page merge; emptied in destroyView after the base teardown.
     */
    private List<Comment> comments = new ArrayList<>();

    /**
     * The notice passed in is used by the sign reply even if loadNotice never succeeds; apiCenter
     * and TAG are inherited from BasePresenter.
     */
    public NoticeDetailPresenter(NoticeDetailView view, Context context, String noticeId, Notice notice, Account account) {
        super(view);
        this.context = context;
        this.notice = notice;
        this.noticeId = noticeId;
        this.account = account;

        noticeDb = new NoticeDao();
        commonApi = CommonApi.getInstance(apiCenter);
        noticeApi = new NoticeApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();

        comments.clear();
    }

    @Override
    public void loadNotice() {
        //加载通知
        noticeApi.getNoticeDetail(TAG, account.getUserId(), account.getMailNum(),
                account.getSchoolCode(), noticeId, account.getSchoolType(),
                account.getUserAccountType(), account.getFamilyStudentUserId(),
                new DetailCallback(40));

    }

    @Override
    public void signNotice(String noteId, boolean isFirstReview) {
        this.signPending = isFirstReview;

        // Handled as type 18: a toast and the signed state appear only when signPending is true,
        // the viewer count grows only if the detail is loaded, and refreshStats is always called.
        noticeApi.addNoticeViewer(TAG, account.getUserId(), noteId, account.getSchoolType(),
                account.getUserAccountType(), account.getFamilyStudentUserId(),
                new DetailCallback(18));
    }

    @Override
    public void loadComments() {
        //加载评论，每页 20 条
        commonApi.getCommentList(TAG, account.getUserId(), account.getSchoolCode(), noticeId,
                CategoryEnum.NOTICE.getValue(), currentPage, 20, account.getUserAccountType(),
                account.getFamilyStudentUserId(), new DetailCallback(25));
    }

    @Override
    public void submitComment(int requestToken, JSONObject params) {
        // The reply is handled as type 32, which writes the returned ID into the last comment in
        // the list.
        commonApi.addCommentWithParams(TAG, params, new DetailCallback(32));

    }

    @Override
    public void deleteComment(int position, String commentId, String familyUserId) {
        // The row is removed and the view refreshed before the server is asked, so the list
        // changes even if the removal later fails; an out-of-range position throws here, skips
        // only the local removal, and the request is still sent.
        try {
            comments.remove(position);
            getView().notifyCommentsChanged();
        } catch (Exception e) {
        }
        commonApi.removeComment(TAG, commentId, familyUserId,
                account.getUserId(), new DetailCallback(33));
    }

    @Override
    public void addComment(Comment comment, String commentText) {
        // A null comment means a new top-level comment; a non-null one is the comment being
        // replied to, and its author becomes the target.
        boolean isReply = comment != null;
        Comment newComment = new Comment();
        if (isReply) {
            newComment.setTargetUserId(comment.getUserId());
            newComment.setTargetUserName(comment.getTrueName());
        }
        newComment.setUserId(account.getUserId());
        newComment.setUserAvatar(account.getAvatar());
        newComment.setTrueName(account.getTrueName());
        newComment.setContext(commentText);
        newComment.setFamilyUserId(account.getFamilyStudentUserId());
        newComment.setUserAccountType(account.getUserAccountType());
        // The local copy is marked deletable and stamped with the device clock; it has no ID until
        // the type 32 reply supplies one.
        newComment.setIsCanDetele(1);
        newComment.setCreateDate(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
        // Appended before the request so the comment shows at once; the ID fill-in in handleResult
        // expects this item to still be the last element.
        comments.add(newComment);
        getView().notifyCommentsChanged();
        JSONObject params = new JSONObject();
        params.put("target", noticeId);
        params.put("userid", account.getUserId());
        params.put("school", account.getSchoolCode());
        params.put("studentUserId", account.getFamilyStudentUserId());
        params.put("userAccountType", account.getUserAccountType());
        params.put("content", commentText);
        if (isReply) {
            params.put("targetUserAccountType", comment.getUserAccountType());
            if (comment.getUserAccountType() == 1) {
                // 账号类型为 1 时，目标用户取 familyUserId，学生 id 取评论者的 userId
                params.put("targetuserid", comment.getFamilyUserId());
                params.put("targetStudentUserId", comment.getUserId());
            } else {
                // 其他账号类型直接以评论者的 userId 为目标用户
                params.put("targetuserid", comment.getUserId());
                params.put("targetStudentUserId", "");
            }
        }
        params.put("category", CategoryEnum.NOTICE.getValue());
        submitComment(0, params);
    }


    /**
     * Returns the live list, not a copy, so the caller sees later changes.
     */
    public List<Comment> getComments() {
        return comments;
    }

    /**
     * Lets the view pick the page loadComments asks for next, for example 1 to reload from the
     * start.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * A null response, which comes from a reply whose value was not a PagedList, skips the merge
     * but still refreshes the view; the listener's cache callback answers false for every page.
     */
    private void onCommentsLoaded(PagedList<Comment> response) {
        if (response != null) {
            onDataResponse(comments, response, new OnDataCacheListener() {
                @Override
                public boolean cache(Object data, String tag) {
                    return cacheFilter((List<Comment>)data, tag);
                }

                public boolean cacheFilter(List<Comment> data, String tag) {
                    return false;
                }

                @Override
                public void onComplete(boolean isEmpty) {

                }
            });
        }
        getView().notifyCommentsChanged();
    }

    /**
     * One class serves all five request types used here (40, 18, 25, 32, 33); requestType picks
     * the branch in both onError and handleResult.
     */
    class DetailCallback<T> extends BaseRequestCallback {
        private int requestType;

        @Override
        public void onResponse(Object response) {
            ApiResponse<T> result = (ApiResponse<T>) response;
            handleResult(result);
        }

        @Override
        public void onStart() {

        }

        public DetailCallback(int requestType) {
            super();
            this.requestType = requestType;
        }

        @Override
        public void onError(int errorType, String errorMsg, String msg) {
            // Loading is hidden for every type; only a failed comment page (25) also refreshes the
            // list view.
            getView().hideLoading();
            if (requestType == 40) {
            } else if (requestType == 18) {
            } else if (requestType == 25) {
                getView().notifyCommentsChanged();
            } else if (requestType == 32) {
            } else if (requestType == 33) {
            }
        }

        public void handleResult(ApiResponse<T> result) {
            getView().hideLoading();
            if (requestType == 40) {
                //通知详情
                try {
                    // Any exception in this block, including a failed cast, is caught, and it also
                    // skips the broadcast below.
                    Notice val = (Notice) result.getValue();
                    if (val != null) {
                        notice = val;
                        noticeLoaded = true;

                        getView().showNotice(notice);
                    }

                    //发送通知详情广播
                    Bundle bundle = new Bundle();
                    // Sent after every detail reply that gets this far, even when the value is
                    // null, and carries only the notice ID.
                    bundle.putString("noticeId", noticeId);
                    AppUtil.sendBroadcast(context, ReceiverActionEnum.ACTION_NOTIFY,
                            ReceiverModuleEnum.RECV_MUDULE_NOTICE_DETAIL, bundle);
                } catch (Exception e) {
                }
            } else if (requestType == 18) {
                //签收查看
                if (signPending) {
                    //签收
                    getView().showToast("签收成功", true);

                    //更新该通知的签收状态为已签收，以便于更新视图
                    notice.setUserMustSign(2);
                    // showSignedNotice redraws from the object just updated to sign state 2, and
                    // the success is then stored through AppSpUtil.
                    getView().showSignedNotice(notice);
                    AppSpUtil.setNoticeReviewedSuccess(context, true);
                }

                //查看
                if (noticeLoaded) {
                    //查看人数加 1
                    notice.setTotalViewUserCount(notice.getTotalViewUserCount() + 1);
                }
                // Runs for every type 18 reply, including view-only ones where neither flag
                // changed anything.
                getView().refreshStats(notice);
            } else if (requestType == 25) {
                //评论查询
                PagedList<Comment> comments = null;
                try {
                    // This local variable shadows the presenter's comments list inside this branch
                    // only; a value of another type is caught and leaves it null.
                    comments = (PagedList<Comment>) result.getValue();
                } catch (Exception e) {
                }
                onCommentsLoaded(comments);
            } else if (requestType == 32) {
                //添加评论
                try {
                    String value = (String) result.getValue();
                    //将新添加的评论补充 ID
                    if (!StringUtils.isEmpty(value)) {
                        // Example: after addComment the list holds five items, so index 4 is the
                        // optimistic comment; with an empty list get(-1) throws, and the catch
                        // absorbs it.
                        int last = comments.size() - 1;
                        Comment newComment = comments.get(last);
                        if (StringUtils.isEmpty(newComment.getId())) {
                            newComment.setId(value);
                            newComment.setIsCanDetele(1);
                        }
                    }

                } catch (Exception e) {
                }
            }
        }

    }
}
