/*
 * Keeps a list of cameras to show and a list of the cameras the user has ticked. The shown list is
 * filled either from cameras the caller passes in or from one server page. The view reads
 * displayedCameras, calls onCameraToggled as rows are tapped, and calls getSelectedCameras to
 * collect the result, which is rebuilt from each camera's check flag. The constructor stores the
 * caller's lists themselves, so edits to selectedCameras, including the clear in destroyView, also
 * reach the caller's list.
 */
package com.elbevik.app.sst.module.videoclass.contract;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.videoclass.manager.VideoClassApi;
import com.elbevik.app.sst.module.videoclass.model.LiveCameraInfo;

import java.util.ArrayList;
import java.util.List;

public class ClassCameraPresenter extends BasePresenter<ClassCameraContract.View> implements ClassCameraContract.Presenter {
    private Context context;
    private VideoClassApi videoApi;

    private String schoolCode;
    private String userCode;

    private List<LiveCameraInfo> cameras = new ArrayList<>();
    private List<LiveCameraInfo> displayedCameras = new ArrayList<>();
    private List<LiveCameraInfo> selectedCameras = new ArrayList<>();

    /**
     * cs and selectedCs replace the empty lists the fields start with, and a null or empty cs
     * makes createView fetch the cameras from the server instead.
     */
    public ClassCameraPresenter(ClassCameraContract.View view, Context context, String school, String userCode, List<LiveCameraInfo> cs, List<LiveCameraInfo> selectedCs) {
        super(view);
        this.context = context;
        this.schoolCode = school;
        this.userCode = userCode;
        this.cameras = cs;
        this.selectedCameras = selectedCs;
        videoApi = new VideoClassApi(apiCenter);
    }

    @Override
    public void createView() {
        if (cameras != null && cameras.size() > 0) {
            displayedCameras.clear();
            displayedCameras.addAll(cameras);
        } else {
            loadCameras();
        }
    }

    public List<LiveCameraInfo> getDisplayedCameras() {
        return displayedCameras;
    }

    /**
     * Rebuilds the result from the isCheck flags of the shown cameras, in display order, so the
     * order of earlier toggles does not matter: with five shown cameras and the second and fourth
     * checked, it returns those two.
     */
    public List<LiveCameraInfo> getSelectedCameras() {
        selectedCameras.clear();
        for (int i = 0; i < displayedCameras.size(); i++) {
            if (displayedCameras.get(i).isCheck()) {
                selectedCameras.add(displayedCameras.get(i));
            }
        }

        return selectedCameras;
    }

    @Override
    public void loadCameras() {
        // Always asks for page 1 with 15 entries, so this presenter never requests cameras beyond
        // the first 15.
        videoApi.getSchoolCameraList(TAG, schoolCode, userCode, 1, 15, new CameraListCallback<PagedList<LiveCameraInfo>>(CameraListCallback.REQUEST_GRADE_LIST));
    }

    @Override
    public void onCameraToggled(int index) {
        // index must be a valid position in displayedCameras. The flag is flipped first, so the
        // branch below adds the camera when it becomes checked and removes it when it becomes
        // unchecked.
        LiveCameraInfo camera = displayedCameras.get(index);
        camera.setCheck(!camera.isCheck());

        if (camera.isCheck()) {
            selectedCameras.add(camera);
        } else {
            selectedCameras.remove(camera);
        }
    }

    @Override
    public void destroyView() {
        super.destroyView();
        if (displayedCameras != null) {
            displayedCameras.clear();
        }

        if (selectedCameras != null) {
            selectedCameras.clear();
        }
    }

    class CameraListCallback<T> extends BaseRequestCallback<ApiResponse<T>> {
        static final int REQUEST_GRADE_LIST = 149;

        private int requestCode;

        public CameraListCallback(int reqCode) {
            requestCode = reqCode;
        }

        @Override
        public void onStart() {
            getView().showLoading(context.getString(R.string.load_data_start));
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorDetail) {
            // On failure the list is not redrawn; only the loading and refresh indicators are
            // stopped.
            getView().hideLoading();
            getView().stopRefresh();
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            handleResult(response);
        }

        public void handleResult(ApiResponse<T> apiResponse) {
            getView().hideLoading();
            if (requestCode == REQUEST_GRADE_LIST) {
                PagedList<LiveCameraInfo> results = null;
                try {
                    results = (PagedList<LiveCameraInfo>) apiResponse.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (results != null) {
                    // No cache listener is passed here, whereas OpenClassListPresenter passes one.
                    onDataResponse(displayedCameras, results, null);
                }

                getView().stopRefresh();
                getView().refreshList();
            }
        }
    }

}
