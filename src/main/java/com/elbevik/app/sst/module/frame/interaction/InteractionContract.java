/*
 * Declares the contract between the interaction list screen and its presenter. The presenter loads
 * cached items, requests remote pages, reacts to incoming notices and removes items. The view gets
 * refresh, error, per-group count and notice callbacks in return. View2 is bound to
 * InteractionPresenter as its concrete presenter type.
 */
package com.elbevik.app.sst.module.frame.interaction;

import android.app.Activity;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.frame.model.InteractionItem;
import com.elbevik.app.sst.module.notice.model.Notice;

public interface InteractionContract {

    public interface Presenter {
        // 加载本地缓存数据
        void loadCachedItems();

        // 设置页面索引
        void setPage(int targetPage);

        // 当收到通知时，执行此方法
        void onNoticeReceived(Notice notice);

        // 删除项目
        void removeItem(String tagetID, int category);

        // 再次加载
        void loadMore();

        // 检查权限
        void checkPermissions();
    }

    /**
     * isAdded is checked by the presenter's callbacks before they touch the view, so responses
     * that arrive after the screen is detached are ignored.
     */
    interface View2 extends ViewContract.MvpView<InteractionPresenter> {
        // 加载失败
        void onLoadFailed(int category);

        // 数据发生变化
        void onNotifyChanged();

        // 刷新列表
        void refreshList();

        // 打开项目
        void openItem(Activity context, InteractionItem item);

        // 发生错误
        void onError(int requestCode);

        // 更新消息数
        void updateGroupCount(int category, String targetId, int cnt);

        // 界面是否仍然附加
        boolean isAdded();

        // 通知更新
        void onNoticeUpdated();
    }
}
