/*
 * Drives the screen that lists submitted homework: it forwards user actions to CommonApi or
 * HomeworkApi and turns each reply into view calls. Every request carries a caller-chosen code,
 * stored in a CompletedCallback. That code alone selects how start, error and success are handled,
 * and code 41 runs the paging logic. Loaded submissions build up in the missions list across
 * pages, with currentPage and loadMode deciding whether a reply replaces or extends it; the view
 * reads that list through getMissions.
 */
package com.elbevik.app.sst.module.homework.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.homework.api.HomeworkApi;
import com.elbevik.app.sst.module.homework.model.MissionCompleted;

import java.util.ArrayList;
import java.util.List;

public class CompletedPresenter extends BasePresenter<CompletedContract.CompletedView> implements CompletedContract.CompletedActions {
    private CommonApi commonApi;
    /**
     * getMissions returns this same list object, so whoever holds it sees each update made here;
     * destroyView empties it.
     */
    private List<MissionCompleted> missions = new ArrayList<>();
    private Context context;
    private boolean mineOnly;
    /**
     * Last mode passed to loadMissionList. In mode 2, an empty reply keeps the list and shows a
     * no-more toast.
     */
    private int loadMode;
    private HomeworkApi homeworkApi;

    public CompletedPresenter(CompletedContract.CompletedView view, Context context) {
        super(view);
        this.context = context;
        commonApi = CommonApi.getInstance(this.apiCenter);
        homeworkApi = new HomeworkApi(this.apiCenter);
    }

    @Override
    public void createView() {
        getView().refreshList();
    }

    @Override
    public void destroyView() {
        super.destroyView();
        missions.clear();
    }

    @Override
    public void publishSubmission(String userId, String schoolNo, String schProvinceId, String executeCode, String comment, String clientId, int paramCode) {
        // Posts comment through CommonApi under the USER_HOMEWORK category with an empty fourth
        // argument; the reply is handled according to paramCode.
        commonApi.addComment(TAG, userId, schoolNo, schProvinceId, "", comment, CategoryEnum.USER_HOMEWORK.getValue() + "", new CompletedCallback(paramCode));
    }

    @Override
    public void loadSubmissions(String userId, String schoolNo, String schProvinceId, int paramCode) {
        commonApi.removeComment(TAG, "", schoolNo, "", new CompletedCallback(paramCode));
    }

    @Override
    public void loadSubmissionsByCategory(String userId, String schoolNo, String schProvinceId, int category, int paramCode) {
        commonApi.addPraisedSimple(TAG, userId, schoolNo, schProvinceId, PublishCategory.USER_HOMEWORK.getValue(), new CompletedCallback(paramCode));
    }

    @Override
    public void loadMissionList(String userId, String schoolNo, boolean all, String schProvinceId, int type , int page, int paramCode) {
        mineOnly = all;
        // page is a mode here, not a page number; the page actually requested is the inherited
        // currentPage.
        loadMode = page;
        // any mode other than 2 (load more) starts again from the first page
        if (page != 2) {
            currentPage = 1;
        }
        // all selects the type "1" submission query, otherwise type "2"; both send currentPage,
        // which onResponse advances.
        if(all){
            homeworkApi.getSubmitListByType1(TAG, userId, schoolNo, schProvinceId, type, currentPage, new CompletedCallback(paramCode));
        } else {
            homeworkApi.getSubmitListByType2(TAG, userId, schoolNo, schProvinceId, type, currentPage, new CompletedCallback(paramCode));
        }
    }

    @Override
    public void setRecommended(String subId, boolean isGood, int paramCode) {
        homeworkApi.setSubmitRecommended(TAG, subId, isGood, new CompletedCallback(paramCode));
    }

    public List<MissionCompleted> getMissions() {
        return missions;
    }

    /**
     * Sets the image list of each item whose photo URL is non-empty by splitting the URL at the
     * escaped '|' separator. It walks the whole list, so earlier pages are processed again on
     * every load.
     */
    private void attachImages(List<MissionCompleted> missions) {
        for(MissionCompleted item : missions) {
            String photoUrl = item.getPhotoUrl();
            if (!StringUtils.isEmpty(photoUrl)) {
                item.setImages(StringUtils.split(photoUrl, "\\|"));
            }
        }
    }

    /**
     * One instance per request; the code it carries decides what start, error and success do to
     * the view.
     */
    class CompletedCallback<T> extends BaseRequestCallback<ApiResponse<T>> {
        private int requestCode;

        public CompletedCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            // Only the list load shows a loading message; other codes start silently.
            if (requestCode == 41) {
                getView().showLoading(context.getString(R.string.load_data_start));
            }
        }

        @Override
        public void onError(int errorCode, String msg, String displayMsg) {
            if (requestCode == 41) {
                getView().hideLoading();
                getView().onLoadEnd();
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
            } else if (requestCode == 37) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.operation_fail));
            } else if (requestCode == 32) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.operation_fail));
            }else if(requestCode == 34){
                getView().showToast(R.drawable.bg_prompt_tip, "你已经赞过了！");
            } else if (requestCode == 33) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));
            }
            // Runs for every code, including codes with no branch above, so the view always hears
            // that the request ended.
            getView().onRequestFinished();
        }

        @Override
        public void onResponse(ApiResponse<T> response) {
            if (requestCode == 41) {
                getView().hideLoading();
                getView().onLoadEnd();
                try {
                    // Unchecked cast: code 41 must only be used with the submission-list requests,
                    // whose reply value is a PagedList of MissionCompleted.
                    PagedList<MissionCompleted> data = (PagedList<MissionCompleted>) response.getValue();
                    List<MissionCompleted> items = data.getList();
                    // Example: a first load (mode 1, currentPage 1) returning 15 items clears the
                    // list and adds them. If hasNextPage is true, currentPage becomes 2, and a
                    // later mode-2 call appends page 2. An empty reply in mode 2 keeps the list;
                    // in any other mode it empties the list.
                    if (!StringUtils.isEmpty(items)) {
                        if (currentPage == 1) {
                            missions.clear();
                        }
                    } else {
                        if (loadMode == 2) {
                            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_no_more));
                        } else {
                            missions.clear();
                        }
                    }
                    missions.addAll(items);
                    if(data.hasNextPage()) {
                        currentPage++;
                    }
                    attachImages(missions);
                    getView().refreshList();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if (requestCode == 37) {
                getView().onEditSuccess();
            } else if (requestCode == 32) {
                // The reply value for code 32 is read as a string and passed to the view as is.
                getView().showResult((String) response.getValue());
            } else if (requestCode == 34) {
                getView().onLikeSuccess();
            } else if (requestCode == 33) {
                getView().showToast(context.getString(R.string.del_data_success), true);
            }
            getView().onRequestFinished();
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }
    }

}
