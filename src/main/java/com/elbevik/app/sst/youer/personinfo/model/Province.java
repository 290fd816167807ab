/*
 * Maps one province row to the sst_area_province table, with Prvcode as a key supplied by the data
 * rather than generated. City.Prvcode refers to this key.
 */
package com.elbevik.app.sst.youer.personinfo.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A province of the area list (GetAreaList PrvList), cached by AddressCache.
 */
@Table(name = "sst_area_province")
public class Province {
    @Id
    @NoAutoIncrement
    private String Prvcode;
    private String Prvname;

    public String getPrvcode() {
        return Prvcode;
    }

    public String getPrvname() {
        return Prvname;
    }
}
