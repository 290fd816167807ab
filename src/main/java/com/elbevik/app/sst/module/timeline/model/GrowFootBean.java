/*
 * Read-only counts for one child: who the child is, and how many entries teachers and parents have
 * made. There are no setters, so the values can only be filled from outside the class.
 */
package com.elbevik.app.sst.module.timeline.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;

/**
 * 成长足迹: how many times teachers and parents have written in one child's growth records.
 */
@Table(name = "sst_grow_foot")
public class GrowFootBean implements Serializable {
    /**
     * Only _id is annotated. Under the xUtils mapping the other fields keep their own names as
     * columns.
     */
    @Id(column = "_id")
    private Long Id;
    private String UserId;
    private String TrueName;
    private int UserAccountType;
    private String FamilyUserId;
    /**
     * Plain ints, so an absent count reads as 0.
     */
    private int TeacherCount;
    private int ParentCount;

    public String getUserId() {
        return UserId;
    }

    public String getTrueName() {
        return TrueName;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public String getFamilyUserId() {
        return FamilyUserId;
    }

    public int getTeacherCount() {
        return TeacherCount;
    }

    public int getParentCount() {
        return ParentCount;
    }
}
