// Replacement for xUtils 3 (org.xutils): a query on one entity table, written for this project.
package org.xutils.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;

public final class Selector<T> {
    private final DbManagerImpl db;
    private final TableEntity<T> table;
    private WhereBuilder whereBuilder;
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = 0;

    Selector(DbManagerImpl db, TableEntity<T> table) {
        this.db = db;
        this.table = table;
    }

    public Selector<T> where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector<T> where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector<T> and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector<T> and(WhereBuilder where) {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        whereBuilder.and(where);
        return this;
    }

    public Selector<T> orderBy(String columnName, boolean desc) {
        if (orderBy.length() > 0) {
            orderBy.append(", ");
        }
        orderBy.append('"').append(columnName).append('"').append(desc ? " DESC" : " ASC");
        return this;
    }

    /**
     * Null when the table was never written; otherwise a list, empty when nothing matches.
     */
    public List<T> findAll() throws DbException {
        if (!db.tableExists(table)) {
            return null;
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.query(sql("*"), args());
        try {
            while (cursor.moveToNext()) {
                result.add(table.fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    public T findFirst() throws DbException {
        if (!db.tableExists(table)) {
            return null;
        }
        // The previous limit is restored once the query is done, so later calls on this selector
        // are not cut to one row; xUtils 3 sets the limit to 1 and leaves it there.
        int old = limit;
        limit = 1;
        try {
            Cursor cursor = db.query(sql("*"), args());
            try {
                return cursor.moveToNext() ? table.fromCursor(cursor) : null;
            } finally {
                cursor.close();
            }
        } finally {
            limit = old;
        }
    }

    public long count() throws DbException {
        if (!db.tableExists(table)) {
            return 0;
        }
        Cursor cursor = db.query(sql("COUNT(*)"), args());
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private String[] args() {
        return whereBuilder == null ? new String[0] : whereBuilder.getArgs();
    }

    private String sql(String what) {
        StringBuilder sb = new StringBuilder("SELECT ").append(what).append(" FROM \"").append(table.getName()).append('"');
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            sb.append(" WHERE ").append(whereBuilder.toString());
        }
        if (orderBy.length() > 0) {
            sb.append(" ORDER BY ").append(orderBy);
        }
        if (limit > 0) {
            sb.append(" LIMIT ").append(limit);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return sql("*");
    }
}
