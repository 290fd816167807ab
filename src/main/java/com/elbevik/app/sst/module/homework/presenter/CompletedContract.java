/*
 * Pairs the actions CompletedPresenter performs on submitted homework with the callbacks its view
 * must provide; the view type is bound to CompletedPresenter.
 */
package com.elbevik.app.sst.module.homework.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.homework.model.MissionCompleted;

public interface CompletedContract {

    public static interface CompletedActions {

        void publishSubmission(String userId, String schoolNo, String schProvinceId, String executeCode, String param1, String url, int paramCode);

        void loadSubmissions(String userId, String schoolNo, String schProvinceId, int paramCode);

        void loadSubmissionsByCategory(String userId, String schoolNo, String schProvinceId, int category, int paramCode);

        /**
         * CompletedPresenter treats page as a load mode: 2 fetches the next page and appends it,
         * and any other value restarts at page 1.
         */
        void loadMissionList(String userId, String schoolNo, boolean all, String schProvinceId, int type ,int page, int paramCode);

        void setRecommended(String subId, boolean isGood, int paramCode);
    }

    public static interface CompletedView extends ViewContract.MvpView<CompletedPresenter> {

        void updateItem(int position, MissionCompleted missionCompleted);

        void showResult(String message);

        void refreshList();

        void onLoadEnd();

        void onEditSuccess();

        void onLikeSuccess();

        void onEmpty();

        void onRequestFinished();
    }

}
