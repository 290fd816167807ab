/*
 * Declares the MVP contract for editing an honor profile. The actions fill option lists, compute
 * age and star sign from dates, send profile updates, and upload an avatar. The view gets separate
 * success and failure callbacks for the update and for the avatar upload, with the uploaded URL
 * passed on success.
 */
package com.elbevik.app.sst.module.honor.presenter;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;

import java.util.Date;

public interface ProfileContract {

    interface ProfileView extends ViewContract.MvpView<ProfilePresenter> {

        void onUpdateSuccess();

        void onUpdateFailure();

        void onAvatarUploaded(String url);

        void onUploadFailure();

    }

    interface ProfileActions {

        void loadGenders();

        void loadBloodTypes();

        int calculateAge(Date date);

        /**
         * ProfilePresenter expects month in 1 to 12; any other value indexes outside its tables.
         */
        String getConstellation(int month, int day);

        void updateProfile(int flag, String userCode, boolean isSex, String sex, boolean isBlood,
                           String blood, boolean isBirthday, String birthday);

        void uploadAvatar(ImageItem imageItem, String schoolCode, String userCode);

    }

}
