// Replacement for xUtils 3 (org.xutils): a WHERE clause whose values are bound as parameters, written for this project.
package org.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.table.ColumnEntity;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().append(null, columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        return append("AND", columnName, op, value);
    }

    public WhereBuilder and(WhereBuilder where) {
        return append("AND", where);
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        return append("OR", columnName, op, value);
    }

    private WhereBuilder append(String conj, String columnName, String op, Object value) {
        if (sql.length() > 0 && conj != null) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append('"').append(columnName).append('"');
        String o = op.trim();
        value = ColumnEntity.toDbValue(value, false);
        if (value == null && ("=".equals(o) || "==".equals(o) || "is".equalsIgnoreCase(o))) {
            sql.append(" IS NULL");
        } else if (value == null && ("!=".equals(o) || "<>".equals(o) || "is not".equalsIgnoreCase(o))) {
            sql.append(" IS NOT NULL");
        } else {
            // Any other op binds the value as a single parameter, so an IN or BETWEEN op with a
            // collection or array becomes one string value here, where xUtils 3 expands the
            // elements.
            sql.append(' ').append(o).append(" ?");
            args.add(value);
        }
        return this;
    }

    WhereBuilder append(String conj, WhereBuilder where) {
        if (where == null || where.getWhereItemSize() == 0) {
            return this;
        }
        if (sql.length() > 0 && conj != null) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append('(').append(where.sql).append(')');
        args.addAll(where.args);
        return this;
    }

    public int getWhereItemSize() {
        // Gives the length of the clause text rather than the number of conditions, as xUtils 3
        // does; callers here only compare it with 0.
        return sql.length();
    }

    /**
     * The bound values in the order of their '?'.
     */
    public String[] getArgs() {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            Object v = args.get(i);
            result[i] = v == null ? null : v.toString();
        }
        return result;
    }

    @Override
    public String toString() {
        return sql.toString();
    }
}
