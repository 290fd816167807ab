/*
 * A serializable user photo record plus two static helpers that split a photo list into cover and
 * non-cover entries, where Cover == 1 marks the cover. getUserPhotos returns a copy without the
 * first cover photo. imageUrlItems returns the URLs of every non-cover photo and stores the URL of
 * the last cover photo it meets in the static coverPhotoPath. Because coverPhotoPath is static,
 * all instances share it and each imageUrlItems call overwrites it, so getCoverPhotoPath reflects
 * the most recent call.
 */
package com.elbevik.app.sst.module.common.model;

import com.alibaba.fastjson.JSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class UserPhoto implements Serializable {
    private String Id; // id
    private String UserId; // 用户id
    private String PhotoName; // 图片名称
    private String PhotoUrl; // 图片地址
    private int Category;//类型
    private String CreateDate; // 创建时间
    private Integer picType;
    private Integer state;
    /**
     * The value 1 marks the cover photo for the static helpers; any other value is treated as a
     * regular photo.
     */
    private int Cover;
    /**
     * Static, so one value is shared across the whole process; imageUrlItems resets it to an empty
     * string before scanning.
     */
    private static String coverPhotoPath;//封面图url
    /**
     * Copies the input into a new list and removes only the first entry with Cover == 1, then
     * stops. For example, if b and d are covers in [a, b, c, d], the result is [a, c, d]. The
     * input list is left unchanged, and a null or empty input yields an empty list.
     */
    public static List<UserPhoto> getUserPhotos(List<UserPhoto> list){
        List<UserPhoto> userPhotos = new ArrayList<>();
        if (list != null && list.size() > 0) {
            userPhotos.addAll(list);
            for (int i = 0; i < userPhotos.size(); i++) {
                try {
                    UserPhoto userPhoto = userPhotos.get(i);
                    if (userPhoto.getCover() == 1){
                        userPhotos.remove(i);
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return userPhotos;
    }
    /**
     * Resets coverPhotoPath first, so a null or empty list leaves it empty. Each photo with Cover
     * == 1 overwrites it, and every other photo's URL is appended in input order, null URLs
     * included. For example, [a(cover 0), b(cover 1), c(cover 0)] returns [a's URL, c's URL] and
     * sets coverPhotoPath to b's URL.
     */
    public static ArrayList<String>imageUrlItems(List<UserPhoto> list) {
        ArrayList<String> imageItems = new ArrayList<>();
        coverPhotoPath = "";
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    UserPhoto userPhoto = list.get(i);

                    String PhotoUrl = userPhoto.getPhotoUrl();
                    if (userPhoto.getCover() == 1){
                        coverPhotoPath = userPhoto.getPhotoUrl();
                    }else {
                        imageItems.add(PhotoUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return imageItems;
    }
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

    public String getPhotoName() {
        return PhotoName;
    }

    public void setPhotoName(String photoName) {
        PhotoName = photoName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public int getCategory() {
        return Category;
    }

    public void setCategory(int category) {
        Category = category;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public Integer getPicType() {
        return picType;
    }

    public void setPicType(Integer picType) {
        this.picType = picType;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
    public int getCover() {
        return Cover;
    }

    public void setCover(int cover) {
        Cover = cover;
    }
    public static String getCoverPhotoPath() {
        return coverPhotoPath;
    }

    public static void setCoverPhotoPath(String coverPhotoPath) {
        UserPhoto.coverPhotoPath = coverPhotoPath;
    }
}
