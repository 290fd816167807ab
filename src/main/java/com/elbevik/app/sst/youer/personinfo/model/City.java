/*
 * Maps one city row to the sst_area_city table. Citycode is a key the data supplies rather than
 * one the database generates, and Prvcode links the city to its province.
 */
package com.elbevik.app.sst.youer.personinfo.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A city of the area list (GetAreaList CityList) and its province, cached by AddressCache.
 */
@Table(name = "sst_area_city")
public class City {
    @Id
    @NoAutoIncrement
    private String Citycode;
    private String Cityname;
    private String Prvcode;

    public String getCitycode() {
        return Citycode;
    }

    public String getCityname() {
        return Cityname;
    }

    public String getPrvcode() {
        return Prvcode;
    }
}
