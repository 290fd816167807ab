/*
 * Mutable row for the leave-type picker; unlike the other leave models it has setters, so the
 * picker can build rows and flip select as the user chooses.
 */
package com.elbevik.app.sst.module.leavemanage.model;

import java.io.Serializable;

/**
 * A leave type row of the type picker: its name, the QjType value sent for it, and whether it is
 * the chosen one.
 */
public class LeaveManageSelectType implements Serializable {

    private String typeName;
    private String typeValue;
    /**
     * Nothing here keeps only one row selected; the owner of the list must clear the others.
     */
    private boolean select;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
