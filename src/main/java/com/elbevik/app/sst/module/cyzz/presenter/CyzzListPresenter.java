/*
 * Drives the honor list screen: it pages through honor teacher entries, groups them by grade into
 * the view's containers, and loads class and grade choices. loadCyzzList and loadClasses go
 * through CyzzApi with a CyzzListCallback tagged 41 or 55, and handleResult branches on that tag.
 * loadGradeClasses goes through CommonApi with a listener instead. Paging uses the inherited
 * currentPage together with totalPages, which is read from the first page. The grade map and name
 * list belong to the view, and the presenter clears and appends to them.
 */
package com.elbevik.app.sst.module.cyzz.presenter;

import android.content.Context;

import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BasePresenter;
import com.elbevik.app.sst.common.listener.OnGetClassListListener;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.module.common.model.WinChooseClass;
import com.elbevik.app.sst.module.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.cyzz.api.CyzzApi;
import com.elbevik.app.sst.module.cyzz.model.Cyzz;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述:列表M-V-P基础实现类
 */
public class CyzzListPresenter extends BasePresenter<CyzzListContract.CyzzListView>
        implements CyzzListContract.CyzzListActions {

    private CyzzApi api;
    private CommonApi classApi;
    /**
     * Set only when page 1 arrives, and then used to decide whether currentPage may advance.
     */
    private int totalPages;

    /**
     * Code 41 is the teacher list and 55 the class list. onStart and onError act only for 41, so
     * the class list gets no loading or error state beyond hideLoading.
     */
    class CyzzListCallback<T> extends BaseRequestCallback {

        private int requestCode;

        public CyzzListCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
            switch (requestCode) {
                case 41:
                    getView().showLoading5();
                    break;
            }
        }

        @Override
        public void onResponse(Object response) {
            handleResult((ApiResponse<T>) response);
        }

        @Override
        public void onError(int status, String message, String stackTraceString) {
            getView().hideLoading();
            switch (requestCode) {
                case 41:
                    getView().showError();
                    getView().finishRefresh();
                    break;
            }
        }

        public void handleResult(ApiResponse<T> result) {
            getView().hideLoading();
            switch (requestCode) {
                case 41:
                    try {
                        PagedList<Cyzz> cyzzPagedList = (PagedList<Cyzz>) result.getValue();
                        List<Cyzz> list = cyzzPagedList.getList();
                        // Page 1, whether a first load or a refresh, clears the old grouping so it
                        // gets replaced. Later pages add to the existing groups.
                        if (currentPage == 1) {
                            totalPages = cyzzPagedList.getTotalPage();
                            getView().getGradeMap().clear();
                            getView().getGradeNames().clear();
                        }
                        if (list != null && list.size() > 0) {
                            // Grouping example: grades A, B, A give the map A:[1st, 3rd] and
                            // B:[2nd], with names [A, B] in first-seen order. A grade seen on an
                            // earlier page is appended to and is not listed again.
                            for (Cyzz cyzz : cyzzPagedList.getList()) {
                                String key = cyzz.getGrade();
                                if (getView().getGradeMap().containsKey(key)) {
                                    List<Cyzz> values = getView().getGradeMap().get(key);
                                    values.add(cyzz);
                                    getView().getGradeMap().put(key, values);
                                } else {
                                    List<Cyzz> values = new ArrayList<>();
                                    values.add(cyzz);
                                    getView().getGradeMap().put(key, values);
                                    getView().getGradeNames().add(key);
                                }
                            }

                            getView().showList();

                            // Example: with totalPages 3, loading page 3 moves currentPage to 4.
                            // If page 4 comes back empty, showNoMore runs and currentPage stays 4.
                            if (currentPage <= totalPages) {// 当前请求页不大于总页码数时，页码加一
                                currentPage++;
                            }
                        } else {
                            // An empty result on page 0 or 1 means there is no data at all, so
                            // showEmpty runs. Beyond page 1 it means the end was reached.
                            if (currentPage == 0 || currentPage == 1) {
                                getView().showEmpty();
                            } else {
                                getView().showNoMore();
                            }
                        }
                        getView().finishRefresh();
                    } catch (Exception e) {

                    }
                    break;
                case 55:

                    try {
                        // This cast matches getSchoolClassList's TypeToken. Only a non-empty list
                        // reaches showClasses, so an empty result leaves the view unchanged.
                        List<WinChooseClass> list = (List<WinChooseClass>) result.getValue();
                        if (!StringUtils.isEmpty(list) && list.size() > 0) {
                            getView().showClasses(list);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    /**
     * 构造方法
     *
     * @param view
     * @param context
     */
    public CyzzListPresenter(CyzzListContract.CyzzListView view, Context context) {
        super(view);
        api = new CyzzApi(apiCenter);
        classApi = CommonApi.getInstance(apiCenter);
    }

    @Override
    public void createView() {
        getView().showList();
    }

    @Override
    public void loadCyzzList(boolean refresh, String school, String classCode, String oldClassCode, String gradeCode, String gradeCodeTwo) {
        // Without refresh, the request asks for currentPage as handleResult last advanced it.
        if (refresh)
            currentPage = 1;

        api.getHonorTeacherList(TAG, school, classCode, oldClassCode, gradeCode, gradeCodeTwo, currentPage, new CyzzListCallback<PagedList<Cyzz>>(41));
    }

    @Override
    public void loadClasses(String school, String usercode, int usertype) {
        api.getSchoolClassList(TAG, school, usercode, usertype, new CyzzListCallback<List<WinChooseClass>>(55));
    }

    @Override
    public void loadGradeClasses(String school, String usercode, int usertype) {
        // Results come through a listener, not a CyzzListCallback, so this load drives no loading
        // or error state.
        classApi.loadGradeClassList(false, new OnGetClassListListener() {
            @Override
            public void getClassList(List<WinChooseGrade> classes) {
                if (classes != null && classes.size() > 0) {
                    // Results are appended to the view's grades list, and nothing clears it here,
                    // so each call adds to what is already there before the whole list goes to
                    // showGrades.
                    getView().getGrades().addAll(classes);
                    getView().showGrades(getView().getGrades());
                }
            }
        });
    }

}
