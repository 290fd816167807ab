/*
 * Defines the calls between the news-publishing screen and its presenter: a direct submit, and an
 * image upload that goes on to submit the same form fields.
 */
package com.elbevik.app.sst.module.news.mvp;

import java.util.ArrayList;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.ViewContract;

public interface NewsPublishContract {

    interface View2 extends ViewContract.MvpView<NewsPublishPresenter> {

        void onSubmitSuccess();

        void onSubmitFailed();
    }

    interface Presenter {

        void submitNews(String title, String nacnt, String stime, String etime, String address);

        void uploadImages(ArrayList<ImageItem> imageItems, String title, String nacnt,
                          String stime, String etime, String address);
    }
}
