/*
 * Pairs the view callbacks for deleting one plan (busy, failed, succeeded) with the Deletable
 * action that PlanDeletePresenter implements to start it.
 */
package com.elbevik.app.sst.module.plan.mvp;

import com.elbevik.app.sst.base.ViewContract;

/**
 * 功能：周工作计划契约
 */
public class PlanContract {

    /**
     * 功能：周工作计划（契约接口）
     */
    public interface PlanView extends ViewContract.MvpView<PlanDeletePresenter> {

        /**
         * 显示删除计划状态
         */
        void showPlanDeleting();

        /**
         * 工作计划删除错误
         */
        void onDeleteError();

        /**
         * 工作计划删除成功
         */
        void onDeleteSuccess();
    }

    interface Deletable {

        /**
         * 删除一个计划
         */
        void delete();
    }
}
