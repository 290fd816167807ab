/*
 * Runs a repeating tick for a recording view and a one-shot background task for an audio format
 * conversion. startTimer creates a java.util.Timer whose task calls onTimerTick, and stopTimer or
 * destroyView cancels it. runFormatTask shows a loading message, calls onConvertWork off the main
 * thread, then reports success.
 */
package com.elbevik.app.sst.module.homework.presenter;

import android.os.AsyncTask;

import com.elbevik.app.sst.base.BasePresenter;

import java.util.Timer;
import java.util.TimerTask;

public class TimerPresenter extends BasePresenter<HomeworkContract.HomeworkView> implements HomeworkContract.TimerActions {
    private Timer timer;

    public TimerPresenter(HomeworkContract.HomeworkView view){
        super(view);
    }

    @Override
    public void createView() {

    }

    @Override
    public void destroyView() {
        super.destroyView();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void startTimer() {
        timer = new Timer();
        // The first onTimerTick arrives about 400 ms after this call: the 200 ms schedule delay
        // plus the task's own 200 ms sleep. Ticks run on the Timer's thread, not the main thread.
        timer.schedule(new TickTask(), 200L, 200L);
    }

    @Override
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void runFormatTask() {
        new FormatTask().execute();
    }

    class FormatTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return convertAudio(params);
        }

        @Override
        protected void onPostExecute(String obj) {
            showConvertResult(obj);
        }

        protected String convertAudio(String... params) {
            // Called from doInBackground, so the view's onConvertWork runs on the AsyncTask worker
            // thread; the method always returns null.
            getView().onConvertWork();
            return null;
        }

        protected void showConvertResult(String obj) {
            getView().hideLoading();
            getView().showToast("格式转换成功！", true);
        }

        @Override
        protected void onPreExecute() {
            getView().showLoading("录音文件格式转换中，请稍后...", false);
        }

    }

    class TickTask extends TimerTask {

        @Override
        public void run() {
            try {
                Thread.sleep(200);
                getView().onTimerTick();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
