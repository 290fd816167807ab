/*
 * Maps one county row to the sst_area_county table. Countycode is a key supplied by the data, not
 * generated by the database, and Citycode ties the county to City.Citycode.
 */
package com.elbevik.app.sst.youer.personinfo.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A county (区/县) of the area list (GetAreaList CountyList) and its city, cached by AddressCache.
 */
@Table(name = "sst_area_county")
public class Country {
    @Id
    @NoAutoIncrement
    private String Countycode;
    private String Countyname;
    private String Citycode;

    public String getCountycode() {
        return Countycode;
    }

    public String getCountyname() {
        return Countyname;
    }

    public String getCitycode() {
        return Citycode;
    }
}
