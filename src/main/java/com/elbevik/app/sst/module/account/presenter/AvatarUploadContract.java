/*
 * Declares the two sides of the avatar screen. The presenter uploads a chosen image, fetches a
 * stored URL and controls an update watcher. It reports back through the view's two display
 * methods.
 */
package com.elbevik.app.sst.module.account.presenter;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.common.classselect.BaseLoginContract;

public interface AvatarUploadContract extends BaseLoginContract {

    interface AvatarUploadContractView extends ViewContract.MvpView<AvatarUploadPresenter> {

        /**
         * AvatarUploadPresenter passes the first URL from a successful upload here, not a local
         * file path.
         */
        void showAvatar(String path);

        void showUploadedAvatar(String url);

    }

    interface AvatarUploadContractPresenter extends BaseLoginContract.LoginCallback {

        void uploadAvatar(ImageItem item, String userCode, String groupCode);

        void setClearCompressFlag(boolean clearFlag);

        void clearPatchCache();

        void fetchAvatarUrl(String userCode, String groupCode);

        void pauseUpload();

        void resumeUpload();

    }

}
