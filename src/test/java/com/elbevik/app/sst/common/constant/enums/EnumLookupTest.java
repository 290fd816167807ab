package com.elbevik.app.sst.common.constant.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The code lookups that pick branches: publish categories, notice states, attendance slots. */
public class EnumLookupTest {

    @Test
    public void publishCategoryCodesMapBackToTheirCategory() {
        for (PublishCategory category : PublishCategory.values()) {
            assertEquals(category, PublishCategory.get(category.getValue()));
        }
        assertNull(PublishCategory.get(-5));
    }

    @Test
    public void noticeStatusSurvivesTheFragmentArguments() {
        for (NoticeStatusEnum status : NoticeStatusEnum.values()) {
            assertEquals(status, NoticeStatusEnum.getEnum(status.getValue()));
        }
        assertNull(NoticeStatusEnum.getEnum(99));
    }

    @Test
    public void attendancePeriodsNameTheSixSlots() {
        assertEquals("上午入校", AttendancePeriod.getPeriodName(1));
        assertEquals("晚上离校", AttendancePeriod.getPeriodName(6));
        assertEquals("", AttendancePeriod.getPeriodName(7));
    }
}
