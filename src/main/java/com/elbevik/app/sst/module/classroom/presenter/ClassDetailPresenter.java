/*
 * Drives the classroom detail screen. It holds the classroom and the logged-in account, and sends
 * detail, praise, state and comment requests through ClassroomApi and CommonApi. A single
 * ResponseCallback class branches on an integer request code to update the view. A detail reply
 * (code 40) replaces the held classroom and then starts the comment request (code 25), which
 * clears and refills the comments list the view reads through getComments. A new comment is added
 * to that list and shown before it is sent, so the screen updates without waiting for the server.
 */
package com.elbevik.app.sst.module.classroom.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.listener.OnDataCacheListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.classroom.api.ClassroomApi;
import com.elbevik.app.sst.module.classroom.model.Classroom;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.Comment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassDetailPresenter extends BasePresenter<ClassDetailContract.View2> implements ClassDetailContract.Presenter {

    private Account account;
    private Classroom classroom;
    /**
     * getComments returns this same list, so the view sees every clear and add made here;
     * destroyView empties it.
     */
    private List<Comment> comments = new ArrayList<Comment>();
    private Context context;

    private ClassroomApi classroomApi;
    private CommonApi commonApi;

    public ClassDetailPresenter(ClassDetailContract.View2 view, Context context, Classroom classroom, Account account) {
        super(view);
        this.context = context;
        this.account = account;
        this.classroom = classroom;
        this.classroomApi = new ClassroomApi(apiCenter);
        commonApi = CommonApi.getInstance(apiCenter);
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
    public void loadDetail() {
        // Code 40 is the only request that shows a loading message on start and a failure state on
        // error.
        classroomApi.getClassroomDetail(TAG, classroom.getId(), account.getSchoolCode(),
                account.getUserId(), new ResponseCallback(40));
    }

    @Override
    public void loadPublishList(int type) {
        if (classroom != null) {
            // Both branches send the classroom id under the CLASSROOM publish category. Removal
            // also sends the school type, account type and family student id.
            if (type == 1) {
                commonApi.addPraisedSimple(TAG, account.getUserId(), account.getSchoolCode(),
                        classroom.getId(), PublishCategory.CLASSROOM.getValue(), new ResponseCallback(34));
            } else {
                commonApi.removePraised(TAG, account.getUserId(), account.getSchoolCode(),
                        classroom.getId(), PublishCategory.CLASSROOM.getValue(), account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(),
                        new ResponseCallback(67));
            }
        }
    }

    @Override
    public void saveClassroomState(HashMap<String, String> map) {
        // The id comes from the held classroom, which a finished detail load may have replaced. A
        // reply reaches the view through onDeleteSuccess (code 36).
        classroomApi.updateClassroomStatusFromMap(TAG, map, classroom.getId(), account.getSchoolCode(), account.getUserId()
                , new ResponseCallback(36));
    }

    @Override
    public void praiseComment(String tag, String userId, String classroomId) {
        // The caller's tag is forwarded as the second argument, while TAG is still used as the
        // request tag. A reply is code 33.
        commonApi.removeComment(TAG, tag, userId, classroomId, new ResponseCallback(33));
    }

    @Override
    public void replyComment(String commentId, String schoolId, String publisherUserId,
                             String receiverUserId, String content, String replyType) {
        commonApi.addComment(TAG, commentId, schoolId, publisherUserId, receiverUserId,
                content, replyType, new ResponseCallback(32));
    }

    @Override
    public void loadCommentList(String questionId, String userId, String schoolCode, int category) {
        // Integer.MAX_VALUE and 1 are passed as the paging arguments. The reply arrives as code
        // 25, which clears and refills comments.
        commonApi.getCommentListByTarget(TAG, questionId, userId, schoolCode,
                category, Integer.MAX_VALUE, 1, new ResponseCallback(25));
    }

    /**
     * 添加评论
     *
     * @param comment
     * @param content
     */
    @Override
    public void addComment(Comment comment, String content) {
        String receiverUserId = null;
        // A null comment means a top-level comment: no target is set and receiverUserId is sent as
        // null. Otherwise the new entry targets that comment's author.
        boolean isFirstComment = comment == null ? true : false;
        Comment temp = new Comment();
        if (!isFirstComment) {
            receiverUserId = comment.getUserId();
            temp.setTargetUserId(receiverUserId);
            temp.setTargetUserName(comment.getTrueName());
        }
        temp.setUserId(account.getUserId());
        temp.setUserAvatar(account.getAvatar());
        temp.setTrueName(account.getTrueName());
        temp.setContext(content);
        temp.setFamilyUserId(account.getFamilyStudentUserId());
        temp.setUserAccountType(account.getUserAccountType());
        // The local copy is marked deletable and stamped with the device's current time in
        // yyyy-MM-dd HH:mm:ss, because it is shown before the server has stored it.
        temp.setIsCanDetele(1);
        temp.setCreateDate(DateUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        // The entry is added and the view refreshed before the request goes out. It stays in the
        // list until a comment reload (code 25) clears and refills it.
        comments.add(temp);
        getView().refreshComments();
        // The classroom id is sent as the commentId argument, and the CLASSROOM category value is
        // turned into a string and sent as replyType. The reply is code 32.
        replyComment(classroom.getId(), account.getSchoolCode(), account.getUserId(), receiverUserId,
                content, "" + CategoryEnum.CLASSROOM.getValue());
    }

    public List<Comment> getComments() {
        return comments;
    }

    public Classroom getClassroom() {
        return classroom;
    }

    /**
     * One callback class serves every request here, and the code given at construction picks the
     * branch in each method. Codes 34 and 67, used for praise, fall through to default in
     * onResponse and do nothing.
     */
    private class ResponseCallback<T> extends BaseRequestCallback<ApiResponse<T>> {

        private int requestCode;

        public ResponseCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            switch (requestCode) {
                case 40:
                    getView().showLoading(context.getResources().getString(
                            R.string.load_data_start));
                    break;
                default:
                    break;
            }

        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawMsg) {
            // hideLoading runs for every failed request. Only the detail load (40) then shows the
            // error state and a failure message through showLoading.
            getView().hideLoading();
            switch (requestCode) {
                case 40:
                    getView().showError();
                    getView().showLoading(
                            context.getResources().getString(
                                    R.string.load_data_failure));
                    break;
            }
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            switch (requestCode) {
                case 32:
                    getView().onRequestComplete();
                    getView().showMessage((String) response.getValue());
                    break;
                case 33:
                    getView().onPraiseSuccess();
                    break;
                case 25: {
                    getView().hideLoading();
                    // T is erased, so the value is cast to PagedList here. A failed cast is
                    // swallowed and leaves comments null, which skips the refill, but
                    // onRequestComplete still runs.
                    PagedList<Comment> comments = null;
                    try {
                        comments = (PagedList<Comment>) response.getValue();
                    } catch (Exception e) {
                    }
                    if (comments != null && comments.getList() != null) {
                        // This is the outer field, not the local of the same name. It is cleared,
                        // then handed with the page to BasePresenter's onDataResponse. The
                        // listener's cache returns false and stores nothing.
                        ClassDetailPresenter.this.comments.clear();
                        onDataResponse(ClassDetailPresenter.this.comments, comments, new OnDataCacheListener<List<Comment>>() {
                            @Override
                            public boolean cache(List<Comment> data, String errorMsg) {
                                return false;
                            }

                            @Override
                            public void onComplete(boolean isSuccess) {

                            }
                        });
                    }
                    getView().onRequestComplete();
                    break;
                }
                case 40:
                    getView().hideLoading();
                    try {
                        // The held classroom is replaced by the server copy before the view draws
                        // it, and its id then drives the comment load. The category comes from
                        // AppUtil.getCategory, converted to int by StringUtils.toInt.
                        classroom = (Classroom) response.getValue();
                        getView().showClassroomDetail();
                        comments.clear();
                        loadCommentList(classroom.getId(), account.getUserId(),
                                account.getSchoolCode(), StringUtils.toInt(AppUtil.getCategory(PublishCategory.CLASSROOM.getValue())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getView().showError();
                    break;
                case 36:
                    getView().onDeleteSuccess();
                    break;
                default:
                    break;
            }
        }

    }
}
