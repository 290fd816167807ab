/*
 * Loads the members of one class, marks as selected those whose user codes appear in a
 * pipe-separated string given at construction, and passes the list to both the view and a
 * SingleClassPersonalDao. loadMembers starts the request. MembersCallback.handleResult then
 * refills loadedMembers, marks the selections, refreshes the view and saves the list through
 * setSelectedMembers. getSelectedMembers reads from the same store. Both the success and the error
 * path call finishLoading first and onLoadComplete last.
 */
package com.elbevik.app.sst.module.common.classselect;

import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;
import com.elbevik.app.sst.module.timeline.api.SingleClassPersonalDao;
import com.elbevik.android.app.base.api.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ClassMembersPresenter extends BasePresenter<ClassMembersContract.ClassMembersView> implements ClassMembersContract.ClassMembersActions {

    /**
     * The view reads this list through getLoadedMembers. A successful load clears and refills this
     * same instance, so a reference the view holds keeps seeing the newest data.
     */
    private List<SingleClassPersonal> loadedMembers = new ArrayList<>();

    private CommonApi api;

    /**
     * User codes separated by "|", for example "u1|u3". If the string is empty, no member is
     * pre-selected.
     */
    private String selectedCodes;

    private SingleClassPersonalDao selectionStore = new SingleClassPersonalDao();

    public ClassMembersPresenter(ClassMembersContract.ClassMembersView view, String selectedCodes) {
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

    @Override
    public void loadMembers(String classCode, String schoolCode) {
        api.getClassUserList(TAG, classCode, schoolCode, new MembersCallback());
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

    class MembersCallback<T> extends BaseRequestCallback {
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
                // Only a non-empty result replaces loadedMembers. With an empty result the earlier
                // contents stay in place and are saved again below.
                if (!StringUtils.isEmpty(data) && data.size() > 0) {
                    loadedMembers.clear();
                    loadedMembers.addAll(data);
                    if (!StringUtils.isEmpty(selectedCodes)) {
                        // With "u1|u3" and loaded members u1, u2 and u3, split gives ["u1","u3"]
                        // and the loops mark u1 and u3 selected. u2 is left untouched. The match
                        // is exact, so a code with surrounding spaces matches nothing.
                        String[] split = selectedCodes.split("\\|");
                        if (loadedMembers != null && loadedMembers.size() > 0) {
                            for (SingleClassPersonal student : loadedMembers) {
                                for (String code : split) {
                                    if (student.getUserCode().equals(code)) {
                                        student.setSelect(true);
                                    }
                                }
                            }
                        }
                    }
                    getView().refreshList();
                }
                // Runs for empty and non-empty results alike. It stores the current loadedMembers
                // as the data that getSelectedMembers reads back.
                setSelectedMembers(loadedMembers);
            } catch (Exception e) {

            }

            // Reached whether or not the block above threw, because the catch does not rethrow.
            getView().onLoadComplete();
        }

    }
}
