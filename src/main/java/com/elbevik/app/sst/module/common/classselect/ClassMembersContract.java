/*
 * Declares the view callbacks and the actions for a class-member list. The presenter loads members
 * by class and school code, the view redraws and ends its loading state, and selections are saved
 * and read back.
 */
package com.elbevik.app.sst.module.common.classselect;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.common.model.SingleClassPersonal;

import java.util.List;

public interface ClassMembersContract {

    interface ClassMembersView extends ViewContract.MvpView<ClassMembersPresenter> {

        void refreshList();

        void finishLoading();

        void onLoadComplete();

    }

    interface ClassMembersActions {

        void loadMembers(String classCode, String schoolCode);

        void setSelectedMembers(List<SingleClassPersonal> people);

        List<SingleClassPersonal> getSelectedMembers();

    }
}
