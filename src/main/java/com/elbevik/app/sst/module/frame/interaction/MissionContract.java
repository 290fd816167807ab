/*
 * Defines the contract between HomeworkDetailPresenter and its screen. MissionView receives the
 * loading, error, count, record and media states, and DataRequestListener exposes requestData, the
 * entry point that starts the presenter's chain of requests.
 */
package com.elbevik.app.sst.module.frame.interaction;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.module.homework.model.StudyTrack;

public interface MissionContract {

    interface MissionView extends ViewContract.MvpView<HomeworkDetailPresenter> {

        boolean isViewActive();

        void showLoadedContent();

        void showContentError();

        void showExplainHint(String hint);

        void showMissionType(MissionPublishType missionType);

        void showDescription(String description);

        void showCreateDate(String createDate);

        void showImage(boolean isVisible, String imageUrl);

        void showVideo(boolean isVisible, String videoUrl);

        void showJoinCount(int comunitCount);

        /**
         * HomeworkDetailPresenter passes true when there is a mission to show and false when there
         * is none, despite the parameter's name.
         */
        void showEmptyState(boolean isEmpty);

        void showCountState(boolean isEmpty, int count);

        void showRecordState(boolean isEmpty);

        void showStudyTrack(boolean isEmpty, StudyTrack missionRecord);

        void showRecordCount(int count);

        void showSubmitState(boolean isSubmited);

    }

    interface DataRequestListener {

        /**
         * HomeworkDetailPresenter acts only on request types 41, 1 and 2; for any other type it
         * does nothing.
         */
        void requestData(int requestType, String classCode, String subjectCode, boolean isFailureHint, Boolean isInteractionDetail);

    }

}
