/*
 * Serializable row for one applicant, mapped to sst_cyzz_detail; the detail adapter loads the
 * avatar link as an image, shows the name as is, and appends a fixed prompt to the date.
 */
package com.elbevik.app.sst.module.cyzz.model;

import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "sst_cyzz_detail")
public class CyzzDetail implements Serializable {
    private String Avater;
    private String TrueName;
    private String AuditDate;

    public String getAvater() {
        return Avater;
    }

    public void setAvater(String avater) {
        this.Avater = avater;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setTrueName(String trueName) {
        this.TrueName = trueName;
    }

    public String getAuditDate() {
        return AuditDate;
    }

    public void setAuditDate(String auditDate) {
        this.AuditDate = auditDate;
    }
}
