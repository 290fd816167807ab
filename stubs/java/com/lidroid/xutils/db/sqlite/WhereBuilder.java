// Stand-in for xUtils 2 (com.lidroid.xutils, not on Maven Central), written from its callers: builds a WHERE clause
// from (column, operator, value) terms joined with AND / OR. Values are never put into the SQL text; each becomes a
// bound parameter ("?"), and a null value with "=" / "!=" becomes IS NULL / IS NOT NULL.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    /** An empty clause; terms are added with and / or. */
    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    /** A clause holding one term. */
    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    /** Adds another clause, in parentheses, joined with AND. */
    public WhereBuilder and(WhereBuilder group) {
        appendGroup("AND", group);
        return this;
    }

    private WhereBuilder append(String connector, String columnName, String op, Object value) {
        if (sql.length() > 0 && connector != null) {
            sql.append(' ').append(connector).append(' ');
        }
        String operator = op.trim();
        sql.append('"').append(columnName).append('"');
        if (value == null && ("=".equals(operator) || "==".equalsIgnoreCase(operator) || "is".equalsIgnoreCase(operator))) {
            sql.append(" IS NULL");
        } else if (value == null && ("!=".equals(operator) || "<>".equals(operator) || "is not".equalsIgnoreCase(operator))) {
            sql.append(" IS NOT NULL");
        } else {
            sql.append(' ').append(operator).append(" ?");
            args.add(toSqlValue(value));
        }
        return this;
    }

    /** Adds another clause, in parentheses, after connector. */
    void appendGroup(String connector, WhereBuilder group) {
        if (group == null || group.sql.length() == 0) {
            return;
        }
        if (sql.length() > 0) {
            sql.append(' ').append(connector).append(' ');
        }
        sql.append('(').append(group.sql).append(')');
        args.addAll(group.args);
    }

    /** Adds SQL text as given (it carries no parameters). */
    void appendExpr(String expr) {
        sql.append(expr);
    }

    public boolean isEmpty() {
        return sql.length() == 0;
    }

    public String getSql() {
        return sql.toString();
    }

    public List<Object> getArgs() {
        return Collections.unmodifiableList(args);
    }

    /** The form a value is stored in: booleans as 1/0, dates as epoch milliseconds. */
    public static Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
