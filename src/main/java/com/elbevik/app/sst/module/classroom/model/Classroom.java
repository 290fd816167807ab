/*
 * Holds one classroom post as a serializable record that xUtils maps onto the table sst_classroom,
 * with each @Column field stored under the column name given in its annotation and pk_id as the
 * table's @Id key. The post's own identifier, Id, is a separate String kept in column acticle_id.
 * ImgList and ZhuTiInfo carry no @Column annotation; the theme also has a text field, themeJson.
 * hasImages and isLiked derive flags from the stored state, and the adapter uses hasImages to
 * choose between the image grid and the empty hint.
 */
package com.elbevik.app.sst.module.classroom.model;

import com.elbevik.android.app.base.api.PageBase;
import com.elbevik.android.common.util.StringUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

@Table(name = "sst_classroom")
public class Classroom extends PageBase implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1872397828652419841L;
    @Column(column = "user_icon")
    private String Avater;
    @Column(column = "context")
    private String Context;
    @Column(column = "img_urls")
    private String ImgUrl;
    private ArrayList<String> ImgList;
    @Column(column = "interface_id")
    private String InterfaceID;
    @Column(column = "class_id")
    private String Classcode;
    @Column(column = "class_name")
    private String ClassName;
    @Column(column = "comment_count")
    private int CommentCount;
    @Column(column = "good_count")
    private int GoodCount;
    /**
     * The post's identifier as a String, distinct from pk_id; the adapter treats an Id whose
     * StringUtils.toInt value is 0 as a special case, showing theme data and hiding the check
     * controls.
     */
    @Column(column = "acticle_id")
    private String Id;
    @Column(column = "post_date")
    private String PostDate;
    @Column(column = "school_id")
    private String School;
    @Column(column = "true_name")
    private String TrueName;
    @Column(column = "title")
    private String Title;
    @Column(column = "update_date")
    private String UpdateDate;
    @Column(column = "user_id")
    private String UserId;
    @Column(column = "view_count")
    private int ViewCount;
    @Column(column = "zhuti_name")
    private String ZhuTiName;
    private Theme ZhuTiInfo;
    /**
     * Like flag stored as an int; only the value 1 means liked, see isLiked.
     */
    @Column(column = "is_zan")
    private int IsZan;
    @Column(column = "theme_json")
    private String themeJson;
    @Column(column = "login_userId")
    private String LoginUserId;
    @Column(column = "login_schoolId")
    private String LoginSchoolId;
    @Column(column = "selected_classId")
    private String SelectedClassId;

    /**
     * Primary key of the local row, column id, held separately from the post's own Id.
     */
    @Id(column = "id")
    private Long pk_id;

    /**
     * True when StringUtils.isEmpty does not report ImgList as empty; setImgList(null) is how the
     * adapter clears the images after a delete request.
     */
    public boolean hasImages() {
        return !StringUtils.isEmpty(ImgList);
    }

    /**
     * Any value other than exactly 1, including 0, 2 or negatives, counts as not liked.
     */
    public boolean isLiked() {
        return IsZan == 1;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getInterfaceID() {
        return InterfaceID;
    }

    public void setInterfaceID(String interfaceID) {
        InterfaceID = interfaceID;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getClasscode() {
        return Classcode;
    }

    public void setClasscode(String classcode) {
        Classcode = classcode;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getZhuTiName() {
        return ZhuTiName;
    }

    public void setZhuTiName(String zhuTiName) {
        ZhuTiName = zhuTiName;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public String getAvater() {
        return Avater;
    }

    public void setAvater(String avater) {
        Avater = avater;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    /**
     * Returns the stored list reference itself; the adapter copies it before giving it to the
     * image view.
     */
    public ArrayList<String> getImgList() {
        return ImgList;
    }

    public void setImgList(ArrayList<String> imgList) {
        ImgList = imgList;
    }

    public String getContext() {
        return Context;
    }

    public void setContext(String context) {
        Context = context;
    }

    public int getViewCount() {
        return ViewCount;
    }

    public void setViewCount(int viewCount) {
        ViewCount = viewCount;
    }

    public int getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(int goodCount) {
        GoodCount = goodCount;
    }

    public int getCommentCount() {
        return CommentCount;
    }

    public void setCommentCount(int commentCount) {
        CommentCount = commentCount;
    }

    public int getIsZan() {
        return IsZan;
    }

    public void setIsZan(int isZan) {
        IsZan = isZan;
    }

    public Theme getZhuTiInfo() {
        return ZhuTiInfo;
    }

    public void setZhuTiInfo(Theme zhuTiInfo) {
        ZhuTiInfo = zhuTiInfo;
    }

    public String getPostDate() {
        return PostDate;
    }

    public void setPostDate(String postDate) {
        PostDate = postDate;
    }

    /**
     * 缓存主题json
     */
    public String getThemeJson() {
        return themeJson;
    }

    /**
     * 缓存主题json
     */
    public void setThemeJson(String themeJson) {
        this.themeJson = themeJson;
    }

    public String getLoginUserId() {
        return LoginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        LoginUserId = loginUserId;
    }

    public String getLoginSchoolId() {
        return LoginSchoolId;
    }

    public void setLoginSchoolId(String loginSchoolId) {
        LoginSchoolId = loginSchoolId;
    }

    public String getSelectedClassId() {
        return SelectedClassId;
    }

    public void setSelectedClassId(String selectedClassId) {
        SelectedClassId = selectedClassId;
    }
}
