/*
 * Loads a user's attendance cards and switches card activation through AccountApi, and reports
 * each outcome to the view. A single callback class handles both requests and tells them apart by
 * request code: 114 for the list and 115 for activation. A successful list load appends the cards
 * and records the server's activation state. A successful activation flips that recorded state
 * between 0 and 1 and pushes the new value to the view. A loading dialog is shown when each
 * request starts and hidden on every response or error.
 */
package com.elbevik.app.sst.youer.account.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.youer.account.api.AccountApi;
import com.elbevik.app.sst.youer.account.model.AttendanceCard;

import java.util.ArrayList;
import java.util.List;

public class AttendancePresenter extends BasePresenter<AttendanceContract.AttendanceView> implements AttendanceContract.AttendanceActions {

    /**
     * Cards from every load are added here, and the list is cleared only in destroyView.
     */
    private List<String> cards = new ArrayList<>();
    private AccountApi accountApi;
    private Context context;
    /**
     * The activation state last reported by the server or flipped locally. A value of 0 picks the
     * activation messages, and any other value picks the cancel-activation ones.
     */
    private int state;

    public AttendancePresenter(Context context, AttendanceContract.AttendanceView view) {
        super(view);
        this.context = context;
        accountApi = new AccountApi(apiCenter);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        cards.clear();
    }

    @Override
    public void loadAttendanceCard(String userid) {
        accountApi.getAttendanceCardList(TAG, userid, new AttendanceCallback(114));
    }

    @Override
    public void activateCard(String userid, int state) {
        // The local state field, not the state argument, decides which toast appears and which
        // value the state flips to.
        accountApi.updateCardActive(TAG, userid, state, new AttendanceCallback(115));
    }

    class AttendanceCallback<T> extends BaseRequestCallback {

        // 114: card list, 115: card activation
        private int requestCode;

        private AttendanceCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.submit_data_start));
        }

        @Override
        public void onResponse(Object response) {
            ApiResponse<T> result = (ApiResponse<T>) response;
            handleResult(result);
        }

        @Override
        public void onError(int errorCode, String errorMessage, String detailMessage) {
            getView().hideLoading();
            if (requestCode == 114) {
                getView().showToast(R.drawable.bg_prompt_tip, "获取考勤卡失败");
            } else if (requestCode == 115) {
                getView().showToast(R.drawable.bg_prompt_tip, state == 0 ? "激活考勤卡失败" : "取消激活考勤卡失败");
            }

        }

        public void handleResult(ApiResponse<T> response) {
            getView().hideLoading();
            if (requestCode == 114) {
                try {
                    AttendanceCard stateInfo=((AttendanceCard) response.getValue());
                    // Cards are appended, so a second load adds its cards after the first. Any
                    // exception here, such as a null value, is swallowed and leaves the view
                    // unchanged.
                    cards.addAll(stateInfo.getCardList());
                    state=stateInfo.getState();

                    // When no cards are held, showState is not called at all.
                    if (cards.size() > 0) {
                        getView().showState(state);
                    }
                } catch (Exception e) {

                }

            } else if (requestCode == 115) {
                // Only result code 1 changes anything. For example, state 0 becomes 1, a success
                // toast is shown, and then updateState(1) is called.
                if (response.getResultCode() == 1) {
                    if (state == 0) {
                        state = 1;
                        getView().showToast("激活成功", true);
                    } else {
                        state = 0;
                        getView().showToast("取消激活成功", true);
                    }
                    getView().updateState(state);
                }
            }
        }
    }

    public List<String> getCards() {
        return cards;
    }

    public int getState() {
        return state;
    }
}
