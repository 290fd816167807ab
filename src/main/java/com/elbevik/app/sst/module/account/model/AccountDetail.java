package com.elbevik.app.sst.module.account.model;

import com.elbevik.app.sst.youer.personinfo.model.Family;
import java.io.Serializable;
import java.util.List;

/**
 * 用户详细资料 (the reply of the user-detail commands). Field names are the server's keys.
 */
public class AccountDetail implements Serializable {
    private String UserId;
    private int UserType;
    private int UserAccountType;
    private String Identity;
    private String TrueName;
    private String Avatar;
    private int Sex; // 1 male
    private String Birthday;
    private String Blood;
    private String SchoolCode;
    private String SchoolName;
    private String ClassCode;
    private String ClassName;
    private String OldClassCode;
    private int GrowState; // 0: growth records open
    private String Dream; // 梦想
    private String Address;
    private String ProvinceCode;
    private String ProvinceName;
    private String CityCode;
    private String CityName;
    private String CountyCode;
    private String CountyName;
    private List<Family> FamilyList;
    private List<String> TeDianList; // 特点
    private UserHealth UserHealth;
    private int UserFamilyPhotoCount;
    private String UserFamilyPhotoCover;

    public String getUserId() {
        return UserId;
    }

    public int getUserType() {
        return UserType;
    }

    public int getUserAccountType() {
        return UserAccountType;
    }

    public String getIdentity() {
        return Identity;
    }

    public String getTrueName() {
        return TrueName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getBlood() {
        return Blood;
    }

    public void setBlood(String blood) {
        Blood = blood;
    }

    public String getSchoolCode() {
        return SchoolCode;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public String getClassCode() {
        return ClassCode;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getOldClassCode() {
        return OldClassCode;
    }

    public int getGrowState() {
        return GrowState;
    }

    public String getDream() {
        return Dream;
    }

    public void setDream(String dream) {
        Dream = dream;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        ProvinceCode = provinceCode;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCountyCode() {
        return CountyCode;
    }

    public void setCountyCode(String countyCode) {
        CountyCode = countyCode;
    }

    public String getCountyName() {
        return CountyName;
    }

    public void setCountyName(String countyName) {
        CountyName = countyName;
    }

    public List<Family> getFamilyList() {
        return FamilyList;
    }

    public List<String> getTeDianList() {
        return TeDianList;
    }

    public UserHealth getUserHealth() {
        return UserHealth;
    }

    public int getUserFamilyPhotoCount() {
        return UserFamilyPhotoCount;
    }

    public void setUserFamilyPhotoCount(int userFamilyPhotoCount) {
        UserFamilyPhotoCount = userFamilyPhotoCount;
    }

    public String getUserFamilyPhotoCover() {
        return UserFamilyPhotoCover;
    }

    public void setUserFamilyPhotoCover(String userFamilyPhotoCover) {
        UserFamilyPhotoCover = userFamilyPhotoCover;
    }
}
