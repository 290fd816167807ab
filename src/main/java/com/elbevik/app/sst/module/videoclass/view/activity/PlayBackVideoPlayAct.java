/*
 * Plays back recorded video for an open-classroom booking across the cameras the booking lists.
 * processLogic reads the booking and class from the intent, falling back to account preferences
 * for the class. It then sets the playback window from the booking, or to the whole of today,
 * fills the camera strip and starts the first camera. Tapping another camera in the strip makes it
 * current, starts playback and leaves only that camera checked. currentCamera, the calendars,
 * orientation and the header views are inherited from BasePlayBackAct, and the methods here set
 * them before the inherited play calls run.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.widget.HorizontalListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.videoclass.manager.VideoClassApi;
import com.elbevik.app.sst.module.videoclass.model.LiveCameraInfo;
import com.elbevik.app.sst.module.videoclass.model.OpenClassroom;
import com.elbevik.app.sst.module.videoclass.view.adapter.LiveCameraAdapter;
import com.videogo.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 回放页面
 */
public class PlayBackVideoPlayAct extends BasePlayBackAct {

    /**
     * Booking read from the intent in processLogic; when it is null, refreshCameraList leaves
     * cameraList empty and selectCamera returns before touching it.
     */
    private OpenClassroom openClassroom;

    private LinearLayout cameraSelectLayout;
    private HorizontalListView cameraListView;
    private LiveCameraAdapter cameraAdapter;
    /**
     * The list given to the adapter; refreshCameraList refills this same instance and then
     * notifies the adapter.
     */
    private List<LiveCameraInfo> cameraList = new ArrayList<>();
    /**
     * Position in cameraList of the camera last tapped or selected at start.
     */
    private int selectedIndex = 0;

    private VideoClassApi videoApi;
    private String userId;
    private String schoolId;
    private String selectClassCode;
    private String selectClassName;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // These two views are found with findViewById rather than bound fields, so the layout must
        // contain both ids.
        cameraSelectLayout = (LinearLayout) findViewById(R.id.ly_live_select_camera);
        cameraListView = (HorizontalListView) findViewById(R.id.hl_item_videos);

        // Both header actions are hidden, so the openDateView listener set in initEvent cannot be
        // reached while the view stays gone.
        openDateView.setVisibility(View.GONE);
        extraActionView.setVisibility(View.GONE);

        controlView.setClickable(false);

        cameraAdapter = new LiveCameraAdapter(mAppContext, cameraList);
        cameraListView.setAdapter(cameraAdapter);
    }

    /**
     * Replaces currentCamera with a camera built from literal values instead of one from the
     * booking's list.
     */
    private void initTestCamera() {
        LiveCameraInfo info = new LiveCameraInfo();
        info.setDeviceId("689399ff84b247eda86b20d7b4a630c4504939452");
        info.setCameraName("C2S(504939452)");
        info.setCameraId("b06b4b283d394271bc5a9d6571e2747a");
        info.setDeviceSerial("504939452");
        info.setVideoPicURL("https://i.ys7.com/assets/imgs/public/companyDevice.jpeg");
        info.setStatus(1);

        currentCamera = info;
    }


    @Override
    protected void initEvent() {
        super.initEvent();

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stopPlay is skipped when orientation equals 2, but the activity finishes in both
                // cases.
                if (orientation != 2) {
                    stopPlay();
                }

                finish();
            }
        });

        openDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the booking list for the class chosen in processLogic.
                OpenDateAct.start(mAppContext, selectClassCode, selectClassName);
            }
        });

        cameraListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index and currentCamera change before the check, so tapping the camera that
                // is already checked still makes it current but returns without replaying.
                selectedIndex = position;
                currentCamera = cameraList.get(position);
                if (currentCamera.isCheck()) return;

                // selectCamera marks the new camera checked and starts its playback.
                selectCamera(selectedIndex);

                // Check flags are reset by id, so only cameras sharing the tapped camera's id stay
                // checked in the strip.
                for (LiveCameraInfo info : cameraList) {
                    info.setCheck((info.getId().equals(currentCamera.getId())));
                }

                cameraAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();

        // The API client is created here and used later by modifyCameraInfo and the picture
        // upload.
        videoApi = new VideoClassApi(new AppApiCenter());

        openClassroom = (OpenClassroom) getIntent().getSerializableExtra("openDate");
        selectClassCode = getIntent().getStringExtra("selectClassCode");
        selectClassName = getIntent().getStringExtra("selectClassName");
        // A missing or empty extra falls back to the class stored in account preferences, and the
        // class name does the same.
        if (StringUtils.isEmpty(selectClassCode)) {
            selectClassCode = AccountPreferences.getClassCode(mAppContext);
        }
        if (StringUtils.isEmpty(selectClassName)) {
            selectClassName = AccountPreferences.getClassName(mAppContext);
        }

        schoolId = AccountPreferences.getUserCode(mAppContext);
        userId = AccountPreferences.getSchoolCode(mAppContext);

        if (!StringUtils.isEmpty(selectClassName)) {
            titleView.setText(selectClassName);
        } else {
            titleView.setText("开放课堂");
        }
        // Booking times set the window. When there is no booking, or startCalendar is still null
        // after parsing, the window becomes today from 00:00:00 to 23:59:59.
        if (openClassroom != null) {
            startCalendar = Utils.parseTimeToCalendar(openClassroom.getStartDate());
            endCalendar = Utils.parseTimeToCalendar(openClassroom.getEndDate());
        }
        if (startCalendar == null) {
            startCalendar = Calendar.getInstance();
            startCalendar.set(Calendar.AM_PM, 0);
            startCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DATE), 0, 0, 0);

            endCalendar = Calendar.getInstance();
            endCalendar.set(Calendar.AM_PM, 0);
            endCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DATE), 23, 59, 59);
        }

        // The list must be filled before selectCamera(0); otherwise selectCamera sees an empty
        // list and returns.
        refreshCameraList();
        selectedIndex = 0;
        selectCamera(selectedIndex);
    }

    private void modifyCameraInfo(final String cid, final String ccid, final String cameraName, final String sn, final String url, final String imageUrl) {
        // Both ids are required; without them a toast is shown and no request is sent.
        if (StringUtils.isEmpty(cid) || StringUtils.isEmpty(ccid)) {
            CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, "无法修改摄像头信息，参数[cid,ccid]错误");
            return;
        }

        // The code 148 travels with the callback so onModifySuccess can recognise this request.
        videoApi.updateCamera(TAG, cid, ccid, cameraName, sn, url, imageUrl, schoolId, userId, new ModifyCameraCallback(148));
    }

    /**
     * Keeps the request code given at construction so the success handler can tell which call
     * answered.
     */
    class ModifyCameraCallback extends BaseRequestCallback {
        private int requestCode;

        public ModifyCameraCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(Object o) {
            // The cast only checks the raw ApiResponse type, so any other response object throws
            // ClassCastException here.
            onModifySuccess((ApiResponse<String>) o);
        }

        @Override
        public void onError(int errorCode, String message, String url) {
        }

        public void onModifySuccess(ApiResponse<String> response) {
            if (requestCode == 148) {

            }
        }
    }

    private void selectCamera(int index) {
        // An empty list returns before indexing; otherwise index must lie within cameraList.
        if (cameraList.size() <= 0) return;

        currentCamera = cameraList.get(index);
        // A null entry in the list shows an error toast and stops before any playback.
        if (currentCamera == null) {
            CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, getString(R.string.realplay_camera_error));
            return;
        }

        // Voice flag and title are copied from the booking onto the camera before playback uses
        // it.
        currentCamera.setVoiceEnable(openClassroom.isVoiceEnable());
        currentCamera.setCameraTitle(openClassroom.getVideoName());
        currentCamera.setCheck(true);

        String deviceSerial = currentCamera.getDeviceSerial();
        if (StringUtils.isEmpty(deviceSerial)) {
            CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, "摄像头配置错误[序列号DeviceSerial为空]，请联系管理员！");
        } else {
            // With a serial present, a missing camera id or device id sends the camera to
            // handleSerialOnly. When both are present, playback starts and the preview picture is
            // checked; for example, an empty cameraId with a set deviceId goes to
            // handleSerialOnly.
            boolean isShortUrl = StringUtils.isEmpty(currentCamera.getCameraId()) || StringUtils.isEmpty(currentCamera.getDeviceId());
            if (isShortUrl) {
                handleSerialOnly(deviceSerial);
            } else {
                startPlay();
                loadCameraPicture();
            }
        }
    }

    protected void loadCameraPicture() {
        try {
            // flag2 alone makes the condition true, so a download starts whenever the camera has
            // no picture URL; an exception from either check or the task start is caught and
            // ignored.
            boolean flag1 = openClassroom.hasInOpenPeroid();
            boolean flag2 = StringUtils.isEmpty(currentCamera.getVideoPicURL());
            if ((flag1 && flag2) || flag2) {
                downloadCameraPicture(currentCamera.getCameraId());
            }
        } catch (Exception e) {

        }
    }

    //处理只配置了序列号的摄像头
    private void handleSerialOnly(String deviceSerial) {
    }

    private void downloadCameraPicture(final String ccid) {
        new CameraPicUploadTask().execute(ccid);
    }

    /**
     * doInBackground runs off the UI thread, and onPostExecute gets its result back on the UI
     * thread.
     */
    private class CameraPicUploadTask extends AsyncTask<String, Object, Object> {

        @Override
        protected Object doInBackground(String... params) {
            return compressImage(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            uploadPicture((String) result);
        }

        protected String compressImage(String... params) {
            if (!StringUtils.isEmpty(params[0])) {

            }
            return null;
        }

        /**
         * The adapter is refreshed every time, and the upload runs only for a non-empty file name,
         * sent under the part name "image".
         */
        protected void uploadPicture(String imageName) {
            cameraAdapter.notifyDataSetChanged();
            if (!StringUtils.isEmpty(imageName)) {
                HashMap<String, File> files = new HashMap<>();
                files.put("image", new File(imageName));

                videoApi.uploadPicture(TAG, files, userId, schoolId,
                        new PicUploadCallback());
            }
        }
    }

    class PicUploadCallback extends UploadRequestCallback {

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long totalSize, long curSize) {

        }

        @Override
        public void onResponse(Object o) {
            // Same unchecked cast as in ModifyCameraCallback.
            onUploadSuccess((ApiResponse<String>) o);
        }

        @Override
        public void onError(int errorCode, String message, String url) {
        }

        public void onUploadSuccess(ApiResponse<String> response) {

        }
    }

    protected void refreshCameraList() {
        // Play state is reset first, so it is cleared even when the method returns early below.
        resetPlayState();

        // No booking or no cameras hides the selector and leaves cameraList unchanged.
        if (openClassroom == null || openClassroom.getCameraList() == null || openClassroom.getCameraList().size() <= 0) {
            cameraSelectLayout.setVisibility(View.GONE);
            return;
        }

        // The list is cleared before the booking's cameras are added, so a repeat call does not
        // duplicate entries.
        cameraList.clear();
        cameraList.addAll(openClassroom.getCameraList());

        cameraAdapter.notifyDataSetChanged();

        // The strip appears only with two or more cameras, so a single camera plays without a
        // selector.
        cameraSelectLayout.setVisibility((cameraList.size() > 1) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The list is emptied after super.onDestroy, which drops the camera entries the adapter
        // holds through it.
        if (cameraList != null) {
            cameraList.clear();
        }
    }
}
