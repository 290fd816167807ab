/*
 * Contract for compressing a cropped cover bitmap, with the view receiving the resulting image
 * item after compression.
 */
package com.elbevik.app.sst.youer.personinfo.presenter;

import android.graphics.Bitmap;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.MvpView;

public class CoverContract {

	public interface Presenter {
		void compressCover(Bitmap bitmap);
	}

	public interface View extends MvpView<CoverPresenter> {
		void onCoverCompressed(ImageItem item);
	}
}
