/*
 * Holds one visitor record as a row of the sst_visitors table, with each field mapped to a column
 * by the xUtils annotations, and is Serializable so it can travel in an Intent extra. The detail
 * screen reads it to fill its views. Type and Reason are int codes that enums turn into labels,
 * ETime and LTime are date strings the screen parses, and IfLeave chooses both the pending,
 * accepted or refused state and the buttons that are shown.
 */
package com.elbevik.app.sst.module.visitor.model;

import com.elbevik.android.app.base.api.PageBase;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_visitors")
public class Visitors extends PageBase implements Serializable {

	/**
	 * Kept fixed so a Visitors object written into an Intent extra reads back as this class;
	 * changing it stops instances serialized with the old value from being read.
	 */
	private static final long serialVersionUID = -1172418031250962816L;

	/**
	 * Primary key in column id; it is a boxed Long, so it stays null on a new object until
	 * something sets it.
	 */
	@Id(column = "id")
	private Long pk_id;

	public Long getPk_id() {
		return pk_id;
	}

	public void setPk_id(Long pk_id) {
		this.pk_id = pk_id;
	}

	/**
	 * id
	 */
	@Column(column = "visitors_id")
	private String Id;

	/**
	 * 学校
	 */
	@Column(column = "school_id")
	private String School;

	/**
	 * 编号
	 */
	@Column(column = "number")
	private String Number;

	/**
	 * 姓名
	 */
	@Column(column = "xm")
	private String XM;

	/**
	 * 男
	 */
	@Column(column = "mann")
	private int ManN;

	/**
	 * 女
	 */
	@Column(column = "womann")
	private int WomanN;

	/**
	 * 单位
	 */
	@Column(column = "unit")
	private String Unit;

	/**
	 * 证件号码
	 */
	@Column(column = "card_id")
	private String CardId;

	/**
	 * 类型
	 */
	@Column(column = "type")
	private int Type;

	/**
	 * 地址
	 */
	@Column(column = "place")
	private String place;

	/**
	 * 电话
	 */
	@Column(column = "tel")
	private String Tel;

	/**
	 * 事由
	 */
	@Column(column = "reason")
	private int Reason;

	/**
	 * 被访人
	 */
	@Column(column = "who")
	private String Who;

	/**
	 * 联系电话
	 */
	@Column(column = "link_who")
	private String LinkWho;

	/**
	 * 到访日期
	 */
	@Column(column = "e_time")
	private String ETime;

	/**
	 * 经办人
	 */
	@Column(column = "sign")
	private String Sign;

	/**
	 * 是否离开
	 */
	@Column(column = "ifleave")
	private int IfLeave;

	/**
	 * 离开时间
	 */
	@Column(column = "l_time")
	private String LTime;

	/**
	 * 备注
	 */
	@Column(column = "remark")
	private String Remark;

	/**
	 * The Java name and the column name differ here, so queries on the table must use user_id.
	 */
	@Column(column = "user_id")
	private String userCode;

	/**
	 * Like every int column in this class, it is 0 on a new object.
	 */
	@Column(column = "checkType")
	private int checkType;

	/**
	 * Reads the String visitors_id column, not the primary key; the primary key is read through
	 * getPk_id.
	 */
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

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getXM() {
		return XM;
	}

	public void setXM(String xM) {
		XM = xM;
	}

	public int getManN() {
		return ManN;
	}

	public void setManN(int manN) {
		ManN = manN;
	}

	public int getWomanN() {
		return WomanN;
	}

	public void setWomanN(int womanN) {
		WomanN = womanN;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public String getCardId() {
		return CardId;
	}

	public void setCardId(String cardId) {
		CardId = cardId;
	}

	/**
	 * VisitorsTypeEnum.getItemName turns this code into the label shown in brackets after the
	 * visitor's name.
	 */
	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	/**
	 * 地址
	 **/
	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	/**
	 * Shown through VisitorsReasonEnum.getItemName in two places on the detail screen: the summary
	 * line and the reason field.
	 */
	public int getReason() {
		return Reason;
	}

	public void setReason(int reason) {
		Reason = reason;
	}

	public String getWho() {
		return Who;
	}

	public void setWho(String who) {
		Who = who;
	}

	public String getLinkWho() {
		return LinkWho;
	}

	public void setLinkWho(String linkWho) {
		LinkWho = linkWho;
	}

	/**
	 * Must be a string that DateUtils.parse accepts; the detail screen shows it in the form
	 * yyyy-MM-dd HH:mm.
	 */
	public String getETime() {
		return ETime;
	}

	public void setETime(String eTime) {
		ETime = eTime;
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	/**
	 * The detail screen shows 0 as pending, 1 as accepted and any other value as refused; its
	 * accept and refuse actions send 1 and 2.
	 */
	public int getIfLeave() {
		return IfLeave;
	}

	public void setIfLeave(int ifLeave) {
		IfLeave = ifLeave;
	}

	/**
	 * After formatting, any text that contains 9999 is shown as not yet left the school instead of
	 * as a time.
	 */
	public String getLTime() {
		return LTime;
	}

	public void setLTime(String lTime) {
		LTime = lTime;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public int getCheckType() {
		return checkType;
	}

	public void setCheckType(int checkType) {
		this.checkType = checkType;
	}

}
