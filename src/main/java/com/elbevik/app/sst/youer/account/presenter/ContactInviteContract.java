/*
 * View and action interfaces for inviting or editing a family member. The presenter sends or
 * updates the member, uploads an avatar, reads a picked phone contact, and checks a phone number
 * or name against lists handed to it.
 */
package com.elbevik.app.sst.youer.account.presenter;

import android.net.Uri;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.youer.account.model.InviteFamily;

import java.util.List;

public interface ContactInviteContract {

    interface ContactInviteView extends ViewContract.MvpView<ContactInvitePresenter> {

        void onInvitationSent();

        void showAvatarUrls(List<String> avatars);

        void onInfoUpdated();

        void resetAvatar();

        void hideProgress();
    }

    interface ContactInviteActions {

        void sendInvitation(String userId, String name, String phone, String relationship,
                            String schoolId, String classId, String status, String studentId,
                            String avatar, int roleType);


        void uploadAvatar(List<ImageItem> imgList, String schoolId, String id);

        boolean containsPhone(String phone);

        /**
         * Returns true when the name clashes with another member. curFamily is the member being
         * edited, or null when a new member is being added.
         */
        boolean isDuplicateMember(String name, InviteFamily curFamily);

        String[] readContact(Uri contactData);

        void updateFamilyInfo(String userId, String studentId, String name, String relationship, String phone,String avatar, int roleType);
    }
}
