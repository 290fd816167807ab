/*
 * Maps a notice to both the server response and a local xUtils table through @Column names, so
 * renaming a column changes the cached schema. Most fields are read-only; only the user code, sign
 * state and viewed-user count have setters, which lets screens mark a notice signed or change its
 * view count in place. getSendDateStr turns the stored date string into display text.
 */
package com.elbevik.app.sst.module.notice.model;

import com.elbevik.android.common.util.DateUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通知公告. Read from the server by field name, cached by NoticeDao in "sst_notice" (one row per
 * user_code, new_notice_id and notice_id), and passed between screens as the "notice" extra.
 */
@Table(name = "sst_notice")
public class Notice implements Serializable {

    /**
     * The table key in column _id; there is no accessor, so only the database layer reads or
     * writes it.
     */
    @Id(column = "_id")
    private Long Id;

    /**
     * It has a setter, so it can be filled locally before the row is saved.
     */
    @Column(column = "user_code")
    private String userCode;

    @Column(column = "notice_id")
    private String NoteID;

    @Column(column = "new_notice_id")
    private String NewNoteId;

    @Column(column = "group_id")
    private String GroupId;

    @Column(column = "group_name")
    private String GroupName;

    @Column(column = "title")
    private String Title;

    @Column(column = "context")
    private String Context;

    /**
     * Picture urls joined by '|'.
     */
    @Column(column = "file_url")
    private String FileUrl;

    @Column(column = "img_url")
    private String ImgUrl;

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @Column(column = "send_date")
    private String SendDate;

    @Column(column = "send_true_name")
    private String SendTrueName;

    @Column(column = "sender_user_mail")
    private String SenderUserMail;

    /**
     * 0 no signing asked, 1 signing asked and not signed yet, 2 signed.
     */
    @Column(column = "user_must_sign")
    private int UserMustSign;

    @Column(column = "is_view_note")
    private int IsViewNote;

    /**
     * Drives the unread badge in the list; zero or less hides it.
     */
    @Column(column = "no_read_count")
    private int NoReadCount;

    @Column(column = "total_user_count")
    private int TotalUserCount;

    /**
     * Paired with TotalUserCount; it has a setter so the count can be changed locally without
     * refetching.
     */
    @Column(column = "total_view_user_count")
    private int TotalViewUserCount;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getNoteID() {
        return NoteID;
    }

    public String getNewNoteId() {
        return NewNoteId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public String getTitle() {
        return Title;
    }

    public String getContext() {
        return Context;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getSendDate() {
        return SendDate;
    }

    /**
     * The send date in the given pattern, or "" when it does not parse.
     */
    public String getSendDateStr(String pattern) {
        // Parses SendDate and reformats it with the given pattern in the China locale, so MM月dd日
        // gives only month and day; any exception from parsing or formatting, such as an invalid
        // pattern, returns an empty string.
        try {
            Date date = DateUtils.parseDate(SendDate);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public String getSendTrueName() {
        return SendTrueName;
    }

    public String getSenderUserMail() {
        return SenderUserMail;
    }

    public int getUserMustSign() {
        return UserMustSign;
    }

    /**
     * Lets the list flip a notice from 1 to 2 when the user signs, without refetching it.
     */
    public void setUserMustSign(int userMustSign) {
        UserMustSign = userMustSign;
    }

    public int getIsViewNote() {
        return IsViewNote;
    }

    public int getNoReadCount() {
        return NoReadCount;
    }

    public int getTotalUserCount() {
        return TotalUserCount;
    }

    public int getTotalViewUserCount() {
        return TotalViewUserCount;
    }

    public void setTotalViewUserCount(int totalViewUserCount) {
        TotalViewUserCount = totalViewUserCount;
    }
}
