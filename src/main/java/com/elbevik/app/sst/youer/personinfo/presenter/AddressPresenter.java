/*
 * Loads the province, city and county lists and submits address changes for the address screen.
 * loadAddressData fetches the area tree and stores its three nested lists. When an account detail
 * was given, it turns the account's saved codes into province, city and county positions, then
 * tells the view to show the address. The view reads those positions through the getters and
 * writes the user's picks back through the setters. updatePersonInfo passes its arguments to the
 * API, and SaveCallback reports the outcome to the view.
 */
package com.elbevik.app.sst.youer.personinfo.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnGetDataListener;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.youer.personinfo.manager.PersonInfoApi;
import com.elbevik.app.sst.youer.personinfo.model.AddressObj;
import com.elbevik.app.sst.youer.personinfo.model.City;
import com.elbevik.app.sst.youer.personinfo.model.Country;
import com.elbevik.app.sst.youer.personinfo.model.Province;

import java.util.ArrayList;
import java.util.List;

public class AddressPresenter extends BasePresenter<AddressContract.View> implements AddressContract.Presenter {

	private PersonInfoApi manager;
	private Context context;
	private AccountDetail accountDetail;

	private AddressObj addressObj;
	private int countyIndex = 0;//县|区索引

	/**
	 * These are positions into provinces, into cities.get(provinceIndex), and into
	 * counties.get(provinceIndex).get(cityIndex), so the three lists are nested by the same
	 * indexes and the positions must stay consistent with each other.
	 */
	private int provinceIndex;
	private int cityIndex;

	private List<Province> provinces = new ArrayList<>();
	private List<List<City>> cities = new ArrayList<>();
	private List<List<List<Country>>> counties = new ArrayList<>();

	public AddressPresenter(Context appContext, AddressContract.View view,
							AccountDetail accountDetail) {
		super(view);
		this.context = appContext;
		this.accountDetail = accountDetail;
		manager = new PersonInfoApi(apiCenter);
	}

	@Override
	public void createView() {

	}

	@Override
	public void destroyView() {
		super.destroyView();

		// Once data has loaded, these fields hold the same list objects as addressObj, so clearing
		// them empties those lists too.
		provinces.clear();
		cities.clear();
		counties.clear();

		if(addressObj != null){
			addressObj = null;
		}
	}

	@Override
	public void updatePersonInfo(String array, String update,
								 String country, String uuid, String countProvince,
								 String userType, String countProvinceCode, String parallelCode,
								 String indexPage) {
		manager.updateAddress(TAG, array, update, country, uuid, countProvince, userType,
				countProvinceCode, parallelCode, indexPage, new SaveCallback());
	}

	@Override
	public void loadAddressData() {
		manager.loadAreaList(new OnGetDataListener() {
			@Override
			public void onStart() {
				getView().showLoading(context.getString(R.string.load_data_start));
			}

			@Override
			public void onGetData(Object data, int resultCode) {
				getView().hideLoading();
				// The listener hands back an untyped object and it is cast here; a null value
				// skips both the index lookup and showAddress.
				addressObj = (AddressObj)data;
				if (addressObj != null) {
					provinces = addressObj.getPrvObjs();
					cities = addressObj.getCityObjs();
					counties = addressObj.getCountyObjs();

					// Each lookup falls back to 0 when the code is empty or not found, so the
					// first entry is chosen. For example, an unknown province code selects
					// provinces.get(0), and the city search then runs inside that province's list.
					if(accountDetail != null){
						provinceIndex = findProvinceIndex(provinces, accountDetail.getProvinceCode());
						cityIndex = findCityIndex(cities.get(provinceIndex), accountDetail.getCityCode());
						countyIndex = findCountyIndex(counties.get(provinceIndex).get(cityIndex), accountDetail.getCountyCode());
					}
					getView().showAddress();
				}
			}
		});
	}

	/**
	 * Hides the loading indicator and reports success or failure to the view; it answers false to
	 * isShowErrorMsg.
	 */
	class SaveCallback extends BaseRequestCallback {
		@Override
		public void onStart() {
		}

		@Override
		public void onResponse(Object o) {
			onUpdateSuccess((ApiResponse<String>) o);
		}

		@Override
		public void onError(int errorCode, String message, String detail) {
			getView().hideLoading();
			getView().onUpdateError();
		}

		public void onUpdateSuccess(ApiResponse<String> response) {
			getView().hideLoading();
			getView().onUpdateSuccess();
		}

		@Override
		public boolean isShowErrorMsg() {
			return false;
		}
	}

	/**
	 * A linear search returns the position of the first element whose code equals the given code,
	 * or 0 when the code is empty or absent. findCityIndex and findCountyIndex work the same way
	 * on their own lists.
	 */
	private int findProvinceIndex(List<Province> list, String code) {
		int index = 0;
		if (!StringUtils.isEmpty(code)) {
			for (int i = 0; i < list.size() ;i++){
				if (code.equals(list.get(i).getPrvcode())) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	private int findCityIndex(List<City> list, String code) {
		int index = 0;
		if (!StringUtils.isEmpty(code)) {
			for (int i = 0; i < list.size() ;i++){
				if (code.equals(list.get(i).getCitycode())) {
					index = i;
					break;
				}
			}
		}
		return index;
	}
	private int findCountyIndex(List<Country> list, String code) {
		int index = 0;
		if (!StringUtils.isEmpty(code)) {
			for (int i = 0; i < list.size() ;i++){
				if (code.equals(list.get(i).getCountycode())) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	public AddressObj getAddressObj() {
		return addressObj;
	}

	public int getCountyIndex() {
		return countyIndex;
	}

	public void setCountyIndex(int countyIndex) {
		this.countyIndex = countyIndex;
	}

	public int getProvinceIndex() {
		return provinceIndex;
	}

	public void setProvinceIndex(int provinceIndex) {
		this.provinceIndex = provinceIndex;
	}

	public int getCityIndex() {
		return cityIndex;
	}

	public void setCityIndex(int cityIndex) {
		this.cityIndex = cityIndex;
	}
}
