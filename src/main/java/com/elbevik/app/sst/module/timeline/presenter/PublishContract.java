/*
 * Declares the publish screen's contract. The presenter offers three publish calls with different
 * argument lists, file upload, class-group loading, and saving or deleting a local TimeLineItem.
 * The view hears when publishing starts and receives class groups, uploaded URLs, and success or
 * failure keyed by request code.
 */
package com.elbevik.app.sst.module.timeline.presenter;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;

import java.util.List;

public interface PublishContract {

    interface Presenter {

        void publishTimeLineShort(String usrCode, String type, String schCode, String schName, String name, String text, String url, String file);

        void publishTimeLineAlt(String usrCode, String type, String schCode, String schName, int shareType, String name, String text, String url, String file, String longitude, String latitude, String address,
                                String title, String desc, int classType, int isMy);

        /**
         * Implementations receive these arguments by position, and PublishPresenter names them
         * differently, so match on order, not on name.
         */
        void publishTimeLine(String usrCode, String schCode, String schName, String text, int type, String url, String address, String longitude, String latitude, String title, String desc,
                             String shareId, int shareType, int resendType, String classCodes, String className, String classType, String picUrl, int isMy, int af_dress);

        void loadClassGroups(String userCode, String schCode, int userType);

        void uploadFiles(List<ImageItem> files, String userCode, String schCode, String title);

        /**
         * In PublishPresenter, oldType becomes the timeLineSrc stored with the item.
         */
        void saveLocalItem(TimeLineItem item, int oldType);

        void deleteLocalItem(TimeLineItem item);
    }

    interface View2 extends ViewContract.MvpView<PublishPresenter> {

        void onPublishStart();

        void showClassGroups(List<GrowPathClassList> items);

        void onUploadSuccess(String url, String extra);

        void onRequestSuccess(int requestCode, List<String> response);

        void onRequestError(int requestCode);
    }
}
