// Replacement for xUtils 3 (org.xutils): an entity class read through @Table/@Column, written for this project.
package org.xutils.db.table;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

public final class TableEntity<T> {
    private static final Map<Class<?>, TableEntity<?>> CACHE = new ConcurrentHashMap<Class<?>, TableEntity<?>>();

    private final Class<T> entityType;
    private final String name;
    private final Constructor<T> constructor;
    private final LinkedHashMap<String, ColumnEntity> columnMap = new LinkedHashMap<String, ColumnEntity>();
    private ColumnEntity id;

    @SuppressWarnings("unchecked")
    public static <T> TableEntity<T> get(Class<T> entityType) throws DbException {
        TableEntity<T> table = (TableEntity<T>) CACHE.get(entityType);
        if (table == null) {
            table = new TableEntity<T>(entityType);
            CACHE.put(entityType, table);
        }
        return table;
    }

    private TableEntity(Class<T> entityType) throws DbException {
        Table table = entityType.getAnnotation(Table.class);
        if (table == null) {
            throw new DbException("no @Table on " + entityType.getName());
        }
        this.entityType = entityType;
        this.name = table.name();
        try {
            constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new DbException(e);
        }
        // A subclass's column wins over a superclass column of the same name; the first id found
        // is the primary key.
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                int mod = field.getModifiers();
                if (column == null || Modifier.isStatic(mod) || Modifier.isTransient(mod)
                        || columnMap.containsKey(column.name())) {
                    continue;
                }
                ColumnEntity entity = new ColumnEntity(field, column);
                if (entity.isId()) {
                    if (id != null) {
                        continue;
                    }
                    id = entity;
                }
                columnMap.put(entity.getName(), entity);
            }
        }
        if (id == null) {
            throw new DbException("no id column in " + entityType.getName());
        }
    }

    public String getName() {
        return name;
    }

    public ColumnEntity getId() {
        return id;
    }

    public Map<String, ColumnEntity> getColumnMap() {
        return columnMap;
    }

    public String createTableSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
        if (id.isAutoId()) {
            sb.append('"').append(id.getName()).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
        } else {
            sb.append('"').append(id.getName()).append("\" ").append(id.getDbType()).append(" PRIMARY KEY");
        }
        for (ColumnEntity column : columnMap.values()) {
            if (column != id) {
                sb.append(", \"").append(column.getName()).append("\" ").append(column.getDbType());
            }
        }
        return sb.append(")").toString();
    }

    public T fromCursor(Cursor cursor) throws DbException {
        T entity;
        try {
            entity = constructor.newInstance();
        } catch (Exception e) {
            throw new DbException(e);
        }
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            ColumnEntity column = columnMap.get(cursor.getColumnName(i));
            if (column != null) {
                column.setValueFromCursor(entity, cursor, i);
            }
        }
        return entity;
    }
}
