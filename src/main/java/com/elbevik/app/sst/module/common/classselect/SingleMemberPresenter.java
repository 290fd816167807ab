/*
 * Loads the members of one class and marks those whose user codes are in a "|" separated string
 * given at construction. It refreshes the view and saves the list to a SingleClassPersonalDao.
 * loadMembers starts the request. SingleMemberCallback.handleResult refills loadedMembers, applies
 * the selection flags, refreshes the view and calls setSelectedMembers. getSelectedMembers and
 * getFirstMember then read the result. Each response or error calls finishLoading before
 * onLoadComplete.
 */
package com.elbevik.app.sst.module.common.classselect;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;
import com.elbevik.app.sst.module.timeline.api.SingleClassPersonalDao;

import java.util.ArrayList;
import java.util.List;

public class SingleMemberPresenter extends BasePresenter<SingleMemberContract.SingleMemberView> implements SingleMemberContract.SingleMemberActions {

    /**
     * Exposed to the view by getLoadedMembers and getFirstMember. A successful load clears and
     * refills this same instance instead of replacing it.
     */
    private List<SingleClassPersonal> loadedMembers = new ArrayList<>();

    private CommonApi api;

    /**
     * Codes joined by "|", for example "a|c". An empty string leaves every member unmarked.
     */
    private String selectedCodes;

    private SingleClassPersonalDao selectionStore = new SingleClassPersonalDao();

    public SingleMemberPresenter(SingleMemberContract.SingleMemberView view, String selectedCodes) {
        super(view);
        api = CommonApi.getInstance(apiCenter);
        this.selectedCodes = selectedCodes;
    }

    @Override
    public void createView() {
        getView().refreshList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        loadedMembers.clear();
    }

    /**
     * Returns the first loaded member, or null while nothing is loaded, for example before the
     * first response or after destroyView clears the list.
     */
    public SingleClassPersonal getFirstMember(){
        if(!StringUtils.isEmpty(loadedMembers)&&loadedMembers.size()>0){
            return loadedMembers.get(0);
        }
        return null;
    }

    @Override
    public void loadMembers(String classCode, String schoolCode) {
        api.getClassUserList(TAG, classCode, schoolCode, new SingleMemberCallback());
    }

    @Override
    public void setSelectedMembers(List<SingleClassPersonal> people) {
        selectionStore.saveAll(people);
    }

    @Override
    public List<SingleClassPersonal> getSelectedMembers() {
        return selectionStore.loadAll();
    }

    public List<SingleClassPersonal> getLoadedMembers() {
        return loadedMembers;
    }

    class SingleMemberCallback<T> extends BaseRequestCallback {
        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse<T>) response);
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String type, String msg) {
            getView().finishLoading();
            getView().onLoadComplete();
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        public void handleResult(ApiResponse<T> result) {
            getView().finishLoading();
            try {
                List<SingleClassPersonal> data = (List<SingleClassPersonal>) result.getValue();
                // Only a non-null, non-empty result replaces loadedMembers. Otherwise the earlier
                // members stay and are saved again below.
                if (data != null && data.size() > 0) {
                    loadedMembers.clear();
                    loadedMembers.addAll(data);
                    if (!StringUtils.isEmpty(selectedCodes)) {
                        // For "a|c" against members a, b and c, split yields ["a","c"], so a and c
                        // are marked selected and b is left as it was. Codes must match exactly.
                        String[] split = selectedCodes.split("\\|");
                        if (loadedMembers != null && loadedMembers.size() > 0) {
                            for (SingleClassPersonal student : loadedMembers) {
                                for (String code : split) {
                                    // A member whose user code is null throws here. The catch then
                                    // skips refreshList and the save, and only onLoadComplete
                                    // runs.
                                    if (student.getUserCode().equals(code)) {
                                        student.setSelect(true);
                                    }
                                }
                            }
                        }
                    }
                    getView().refreshList();
                }
                // Runs for empty results too. It saves the current loadedMembers so that
                // getSelectedMembers reads them back.
                setSelectedMembers(loadedMembers);
            } catch (Exception e) {

            }

            // Always reached after the try block, because any exception inside it is caught and
            // dropped.
            getView().onLoadComplete();
        }

    }
}
