/*
 * Declares the timer and audio-format actions of TimerPresenter, and the recording view it reports
 * to through onTimerTick and onConvertWork.
 */
package com.elbevik.app.sst.module.homework.presenter;

import com.elbevik.app.sst.base.ViewContract;

public interface HomeworkContract {

    public static interface TimerActions {

        void startTimer();

        void stopTimer();

        void runFormatTask();
    }

    public static interface HomeworkView extends ViewContract.MvpView<TimerPresenter> {

        void onRecordStart();

        void onRecordStop();

        void onPageRefresh();

        void onLoadEnd();

        boolean isRecording();

        void onTimerTick();

        void onConvertWork();
    }

}
