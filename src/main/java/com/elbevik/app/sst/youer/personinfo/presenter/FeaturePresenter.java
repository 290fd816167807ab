/*
 * Loads the feature tags, marks the ones already selected, and builds the selection string the
 * screen saves. Both requests share FeatureCallback, whose request code picks the branch: 113 for
 * loading and 112 for saving. populateFeatures fills allItems and reports checked positions and
 * any selected name outside the loaded list. buildSelection later rebuilds selectedItems from the
 * checked items and a custom name and stores the joined summary.
 */
package com.elbevik.app.sst.youer.personinfo.presenter;

import android.app.Activity;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.youer.personinfo.manager.PersonInfoApi;
import com.elbevik.app.sst.youer.personinfo.model.FeatureItem;

import java.util.ArrayList;
import java.util.List;

public class FeaturePresenter extends BasePresenter<FeatureContract.View> implements FeatureContract.Presenter {

	private Activity activity;
	private PersonInfoApi manager;

	private ArrayList<FeatureItem> allItems = new ArrayList<>();
	private ArrayList<FeatureItem> selectedItems = new ArrayList<>();
	private ArrayList<String> selectedNames = new ArrayList<>();

	private String selectedSummary;

	/**
	 * Holds a selected name that is not among the loaded tags, or the custom name typed in;
	 * buildSelection reuses this object rather than replacing it.
	 */
	private FeatureItem customItem;

	public FeaturePresenter(FeatureContract.View view, Activity activity,
							ArrayList<FeatureItem> selectedItems, ArrayList<String> selectedNames) {
		super(view);
		this.activity = activity;
		// The lists passed in are kept as the same objects, so buildSelection and destroyView
		// change the caller's lists as well.
		this.selectedItems = selectedItems;
		this.selectedNames = selectedNames;

		manager = new PersonInfoApi(apiCenter);
	}

	@Override
	public void createView() {

	}

	@Override
	public void destroyView() {
		super.destroyView();

		allItems.clear();
		selectedItems.clear();
		selectedNames.clear();
		if(customItem != null){
			customItem = null;
		}
	}

	@Override
	public void loadFeatures() {
		manager.getProfileLabels(TAG, new FeatureCallback(113));
	}

	@Override
	public void saveFeatures(String array, String update, String country,
							 int uuid, String i) {
		manager.updateTeDian(TAG, update, array, country, uuid, i,
				new FeatureCallback(112));
	}

	private class FeatureCallback<T> extends BaseRequestCallback {
		private int requestCode;

		public FeatureCallback(int requestCode) {
			this.requestCode = requestCode;
		}

		@Override
		public void onStart() {
			getView().showLoading(activity.getResources().getString(R.string.load_data_start));
		}

		@Override
		public void onError(int errorCode, String message, String detail) {
			getView().hideLoading();
			// The view gets the request code, not the server error code, so it can tell a failed
			// load from a failed save.
			getView().showErrorCode(requestCode);
		}

		@Override
		public void onResponse(Object response) {
			onResult((ApiResponse<T>) response);
		}

		public void onResult(ApiResponse<T> response) {
			getView().hideLoading();
			if (requestCode == 113) {
				List<String> stList = null;
				try {
					// A value that is not a List lands in the catch and leaves stList null, which
					// is then reported like an empty list.
					stList = (List<String>) response.getValue();
				} catch (Exception e) {
				}
				if (stList != null && stList.size() > 0) {
					populateFeatures(stList);
				} else {
					getView().showErrorCode(requestCode);
				}
			} else if (requestCode == 112) {
				getView().onSaveSuccess();
			}
		}
	}

	private void populateFeatures(List<String> stList) {
		List<String> names = new ArrayList<>();

		// Checked state is restored only when an earlier selection exists. For example, tags [A,
		// B] with selectedNames [B, Z] check B at position 1, and Z, which is not among the tags,
		// becomes the custom item.
		boolean exist = !StringUtils.isEmpty(selectedItems);
		for (int i = 0; i < stList.size(); i++) {
			String name = stList.get(i);
			FeatureItem item = new FeatureItem(name, false);

			if(exist && selectedNames.contains(name)){
				item.setChecked(true);
				getView().checkFeatureItem(i);
			}

			allItems.add(item);
			names.add(name);
		}

		getView().onFeaturesLoaded();

		// This runs after onFeaturesLoaded. If several selected names are missing, the view hears
		// about each one, but customItem ends up holding the last.
		for (String name : selectedNames) {
			if (!names.contains(name)) {
				customItem = new FeatureItem(name, true);
				getView().onExtraFeature(name);
			}
		}
	}

	/**
	 * Checked items keep allItems order and are joined with '|', the custom name goes last, and
	 * one trailing '|' is trimmed. Checked A and B with no custom name give 'A|B', and with custom
	 * name Z give 'A|B|Z'; nothing selected gives an empty string.
	 */
	public void buildSelection(String customItemName) {
		StringBuilder sb = new StringBuilder();

		selectedItems.clear();

		for (FeatureItem item : allItems) {
			if (item.isChecked()) {
				sb.append(item.getName()).append("|");
				selectedItems.add(item);
			}
		}

		if (!StringUtils.isEmpty(customItemName)) {
			if(customItem == null){
				customItem = new FeatureItem(customItemName, true);
			}else{
				customItem.setName(customItemName);
			}

			sb.append(customItemName);
			selectedItems.add(customItem);
		}

		if(sb.toString().endsWith("|")){
			selectedSummary = sb.toString().substring(0, sb.toString().length() - 1);
		}else{
			selectedSummary = sb.toString();
		}

	}

	public ArrayList<FeatureItem> getAllItems() {
		return allItems;
	}

	public String getSummary() {
		// Null until buildSelection has run.
		return selectedSummary;
	}

}
