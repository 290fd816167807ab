/*
 * Holds one mission, with fields named like the server's keys, plus two client-side fields, images
 * and missionType, that nothing in this class fills. The counts are strings, so callers must parse
 * them. WorkSituationList and images start as empty lists when the object is created with new,
 * while CommentList starts null.
 */
package com.elbevik.app.sst.module.homework.model;

import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.module.common.model.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * A mission (作业) as the teacher published it: text, attachments, counts and, for text missions,
 * the comments under it. images and missionType are filled on the client from PhotoUrl and Category.
 */
public class MissionDetail {

    private String Id;
    private String TrueName;
    private String Description;
    /**
     * A plain int code; turning it into missionType is left to callers.
     */
    private int Category;
    private String PhotoUrl;
    private String SoundUrl;
    private String VideoUrl;
    private String CreateDate;
    private String UpdateDate;
    /**
     * Counts arrive as text, not numbers.
     */
    private String JoinUserCount;
    private String BrowseCount;
    private String NeedExplainedCount;
    private boolean IsAddWorkExplained;
    /**
     * Besides CommentList and the client-side fields, the only value a caller can change.
     */
    private boolean IsSubmited;
    private List<Comment> CommentList;
    /**
     * No setter: the list is only changed in place through its getter.
     */
    private List<Accomplished> WorkSituationList = new ArrayList<>();

    private List<String> images = new ArrayList<>();
    private MissionPublishType missionType;

    public String getId() {
        return Id;
    }

    public String getTrueName() {
        return TrueName;
    }

    public String getDescription() {
        return Description;
    }

    public int getCategory() {
        return Category;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public String getJoinUserCount() {
        return JoinUserCount;
    }

    public String getBrowseCount() {
        return BrowseCount;
    }

    public String getNeedExplainedCount() {
        return NeedExplainedCount;
    }

    public boolean isIsAddWorkExplained() {
        return IsAddWorkExplained;
    }

    public boolean isIsSubmited() {
        return IsSubmited;
    }

    public void setIsSubmited(boolean isSubmited) {
        IsSubmited = isSubmited;
    }

    public List<Comment> getCommentList() {
        return CommentList;
    }

    public void setCommentList(List<Comment> commentList) {
        CommentList = commentList;
    }

    /**
     * Returns the live list, so changes made through it change this object.
     */
    public List<Accomplished> getWorkSituationList() {
        return WorkSituationList;
    }

    /**
     * Also the live list; setImages can replace it, including with null.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public MissionPublishType getMissionType() {
        return missionType;
    }

    public void setMissionType(MissionPublishType missionType) {
        this.missionType = missionType;
    }
}
