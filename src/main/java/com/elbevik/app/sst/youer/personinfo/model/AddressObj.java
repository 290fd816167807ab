/*
 * Holds two views of the same area data: the raw server lists, and six picker lists that other
 * code fills through their getters. The picker lists are marked transient, so they are not part of
 * the object's serialized form. The getters return the live lists, so callers fill them in place.
 * clearObj() empties them in place, and any refill must follow it, or entries would be added
 * twice.
 */
package com.elbevik.app.sst.youer.personinfo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The area list as GetAreaList answers it (Version, PrvList, CityList, CountyList), and the
 * province/city/county picker built from it by PersonInfoApi: the names per level, index-aligned
 * with the province, city and county records.
 */
public class AddressObj {
    /**
     * 0 when the data carries no version, since an int field defaults to 0.
     */
    private int Version;
    private List<Province> PrvList;
    private List<City> CityList;
    private List<Country> CountyList;

    private transient ArrayList<String> provinceList = new ArrayList<>();
    private transient ArrayList<ArrayList<String>> cityLists = new ArrayList<>();
    /**
     * Third level of the picker. For province i and city j, distinctList.get(i).get(j) lists
     * county names in the same order as countyObjs.get(i).get(j).
     */
    private transient ArrayList<ArrayList<ArrayList<String>>> distinctList = new ArrayList<>();
    private transient List<Province> prvObjs = new ArrayList<>();
    private transient List<List<City>> cityObjs = new ArrayList<>();
    private transient List<List<List<Country>>> countyObjs = new ArrayList<>();

    public int getVersion() {
        return Version;
    }

    public List<Province> getPrvList() {
        return PrvList;
    }

    public List<City> getCityList() {
        return CityList;
    }

    public List<Country> getCountyList() {
        return CountyList;
    }

    public ArrayList<String> getProvinceList() {
        return provinceList;
    }

    public ArrayList<ArrayList<String>> getCityLists() {
        return cityLists;
    }

    public ArrayList<ArrayList<ArrayList<String>>> getDistinctList() {
        return distinctList;
    }

    public List<Province> getPrvObjs() {
        return prvObjs;
    }

    public List<List<City>> getCityObjs() {
        return cityObjs;
    }

    public List<List<List<Country>>> getCountyObjs() {
        return countyObjs;
    }

    /** Empties the picker lists. */
    public void clearObj() {
        // Only the picker lists are emptied; Version and the three raw lists keep their parsed
        // contents.
        provinceList.clear();
        cityLists.clear();
        distinctList.clear();
        prvObjs.clear();
        cityObjs.clear();
        countyObjs.clear();
    }
}
