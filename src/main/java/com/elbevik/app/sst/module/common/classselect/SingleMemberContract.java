/*
 * Declares the view callbacks and actions for a member list of one class. The presenter loads
 * members by class and school code, redraws the list, and saves and reads back the selected
 * members.
 */
package com.elbevik.app.sst.module.common.classselect;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;

import java.util.List;

public interface SingleMemberContract {

    interface SingleMemberView extends ViewContract.MvpView<SingleMemberPresenter> {

        void refreshList();

        void finishLoading();

        void onLoadComplete();

    }

    interface SingleMemberActions {

        void loadMembers(String classCode, String schoolCode);

        void setSelectedMembers(List<SingleClassPersonal> people);

        List<SingleClassPersonal> getSelectedMembers();

    }
}
