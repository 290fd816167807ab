/*
 * Maps one trend both to the server's JSON, through the capitalised fields, and to the xUtils
 * table, through @Table and the @Id on Id. The nested lists and share objects are @Transient, so
 * they are never stored: a row read back from the table has empty lists and null shares.
 * getXiaoXueItemType and getYouErItemType pick a row style from the shares and from hasVideo,
 * hasImages and hasAudio, and hasImages rests on getImageList splitting PhotoUrl. The praise and
 * comment counters change through changeGoodCount and changeCommentCount, which never go below
 * zero.
 */
package com.elbevik.app.sst.module.timeline.model;

import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.module.classroom.model.Classroom;
import com.elbevik.app.sst.module.common.model.Comment;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 动态 (a growing/trend item) as the Growing commands return it and as the app keeps it locally
 * (sst_timeline_item) while a publish uploads. Capitalised fields are the server's keys; the local
 * ones are ownerUserCode (whose list it was saved for), timeLineSrc (which list) and resendType
 * (0 normal, 1 sending, 2 failed, may be resent).
 * PhotoUrl holds the image urls (or file:// paths before upload) separated by '|'.
 * The Is* switches are 1 for yes.
 */
@Table(name = "sst_timeline_item")
public class TimeLineItem implements Serializable {
    /**
     * Fixed at 1, so serialized items stay readable after fields are added. Change it only if old
     * serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    /** 小学列表的行样式 */
    public static final int XIAOXUE_TYPE_TEXT = 1;
    public static final int XIAOXUE_TYPE_IMAGE = 2;
    public static final int XIAOXUE_TYPE_VIDEO = 3;
    public static final int XIAOXUE_TYPE_AUDIO = 4;
    public static final int XIAOXUE_TYPE_SECOND_CLASS = 6;
    public static final int XIAOXUE_TYPE_HONOR = 7;
    public static final int XIAOXUE_TYPE_COURSEWARE = 8;
    public static final int XIAOXUE_TYPE_SYNC_CLASS = 9;
    /** 幼儿园列表的行样式 */
    public static final int YOUER_TYPE_TEXT = 1;
    /**
     * Values 1 to 3 are shared with the XIAOXUE group, so a style number means nothing without
     * knowing which list asked for it.
     */
    public static final int YOUER_TYPE_IMAGE = 2;
    public static final int YOUER_TYPE_VIDEO = 3;
    public static final int YOUER_TYPE_GROWTH_ARCHIVE = 5;

    /**
     * The server id is also the primary key, so two items with the same Id map to one row. A local
     * item needs some Id before it is stored.
     */
    @Id(column = "Id")
    private String Id;
    private String UserId;
    private String PublishUserId; // who posted it (a teacher posting for a child)
    private String FamilyUserId;
    private int UserAccountType;
    private int UserType;
    private String Truename;
    private String Avatar;
    private String SchoolId;
    private String ClassCode;
    private String ClassName;
    private String GroupId;
    private String TargetId;
    private int Category; // PublishCategory
    private String CategoryName;
    private String Title;
    private String Context;
    private String From; // 来自
    private String SendDate;
    private String PhotoUrl;
    private int UploadFileCount;
    private String VideoUrl;
    private String VideoPic;
    private String SoundUrl;
    private int SoundLength; // seconds
    private String ShareUrl;
    private String AlbumnName;
    private String AlbumnCover;
    /**
     * The is... methods test for exactly 1. Any other value, including 0 when the server omits the
     * field, reads as no.
     */
    private int IsMy;
    private int Share;
    private int IsSendSMS;
    private String SmsTitle;
    private String SmsContent;
    /**
     * isUploaded tests for exactly 1, while isTrendsResend and isBatchUpload test for exactly 0,
     * so any other value is neither.
     */
    private int IsUploaded;
    private int IsZan;
    private int GoodCount;
    private int ObjectCount; // comments
    private int RewardsStartCount;
    private int IsTeacherDaiFa;
    private int IsCanDelete;
    private int IsCanAudit;
    private int IsCanCollect;
    private int IsCanHide;
    private int IsCanShare;
    private int IsCanRecord;
    /**
     * Local fields with setters only. They are written before the item is saved and are used only
     * through the table.
     */
    private String ownerUserCode;
    private int timeLineSrc;
    private int resendType;
    /**
     * Starts as an empty list, not null, so it can be added to at once. hasComment still checks
     * for null because deserialization can set it to null.
     */
    @Transient
    private ArrayList<Comment> CommentList = new ArrayList<Comment>();
    @Transient
    private ArrayList<GrowPathLike> ZanList = new ArrayList<GrowPathLike>();
    /**
     * getXiaoXueItemType checks these four in a fixed order, and the first non-null one decides
     * the row style.
     */
    @Transient
    private Classroom SecondClassInfo;
    @Transient
    private PromoteClassroom SynClassroomInfo;
    @Transient
    private PromoteHonor ZouYHonorInfo;
    @Transient
    private PromoteCourseware SharingCourseWareInfo;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPublishUserId() {
        return PublishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        PublishUserId = publishUserId;
    }

    public String getFamilyUserId() {
        return FamilyUserId;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public void setUserAccountType(int userAccountType) {
        UserAccountType = userAccountType;
    }

    public int getUserType() {
        return UserType;
    }

    public String getTruename() {
        return Truename;
    }

    public void setTruename(String truename) {
        Truename = truename;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public void setClassCode(String classCode) {
        ClassCode = classCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getGroupId() {
        return GroupId;
    }

    public String getTargetId() {
        return TargetId;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    /**
     * The tag the primary-school lists show: the name of the item's publish category, or the
     * category name it carries when the code is not one the app knows.
     */
    public String getXiaoXueCategoryName() {
        // The null check handles a code the enum does not know. Such an item falls back to
        // CategoryName, which itself may be null.
        PublishCategory category = PublishCategory.get(Category);
        return category != null ? category.getName() : CategoryName;
    }

    public String getTitle() {
        return Title;
    }

    public String getContext() {
        return Context;
    }

    public void setContext(String context) {
        Context = context;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    /**
     * PhotoUrl split at '|', empty parts left out.
     */
    public ArrayList<String> getImageList() {
        // A fresh list on every call, so adding to it leaves PhotoUrl unchanged, and each
        // hasImages call pays for one split.
        ArrayList<String> images = new ArrayList<String>();
        if (PhotoUrl != null) {
            // split takes a regex, so the pipe is escaped; unescaped, it would cut between every
            // character. Example: "a.jpg||b.jpg|" gives a.jpg, an empty part and b.jpg, because
            // split drops trailing empties, and the empty part is skipped below.
            for (String url : PhotoUrl.split("\\|")) {
                // Parts of spaces only are skipped too. Kept parts are added untrimmed, so "
                // a.jpg" keeps its leading space.
                if (url.trim().length() > 0) {
                    images.add(url);
                }
            }
        }
        return images;
    }

    public int getUploadFileCount() {
        return UploadFileCount;
    }

    /**
     * A count above 0 while IsUploaded is 0 turns isBatchUpload on.
     */
    public void setUploadFileCount(int uploadFileCount) {
        UploadFileCount = uploadFileCount;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getVideoPic() {
        return VideoPic;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    /**
     * The recording's length as the lists show it, e.g. 12".
     */
    public String getAudioLenStr() {
        // Only a double quote is appended: 75 seconds gives 75" rather than minutes and seconds,
        // and an unset length gives 0".
        return SoundLength + "\"";
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public String getAlbumnName() {
        return AlbumnName;
    }

    public String getAlbumnCover() {
        return AlbumnCover;
    }

    public int getIsMy() {
        return IsMy;
    }

    public void setIsMy(int isMy) {
        IsMy = isMy;
    }

    public int getShare() {
        return Share;
    }

    public void setShare(int share) {
        Share = share;
    }

    public int getIsSendSMS() {
        return IsSendSMS;
    }

    public void setIsSendSMS(int isSendSMS) {
        IsSendSMS = isSendSMS;
    }

    public void setSmsTitle(String smsTitle) {
        SmsTitle = smsTitle;
    }

    public void setSmsContent(String smsContent) {
        SmsContent = smsContent;
    }

    public int getIsUploaded() {
        return IsUploaded;
    }

    /**
     * Setting 1 turns both isTrendsResend and isBatchUpload off.
     */
    public void setIsUploaded(int isUploaded) {
        IsUploaded = isUploaded;
    }

    public boolean isUploaded() {
        return IsUploaded == 1;
    }

    /** A local item not yet on the server: publish it again. */
    public boolean isTrendsResend() {
        return IsUploaded == 0;
    }

    /** A local item whose files are still being uploaded by the upload queue. */
    public boolean isBatchUpload() {
        // An item with UploadFileCount 3 and IsUploaded 0 is still uploading, while one with
        // UploadFileCount 0 and IsUploaded 0 is resend only. Every isBatchUpload item is therefore
        // also isTrendsResend, so test isBatchUpload first when telling them apart.
        return UploadFileCount > 0 && IsUploaded == 0;
    }

    public int getIsZan() {
        return IsZan;
    }

    public void setIsZan(int isZan) {
        IsZan = isZan;
    }

    public boolean isLiked() {
        return IsZan == 1;
    }

    public int getGoodCount() {
        return GoodCount;
    }

    /** One praise more (true) or less (false). */
    public void changeGoodCount(boolean add) {
        // Adding has no upper bound, while removing stops at 0: from 0, a removal leaves 0 instead
        // of -1. Only the count changes; IsZan and ZanList are left for the caller.
        GoodCount = add ? GoodCount + 1 : Math.max(0, GoodCount - 1);
    }

    public int getObjectCount() {
        return ObjectCount;
    }

    /** One comment more (true) or less (false). */
    public void changeCommentCount(boolean add) {
        // Same floor at 0 as changeGoodCount. CommentList is not touched, so the count and the
        // list can differ until the caller adjusts both.
        ObjectCount = add ? ObjectCount + 1 : Math.max(0, ObjectCount - 1);
    }

    /** More comments than the n the lists show. */
    public boolean hasMoreThan(int n) {
        // Uses ObjectCount, not CommentList's size. With ObjectCount 5 and n 3 it returns true
        // even if only 3 comments are loaded.
        return ObjectCount > n;
    }

    public int getRewardsStartCount() {
        return RewardsStartCount;
    }

    public void setRewardsStartCount(int rewardsStartCount) {
        RewardsStartCount = rewardsStartCount;
    }

    public boolean isTeacherDaiFa() {
        return IsTeacherDaiFa == 1;
    }

    public void setIsTeacherDaiFa(int isTeacherDaiFa) {
        IsTeacherDaiFa = isTeacherDaiFa;
    }

    public boolean isCanDelete() {
        return IsCanDelete == 1;
    }

    public void setIsCanDelete(int isCanDelete) {
        IsCanDelete = isCanDelete;
    }

    public boolean isCanAudit() {
        return IsCanAudit == 1;
    }

    public void setIsCanAudit(int isCanAudit) {
        IsCanAudit = isCanAudit;
    }

    public boolean isCanCollect() {
        return IsCanCollect == 1;
    }

    public boolean isCanHide() {
        return IsCanHide == 1;
    }

    public boolean isCanShare() {
        return IsCanShare == 1;
    }

    public boolean isCanRecord() {
        return IsCanRecord == 1;
    }

    public void setOwnerUserCode(String ownerUserCode) {
        this.ownerUserCode = ownerUserCode;
    }

    public void setTimeLineSrc(int timeLineSrc) {
        this.timeLineSrc = timeLineSrc;
    }

    public int getResendType() {
        return resendType;
    }

    public void setResendType(int resendType) {
        this.resendType = resendType;
    }

    public ArrayList<Comment> getCommentList() {
        return CommentList;
    }

    public boolean hasComment() {
        return CommentList != null && CommentList.size() > 0;
    }

    public ArrayList<GrowPathLike> getZanList() {
        return ZanList;
    }

    /**
     * Looks at the loaded ZanList, not GoodCount, so a praised item whose likers were not loaded
     * reports false.
     */
    public boolean hasFavort() {
        return ZanList != null && ZanList.size() > 0;
    }

    public boolean hasImages() {
        // Builds the whole list to test for one entry. A PhotoUrl of only separators or spaces
        // counts as no images.
        return getImageList().size() > 0;
    }

    public boolean hasVideo() {
        // Whitespace-only URLs count as absent, the same rule getImageList applies to each image.
        return VideoUrl != null && VideoUrl.trim().length() > 0;
    }

    public boolean hasAudio() {
        return SoundUrl != null && SoundUrl.trim().length() > 0;
    }

    public Classroom getSecondClassInfo() {
        return SecondClassInfo;
    }

    public PromoteClassroom getSynClassroomInfo() {
        return SynClassroomInfo;
    }

    public PromoteHonor getZouYHonorInfo() {
        return ZouYHonorInfo;
    }

    public PromoteCourseware getSharingCourseWareInfo() {
        return SharingCourseWareInfo;
    }

    /** 成长档案 shared into the kindergarten lists. */
    public boolean isCZDA() {
        // Compares the int Category with the enum's value, so it is false for every other code.
        return Category == PublishCategory.YOUER_CZDA.getValue();
    }

    /**
     * The row style of the primary-school lists: what the item shares first (second classroom,
     * honor, courseware, sync classroom), else its media, else plain text.
     */
    public int getXiaoXueItemType() {
        // Order matters here. An item with both an honor and a video gives XIAOXUE_TYPE_HONOR, and
        // one with a video and images gives XIAOXUE_TYPE_VIDEO. Images decide the style only when
        // there is no share and no video.
        if (SecondClassInfo != null) {
            return XIAOXUE_TYPE_SECOND_CLASS;
        } else if (ZouYHonorInfo != null) {
            return XIAOXUE_TYPE_HONOR;
        } else if (SharingCourseWareInfo != null) {
            return XIAOXUE_TYPE_COURSEWARE;
        } else if (SynClassroomInfo != null) {
            return XIAOXUE_TYPE_SYNC_CLASS;
        } else if (hasVideo()) {
            return XIAOXUE_TYPE_VIDEO;
        } else if (hasImages()) {
            return XIAOXUE_TYPE_IMAGE;
        } else if (hasAudio()) {
            return XIAOXUE_TYPE_AUDIO;
        }
        return XIAOXUE_TYPE_TEXT;
    }

    /**
     * The row style of the kindergarten lists: a growth archive, a video, images or plain text.
     */
    public int getYouErItemType() {
        // Share objects are not checked here. An item with a video and images gives
        // YOUER_TYPE_VIDEO, and audio is ignored, so an audio-only item falls through to
        // YOUER_TYPE_TEXT.
        if (isCZDA()) {
            return YOUER_TYPE_GROWTH_ARCHIVE;
        } else if (hasVideo()) {
            return YOUER_TYPE_VIDEO;
        } else if (hasImages()) {
            return YOUER_TYPE_IMAGE;
        }
        return YOUER_TYPE_TEXT;
    }
}
