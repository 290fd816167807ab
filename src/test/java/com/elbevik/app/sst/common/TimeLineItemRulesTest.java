package com.elbevik.app.sst.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.module.timeline.model.TimeLineItem;

import org.junit.Test;

/** The trend item rules the lists rest on: the row style, the image list and the counters. */
public class TimeLineItemRulesTest {

    @Test
    public void rowStyleFollowsTheItemsMedia() {
        TimeLineItem item = new TimeLineItem();
        assertEquals(1, item.getXiaoXueItemType());
        item.setPhotoUrl("file:///a.jpg|http://h/b.jpg|");
        assertEquals(2, item.getXiaoXueItemType());
        assertEquals(2, item.getImageList().size());
        item.setVideoUrl("http://h/v.mp4");
        assertEquals(3, item.getXiaoXueItemType());
        assertEquals(3, item.getYouErItemType());
        item.setCategory(PublishCategory.YOUER_CZDA.getValue());
        assertEquals(5, item.getYouErItemType());
    }

    @Test
    public void countersMoveWithPraiseAndComments() {
        TimeLineItem item = new TimeLineItem();
        item.changeGoodCount(true);
        item.changeGoodCount(false);
        item.changeGoodCount(false);
        assertEquals(0, item.getGoodCount());
        for (int i = 0; i < 51; i++) {
            item.changeCommentCount(true);
        }
        assertTrue(item.hasMoreThan(50));
        item.changeCommentCount(false);
        assertFalse(item.hasMoreThan(50));
    }
}
