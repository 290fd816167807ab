/*
 * View and action interfaces for the family-member list. The presenter feeds members one at a time
 * through addFamily, signals onFamilyListLoaded, and ends every request with onRequestFinished.
 */
package com.elbevik.app.sst.youer.account.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.youer.account.model.InviteFamily;

public interface InviteFamilyContract {

    interface InviteFamilyView extends ViewContract.MvpView<InviteFamilyListPresenter> {

        void onFamilyListLoaded();

        void addFamily(InviteFamily family);

        void stopRefreshing();

        void setRefreshRequired(boolean required);

        void onRequestFinished();
    }

    interface InviteFamilyActions {

        void loadFamilyList(String userid, int roleType, String studentId, String classId);

        void deleteFamilyMember(String userid, int roleType, String studentId, String familyId, String classId);

    }
}
