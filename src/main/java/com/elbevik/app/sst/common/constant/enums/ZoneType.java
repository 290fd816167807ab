/*
 * Each constant carries the zone type as a string (1 school, 2 class, 3 personal), so it can be
 * passed on as a parameter without conversion.
 */
package com.elbevik.app.sst.common.constant.enums;

/**
 * 空间类型: the zoneType of GetSSTZoneImage / SetSSTZoneImage.
 */
public enum ZoneType {
    SCHOOL() {
        @Override
        public String getValue() {
            return "1";
        }
    },
    CLASS() {
        @Override
        public String getValue() {
            return "2";
        }
    },
    PERSONAL() {
        @Override
        public String getValue() {
            return "3";
        }
    };

    public abstract String getValue();
}
