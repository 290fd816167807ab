/*
 * Models one department or class row of a contact list. It owns its Employee members and a
 * selection flag that cascades to them. Code and Name come only from deserialization, and
 * ContactType is the one field set from outside.
 */
package com.elbevik.app.sst.module.account.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 部门/班级 with its members, as the contact lists show it. ContactType is set by the presenter for
 * the kind of list; TableHeader marks a header row; Checked is the selection.
 */
public class Department implements Serializable {
    private String Code;
    private String Name;
    private int ContactType;
    private boolean TableHeader;
    /**
     * Starts empty so getEmployees and changeChecked work when the reply has no members; the
     * getter returns this list itself.
     */
    private List<Employee> Employees = new ArrayList<Employee>();
    private boolean isChecked;

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public int getContactType() {
        return ContactType;
    }

    public void setContactType(int contactType) {
        ContactType = contactType;
    }

    public boolean isTableHeader() {
        return TableHeader;
    }

    public List<Employee> getEmployees() {
        return Employees;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Checking or unchecking a department does the same to all of its members.
     */
    public void changeChecked() {
        // Example: a checked department whose members are mixed becomes unchecked and sets every
        // member unchecked. Members' own differing states are overwritten, not kept.
        isChecked = !isChecked;
        for (Employee employee : Employees) {
            employee.setChecked(isChecked);
        }
    }
}
