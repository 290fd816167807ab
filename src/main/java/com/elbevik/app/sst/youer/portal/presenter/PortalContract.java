/*
 * Pairs the portal photo screen's view callbacks with the presenter operations that load paged
 * photos and upload chosen images.
 */
package com.elbevik.app.sst.youer.portal.presenter;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;

import java.util.ArrayList;

public interface PortalContract {

    interface View2 extends ViewContract.MvpView<PortalPresenter> {

        void onPhotosLoaded();

        void onPhotosUploaded();

    }

    interface Presenter {

        void loadPhotos(Boolean refresh);

        void uploadPhotos(ArrayList<ImageItem> photos);

    }

}
