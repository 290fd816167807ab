/*
 * Most callbacks name the list item by its position; the comment callbacks also pass the comment's
 * position and its JSON data.
 */
package com.elbevik.app.sst.common.listener;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;

/**
 * What a trends list reports to its screen: reload, comment added/removed, praise, delete,
 * collect, recommend, hide, audit, share and the screens an item opens.
 */
public interface OnTimeLineListener {
    void queryPageList();

    void commentAdd(int position, int commentPosition, JSONObject data);

    void commentDel(int position, int commentPosition, JSONObject data);

    /**
     * itemType lets praise and share act per kind of item.
     */
    void praise(int position, int itemType);

    void delete(int position);

    void collect(int position);

    void recommend(int position);

    void hide(int position);

    void audit(int position);

    void share(int position, int itemType);

    /**
     * action picks which screen the item at position opens, and data is the JSON that screen
     * needs.
     */
    void redirect(int position, JSONObject data, TimeLineRedirectEnum action);
}
