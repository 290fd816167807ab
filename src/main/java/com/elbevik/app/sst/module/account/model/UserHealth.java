/*
 * Holds one health record entirely as strings. Nothing is parsed here, so callers convert Height,
 * Weight and the rest before comparing or computing, and get null for any field the reply leaves
 * out.
 */
package com.elbevik.app.sst.module.account.model;

import java.io.Serializable;

/**
 * 健康档案: the latest measurements and who entered them. Values are text as the server sends them.
 */
public class UserHealth implements Serializable {
    private String TrueName; // who entered the record
    private String Height;
    private String Weight;
    private String Hematin; // 血色素
    private String VALE; // 左眼视力
    private String VARE; // 右眼视力

    public String getTrueName() {
        return TrueName;
    }

    public String getHeight() {
        return Height;
    }

    public String getWeight() {
        return Weight;
    }

    public String getHematin() {
        return Hematin;
    }

    public String getVALE() {
        return VALE;
    }

    public String getVARE() {
        return VARE;
    }
}
