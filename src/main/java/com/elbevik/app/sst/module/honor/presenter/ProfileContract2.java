/*
 * Defines the MVP pair for a profile editor. The presenter tells the view when the profile is
 * loaded, when the avatar changed, when an update succeeded and when a load failed. The view asks
 * the presenter for option lists, derived values such as age and star sign, profile updates,
 * account loading and avatar upload.
 */
package com.elbevik.app.sst.module.honor.presenter;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;

import java.util.Date;

public interface ProfileContract2 {

        interface View2 extends ViewContract.MvpView<ProfilePresenter2> {

        void showProfile();

        void showAvatar(String avatarUrl);

        void onProfileUpdated();

        void onLoadFailed();

    }

    interface Presenter {

        void loadGenders();

        void loadBloodTypes();

        int calculateAge(Date birthday);

        String getConstellation(int month, int day);

        /**
         * Each boolean follows the value it belongs to and is sent with that value in a single
         * update request.
         */
        void updateProfile(int gender, String signature, boolean genderChanged,
                           String birthday, boolean birthdayChanged,
                           String constellation, boolean constellationChanged,
                           String bloodType);

        void loadAccountDetail(String accountId);

        void uploadAvatar(ImageItem avatarFile, String loginName, String accountId);

    }

}
