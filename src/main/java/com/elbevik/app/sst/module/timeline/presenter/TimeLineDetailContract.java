/*
 * Declares the timeline detail contract. The presenter loads an item's detail and comment pages,
 * submits, updates and replies to comments, praises the item and deletes it. The view receives the
 * item, its detail JSON with the redirect source, praise state, a comment refresh, and notice of
 * deletion or update.
 */
package com.elbevik.app.sst.module.timeline.presenter;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;
import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;

public interface TimeLineDetailContract {

    interface Presenter {

        void loadDetail();

        void loadPage(int page);

        void submitComment(int position, JSONObject data);

        void updateComment(int position, Comment comment);

        void replyComment(Comment comment, String content);

        void praise();

        void deleteItem();
    }

    interface View2 extends ViewContract.MvpView<TimeLineDetailPresenter> {

        void showTimeLine(TimeLineItem item);

        void showDetail(JSONObject object, TimeLineItem item, TimeLineRedirectEnum source);

        void showPraise(TimeLineItem item);

        void showComments();

        void onItemDeleted(TimeLineItem item);

        void onItemUpdated(TimeLineItem item);
    }
}
