/*
 * Declares the contract between a timeline screen's presenter and its view, with no behaviour of
 * its own: Presenter lists paging, comment, praise-range and item operations keyed by list
 * position, and View2 lists refresh, unread-count and adapter hooks.
 */
package com.elbevik.app.sst.youer.frame.timeline;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;
import com.elbevik.app.sst.youer.frame.view.interaction.TimeLineAdapter;

public interface TimelineContract2 {

  interface Presenter {

    void loadPage(int pageCode);

    void refresh();

    void loadMore();

    void applyPayload(int currentPosition, int offset, JSONObject obj);

    void postComment(int currentPosition, int offset, String targetId, String body);

    void updateRange(int currentPosition, int type);

    void openItem(TimeLineItem item);

    void removeItem(int currentPosition);

    void reload();

    String buildMessageText(String msgId);
  }

  /**
   * View2 binds the generic MvpView base to TimelinePresenter2, so implementations are typed
   * against that presenter class.
   */
  interface View2 extends ViewContract.MvpView<TimelinePresenter2> {

    boolean isEmptyState();

    boolean notifyDataChanged();

    void setUnreadCount(int commendCount);

    boolean isRefreshing();

    void finishRefresh();

    TimeLineAdapter getAdapter();

    void isActive();

    void refreshAfterUpload();

    void clearNotice();

    void reloadAfterSave();
  }
}
