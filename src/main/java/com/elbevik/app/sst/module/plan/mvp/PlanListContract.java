package com.elbevik.app.sst.module.plan.mvp;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.plan.model.WeekPlan;

import java.util.List;

/**
 * 功能：周工作计划列表契约
 */
public interface PlanListContract {

    /**
     * 功能：周工作计划列表（契约接口）
     */
    interface PlanListView extends ViewContract.MvpView<WeekPlanListPresenter> {

        /**
         * 显示周工作计划列表
         */
        void showPlanList();

        /**
         * 隐藏下拉刷新状态
         */
        void hideRefreshing();

        /**
         * 显示列表加载状态
         */
        void showListLoading();

        /**
         * 隐藏列表加载状态
         */
        void hideListLoading();

        /**
         * 显示集合数据
         */
        void showPlans(int requestType, List<WeekPlan> plans);

        /**
         * 显示空状态
         */
        void showEmptyState();
    }


    /**
     * 功能：周工作计划列表（契约接口）
     */
    interface PlanListPresenter {

        /**
         * 加载周工作计划列表
         */
        void loadPlans(boolean isFirstRefresh);

        /**
         * 通过已存数据库缓存加载周工作计划列表
         */
        void loadCached();
    }
}
