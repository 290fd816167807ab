/*
 * Changes the state of the one open class given at construction. updateState sends the map's state
 * entry together with the class id, and StateUpdateCallback hands the same map back to the view
 * once the server replies. Only the state key reaches the server; the rest of the map travels back
 * to the view untouched.
 */
package com.elbevik.app.sst.module.videoclass.contract;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.videoclass.manager.VideoClassApi;
import com.elbevik.app.sst.module.videoclass.model.OpenClassroom;

import java.util.HashMap;

public class OpenClassStatePresenter extends BasePresenter<OpenClassStateContract.View> implements OpenClassStateContract.Presenter {
    private Context context;
    private VideoClassApi videoApi;

    private String schoolCode;
    private String userCode;

    private OpenClassroom openClassroom;

    public OpenClassStatePresenter(OpenClassStateContract.View view, Context context, String school, String userCode, OpenClassroom classroom) {
        super(view);
        this.context = context;
        this.schoolCode = school;
        this.userCode = userCode;
        openClassroom = classroom;
        videoApi = new VideoClassApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void updateState(HashMap<String, String> state) {
        // openClassroom must be non-null. If the map has no state key, HashMap.get yields null,
        // and that null is sent as the state.
        videoApi.updateOpenClass(TAG, schoolCode, userCode, openClassroom.getId(), state.get("state"), new StateUpdateCallback(StateUpdateCallback.REQUEST_CODE_UPDATE, state));
    }

    class StateUpdateCallback extends BaseRequestCallback<ApiResponse<String>> {
        static final int REQUEST_CODE_UPDATE = 100;

        private int requestCode;

        /**
         * Keeps the caller's map rather than anything from the reply, so onStateUpdated reports
         * what was requested, not what the server returned.
         */
        private HashMap<String, String> state;

        public StateUpdateCallback(int reqCode, HashMap<String, String> state) {
            requestCode = reqCode;
            this.state = state;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorDetail) {

        }

        @Override
        public void onResponse(ApiResponse<String> response) {
            handleResult(response);
        }

        public void handleResult(ApiResponse<String> apiResponse) {
            if (requestCode == REQUEST_CODE_UPDATE) {
                getView().onStateUpdated(state);
            }
        }
    }
}
