package com.elbevik.app.sst.module.plan.mvp;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;

import java.util.List;

/**
 * 功能：发布契约
 */
public interface PublishContract {

    /**
     * 功能：发布（契约接口）
     */
    interface PublishView extends ViewContract.MvpView<PublishPresenterImpl> {

        /**
         * 显示正在发布信息
         */
        void showPublishing();

        /**
         * 获取媒体类型（图片，文件）
         */
        void getMediaType();

        /**
         * 文件已上传
         * @param mediaPath 返回媒体路径
         */
        void onFilesUploaded(String mediaPath);

        /**
         * 发布成功
         * @param requestCode 请求码
         */
        void onPublishSucceeded(int requestCode);
    }

    /**
     * 功能：发布（控制层）
     */
    interface PublishPresenter {

        /**
         * 发布
         */
        void publish(String schoolCode, String userId, String classCode, String title, String content, String trueName, String className, String fileUrl, String isSms);

        /**
         * 发布信息所包含的文件
         */
        void uploadFiles(boolean isRenew, List<ImageItem> files, String userId, String schoolCode);
    }
}
