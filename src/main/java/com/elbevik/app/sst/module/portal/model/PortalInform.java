/*
 * Holds one portal notice as plain string fields with getters and setters, and the xUtils @Table
 * annotation binds the class to the portal_inform table. Each accessor only reads or writes its
 * own field, and nothing here checks or converts values.
 */
package com.elbevik.app.sst.module.portal.model;

import com.lidroid.xutils.db.annotation.Table;

/**
 * 专题模块通知
 */
@Table(name="portal_inform")
public class PortalInform{
	/**
	 * ListDateStr and ListDate are both kept as strings, and nothing here derives one from the
	 * other, so each must be set separately.
	 */
	private String ListDateStr;
	private String Id;
	private String Title;
	private String Description;
	private String Content;
	private String ImageUrl;
	private String Author;
	private String ListDate;
	
	public String getListDateStr() {
		return ListDateStr;
	}

	public void setListDateStr(String listDateStr) {
		ListDateStr = listDateStr;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public String getListDate() {
		return ListDate;
	}

	public void setListDate(String listDate) {
		ListDate = listDate;
	}
}
