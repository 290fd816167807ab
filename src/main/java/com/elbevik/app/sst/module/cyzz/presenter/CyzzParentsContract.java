package com.elbevik.app.sst.module.cyzz.presenter;

import android.widget.ImageView;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.account.model.Account;
import com.elbevik.app.sst.module.cyzz.model.CyzzParents;
import com.elbevik.app.sst.module.cyzz.view.adapter.ParentsGridAdapter;

import java.util.List;

/**
 * 文件描述：家长列表M-V-P基础契约类
 */
public interface CyzzParentsContract {
    /**
     * Both calls answer through the view. loadUserInfo ends in showAccount, and loadCyzzParents fills
     * the parent adapter and the head image.
     */
    interface ParentsActions {
        void loadUserInfo(String userCode);
        void loadCyzzParents(String schoolId, String studentCode, int gradeGBKCode);
    }

    interface ParentsView extends ViewContract.MvpView<CyzzParentsPresenter> {
        void showLoading4();
        void finishRefresh();
        void showParents();
        void showAccount(Account account);
        List<CyzzParents> getParentList();
        /**
         * The presenter clears and refills this adapter on every parents reply, so it must be the
         * adapter bound to the grid.
         */
        ParentsGridAdapter getParentAdapter();
        ImageView getHeadImageView();
    }
}
