/*
 * Stores the province, city and county lists in a local database through the inherited dbManager
 * and reads them back, behind one lazily created shared instance. Each get method selects every
 * row of one model type and returns null instead of throwing when the query fails. Each save
 * method replaces the whole table for its type: an empty list does nothing and returns false, and
 * any other list deletes all rows before the new ones are written, so old rows are not kept
 * alongside new ones.
 */
package com.elbevik.app.sst.youer.personinfo.manager;

import com.elbevik.android.common.util.StringUtils;
import com.elbevik.app.sst.base.BaseDbActivity;
import com.elbevik.app.sst.youer.personinfo.model.City;
import com.elbevik.app.sst.youer.personinfo.model.Country;
import com.elbevik.app.sst.youer.personinfo.model.Province;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class AddressCache extends BaseDbActivity {
    private static AddressCache instance;

    private AddressCache() {
    }

    /**
     * Synchronized so that first calls from different threads, such as background tasks, create
     * only one instance; later calls return the same object.
     */
    public static synchronized AddressCache getInstance() {
        if (instance == null) {
            instance = new AddressCache();
        }

        return instance;
    }

    public List<Province> getProvinces() {
        List<Province> result = null;

        try {
            Selector sql = Selector.from(Province.class);
            // Returns null, not an empty list, when the query throws, so callers have to handle
            // both null and empty results.
            result = this.dbManager.findAll(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public List<City> getCities() {
        List<City> result = null;

        try {
            Selector sql = Selector.from(City.class);
            result = this.dbManager.findAll(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public List<Country> getCountries() {
        List<Country> result = null;

        try {
            Selector sql = Selector.from(Country.class);
            result = this.dbManager.findAll(sql);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Returns true only when StringUtils.isEmpty reports the list non-empty and both the delete
     * and the write complete; an empty list leaves the stored provinces untouched. saveCities and
     * saveCountries follow the same rule for their own tables.
     */
    public boolean saveProvinces(List<Province> provinces) {
        if (!StringUtils.isEmpty(provinces)) {
            try {
                // Clearing first means entries missing from the new list are dropped instead of
                // being merged with older rows.
                this.dbManager.deleteAll(Province.class);
                this.dbManager.saveOrUpdateAll(provinces);
                return true;
            } catch (DbException ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }

    public boolean saveCities(List<City> cities) {
        if (!StringUtils.isEmpty(cities)) {
            try {
                this.dbManager.deleteAll(City.class);
                this.dbManager.saveOrUpdateAll(cities);
                return true;
            } catch (DbException ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }

    public boolean saveCountries(List<Country> countries) {
        if (!StringUtils.isEmpty(countries)) {
            try {
                this.dbManager.deleteAll(Country.class);
                this.dbManager.saveOrUpdateAll(countries);
                return true;
            } catch (DbException ex) {
                ex.printStackTrace();
            }
        }

        return false;
    }
}
