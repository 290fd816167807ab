/*
 * A serializable comment or reply record, mapped by the xUtils @Table annotation to the
 * sst_comment table, that carries author, reply target, content, state and permission fields.
 * Three members add logic to the accessors. isMine compares a caller's id with UserId after
 * turning a leading 3 into a 4. isCanDelete turns the integer flag into a boolean. getContext
 * falls back to Content when Context is empty. CommentAdapter reads these values to render each
 * list row.
 */
package com.elbevik.app.sst.module.common.model;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_comment")
public class Comment implements Serializable {
    /**
     * Keeping this value fixed lets stored or transmitted instances be read back while the fields
     * stay compatible; changing it makes existing serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -6359644518188752187L;

    private String Id;// 消息ID
    private String SchoolId; // 学校ID
    private String ParentID; // 父ID
    private String UserId; // 用户ID
    private String TrueName; // 用户姓名
    private String UserAvatar; // 头像
    private String TargetUserId; // 回复用户ID
    private String TargetUserName; // 回复用户名称
    private String TargetId;// 类目标ID
    private int Category;// 消息类型
    private int State;// 状态
    private String CreateDate;// 创建时间
    /**
     * Any value other than 1, including the default 0, reads as not deletable through isCanDelete.
     */
    private int IsCanDetele;// 是否可删除 1-可删除
    private String Context;// 回复内容
    private String Content;// 回复内容, Context 为空时使用
    private int UserAccountType;// 用户账号类型
    private int TargetUserAccountType;// 回复用户账号类型
    private String FamilyUserId; //家长id
    private String TargetFamilyUserId;//目标家长id

    private boolean isRecommend; // 是否推荐

    /**
     * Only the stored UserId is rewritten, and only its first character: UserId "3105" matches a
     * userId of "4105", and UserId "4105" also matches "4105". A null userId or a null UserId
     * throws NullPointerException.
     */
    public boolean isMine(String userId) {
        return userId.equals(UserId.replaceFirst("^3", "4"));
    }

    public boolean isCanDelete() {
        return IsCanDetele == 1;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    public String getParentID() {
        return ParentID;
    }

    public void setParentID(String parentID) {
        ParentID = parentID;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getUserAvatar() {
        return UserAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        UserAvatar = userAvatar;
    }

    public String getTargetUserId() {
        return TargetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        TargetUserId = targetUserId;
    }

    public String getTargetUserName() {
        return TargetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        TargetUserName = targetUserName;
    }

    public String getTargetId() {
        return TargetId;
    }

    public void setTargetId(String targetId) {
        TargetId = targetId;
    }

    /**
     * Returns Content when Context is null or empty, since TextUtils.isEmpty covers both cases, so
     * callers get whichever body is filled; getContent still returns the raw Content field.
     */
    public String getContext() {
        return TextUtils.isEmpty(Context) ? Content : Context;
    }

    /**
     * Sets only Context; once it is non-empty, getContext no longer returns Content.
     */
    public void setContext(String context) {
        Context = context;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    /**
     * Raw integer flag; isCanDelete is the boolean view of it.
     */
    public int getIsCanDetele() {
        return IsCanDetele;
    }

    public void setIsCanDetele(int isCanDetele) {
        IsCanDetele = isCanDetele;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        UserAccountType = userAccountType;
    }

    public int getTargetUserAccountType() {
        return TargetUserAccountType;
    }

    public void setTargetUserAccountType(int targetUserAccountType) {
        TargetUserAccountType = targetUserAccountType;
    }

    public String getFamilyUserId() {
        return FamilyUserId;
    }

    public void setFamilyUserId(String familyUserId) {
        FamilyUserId = familyUserId;
    }

    public String getTargetFamilyUserId() {
        return TargetFamilyUserId;
    }

    public void setTargetFamilyUserId(String targetFamilyUserId) {
        TargetFamilyUserId = targetFamilyUserId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public boolean getRecommend() {
        return isRecommend;
    }
}
