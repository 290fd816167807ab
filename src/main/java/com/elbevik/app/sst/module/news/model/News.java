/*
 * Serializable data holder for one news record, mapped by the xUtils @Table annotation to the
 * table "sst_news". Its fields match Activitis name for name, except that the start and end dates
 * are stored as StartDateString and EndDateString rather than StartDate and EndDate. Each value,
 * including counts, flags and dates, is kept as a String, so no parsing or validation happens
 * here.
 */
package com.elbevik.app.sst.module.news.model;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/** 新闻 */
@Table(name = "sst_news")
public class News implements Serializable {
	/**
	 * The like flag is text rather than a boolean, so a reader must compare strings to test it.
	 */
	private String	IsZan;
	/**
	 * The like count is text; a caller that needs a number must parse it and pick a fallback for
	 * empty or bad values.
	 */
	private String	ZanCount;
	private String	Address;
	/**
	 * These two fields take the place of Activitis's StartDate and EndDate, so code written
	 * against those getters cannot read a News object.
	 */
	private String	StartDateString;
	private String	EndDateString;
	private String	Id;
	private String	School;
	private String	Type;
	private String	Title;
	private String	Content;
	/**
	 * FileUrl is a single string; nothing here splits it into separate paths.
	 */
	private String	FileUrl;
	private String	Username;
	private String	TrueName;
	private String	CreateDate;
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

	public String getStartDateString() {
		return StartDateString;
	}

	public void setStartDateString(String startDateString) {
		StartDateString = startDateString;
	}

	public String getEndDateString() {
		return EndDateString;
	}

	public void setEndDateString(String endDateString) {
		EndDateString = endDateString;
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
