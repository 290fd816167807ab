/*
 * Contract for the feature-tag screen: the presenter loads and saves tags, and the view marks
 * checked tags, shows a custom tag and reports errors.
 */
package com.elbevik.app.sst.youer.personinfo.presenter;

import com.elbevik.app.sst.base.MvpView;

public interface FeatureContract {

	 interface Presenter {
		void loadFeatures();
		void saveFeatures(String array, String update, String country,
						  int uuid, String i);
	}

	 interface View extends MvpView<FeaturePresenter> {
		void onFeaturesLoaded();
		void checkFeatureItem(int position);
		void onExtraFeature(String name);
		void showErrorCode(int errorCode);
		void onSaveSuccess();
	}
}
