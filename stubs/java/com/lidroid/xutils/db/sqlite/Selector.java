// Stand-in for xUtils 2 (com.lidroid.xutils, not on Maven Central), written from its callers: a SELECT over one entity
// class with a WHERE clause (see WhereBuilder), raw extra SQL (expr) and ORDER BY. DbUtils.findAll / findFirst run it.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder where = WhereBuilder.b();
    private final List<String> orderBy = new ArrayList<>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector where(WhereBuilder whereBuilder) {
        where = whereBuilder == null ? WhereBuilder.b() : whereBuilder;
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        where.and(columnName, op, value);
        return this;
    }

    public Selector and(WhereBuilder whereBuilder) {
        where.appendGroup("AND", whereBuilder);
        return this;
    }

    /** Appends SQL text to the WHERE clause as written. */
    public Selector expr(String expr) {
        where.appendExpr(expr);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.add('"' + columnName + '"' + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The SELECT statement for tableName; its parameters are getArgs(), in order. */
    public String toSql(String tableName, int limit) {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(tableName).append('"');
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(where.getSql());
        }
        if (!orderBy.isEmpty()) {
            sql.append(" ORDER BY ");
            for (int i = 0; i < orderBy.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(orderBy.get(i));
            }
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }

    public List<Object> getArgs() {
        return where.getArgs();
    }
}
