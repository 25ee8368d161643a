// Replacement for xUtils 3 (org.xutils): the DbManager over one Android SQLite file, written for this project.
package org.xutils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.ColumnEntity;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

public final class DbManagerImpl implements DbManager {
    private static final String TAG = "DbManager";
    private static final Map<DaoConfig, DbManagerImpl> INSTANCES = new ConcurrentHashMap<DaoConfig, DbManagerImpl>();

    private final DaoConfig daoConfig;
    private final SQLiteDatabase database;
    private final Set<String> tables = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static synchronized DbManager getInstance(DaoConfig daoConfig) {
        if (daoConfig == null) {
            daoConfig = new DaoConfig();
        }
        DbManagerImpl db = INSTANCES.get(daoConfig);
        if (db == null || !db.database.isOpen()) {
            db = new DbManagerImpl(daoConfig);
            INSTANCES.put(daoConfig, db);
        }
        return db;
    }

    private DbManagerImpl(DaoConfig config) {
        this.daoConfig = config;
        File dir = config.getDbDir();
        if (dir == null) {
            dir = x.app().getDatabasePath(config.getDbName()).getParentFile();
        }
        dir.mkdirs();
        database = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.getDbName()), null);
        int oldVersion = database.getVersion();
        int newVersion = config.getDbVersion();
        if (oldVersion != newVersion) {
            // On a version change with no upgrade listener set, this stub keeps every existing
            // table and only records the new version, unlike xUtils 3, which drops all tables of
            // the database first.
            if (oldVersion != 0 && config.getDbUpgradeListener() != null) {
                config.getDbUpgradeListener().onUpgrade(this, oldVersion, newVersion);
            }
            database.setVersion(newVersion);
        }
    }

    @Override
    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    boolean tableExists(TableEntity<?> table) {
        if (tables.contains(table.getName())) {
            return true;
        }
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table.getName()});
        try {
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                tables.add(table.getName());
                return true;
            }
        } finally {
            cursor.close();
        }
        return false;
    }

    private <T> TableEntity<T> writableTable(Class<T> entityType) throws DbException {
        TableEntity<T> table = TableEntity.get(entityType);
        if (!tableExists(table)) {
            exec(table.createTableSql());
            tables.add(table.getName());
        }
        return table;
    }

    Cursor query(String sql, String[] args) throws DbException {
        debug(sql);
        try {
            return database.rawQuery(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void exec(String sql, Object... args) throws DbException {
        debug(sql);
        try {
            database.execSQL(sql, args);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void debug(String sql) {
        if (x.isDebug()) {
            Log.d(TAG, sql);
        }
    }

    private interface Op {
        void run(Object entity) throws DbException;
    }

    /**
     * Runs op on the entity, or on each entity of a List inside one transaction.
     */
    private void each(Object entity, Op op) throws DbException {
        if (!(entity instanceof List)) {
            op.run(entity);
            return;
        }
        boolean tx = daoConfig.isAllowTransaction();
        if (tx) {
            database.beginTransaction();
        }
        try {
            for (Object item : (List<?>) entity) {
                op.run(item);
            }
            if (tx) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (tx) {
                database.endTransaction();
            }
        }
    }

    private ContentValues values(TableEntity<?> table, Object entity, boolean withId, String... columns) {
        ContentValues cv = new ContentValues();
        for (ColumnEntity column : table.getColumnMap().values()) {
            if (column == table.getId() ? !withId : (columns.length > 0 && !contains(columns, column.getName()))) {
                continue;
            }
            Object v = column.getColumnValue(entity);
            String name = column.getName();
            if (v == null) cv.putNull(name);
            else if (v instanceof String) cv.put(name, (String) v);
            else if (v instanceof Integer) cv.put(name, (Integer) v);
            else if (v instanceof Long) cv.put(name, (Long) v);
            else if (v instanceof Short) cv.put(name, (Short) v);
            else if (v instanceof Byte) cv.put(name, (Byte) v);
            else if (v instanceof Double) cv.put(name, (Double) v);
            else if (v instanceof Float) cv.put(name, (Float) v);
            else if (v instanceof byte[]) cv.put(name, (byte[]) v);
            else cv.put(name, v.toString());
        }
        return cv;
    }

    private static boolean contains(String[] names, String name) {
        for (String n : names) {
            if (name.equals(n)) {
                return true;
            }
        }
        return false;
    }

    private void insert(TableEntity<?> table, Object entity, boolean replace) throws DbException {
        ColumnEntity id = table.getId();
        boolean bindId = id.isAutoId() && id.getColumnValue(entity) == null;
        ContentValues cv = values(table, entity, !bindId);
        long rowId;
        try {
            rowId = database.insertWithOnConflict(table.getName(), null, cv,
                    replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
        if (rowId == -1) {
            throw new DbException("insert into " + table.getName() + " failed");
        }
        // This stub writes the new row id back into a null auto id field on every insert,
        // including plain save; xUtils 3 does that only in saveBindingId and leaves the field
        // untouched in save.
        if (bindId) {
            id.setAutoIdValue(entity, rowId);
        }
    }

    private static String idWhere(ColumnEntity id) {
        return "\"" + id.getName() + "\" = ?";
    }

    private static String[] idArgs(ColumnEntity id, Object entity) throws DbException {
        Object v = id.getColumnValue(entity);
        if (v == null) {
            throw new DbException("the id of " + entity.getClass().getName() + " is empty");
        }
        return new String[]{v.toString()};
    }

    @Override
    public void save(Object entity) throws DbException {
        each(entity, new Op() {
            @Override
            public void run(Object item) throws DbException {
                insert(writableTable(item.getClass()), item, false);
            }
        });
    }

    @Override
    public void saveOrUpdate(Object entity) throws DbException {
        each(entity, new Op() {
            @Override
            public void run(Object item) throws DbException {
                TableEntity<?> table = writableTable(item.getClass());
                ColumnEntity id = table.getId();
                if (id.isAutoId() && id.getColumnValue(item) != null) {
                    int n;
                    try {
                        n = database.update(table.getName(), values(table, item, false), idWhere(id), idArgs(id, item));
                    } catch (RuntimeException e) {
                        throw new DbException(e);
                    }
                    // When the auto id is set but no row carries it, this stub goes on to insert
                    // the entity with REPLACE; xUtils 3 runs only the update in that case and
                    // inserts nothing.
                    if (n > 0) {
                        return;
                    }
                }
                insert(table, item, true);
            }
        });
    }

    @Override
    public void delete(Object entity) throws DbException {
        each(entity, new Op() {
            @Override
            public void run(Object item) throws DbException {
                TableEntity<?> table = TableEntity.get(item.getClass());
                if (tableExists(table)) {
                    exec("DELETE FROM \"" + table.getName() + "\" WHERE " + idWhere(table.getId()),
                            (Object[]) idArgs(table.getId(), item));
                }
            }
        });
    }

    @Override
    public void delete(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    @Override
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableEntity<?> table = TableEntity.get(entityType);
        if (!tableExists(table)) {
            return;
        }
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            exec("DELETE FROM \"" + table.getName() + "\" WHERE " + whereBuilder, (Object[]) whereBuilder.getArgs());
        } else {
            exec("DELETE FROM \"" + table.getName() + "\"");
        }
    }

    @Override
    public void update(Object entity, final String... updateColumnNames) throws DbException {
        each(entity, new Op() {
            @Override
            public void run(Object item) throws DbException {
                TableEntity<?> table = TableEntity.get(item.getClass());
                if (!tableExists(table)) {
                    return;
                }
                ColumnEntity id = table.getId();
                try {
                    database.update(table.getName(), values(table, item, false, updateColumnNames),
                            idWhere(id), idArgs(id, item));
                } catch (RuntimeException e) {
                    throw new DbException(e);
                }
            }
        });
    }

    @Override
    public int update(Class<?> entityType, WhereBuilder whereBuilder, KeyValue... nameValuePairs) throws DbException {
        TableEntity<?> table = TableEntity.get(entityType);
        if (!tableExists(table) || nameValuePairs.length == 0) {
            return 0;
        }
        ContentValues cv = new ContentValues();
        for (KeyValue kv : nameValuePairs) {
            Object v = ColumnEntity.toDbValue(kv.value, false);
            if (v == null) cv.putNull(kv.key);
            else if (v instanceof byte[]) cv.put(kv.key, (byte[]) v);
            else if (v instanceof Number && !(v instanceof Double || v instanceof Float)) cv.put(kv.key, ((Number) v).longValue());
            else if (v instanceof Number) cv.put(kv.key, ((Number) v).doubleValue());
            else cv.put(kv.key, v.toString());
        }
        boolean hasWhere = whereBuilder != null && whereBuilder.getWhereItemSize() > 0;
        try {
            return database.update(table.getName(), cv, hasWhere ? whereBuilder.toString() : null,
                    hasWhere ? whereBuilder.getArgs() : null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    @Override
    public <T> T findFirst(Class<T> entityType) throws DbException {
        return selector(entityType).findFirst();
    }

    @Override
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return selector(entityType).findAll();
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<T>(this, TableEntity.get(entityType));
    }

    @Override
    public void execNonQuery(String sql) throws DbException {
        exec(sql);
        tables.clear();
    }

    @Override
    public void close() {
        synchronized (DbManagerImpl.class) {
            INSTANCES.remove(daoConfig);
            if (database.isOpen()) {
                database.close();
            }
        }
    }
}
