/*
 * Wraps the ChangeAccount reply: a list of linked Account objects and a separate relation count,
 * both filled only by deserialization and read-only here.
 */
package com.elbevik.app.sst.module.account.model;

import java.io.Serializable;
import java.util.List;

/**
 * ChangeAccount reply: the accounts linked to the login and how many are linked.
 */
public class AccountManagerInfo implements Serializable {
    private List<Account> List;
    private int RelationCount;

    public List<Account> getList() {
        return List;
    }

    public int getRelationCount() {
        return RelationCount;
    }
}
