/*
 * Carries one student's submitted homework as the detail screen uses it: who submitted, media
 * URLs, counts, read and recommend flags, and the attached comments and likes.
 * MissionDetailPresenter2 receives it from the detail request, splits PhotoUrl into the images
 * list, derives a video cover from VideoUrl and passes the comment and like lists to the view.
 * Counts and dates are strings as received, so callers must parse them themselves.
 */
package com.elbevik.app.sst.module.homework.model;

import com.elbevik.app.sst.module.common.model.Comment;
import com.elbevik.app.sst.module.timeline.model.GrowPathLike;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description 已完成任务的Model
 */
public class MissionCompleted {

	private String TrueName;
    private String Avater;
    /**
     * A string, unlike the boolean IsRead and IsRecommend below.
     */
    private String IsZan;
	private String Id;
	private String WorkStateId;
	private String WorkId;
	private String UserId;
	/**
	 * May hold several image addresses joined by '|'; the presenter splits them into images.
	 */
	private String PhotoUrl;
	private String SoundUrl;
	private String VideoUrl;
	private String CommentCount;
	private String ZanCount;
	/**
	 * The presenter cuts a value containing ':' down to its yyyy-MM-dd part before display.
	 */
	private String CreateDate;
	private String CreateDateString;
	private boolean IsRead;
	private boolean IsRecommend;
	private String HoursAgoInfo;
	private String ClassCode;
    /**
     * Both lists start empty, so the getters return a non-null list until a setter is handed null.
     */
    private List<GrowPathLike> ZanList = new ArrayList<>();
    private List<Comment> CommentList = new ArrayList<>();

	/**
	 * Not filled from PhotoUrl automatically; it stays empty until setImages is called, as the
	 * presenter does when it renders a mission with photos.
	 */
	private List<String> images = new ArrayList<String>();
	
	public String getTrueName() {
		return TrueName;
	}
	public void setTrueName(String trueName) {
		TrueName = trueName;
	}
	public String getAvater() {
		return Avater;
	}
	public void setAvater(String avater) {
		Avater = avater;
	}
	public String getIsZan() {
		return IsZan;
	}
	public void setIsZan(String isZan) {
		IsZan = isZan;
	}

	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getWorkStateId() {
		return WorkStateId;
	}
	public void setWorkStateId(String workStateId) {
		WorkStateId = workStateId;
	}
	public String getWorkId() {
		return WorkId;
	}
	public void setWorkId(String workId) {
		WorkId = workId;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getPhotoUrl() {
		return PhotoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}
	public String getSoundUrl() {
		return SoundUrl;
	}
	public void setSoundUrl(String soundUrl) {
		SoundUrl = soundUrl;
	}
	public String getVideoUrl() {
		return VideoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}
	public String getCommentCount() {
		return CommentCount;
	}
	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}
	public String getZanCount() {
		return ZanCount;
	}
	public void setZanCount(String zanCount) {
		ZanCount = zanCount;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getCreateDateString() {
		return CreateDateString;
	}
	public void setCreateDateString(String createDateString) {
		CreateDateString = createDateString;
	}
	/**
	 * The getter names repeat the Is prefix because the field names themselves start with Is.
	 */
	public boolean isIsRead() {
		return IsRead;
	}
	public void setIsRead(boolean isRead) {
		IsRead = isRead;
	}
	public boolean isIsRecommend() {
		return IsRecommend;
	}
	public void setIsRecommend(boolean isRecommend) {
		IsRecommend = isRecommend;
	}
	public String getHoursAgoInfo() {
		return HoursAgoInfo;
	}
	public void setHoursAgoInfo(String hoursAgoInfo) {
		HoursAgoInfo = hoursAgoInfo;
	}
	public String getClassCode() {
		return ClassCode;
	}
	public void setClassCode(String classCode) {
		ClassCode = classCode;
	}
	public List<String> getImages() {
		return images;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * through here.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }
    public void setCommentList(List<Comment> CommentList) {
        this.CommentList = CommentList;
    }

    public List<Comment> getCommentList() {
        return CommentList;
    }

    public void setZanList(List<GrowPathLike> ZanList) {
        this.ZanList = ZanList;
    }

    public List<GrowPathLike> getZanList() {
        return ZanList;
    }


}
