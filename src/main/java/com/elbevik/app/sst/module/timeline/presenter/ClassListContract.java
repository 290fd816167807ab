/*
 * Pairs the class-list presenter, which loads class groups for a user, code and user type, with a
 * view that is told when loading starts and that receives, resets or hands back GrowPathClassList
 * items.
 */
package com.elbevik.app.sst.module.timeline.presenter;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.timeline.model.GrowPathClassList;

import java.util.List;

public interface ClassListContract {

    interface Presenter {

        void loadClassGroups(String userCode, String classCode, int userType);
    }

    interface View2 extends ViewContract.MvpView<ClassListPresenter> {

        void onLoadStart();

        void showClassGroups(List<GrowPathClassList> schoolList);

        void resetClassGroups();

        void initView2();

        List<GrowPathClassList> getClassGroups();

    }
}
