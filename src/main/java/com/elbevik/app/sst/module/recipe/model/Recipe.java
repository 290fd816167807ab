/*
 * One recipe row, mapped by xUtils annotations to the table "sst_recipe" with every field stored
 * as a text column and read back through plain getters and setters. It is Serializable, so a whole
 * instance can travel as the "data" extra from XiaoXueRecipeHomeAct to XiaoXueRecipeDetailAct,
 * which reads it with getSerializableExtra. The screens shown only read these values and never
 * convert them.
 */
package com.elbevik.app.sst.module.recipe.model;

import com.elbevik.android.app.base.api.PageBase;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_recipe")
public class Recipe extends PageBase implements Serializable {

    @Column(column = "create_date")
    private String CreateDate;

    /**
     * One or more picture URLs joined by "|". Both screens split on that separator, and an empty
     * value means there are no pictures.
     */
    @Column(column = "file_url")
    private String FileUrl;

    /**
     * RecipeAdapter reads this as a code: "0" shows the date part of UpdateDate, and "1" shows
     * SendDate as the expected send time.
     */
    @Column(column = "food_type")
    private String FoodType;

    /**
     * Primary key in column "_id". NoAutoIncrement means the database does not generate it, so it
     * must be set before saving. It is also the id given to RecipeRemovePresenter for deletion.
     */
    @Id(column = "_id")
    @NoAutoIncrement()
    private String Id;

    @Column(column = "school")
    private String School;

    @Column(column = "send_date")
    private String SendDate;

    @Column(column = "state")
    private String State;

    @Column(column = "title")
    private String Title;

    @Column(column = "true_name")
    private String Truename;

    /**
     * RecipeAdapter splits this at its first and last space, as in "yyyy-MM-dd HH:mm:ss". The
     * detail screen shows it unchanged.
     */
    @Column(column = "update_date")
    private String UpdateDate;

    @Column(column = "userCode")
    private String userCode;

    @Column(column = "user_id")
    private String UserId;

    /**
     * Body text, shown as a preview in the list and in full on the detail screen.
     */
    @Column(column = "wcontext")
    private String WContext;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.FileUrl = fileUrl;
    }

    public String getFoodType() {
        return FoodType;
    }

    public void setFoodType(String foodType) {
        this.FoodType = foodType;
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
        this.School = school;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        this.SendDate = sendDate;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        this.State = state;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getTruename() {
        return Truename;
    }

    public void setTruename(String truename) {
        this.Truename = truename;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.UpdateDate = updateDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getWContext() {
        return WContext;
    }

    public void setWContext(String WContext) {
        this.WContext = WContext;
    }

}
