/*
 * Two read-only counters. An int left unset reads 0, so a missing count and a zero count look the
 * same.
 */
package com.elbevik.app.sst.module.timeline.model;

import java.io.Serializable;

/**
 * 老师待办统计: posts of the teacher's classes that wait for the teacher.
 */
public class TeacherClassStatistics implements Serializable {
    private int ZouYHonorNoAuditCount;
    private int SecondClassArticleCount;

    public int getZouYHonorNoAuditCount() {
        return ZouYHonorNoAuditCount;
    }

    public int getSecondClassArticleCount() {
        return SecondClassArticleCount;
    }
}
