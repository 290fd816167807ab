/*
 * One read-only row: two user ids, UserId and RelationUserId, plus display data such as name,
 * relationship, avatar, school and class. With no setters and no Serializable, it is only read
 * after being filled.
 */
package com.elbevik.app.sst.youer.account.model;

/**
 * 谁关联我：GetRelationUser4MeList 分页列表的一项
 */
public class WhoLinkMe {

    private String UserId;
    private String RelationUserId;
    private String TrueName;
    private String Relatioship;
    private String Avatar;
    private String SchoolName;
    private String ClassName;

    public String getUserId() {
        return UserId;
    }

    public String getRelationUserId() {
        return RelationUserId;
    }

    public String getTrueName() {
        return TrueName;
    }

    public String getRelatioship() {
        return Relatioship;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public String getClassName() {
        return ClassName;
    }
}
