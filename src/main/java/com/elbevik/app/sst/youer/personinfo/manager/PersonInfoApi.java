/*
 * Sends the personal-info requests for a user: extension fields, traits, address, profile labels
 * and family photos. It also loads the province, city and county tree used by address pickers.
 * Each request method fills a JSON parameter object and passes it, with a server method name and a
 * response TypeToken, to the shared api center, which reports back through the given callback.
 * loadAreaList runs in an AsyncTask that compares a stored local area-list version with the last
 * server version. It downloads the list when they differ or the server version is 0, and otherwise
 * reads AddressCache. The flat lists are then turned into index-aligned picker lists by
 * buildAddressObj, and downloaded lists are written back to AddressCache in a second background
 * task.
 */
package com.elbevik.app.sst.youer.personinfo.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.elbevik.android.app.base.api.ApiResponse;
import com.elbevik.android.app.base.api.PagedList;
import com.elbevik.android.common.callback.BaseRequestCallback;
import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.elbevik.app.sst.base.ApiHolder;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.listener.OnGetDataListener;
import com.elbevik.app.sst.module.account.manager.AccountPreferences;
import com.elbevik.app.sst.module.common.model.UserPhoto;
import com.elbevik.app.sst.youer.personinfo.model.AddressObj;
import com.elbevik.app.sst.youer.personinfo.model.City;
import com.elbevik.app.sst.youer.personinfo.model.Country;
import com.elbevik.app.sst.youer.personinfo.model.Province;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonInfoApi extends ApiHolder {
    /**
     * Shared instance that fetchAddress reads and saveAreaData writes, each from its own
     * background task.
     */
    private AddressCache addressCache;
    private Context context;
    /**
     * localVersion and serverVersion are filled from AccountPreferences in onPreExecute on the UI
     * thread and read by fetchAddress on the worker thread; overlapping loadAreaList calls share
     * and overwrite these fields.
     */
    private int localVersion;
    private int serverVersion;

    public PersonInfoApi(AppApiCenter apiCenter) {
        super(apiCenter);
        this.addressCache = AddressCache.getInstance();
        this.context = SstTinkerApplicationLike.instance;
    }

    /**
     * Sends only the fields whose update flag is true, along with usercode. For example,
     * updateSex=true, sex=1 and both other flags false gives {usercode, sex:"1"}. Sex is sent as a
     * string, unlike the int parameters of the other requests, which go out as numbers.
     */
    public void addUpdateUserExtension(String requestTag, String userCode, boolean updateSex, int sex, boolean updateBlood, String blood, boolean updateBirthday, String birthday, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("usercode", userCode);
        if (updateSex) {
            params.put("sex", sex + "");
        }

        if (updateBlood) {
            params.put("blood", blood);
        }

        if (updateBirthday) {
            params.put("birthday", birthday);
        }

        this.apiCenter.request(requestTag, "AddUpdateUserExtion", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * The user code goes out under the key userId, and userAccountType is sent as a JSON number.
     */
    public void updateTeDian(String requestTag, String userCode, String teDian, String schoolType, int userAccountType, String studentUserId, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userCode);
        params.put("tedian", teDian);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        this.apiCenter.request(requestTag, "UpdateUserInfoTeDian", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Sends an empty parameter object; the reply is parsed as a plain list of label strings.
     */
    public void getProfileLabels(String requestTag, BaseRequestCallback<ApiResponse<List<String>>> callback) {
        JSONObject params = new JSONObject();
        this.apiCenter.request(requestTag, "ProfileLabelList", params, new TypeToken<ApiResponse<List<String>>>() {
        }, callback);
    }

    /**
     * Passes the chosen region as name and code pairs for province, city and county, plus the
     * free-text address; every value is sent exactly as given.
     */
    public void updateAddress(String requestTag, String userCode, String prvName, String prvCode, String cityName, String cityCode, String countyName, String countyCode, String address, String schoolType, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("userId", userCode);
        params.put("prvName", prvName);
        params.put("prvCode", prvCode);
        params.put("cityName", cityName);
        params.put("cityCode", cityCode);
        params.put("countyName", countyName);
        params.put("countyCode", countyCode);
        params.put("address", address);
        params.put("schoolType", schoolType);
        this.apiCenter.request(requestTag, "UpdateUserInfoAddress", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Paged query: page is sent as p and pageSize as ps, and the reply is parsed into a PagedList
     * of UserPhoto.
     */
    public void getFamilyPhotos(String requestTag, String userCode, String category, int page, int pageSize, String schoolType, int userAccountType, String studentUserId, BaseRequestCallback<ApiResponse<PagedList<UserPhoto>>> callback) {
        JSONObject params = new JSONObject();
        params.put("usercode", userCode);
        params.put("category", category);
        params.put("p", page);
        params.put("ps", pageSize);
        params.put("schoolType", schoolType);
        params.put("userAccountType", userAccountType);
        params.put("studentUserId", studentUserId);
        this.apiCenter.request(requestTag, "GetUserFamilyPhoto", params, new TypeToken<ApiResponse<PagedList<UserPhoto>>>() {
        }, callback);
    }

    public void removeFamilyPhoto(String requestTag, String id, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        this.apiCenter.request(requestTag, "RemoveUserFamilyPhoto", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Always sends iscover as 1 together with the new url and the given id.
     */
    public void updateFamilyPhoto(String requestTag, String id, String userCode, String url, BaseRequestCallback<ApiResponse<String>> callback) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("userId", userCode);
        params.put("iscover", 1);
        params.put("url", url);
        this.apiCenter.request(requestTag, "UpdateUserFamilyPhoto", params, new TypeToken<ApiResponse<String>>() {
        }, callback);
    }

    /**
     * Category is fixed to "2" here, while getFamilyPhotos takes it as a parameter; the reply is
     * parsed as a list of UserPhoto.
     */
    public void addFamilyPhoto(String requestTag, String url, String userCode, BaseRequestCallback<ApiResponse<List<UserPhoto>>> callback) {
        JSONObject params = new JSONObject();
        params.put("photourl", url);
        params.put("usercode", userCode);
        params.put("category", "2");
        this.apiCenter.request(requestTag, "AddUserFamilyPhoto", params, new TypeToken<ApiResponse<List<UserPhoto>>>() {
        }, callback);
    }

    /**
     * Delivers the area tree to listener.onGetData on the UI thread, with state 1 for the server
     * path or 2 for the cache path. The data is null when the download, parsing or cache read
     * yields nothing. listener may be null; the load still runs and, on the download path, still
     * refreshes the cache.
     */
    public void loadAreaList(final OnGetDataListener listener) {
        (new AsyncTask<Void, Integer, AddressObj>() {
            // 1: loaded from the server, 2: loaded from the local cache
            private int resultState = 1;

            @Override
            protected AddressObj doInBackground(Void... params) {
                return this.fetchAddress(params);
            }

            @Override
            protected void onPostExecute(AddressObj result) {
                this.deliverResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Read on the UI thread before doInBackground starts, so fetchAddress sees both
                // versions without reading preferences itself.
                PersonInfoApi.this.localVersion = AccountPreferences.getAreaListVersion(PersonInfoApi.this.context);
                PersonInfoApi.this.serverVersion = AccountPreferences.getLastAreaListVersion(PersonInfoApi.this.context);
                if (listener != null) {
                    listener.onStart();
                }

            }

            protected AddressObj fetchAddress(Void... params) {
                AddressObj result = null;

                try {
                    // Example: local 3 and server 5 downloads, local 5 and server 5 reads the
                    // cache, and a server version of 0 downloads whatever the local value is.
                    if (PersonInfoApi.this.serverVersion == 0 || PersonInfoApi.this.localVersion != PersonInfoApi.this.serverVersion) {
                        this.resultState = 1;
                        // The request carries the local version unless the server version is 0, in
                        // which case it sends 0; with local 3 and server 5 it sends 3.
                        int version = PersonInfoApi.this.serverVersion == 0 ? 0 : PersonInfoApi.this.localVersion;
                        JSONObject params1 = new JSONObject();
                        params1.put("version", version);
                        // This is a blocking call, which is allowed here because fetchAddress runs
                        // on the AsyncTask worker thread.
                        ApiResponse<AddressObj> response = PersonInfoApi.this.apiCenter.syncRequest(this.getClass().getSimpleName(), "GetAreaList", params1, new TypeToken<ApiResponse<AddressObj>>() {
                        });

                        AddressObj obj;
                        try {
                            // A null response throws here and a failed cast throws too; either way
                            // obj stays null, so result stays null and neither the version nor the
                            // cache is written.
                            obj = (AddressObj)response.getValue();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            obj = null;
                        }

                        if (obj != null) {
                            List<Province> provinceList = obj.getPrvList();
                            List<City> cityList = obj.getCityList();
                            List<Country> countyList = obj.getCountyList();
                            // The server's version is stored before the lists are cached.
                            // saveAreaData writes them asynchronously, so this task can deliver
                            // its result before the database holds the new lists.
                            AccountPreferences.saveLastAreaListVersion(PersonInfoApi.this.context, obj.getVersion());
                            result = PersonInfoApi.this.buildAddressObj(provinceList, cityList, countyList);
                            PersonInfoApi.this.saveAreaData(provinceList, cityList, countyList);
                        }
                    } else {
                        this.resultState = 2;
                        List<Province> prvList = PersonInfoApi.this.addressCache.getProvinces();
                        List<City> cityList = PersonInfoApi.this.addressCache.getCities();
                        List<Country> countyList = PersonInfoApi.this.addressCache.getCountries();
                        if (StringUtils.isEmpty(prvList) || StringUtils.isEmpty(cityList) || StringUtils.isEmpty(countyList)) {
                            // An incomplete cache resets the stored server version to 0, which
                            // makes the next load download. This load still returns null with
                            // state 2.
                            AccountPreferences.saveLastAreaListVersion(PersonInfoApi.this.context, 0);
                        } else {
                            result = PersonInfoApi.this.buildAddressObj(prvList, cityList, countyList);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return result;
            }

            // Runs from onPostExecute on the UI thread; resultState holds whichever branch
            // fetchAddress last entered, or 1 if it never chose one.
            protected void deliverResult(AddressObj data) {
                if (listener != null) {
                    listener.onGetData(data, this.resultState);
                }

            }
        }).execute(new Void[0]);
    }

    /**
     * Writes the three lists in a separate background task so loadAreaList can deliver its result
     * without waiting for the database. Each save replaces its whole table. A DbException in one
     * save is caught inside AddressCache and does not stop the next.
     */
    private void saveAreaData(final List<Province> provinceList, final List<City> cityList, final List<Country> countryList) {
        (new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return this.saveLists(params);
            }

            protected Void saveLists(Void... params) {
                try {
                    PersonInfoApi.this.addressCache.saveProvinces(provinceList);
                    PersonInfoApi.this.addressCache.saveCities(cityList);
                    PersonInfoApi.this.addressCache.saveCountries(countryList);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                return null;
            }
        }).execute(new Void[0]);
    }

    // Builds the picker data; names longer than three characters are shortened with "..."
    private AddressObj buildAddressObj(List<Province> provinceList, List<City> cityList, List<Country> countryList) {
        // Each province appends exactly one entry to each of cityLists, distinctList, cityObjs
        // and countyObjs. A province with no cities appends empty entries.
        AddressObj obj = new AddressObj();
        obj.clearObj();
        // A null or empty province list returns the AddressObj without adding any entries.
        if (provinceList != null && provinceList.size() > 0) {
            Iterator provinceIterator = provinceList.iterator();

            provinceLoop:
            while(provinceIterator.hasNext()) {
                Province province = (Province)provinceIterator.next();
                String pro = province.getPrvname();
                // Each display name is appended in province order, so entry i here belongs to
                // provinceList element i.
                ArrayList proList = obj.getProvinceList();
                if (pro.length() > 3) {
                    pro = pro.substring(0, 3) + "...";
                }

                proList.add(pro);
                ArrayList<String> cityNameList = new ArrayList();
                ArrayList countyNameLists = new ArrayList();
                List<List<Country>> countyObjLists = new ArrayList();
                // The filter always returns a new list, so cities is never null here, and a
                // province without cities still reaches the append step with empty lists.
                List<City> cities = this.filterCitiesByProvince(cityList, province.getPrvcode());
                if (cities != null) {
                    Iterator cityIterator = cities.iterator();

                    while(true) {
                        String cityName;
                        City city;
                        do {
                            // Worked case: a province with cities C1 (counties X, Y) and C2 (none)
                            // appends [C1, C2] to cityLists, [[X, Y], []] to distinctList, [C1,
                            // C2] to cityObjs and [[X, Y], []] to countyObjs, then continues with
                            // the next province.
                            if (!cityIterator.hasNext()) {
                                obj.getCityLists().add(cityNameList);
                                obj.getDistinctList().add(countyNameLists);
                                obj.getCityObjs().add(cities);
                                obj.getCountyObjs().add(countyObjLists);
                                continue provinceLoop;
                            }

                            city = (City)cityIterator.next();
                        } while(!city.getPrvcode().equals(province.getPrvcode()));

                        cityName = city.getCityname();
                        if (cityName.length() > 3) {
                            cityName = cityName.substring(0, 3) + "...";
                        }

                        cityNameList.add(cityName);
                        // Counties are matched by city code alone, so a city code shared by cities
                        // in two provinces would give both cities the same counties.
                        List<Country> counties = this.filterCountiesByCity(countryList, city.getCitycode());
                        if (counties != null && counties.size() > 0) {
                            countyObjLists.add(counties);
                            ArrayList<String> countyNames = new ArrayList();
                            Iterator countyIterator = counties.iterator();

                            while(countyIterator.hasNext()) {
                                Country country = (Country)countyIterator.next();
                                // Counties with an empty city code are skipped before the
                                // comparison, so their names never reach countyNames.
                                if (!StringUtils.isEmpty(country.getCitycode()) && country.getCitycode().equals(city.getCitycode())) {
                                    String countyName = country.getCountyname();
                                    if (countyName.length() > 3) {
                                        countyName = countyName.substring(0, 3) + "...";
                                    }

                                    countyNames.add(countyName);
                                }
                            }

                            countyNameLists.add(countyNames);
                        } else {
                            // The empty result is still appended, along with an empty name list,
                            // so the county entries stay aligned one-to-one with cityNameList.
                            countyObjLists.add(counties);
                            countyNameLists.add(new ArrayList());
                        }
                    }
                }
            }

            // Added after the loop in the same order as the names, so getPrvObjs entry i is the
            // province whose display name is getProvinceList entry i.
            obj.getPrvObjs().addAll(provinceList);
        }

        return obj;
    }

    /**
     * Linear scan that keeps the input order; a city matches only when its prvcode equals
     * provinceCode exactly.
     */
    private List<City> filterCitiesByProvince(List<City> cities, String provinceCode) {
        List<City> result = new ArrayList();
        Iterator iterator = cities.iterator();

        while(iterator.hasNext()) {
            City city = (City)iterator.next();
            if (city.getPrvcode().equals(provinceCode)) {
                result.add(city);
            }
        }

        return result;
    }

    /**
     * Same scan as filterCitiesByProvince but for counties: it keeps the input order and matches
     * citycode exactly, and an empty result is a new empty list, not null.
     */
    private List<Country> filterCountiesByCity(List<Country> cities, String cityCode) {
        List<Country> result = new ArrayList();
        Iterator iterator = cities.iterator();

        while(iterator.hasNext()) {
            Country country = (Country)iterator.next();
            if (country.getCitycode().equals(cityCode)) {
                result.add(country);
            }
        }

        return result;
    }
}
