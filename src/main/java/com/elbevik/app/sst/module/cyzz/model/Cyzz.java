/*
 * Plain serializable record of one honor item, mapped to the sst_cyzz table through the xUtils
 * Table annotation, with every field held as a String. Being Serializable lets the detail screen
 * receive it as its "data" intent extra and read its Id, Name and WeiShen.
 */
package com.elbevik.app.sst.module.cyzz.model;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_cyzz")
public class Cyzz implements Serializable {
    private String Id;
    private String Name;
    private String ImgUrl;
    private String State;
    /**
     * Read elsewhere as a count in text form: the detail screen compares it with "0", and both
     * that screen and the grid adapter color its first length() characters.
     */
    private String WeiShen;
    /**
     * Parsed as an int by the grade adapter, which shows only its last digit, so "23" is displayed
     * as grade 3.
     */
    private String Grade;
    private String SchoolCode;
    private String Sort;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.ImgUrl = imgUrl;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        this.State = state;
    }

    public String getWeiShen() {
        return WeiShen;
    }

    public void setWeiShen(String weiShen) {
        this.WeiShen = weiShen;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        this.Grade = grade;
    }

    public String getSchoolCode() {
        return SchoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.SchoolCode = schoolCode;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        this.Sort = sort;
    }
}
