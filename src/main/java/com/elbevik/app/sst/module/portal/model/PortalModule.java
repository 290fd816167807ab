/*
 * Describes one portal module entry with a name, a type code, a data id and an icon resource, and
 * xUtils binds it to the portal_module table. The shared icons array supplies drawable ids that
 * PortalMainAct copies into ModuleIcon by list position.
 */
package com.elbevik.app.sst.module.portal.model;

import com.elbevik.app.sst.R;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 专题模块
 */
@Table(name="portal_module")
public class PortalModule {
    /**
     * Thirteen drawable ids, indexes 0 to 12. PortalMainAct.showColumns gives module i icons[i]
     * when fewer than 13 modules arrive, and gives icons[4] to every module otherwise.
     */
    public static final int[] icons = new int[]{R.drawable.btn_portals_02,R.drawable.btn_portals_03,
            R.drawable.btn_portals_04,R.drawable.btn_portals_05,R.drawable.btn_portals_06,R.drawable.btn_portals_07,
            R.drawable.btn_portals_08,R.drawable.btn_portals_09,R.drawable.btn_portals_10,R.drawable.btn_portals_11,
            R.drawable.btn_portals_12,R.drawable.btn_portals_13,R.drawable.btn_portals_13};

    /**
     * Android drawable resource id, which stays 0 until setModuleIcon is called.
     */
    private int ModuleIcon;
    private String DataId;
    private String ModuleName;
    /**
     * Type code is compared as a string in PortalMainAct.openModule: "1" or "2" opens a list, "3"
     * a notice detail, "4" a photo grid, and any other value opens nothing.
     */
    private String ModuleType;

    public String getDataId() {
        return DataId;
    }

    public void setDataId(String dataId) {
        DataId = dataId;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String moduleName) {
        ModuleName = moduleName;
    }

    public String getModuleType() {
        return ModuleType;
    }

    public void setModuleType(String moduleType) {
        ModuleType = moduleType;
    }

    public int getModuleIcon() {
        return ModuleIcon;
    }

    public void setModuleIcon(int moduleIcon) {
        ModuleIcon = moduleIcon;
    }
}
