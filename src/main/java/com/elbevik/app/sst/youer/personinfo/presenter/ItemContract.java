/*
 * Contract for the personal item screen: the presenter loads items, uploads an image item, and
 * saves an item or the profile details; the view shows items, messages and errors by request code.
 */
package com.elbevik.app.sst.youer.personinfo.presenter;

import com.elbevik.android.app.model.ImageItem;
import com.elbevik.app.sst.base.MvpView;

public interface ItemContract {

	 interface Presenter {
		void loadItems();
		void uploadItem(ImageItem item, String itemName, String field);
		void saveItem(String itemName, String field, int age, String extra);
		void saveDetails(String userNo, boolean gender, int grade, boolean showPhoneNumber, String height,
						 boolean showTelephone, String weight);
	}

	 interface View extends MvpView<PersonInfoPresenter> {
		void loadItems();
		void showItemError(int requestCode);
		void onItemsLoaded();
		void showMessage(String message);
	}
}
