/*
 * Backs the personal-info screen. It loads the account detail and splits its family list and trait
 * names into lists the view reads, saves extension fields such as sex, blood type and birthday,
 * and uploads a new avatar. createView starts the area-list preload and fills the blood-type
 * choices, and destroyView clears the lists it holds. Server results arrive in DetailCallback,
 * whose type code picks between the load path and the save path, and in UploadCallback. Both
 * report to the view through numeric error codes or refresh calls.
 */
package com.elbevik.app.sst.youer.personinfo.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.model.ImageItem;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.callback.UploadRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.UploadType;
import com.elbevik.app.sst.common.listener.OnGetDataListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.account.model.AccountDetail;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.youer.personinfo.manager.PersonInfoApi;
import com.elbevik.app.sst.youer.personinfo.model.Family;
import com.elbevik.app.sst.youer.personinfo.model.FeatureItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PersonInfoPresenter extends BasePresenter<ItemContract.View> implements ItemContract.Presenter {
    /**
     * Fixed blood-type labels that initBloodTypes copies into bloodTypeList; the view reads them
     * through onItemsLoaded.
     */
    private static final String[] BLOOD_TYPES = new String[]{"A型", "B型", "AB型", "O型", "其他"};
    private Context context;
    private List<Family> families;
    /**
     * Reused for every upload; uploadItem empties it first so only the latest image is sent.
     */
    private ArrayList<ImageItem> selectedFiles;
    private PersonInfoApi api;
    private CommonApi commonManager;
    private ArrayList<String> bloodTypeList;
    private ArrayList<FeatureItem> features;
    private ArrayList<String> featureNames;
    private AccountDetail accountDetail;

    public PersonInfoPresenter(ItemContract.View view, Context context) {
        super(view);
        this.families = new ArrayList();
        this.bloodTypeList = new ArrayList();
        this.features = new ArrayList();
        this.featureNames = new ArrayList();
        this.selectedFiles = new ArrayList();
        this.context = context;
        // Area-list loading and extension saves go through api, while detail loading and avatar
        // uploads go through commonManager.
        this.api = new PersonInfoApi(this.apiCenter);
        this.commonManager = CommonApi.getInstance(this.apiCenter);
    }

    @Override
    public void createView() {
        this.loadItems();
        this.initBloodTypes();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        this.families.clear();
        this.bloodTypeList.clear();
        this.features.clear();
        this.featureNames.clear();
        this.selectedFiles.clear();
    }

    @Override
    public void loadItems() {
        // Only the AccountPreferences area flag changes here: it is set to false when the load
        // begins and to true once any result, even null, is delivered. The presenter does not keep
        // the area data itself.
        this.api.loadAreaList(new OnGetDataListener() {
            @Override
            public void onStart() {
                AccountPreferences.saveAreaData(PersonInfoPresenter.this.context, false);
            }

            @Override
            public void onGetData(Object obj, int totalItem) {
                AccountPreferences.saveAreaData(PersonInfoPresenter.this.context, true);
            }
        });
    }

    @Override
    public void saveItem(String userName, String age, int type, String url) {
        // Uses type 81, so the view shows a loading message, and on success the account detail,
        // families and features are rebuilt.
        this.commonManager.getUserInfoDetail(this.TAG, userName, age, type, url, new PersonInfoPresenter.DetailCallback(81));
    }

    @Override
    public void uploadItem(ImageItem imageItem, String keyString, String userName) {
        this.selectedFiles.clear();
        this.selectedFiles.add(imageItem);
        // The same single-item list is passed on every call, after uploadItem has cleared and
        // refilled it.
        this.commonManager.uploadFiles(this.TAG, UploadType.AVATAR, this.selectedFiles, "", "", userName, keyString, this.new UploadCallback());
    }

    @Override
    public void saveDetails(String usercode, boolean updateSex, int sex, boolean updateBlood, String blood, boolean updateBirthday, String birthday) {
        // Type 22: on success the view's onItemsLoaded is called, and on error the view gets code
        // -98.
        this.api.addUpdateUserExtension(this.TAG, usercode, updateSex, sex, updateBlood, blood, updateBirthday, birthday, this.new DetailCallback(22));
    }

    private void initBloodTypes() {
        // Appends to the list; destroyView clears it, so a create that follows a destroy again
        // yields five entries.
        Collections.addAll(this.bloodTypeList, BLOOD_TYPES);
    }

    public ArrayList<String> onItemsLoaded() {
        return this.bloodTypeList;
    }

    public List<Family> getFamilies() {
        return this.families;
    }

    public ArrayList<FeatureItem> getFeatures() {
        return this.features;
    }

    public ArrayList<String> getFeatureNames() {
        return this.featureNames;
    }

    public AccountDetail getAccountDetail() {
        return this.accountDetail;
    }

    public void setAccountDetail(AccountDetail accountDetail) {
        this.accountDetail = accountDetail;
    }

    // type 81: load account detail, type 22: save extension info
    private class DetailCallback<T> extends BaseRequestCallback<ApiResponse<T>> {
        /**
         * Any value other than 81 or 22 gets no loading message, no error code and no refresh; it
         * only hides loading on error or response.
         */
        private int type;

        private DetailCallback(int type) {
            this.type = type;
        }

        @Override
        public void onStart() {
            if (this.type == 81) {
                PersonInfoPresenter.this.getView().showLoading("加载中，请稍候...");
            }

        }

        @Override
        public void onError(int errorNo, String strMsg, String rawMsg) {
            PersonInfoPresenter.this.getView().hideLoading();
            // Error codes: -98 for a failed save and -100 for a failed detail load.
            if (this.type == 22) {
                PersonInfoPresenter.this.getView().showItemError(-98);
            } else if (this.type == 81) {
                PersonInfoPresenter.this.getView().showItemError(-100);
            }

        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            PersonInfoPresenter.this.getView().hideLoading();
            if (this.type == 22) {
                PersonInfoPresenter.this.getView().onItemsLoaded();
            } else if (this.type == 81) {
                try {
                    // With a null value, accountDetail becomes null and the family lookup throws.
                    // The catch below swallows that, and the null check then sends -100.
                    PersonInfoPresenter.this.accountDetail = (AccountDetail)response.getValue();
                    PersonInfoPresenter.this.families.clear();
                    if (PersonInfoPresenter.this.accountDetail.getFamilyList() != null && PersonInfoPresenter.this.accountDetail.getFamilyList().size() > 0) {
                        PersonInfoPresenter.this.families.addAll(PersonInfoPresenter.this.accountDetail.getFamilyList());
                    }

                    List<String> teDians = PersonInfoPresenter.this.accountDetail.getTeDianList();
                    PersonInfoPresenter.this.features.clear();
                    PersonInfoPresenter.this.featureNames.clear();
                    if (teDians != null && teDians.size() > 0) {
                        Iterator iterator = teDians.iterator();

                        while(iterator.hasNext()) {
                            // Each trait from the server becomes a FeatureItem created with true,
                            // and its name is copied into featureNames at the same index.
                            FeatureItem item = new FeatureItem((String)iterator.next(), true);
                            PersonInfoPresenter.this.features.add(item);
                            PersonInfoPresenter.this.featureNames.add(item.getName());
                        }
                    }
                } catch (Exception ignored) {
                    ;
                }

                // This check runs after the try, so a failure while copying families or traits
                // still ends in either an error code or a view refresh.
                if (PersonInfoPresenter.this.accountDetail == null) {
                    PersonInfoPresenter.this.getView().showItemError(-100);
                } else {
                    PersonInfoPresenter.this.getView().loadItems();
                }
            }
        }
    }

    private class UploadCallback extends UploadRequestCallback<ApiResponse<List<String>>> {
        private UploadCallback() {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long current, long count) {
            // The percentage is truncated to an int: current 512 of count 2048 shows 25%.
            PersonInfoPresenter.this.getView().showLoading("提交中 " + (int) ((float) current / (float) count * 100.0F) + "%");
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawMsg) {
            PersonInfoPresenter.this.getView().hideLoading();
            PersonInfoPresenter.this.getView().showItemError(-99);
        }

        @Override
        public void onResponse(ApiResponse<List<String>> response) {
            PersonInfoPresenter.this.getView().hideLoading();

            try {
                List<String> urls = response.getValue();
                // Only the first returned url is passed to the view; an empty or missing list
                // gives -99, the same code as a transport error.
                if (!StringUtils.isEmpty(urls) && urls.size() > 0) {
                    PersonInfoPresenter.this.getView().showMessage((String)urls.get(0));
                } else {
                    PersonInfoPresenter.this.getView().showItemError(-99);
                }

                // Clears the compress directory after either outcome, but an exception earlier in
                // the try skips it.
                AppUtil.clearCompressDir(PersonInfoPresenter.this.context);
            } catch (Exception ignored) {
                ;
            }

        }
    }
}
