/*
 * Shows the live video for a class's open classroom session and keeps the screen in step with that
 * session's open period. processLogic reads the user, class and school codes from
 * AccountPreferences, loads the grade and class list unless the class is locked, and asks for the
 * open classroom list. RequestCallback code 55 passes the first classroom to handleClassrooms,
 * which lays out the screen through refreshClassState and starts playback. Cameras whose company
 * equals the DH value get a play URL (request code 260) and play in the web view; other cameras
 * stream by device serial. The class picker, camera list taps and a delayed end-of-period task all
 * update the same state: classId, className, openClassroom, cameraList and cameraIndex.
 */
package com.elbevik.app.sst.youer.videoclass.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.DateUtils;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.android.common.util.ViewUtils;
import com.elbevik.android.common.widget.HorizontalListView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.VideoCompany;
import com.elbevik.app.sst.common.dialog.SelecteClassTopDialog;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.listener.OnGetClassListListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.WinChooseClass;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.videoclass.manager.VideoClassApi;
import com.elbevik.app.sst.module.videoclass.model.LiveCameraInfo;
import com.elbevik.app.sst.module.videoclass.model.OpenClassroom;
import com.elbevik.app.sst.module.videoclass.view.activity.BaseRealPlayAct;
import com.elbevik.app.sst.module.videoclass.view.activity.OpenDateAct;
import com.elbevik.app.sst.module.videoclass.view.activity.VisualRecordAct;
import com.elbevik.app.sst.module.videoclass.view.adapter.LiveCameraAdapter;
import com.elbevik.app.sst.youer.attendance.api.AttendanceApi;

import java.util.ArrayList;
import java.util.List;

public class YouErRealVideoPlayAct extends BaseRealPlayAct {

    /**
     * Built in processLogic. It requests the open classroom list for the selected class.
     */
    private VideoClassApi classroomService;
    private AttendanceApi cameraService;

    /**
     * Starts as the account's class code. selectDefaultGrade fills it when it is empty, and the
     * class picker replaces it; an empty value makes loadClassrooms show the empty state.
     */
    private String classId;
    private String className;
    private String schoolId;
    private String userId;
    /**
     * Set by selectDefaultGrade or the class picker, and handed back to the picker so it opens on
     * the current grade.
     */
    private String gradeCode;
    /**
     * Wraps cameraList itself, so each change to that list is followed by notifyDataSetChanged.
     */
    private LiveCameraAdapter cameraAdapter;
    /**
     * Passes no extras; the class and school come from AccountPreferences in processLogic.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, YouErRealVideoPlayAct.class);
        context.startActivity(intent);
    }

    /**
     * 演示摄像头
     */
    private void useDemoCamera() {
        // Only currentCamera is set here; cameraList and cameraIndex keep whatever was loaded.
        LiveCameraInfo demo = new LiveCameraInfo();
        demo.setDeviceId("689399ff84b247eda86b20d7b4a630c4504938085");
        demo.setCameraName("C2S(504938085)");
        demo.setCameraId("4cdc225ebcb0464ab93b4f904a989d89");
        demo.setDeviceSerial("504938085");
        demo.setVideoPicURL("https://i.ys7.com/assets/imgs/public/companyDevice.jpeg");
        demo.setStatus(1);
        demo.setCameraPass("YOUR_CAMERA_PASS");
        currentCamera = demo;
    }

    private List<WinChooseGrade> gradeList = new ArrayList<WinChooseGrade>();
    private CommonApi classListService;
    private List<LiveCameraInfo> cameraList = new ArrayList<LiveCameraInfo>();
    /**
     * Position in cameraList of the camera being played; reset to 0 each time a classroom list
     * arrives.
     */
    private int cameraIndex = 0;

    private TextView timeText;
    private LinearLayout cameraSelectLayout;
    private LinearLayout liveTimeLayout;
    private HorizontalListView videoList;
    private Button historyButton;
    private View tipLayout;
    /**
     * First classroom from the latest list response, null until one arrives. Its open period
     * decides whether taps and onResume play video or show the tip.
     */
    private OpenClassroom openClassroom;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        timeText = (TextView) findViewById(R.id.tv_item_time);
        cameraSelectLayout = (LinearLayout) findViewById(R.id.ly_live_select_camera);
        liveTimeLayout = (LinearLayout) findViewById(R.id.ly_item_live_time);
        videoList = (HorizontalListView) findViewById(R.id.hl_item_videos);
        historyButton = (Button) findViewById(R.id.btn_item_history);
        historyButton.setVisibility(View.GONE);
        tipLayout = findViewById(R.id.ly_item_tip);
        tipLayout.setVisibility(View.GONE);
        // Only teacher accounts get the right header action, which opens OpenDateAct for the
        // current class.
        if(AppConfig.isTeacherAccount(mAppContext)){
            headRight.setText("管理");
            headRight.setVisibility(View.VISIBLE);
        }else{
            headRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and releases the player so the stream ends before the activity closes,
                // except when playStatus is 2.
                if(playStatus != 2){
                    stopRealPlay();
                    releasePlayer();
                }
                finish();
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenDateAct.start(mAppContext, classId,className);
            }
        });

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassPicker();
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null for the previous-record flag when no classroom has loaded yet.
                if (!ViewUtils.isFastDoubleClick()) {
                    VisualRecordAct.start(mAppContext, openClassroom == null ? null : openClassroom.hasPreviousRecord(), classId, className);
                }
            }
        });

        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once the open period has ended, a tap only swaps the player for the tip and does
                // not switch cameras.
                if(!openClassroom.hasInOpenPeroid()){
                    hideWebPlayer();
                    refreshClassState();
                }else{
                    cameraIndex = position;
                    currentCamera = cameraList.get(position);
                    cameraChanged = true;
                    // Tapping the camera that is already checked does nothing, so its stream is
                    // not restarted.
                    if (!currentCamera.isCheck()) {
                        if (currentCamera.getCompany() == VideoCompany.DH.getValue()) {
                            showWebPlayer();
                            playDhCamera(cameraIndex);
                        } else {
                            hideWebPlayer();
                            playSerialCamera(cameraIndex);
                        }
                        // Checks marks are matched by camera id, not by position, so exactly the
                        // cameras sharing the current id end up checked.
                        for (LiveCameraInfo info : cameraList) {
                            info.setCheck(info.getId().equals(currentCamera.getId()));
                        }
                        cameraAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // The API objects are created here, before loadClassList and loadClassrooms use them.
        classroomService = new VideoClassApi(new AppApiCenter());
        classListService = CommonApi.getInstance(new AppApiCenter());
        cameraService = new AttendanceApi(new AppApiCenter());
        userId = AccountPreferences.getUserCode(mAppContext);
        classId = AccountPreferences.getClassCode(mAppContext);
        schoolId = AccountPreferences.getSchoolCode(mAppContext);
        className = AccountPreferences.getClassName(mAppContext);

        // With no class name, a generic title and a toast are shown; selectDefaultGrade may still
        // fill the title later.
        if (!StringUtils.isEmpty(className)) {
            titleText.setText(className);
        } else {
            titleText.setText("开放课堂");
            showToast(R.drawable.bg_prompt_tip, "暂无班级");
        }

        cameraAdapter = new LiveCameraAdapter(mAppContext, cameraList);
        videoList.setAdapter(cameraAdapter);

        // A locked class hides the picker arrow and skips the class list, which leaves gradeList
        // empty so showClassPicker never opens.
        if(AccountPreferences.isClassLocked(mAppContext)){
            titleLayout.setClickable(false);
            titleArrow.setVisibility(View.GONE);
        }else{
            titleArrow.setVisibility(View.VISIBLE);
            titleLayout.setClickable(true);
            loadClassList();
        }
        // Runs at once with whatever classId holds now; the class list arrives asynchronously and
        // may change classId afterwards.
        loadClassrooms();
    }

    private void loadClassrooms(){
        if(StringUtils.isEmpty(classId)){
            hideWebPlayer();
            showEmptyState();
        }else{
            // Request code 55 makes RequestCallback parse the reply as a PagedList of
            // OpenClassroom and show the empty state on error.
            classroomService.getOpenClassList(TAG, schoolId, userId, 1, classId, 1, 15, new RequestCallback(55));
        }
    }

    protected void handleClassrooms(List<OpenClassroom> datas) {
        try {
            // Only the first classroom in the page is used.
            if(datas != null && datas.size()>0){
                openClassroom = datas.get(0);
                refreshClassState();

                cameraIndex = 0;
                if (openClassroom.hasInOpenPeroid() ) {
                    //开课时间结束后自动更新状态
                    endTime = DateUtils.toMillis(openClassroom.getEndDate());
                    // syncTime is the server time from the same response, so the delay is measured
                    // against server time and not the device clock. For example, an end 300000 ms
                    // after syncTime posts the task 300000 ms later; a period that has already
                    // ended gives ul <= 0 and posts nothing.
                    long ul = endTime - syncTime;
                    if (ul > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.drawable.bg_prompt_tip, "播放时间已结束");

                                // When the period ends, the screen is reset and the list is
                                // reloaded so the next classroom state appears; in screenMode 2
                                // the header and bottom bars come back and the orientation is
                                // forced to portrait.
                                refreshClassState();
                                hideWebPlayer();
                                //填空状态
                                showEmptyState();
                                if (screenMode == 2) {
                                    headLayout.setVisibility(View.VISIBLE);
                                    bottomLayout.setVisibility(View.VISIBLE);
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }
                                loadClassrooms();
                            }
                        }, ul);
                    }

                    // The player is chosen from the first camera's company. A null camera list
                    // goes to playSerialCamera, which does nothing because refreshClassState has
                    // already emptied cameraList.
                    if(openClassroom.getCameraList() != null && openClassroom.getCameraList().get(cameraIndex).getCompany() == VideoCompany.DH.getValue()){
                        showWebPlayer();
                        playDhCamera(cameraIndex);
                    }else{
                        hideWebPlayer();
                        playSerialCamera(cameraIndex);
                    }
                }
            }else{
                hideWebPlayer();
                showEmptyState();
            }
        }catch (Exception e){
            e.printStackTrace();
            hideWebPlayer();
            showEmptyState();
        }
    }

    /**
     * Outside the open period the tip replaces the player and camera selector. In the open
     * period cameraList is replaced with the classroom's cameras, or emptied when it has none.
     */
    protected void refreshClassState(){
        // Shows the player first, so an open-period result undoes an earlier hidden state.
        playerLayout.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);
        if(openClassroom!= null){
            if(!openClassroom.hasInOpenPeroid()){
                //展示教室状态
                tipLayout.setVisibility(View.VISIBLE);
                playerLayout.setVisibility(View.GONE);
                cameraSelectLayout.setVisibility(View.GONE);
            }else{
                tipLayout.setVisibility(View.GONE);
                playerLayout.setVisibility(View.VISIBLE);

                if(openClassroom.getCameraList()!=null && openClassroom.getCameraList().size()>0){
                    cameraList.clear();
                    cameraList.addAll(openClassroom.getCameraList());
                    cameraAdapter.notifyDataSetChanged();
                    // The selector appears only when there are at least two cameras to choose
                    // from.
                    cameraSelectLayout.setVisibility(cameraList.size()>1 ? View.VISIBLE:View.GONE);
                }else{
                    cameraList.clear();
                    cameraAdapter.notifyDataSetChanged();
                    cameraSelectLayout.setVisibility(View.GONE);
                }
            }

            // The next-live time is shown whether or not the current period is open.
            if(openClassroom.hasNextLive()){
                liveTimeLayout.setVisibility(View.VISIBLE);
                timeText.setText(openClassroom.getNextPlayString());
            }else{
                liveTimeLayout.setVisibility(View.GONE);
                timeText.setText(getString(R.string.no_next_live));
            }
        }else{
            // With no classroom, only a toast is shown and the layout is left as it was set above.
            showToast(R.drawable.bg_prompt_tip, getString(R.string.realplay_openclass_error));
        }
    }

    /**
     * Copies the classroom's voice setting and title onto the camera before startRealPlay, and
     * will not start when the device serial is empty.
     */
    private void playSerialCamera(int cameraIndex) {
        // An empty list does nothing and shows no message.
        if(cameraList.size()>0){
            currentCamera = cameraList.get(cameraIndex);
            if (currentCamera == null) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.realplay_camera_error));
            } else {
                currentCamera.setVoiceEnable(openClassroom.isVoiceEnable());
                currentCamera.setCameraTitle(openClassroom.getVideoName());
                if(StringUtils.isEmpty(currentCamera.getDeviceSerial())){
                    showToast(R.drawable.bg_prompt_tip, "摄像头配置错误[序列号DeviceSerial为空]，请联系管理员！");
                }else{
                    startRealPlay();
                }
            }
        }
    }


    private void playDhCamera(int cameraIndex) {
        // endTime is set here too, because list taps reach this method without going through
        // handleClassrooms.
        endTime = DateUtils.toMillis(openClassroom.getEndDate());
        if(cameraList.size()>0){
            currentCamera = cameraList.get(cameraIndex);
            if (currentCamera == null) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.realplay_camera_error));
            } else {
                // The reply comes back under request code 260 and its value is handed to
                // playWebUrl.
                cameraService.getPayUrl(mAppContext, TAG, screenWidthDp,200, currentCamera.getDeviceSerial(), currentCamera.getCameraNo(),
                        "", new RequestCallback(260));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面恢复时重新加载网页播放器
        if (webView != null&&webView.getVisibility() == View.VISIBLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if(!openClassroom.hasInOpenPeroid()){
                hideWebPlayer();
                refreshClassState();
            }else{
                webView.onResume();
                webView.reload();
            }
        }
    }

    /**
     * Hides the time row, camera selector and both players, leaving only the tip visible.
     */
    protected void showEmptyState(){
        liveTimeLayout.setVisibility(View.GONE);
        cameraSelectLayout.setVisibility(View.GONE);
        playerLayout.setVisibility(View.GONE);
        webLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
    }

    public void loadClassList(){
        try {
            // The listener fills gradeList, hides the picker arrow when no classes come back, and
            // then applies the default grade.
            classListService.loadGradeClassList(false, new OnGetClassListListener() {
                @Override
                public void getClassList(List<WinChooseGrade> classList) {
                    // An empty result keeps any earlier gradeList contents.
                    if(classList!=null && classList.size()>0){
                        gradeList.clear();
                        gradeList.addAll(classList);
                    }else{
                        titleArrow.setVisibility(View.GONE);
                    }
                    selectDefaultGrade();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectDefaultGrade(){
        try {
            // Only fills in a class when the account had none, using the first class of the first
            // grade. The title changes, but no new classroom request is made here.
            if(StringUtils.isEmpty(classId) && gradeList.size()>0){
                WinChooseGrade gradeEntity = gradeList.get(0);
                if(gradeEntity!=null){
                    gradeCode = gradeEntity.getGradeCode();
                    List<WinChooseClass> classesList = gradeEntity.getClassList();
                    if(classesList!=null && classesList.size()>0){
                        classId = classesList.get(0).getCode();
                        className = classesList.get(0).getName();
                        titleText.setText(className);
                    }
                }
            }
        }catch (Exception e){}

        int roleCode = AccountPreferences.getIdentity(mAppContext);
        // For identity 5, gradeCode is recomputed from the current classId and the loaded grades.
        if(roleCode == 5){
            gradeCode = AppUtil.getDefaultGradeCode(classId, gradeList);
        }
    }

    private void showClassPicker(){
        // The picker opens only after grades have loaded.
        if (gradeList != null && gradeList.size() > 0) {
            new SelecteClassTopDialog(this, gradeList, gradeCode, classId, false, new OnClassASListener() {
                @Override
                public void onClick(String classCode, String gradeCode, String className, String streamId) {
                    // An empty class choice shows a toast and leaves the current class and stream
                    // untouched.
                    if (StringUtils.isEmpty(classCode)) {
                        showToast(R.drawable.bg_prompt_tip,"请选择班级");
                    } else {
                        classId = classCode;
                        YouErRealVideoPlayAct.this.gradeCode = gradeCode;
                        titleText.setText(className);
                        YouErRealVideoPlayAct.this.className = className;
                        // The current stream and web player are stopped before the new class
                        // loads, so the old camera does not keep playing.
                        stopRealPlay();
                        hideWebPlayer();
                        loadClassrooms();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gradeList != null) {
            gradeList.clear();
        }
        if (cameraList != null) {
            cameraList.clear();
        }
    }

    /**
     * One callback type serves every request, told apart by requestCode: 55 for the classroom list
     * and 260 for a DH play URL.
     */
    class RequestCallback<T> extends BaseRequestCallback {

        private int requestCode;

        public RequestCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String msg, String exceptionMessage) {
            // Only a failed classroom list changes the screen; errors for the other codes are
            // ignored.
            if(requestCode == 55){
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
                hideWebPlayer();
                showEmptyState();
            }
        }

        public void handleResponse(ApiResponse<T> response) {
            if(requestCode == 55){
                PagedList<OpenClassroom> pageList = null;
                try {
                    // The cast and the sync-time parse share one try. If parsing the date fails,
                    // pageList is already set and syncTime keeps its previous value.
                    pageList = (PagedList<OpenClassroom>) response.getValue();
                    syncTime = DateUtils.toMillis(response.getSynDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (pageList != null) {
                    List<OpenClassroom> data = pageList.getList();
                    handleClassrooms(data);
                }
            }else if(requestCode == 148){

            }else if(requestCode == 260){
                // The URL is played only when its string form is not empty.
                if (!StringUtils.isEmpty(response.getValue().toString())) {
                    playWebUrl(response.getValue().toString());
                }
            }
        }

        @Override
        public void onResponse(Object response) {
            // Casts to a raw ApiResponse, so the value type is checked only by the casts inside
            // handleResponse.
            handleResponse((ApiResponse) response);
        }
    }
}
