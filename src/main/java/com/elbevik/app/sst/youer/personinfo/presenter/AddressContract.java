/*
 * Declares the address screen's contract: the presenter loads area data and submits address
 * updates, and the view shows the address and learns whether the update worked.
 */
package com.elbevik.app.sst.youer.personinfo.presenter;

import com.elbevik.app.sst.base.MvpView;

public interface AddressContract {

	 interface Presenter {
		void loadAddressData();
		void updatePersonInfo(String array, String update,
							  String country, String uuid, String countProvince,
							  String userType, String countProvinceCode, String parallelCode,
							  String indexPage);
	}

	 interface View extends MvpView<AddressPresenter> {

		void showAddress();
		void onUpdateSuccess();
		void onUpdateError();
	}
}
