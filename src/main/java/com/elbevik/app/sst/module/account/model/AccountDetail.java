/*
 * Adds profile data to Account: the dream, an address with province, city and county codes and
 * names, family members, traits, a health record and a family-photo summary. As a subclass it can
 * be passed anywhere an Account is expected, including Intent extras, because Account is already
 * Serializable. The lists and the health record come only from deserialization and are null when
 * the reply leaves them out.
 */
package com.elbevik.app.sst.module.account.model;

import com.elbevik.app.sst.youer.personinfo.model.Family;
import java.io.Serializable;
import java.util.List;

/**
 * 用户详细资料: an account with its profile (the reply of the user-detail commands), so it stands
 * wherever an Account does. Field names are the server's keys.
 */
public class AccountDetail extends Account implements Serializable {
    private String Dream; // 梦想
    private String Address;
    /**
     * Each place arrives as a code and a name with separate setters, so updating one leaves the
     * other unchanged.
     */
    private String ProvinceCode;
    private String ProvinceName;
    private String CityCode;
    private String CityName;
    private String CountyCode;
    private String CountyName;
    /**
     * Has no setter, so only deserialization fills it and it is null when absent. getFamilyList
     * returns the list itself, so a caller's changes land in this object.
     */
    private List<Family> FamilyList;
    /**
     * Also filled only by deserialization and null when the reply leaves it out.
     */
    private List<String> TeDianList; // 特点
    /**
     * getUserHealth returns null when no health record came back, so check for null before reading
     * the measurements.
     */
    private UserHealth UserHealth;
    /**
     * Reads 0 when the reply leaves it out, and the cover string is then null.
     */
    private int UserFamilyPhotoCount;
    private String UserFamilyPhotoCover;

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
