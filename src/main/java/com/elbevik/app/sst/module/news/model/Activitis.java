/*
 * Serializable data holder for one activity record, mapped by the xUtils @Table annotation to the
 * table "sst_activitis". Every field is a String, including the like flag, the like count and all
 * dates, so readers must parse or cut them. ActivitiesDetailAct receives it as the "activity"
 * intent extra and hands it back after a like, and both list adapters bind rows from it.
 */
package com.elbevik.app.sst.module.news.model;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/** 活动 */
@Table(name = "sst_activitis")
public class Activitis implements Serializable {
	/**
	 * ActivitiesDetailAct treats the value "1" as "the current user already liked this"; any other
	 * value, or null, counts as not liked.
	 */
	private String	IsZan;
	/**
	 * Held as text; the detail screen turns it into a number with StringUtils.toInt, with 0 as the
	 * fallback argument.
	 */
	private String	ZanCount;
	private String	Address;
	/**
	 * ActivitiesAdapter shows the first 10 characters of StartDate and EndDate as the row's date
	 * range.
	 */
	private String	StartDate;
	private String	EndDate;
	private String	Id;
	private String	School;
	private String	Type;
	private String	Title;
	private String	Content;
	/**
	 * Holds one or more image paths joined by '|'; the first entry becomes the cover or thumbnail.
	 */
	private String	FileUrl;
	private String	Username;
	private String	TrueName;
	private String	CreateDate;
	/**
	 * The detail screen shows this whole value as the publish time and uses its first 10
	 * characters as the start of the time range.
	 */
	private String	CreateDateString;

	public String getIsZan() {
		return IsZan;
	}

	public void setIsZan(String isZan) {
		IsZan = isZan;
	}

	public String getZanCount() {
		return ZanCount;
	}

	public void setZanCount(String zanCount) {
		ZanCount = zanCount;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getSchool() {
		return School;
	}

	public void setSchool(String school) {
		School = school;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getFileUrl() {
		return FileUrl;
	}

	public void setFileUrl(String fileUrl) {
		FileUrl = fileUrl;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	public String getTrueName() {
		return TrueName;
	}

	public void setTrueName(String trueName) {
		TrueName = trueName;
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

}
