// Replacement for xUtils 3 (org.xutils): one @Column field and its SQLite value, written for this project.
package org.xutils.db.table;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.Date;

import org.xutils.db.annotation.Column;

public final class ColumnEntity {
    private final String name;
    private final Field field;
    private final boolean isId;
    private final boolean isAutoId;

    ColumnEntity(Field field, Column column) {
        field.setAccessible(true);
        this.field = field;
        this.name = column.name();
        this.isId = column.isId();
        Class<?> type = field.getType();
        this.isAutoId = isId && (type == int.class || type == Integer.class
                || type == long.class || type == Long.class);
    }

    public String getName() {
        return name;
    }

    public boolean isId() {
        return isId;
    }

    public boolean isAutoId() {
        return isAutoId;
    }

    public String getDbType() {
        Class<?> t = field.getType();
        if (t == String.class) return "TEXT";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        return "TEXT";
    }

    /**
     * The field's value as stored: booleans as 1/0, dates as milliseconds. An auto id of 0 is null.
     */
    public Object getColumnValue(Object entity) {
        Object value;
        try {
            value = field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return toDbValue(value, isAutoId);
    }

    public static Object toDbValue(Object value, boolean zeroIsNull) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (zeroIsNull && value instanceof Number && ((Number) value).longValue() == 0) {
            return null;
        }
        return value;
    }

    public void setAutoIdValue(Object entity, long id) {
        try {
            if (field.getType() == int.class || field.getType() == Integer.class) {
                field.set(entity, (int) id);
            } else {
                field.set(entity, id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setValueFromCursor(Object entity, Cursor cursor, int index) {
        Class<?> t = field.getType();
        boolean isNull = cursor.isNull(index);
        try {
            if (t == String.class) {
                field.set(entity, isNull ? null : cursor.getString(index));
            } else if (t == int.class) {
                field.setInt(entity, cursor.getInt(index));
            } else if (t == long.class) {
                field.setLong(entity, cursor.getLong(index));
            } else if (t == short.class) {
                field.setShort(entity, cursor.getShort(index));
            } else if (t == byte.class) {
                field.setByte(entity, (byte) cursor.getInt(index));
            } else if (t == boolean.class) {
                field.setBoolean(entity, cursor.getInt(index) == 1);
            } else if (t == double.class) {
                field.setDouble(entity, cursor.getDouble(index));
            } else if (t == float.class) {
                field.setFloat(entity, cursor.getFloat(index));
            } else if (t == char.class) {
                String s = cursor.getString(index);
                field.setChar(entity, s == null || s.isEmpty() ? 0 : s.charAt(0));
            } else if (isNull) {
                field.set(entity, null);
            } else if (t == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (t == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (t == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (t == Boolean.class) {
                field.set(entity, cursor.getInt(index) == 1);
            } else if (t == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (t == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (t == Date.class) {
                field.set(entity, new Date(cursor.getLong(index)));
            } else if (t == byte[].class) {
                field.set(entity, cursor.getBlob(index));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
