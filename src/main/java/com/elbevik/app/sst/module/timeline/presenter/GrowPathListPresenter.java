/*
 * Loads pages of push messages into messages and deletes messages through GrowingApi, reporting
 * both to the view. Each request gets a MessageCallback tagged 41 for the list or 134 for
 * deletion, and that tag decides which view calls run on start, error and response. messages lives
 * as long as the presenter and is emptied in destroyView; getMessages hands out the same list that
 * responses fill.
 */
package com.elbevik.app.sst.module.timeline.presenter;

import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.timeline.api.GrowingApi;
import com.elbevik.app.sst.module.timeline.model.GrowPathMessage;

import java.util.ArrayList;
import java.util.List;

public class GrowPathListPresenter extends BasePresenter<GrowPathListContract.View2> implements GrowPathListContract.Presenter {

    private GrowingApi timeLineApi;

    private List<GrowPathMessage> messages; // 全部消息

    public GrowPathListPresenter(GrowPathListContract.View2 view) {
        super(view);
        this.messages = new ArrayList<GrowPathMessage>();
        this.timeLineApi = new GrowingApi(apiCenter);
    }

    public List<GrowPathMessage> getMessages() {
        return messages;
    }

    @Override
    public void createView() {
        getView().showList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        messages.clear();
    }

    @Override
    public void loadList(boolean isRefresh, String usrCode, String classCode, String schCode, int userType, String keyword) {
        if (isRefresh) {
            currentPage = 1;
        }
        timeLineApi.getUserPushMessageList(TAG, usrCode, classCode, currentPage, schCode, userType, keyword, new MessageCallback(41));
    }

    @Override
    public void deleteMessage(String id, String userCode) {
        timeLineApi.removeAllUserPushMessage(TAG, id, userCode, new MessageCallback(134));
    }

    class MessageCallback<T> extends BaseRequestCallback {

        private int requestCode;

        public MessageCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse<T>) response);
        }

        @Override
        public void onStart() {
            // Only the list request shows the list spinner; deletion shows nothing at start.
            if (requestCode == 41) {
                getView().showListLoading();
            }
        }

        @Override
        public void onError(int errorType, String errorCode, String errorMessage) {
            getView().hideLoading();
            // On error every request hides loading and reports its code, and the list request also
            // hides its list spinner.
            if (requestCode == 41) {
                getView().hideListLoading();
            }
            getView().onRequestError(requestCode);
        }

        public void handleResult(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestCode == 41) {
                try {
                    // The page value and messages go to the inherited onDataResponse. If the value
                    // is not a PagedList, or a later call fails, the exception is swallowed and
                    // hideListLoading is never reached.
                    PagedList value = (PagedList) response.getValue();
                    onDataResponse(messages, value, null);
                    getView().showList();
                    getView().onListLoaded();
                    getView().hideListLoading();
                } catch (Exception e) {
                }
            } else if (requestCode == 134) {
                getView().onDeleteSuccess();
            }
        }
    }
}
