/*
 * Runs the actions of one news post's detail screen: deleting it, loading its comments page by
 * page, adding a comment and liking it. performAction picks the request by action id, and a
 * CommentCallback made with the same id picks the loading text, the error toast and the result
 * handling, so both branches must list the same ids. Comments collect in a list that the view
 * reads through getComments. setRefresh only moves paging back to page one; the next comment load
 * does the fetch.
 */
package com.elbevik.app.sst.module.news.mvp;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.news.api.NewsApi;
import com.elbevik.app.sst.module.news.model.Activitis;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailPresenter extends BasePresenter<NewsDetailContract.View2> implements NewsDetailContract.Presenter {

    private Context context;
    private NewsApi newsApi;
    private String commentContent;
    /**
     * The list is owned here and handed out by reference; destroyView empties it.
     */
    private List<Comment> comments = new ArrayList<>();
    private String targetId;
    private String userId;
    private String school;
    private String trueName;
    private Activitis activity;

    public NewsDetailPresenter(NewsDetailContract.View2 view, Context context, String loginUser, String school, String schooltrueName, String trueName, Activitis activity) {
        super(view);
        this.context = context;
        this.targetId = loginUser;
        this.userId = school;
        this.school = schooltrueName;
        this.trueName = trueName;
        this.activity = activity;
        newsApi = new NewsApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void setRefresh(boolean isRefresh) {
        if (isRefresh) {
            currentPage = 1;
        }
    }

    @Override
    public void performAction(int actionId, String content) {
        // Saved for the add-comment result, which builds its displayed comment from the content of
        // the latest call here.
        commentContent = content;
        // Ids 36, 25, 32 and 34 start a delete, a comment-page load, a comment post and a like;
        // any other id sends nothing, but its content is still recorded.
        if (actionId == 36) {
            newsApi.removeNews(TAG, activity.getId(),
                    new CommentCallback(actionId));
        } else if (actionId == 25) {
            // Comment pages hold 15 items and use currentPage, which setRefresh sets back to 1.
            newsApi.getComments(TAG, activity.getId(), targetId,
                    currentPage, 15,
                    new CommentCallback(actionId));
        } else if (actionId == 32) {
            newsApi.addComment(TAG, activity.getId(), targetId,
                    school, trueName, content,
                    new CommentCallback(actionId));
        } else if (actionId == 34) {
            newsApi.addPraise(TAG, activity.getId(), targetId, userId,
                    new CommentCallback(actionId));
        }
    }

    class CommentCallback<T> extends BaseRequestCallback {

        private int action;

        public CommentCallback(int action) {
            this.action = action;
        }

        @Override
        public void onStart() {
            // A like (action 34) shows no loading text; the other three actions do.
            if (action == 36) {
                getView().showLoading(context.getString(R.string.del_data_start));
            } else if (action == 25) {
                getView().showLoading(context.getString(R.string.load_data_start));
            } else if (action == 32) {
                getView().showLoading(context.getString(R.string.comment_submitting));
            }
        }

        @Override
        public void onError(int errorCode, String message, String displayMessage) {
            // hideLoading runs for every action, then each id gets its own failure toast; only
            // comment loading also calls finishLoad.
            getView().hideLoading();
            if (action == 36) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));

            } else if (action == 25) {
                getView().finishLoad();
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
            } else if (action == 32) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.comment_failure));
            } else if (action == 34) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.praise_failure));
            }
        }

        @Override
        public void onResponse(Object result) {
            handleResult((ApiResponse<T>) result);
        }

        public void handleResult(ApiResponse<T> result) {
            getView().hideLoading();
            if (action == 36) {
                getView().showToast(context.getString(R.string.del_data_success),true);
                getView().stopLoadMore();
            } else if (action == 25) {
                getView().finishLoad();
                // A missing or mistyped value leaves the list unchanged; showContent runs only
                // when the list holds at least one comment.
                PagedList<Comment> source = null;
                try {
                    source = (PagedList<Comment>) result.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != source) {
                    onDataResponse(comments, source, null);
                }
                if (null != comments && comments.size() > 0) {
                    getView().showContent();
                }
            } else if (action == 32) {
                // The new comment is built locally from the stored user id, name and text and
                // handed to the view, without reloading the list.
                Comment comm = new Comment();
                comm.setUserId(userId);
                comm.setTrueName(trueName);
                comm.setContent(commentContent);
                getView().addComment(comm);
            } else if (action == 34) {
                // Result code 1 shows the parsed like count plus one and marks the post liked; for
                // example, "7" shows 8, and a count that cannot be parsed counts as 0 and shows 1.
                // Code -5 shows the already-liked toast, and any other code shows nothing.
                if (result.getResultCode() == 1) {
                    int num = StringUtils.parseInt(activity.getZanCount(), 0) + 1;
                    activity.setIsZan("1");
                    getView().showZanCount(num);
                    getView().refreshZanState();
                } else if (result.getResultCode() == -5) {
                    getView().showToast(context.getString(R.string.praise_already));
                }
            }
        }
    }

    public List<Comment> getComments() {
        return comments;
    }

    @Override
    public void destroyView() {
        super.destroyView();
        comments.clear();
    }
}
