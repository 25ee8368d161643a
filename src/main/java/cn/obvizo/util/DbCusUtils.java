/*
 * Wraps xUtils database access around one DaoConfig held in IBOSApp. initDatabase or
 * initDatabaseWithHandler build that config from the database name UserService gives for a login
 * id, store it with IBOSApp.setDaoConfig, then seed default parameters through initParams. Every
 * other method gets a DbManager with x.getDb(IBOSApp.getDaoConfig()) on each call, so it acts on
 * whichever database was set most recently. Each helper catches and prints DbException, so callers
 * see no failure: writes simply stop and finders return null.
 */
package cn.obvizo.util;

import android.content.Context;
import android.os.Handler;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.library.service.ParamsService;
import cn.obvizo.library.service.UserService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 提供常用的数据库操作方法
 */

public class DbCusUtils {

    /**
     * 根据登陆信息初始化数据库
     *
     * @param updateTableName
     */
    public static boolean initDatabase(Context context, int dbVersion, String FULL_ID, String... updateTableName) {
        // The result is true only when a non-empty name came back and both the config and
        // initParams finished without exception; any exception, including one thrown from
        // initParams, yields false.
        boolean isSuccess = false;
        try {
            String DbName = UserService.getDBName(FULL_ID);
            if (ObjectUtil.isNotEmpty(DbName)) {
                // The database file goes in the directory that FileUtils.getDbDir returns for this
                // context.
                IBOSApp.setDaoConfig(new DbManager.DaoConfig()
                        .setDbName(DbName)
                        .setDbVersion(dbVersion)
                        .setDbDir(new File(FileUtils.getDbDir(context)))
                        .setAllowTransaction(true)
                        .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                            @Override
                            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                            }
                        }));
                initParams();
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static void saveOrUpdate(Object entity) {
        try {
            x.getDb(IBOSApp.getDaoConfig()).saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存或更新List.
     *
     * @param entities
     */
    public static <T> void saveOrUpdateAll(List<T> entities) {
        try {
            // Each entity gets its own saveOrUpdate call. The first DbException ends the loop:
            // entities already written stay, and the rest are skipped.
            for (T entity : entities) {
                x.getDb(IBOSApp.getDaoConfig()).saveOrUpdate(entity);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过主键直接保存或更新数据.
     *
     * @param entity
     */
    public static void save(Object entity) {
        // Makes the same saveOrUpdate call as saveOrUpdate, so the two methods behave the same.
        try {
            x.getDb(IBOSApp.getDaoConfig()).saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过ID直接保存或更新数据List.
     *
     * @param entities
     */
    public static <T> void saveAll(List<T> entities) {
        try {
            for (T entity : entities) {
                x.getDb(IBOSApp.getDaoConfig()).saveOrUpdate(entity);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除数据库中的实体.
     *
     * @param entity
     */
    public static void delete(Object entity) {
        try {
            x.getDb(IBOSApp.getDaoConfig()).delete(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除当前类型的所有实体满足whereBuilder中的条件.
     *
     * @param entityType
     * @param whereBuilder
     */
    public static void delete(Class<?> entityType, WhereBuilder whereBuilder) {
        try {
            // Removes every row of entityType that matches whereBuilder.
            x.getDb(IBOSApp.getDaoConfig()).delete(entityType, whereBuilder);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除数据库中的实体列表entities.
     *
     * @param entities
     */
    public static <T> void deleteAll(List<T> entities) {
        try {
            for (T entity : entities) {
                // As in saveOrUpdateAll, the first DbException stops the remaining deletes.
                x.getDb(IBOSApp.getDaoConfig()).delete(entity);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除当前类型的所有数据.
     *
     * @param entityType
     */
    public static <T> void deleteAll(Class<T> entityType) {
        try {
            // With no condition, every row of the type is removed.
            x.getDb(IBOSApp.getDaoConfig()).delete(entityType);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void update(Object entity, String... updateColumnNames) {
        try {
            // Only the named columns of the entity are written.
            x.getDb(IBOSApp.getDaoConfig()).update(entity, updateColumnNames);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过whereBuilder更新数据.
     */
    public static <T> void update(Class<T> entity, WhereBuilder builder, KeyValue... nameValuePairs) {
        try {
            x.getDb(IBOSApp.getDaoConfig()).update(entity, builder, nameValuePairs);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static <T> T findFirst(Class<T> entityType) {
        T entity = null;
        try {
            // Null when a DbException occurs.
            entity = x.getDb(IBOSApp.getDaoConfig()).findFirst(entityType);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static <T> List<T> findAll(Class<T> entityType) {
        List<T> entity = null;
        try {
            // Null when a DbException occurs, so callers must check for null before iterating.
            entity = x.getDb(IBOSApp.getDaoConfig()).findAll(entityType);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static void execNonQuery(String sql) {
        try {
            // The SQL text is passed straight through with no parameters; errors are only printed.
            x.getDb(IBOSApp.getDaoConfig()).execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 默认参数首次登陆时统一入库
     */
    public static void initParams() {
        //判断是否初始化过参数
        String val = ParamsService.get(Param.PARAM_APP_INITTIME);
        // An empty PARAM_APP_INITTIME value marks parameters as never seeded. After seeding, the
        // current millis are stored there, so later calls skip this block.
        if (val.equals("")) {
            ArrayList<Param> lstParams = new ArrayList<Param>();
            ArrayList<String> codes = ParamsService.getCodeDefined();
            int n = codes.size();
            // If getCodeDefined returns no codes, the init time is not written and the check
            // repeats on the next call.
            if (n > 0) {
                for (int i = 0; i < n; i++) {
                    Param param = new Param();
                    param.setCode(codes.get(i));
                    // Each defined code is stored with an empty value.
                    param.setValue("");
                    lstParams.add(param);
                }
                saveOrUpdateAll(lstParams);
                long now = System.currentTimeMillis();
                // This runs after saveOrUpdateAll, which swallows errors, so the time is set even
                // if some rows were not written.
                ParamsService.set(Param.PARAM_APP_INITTIME, String.valueOf(now));
            }
        }
    }

    /**
     * 根据登陆信息初始化数据库
     * 用handler发消息的形式反馈
     *
     * @param fULL_ID
     */
    public static void initDatabaseWithHandler(final Context context, String fULL_ID, final int dbVersion, final Handler handler, final String... updateTableName) {
        try {
            // Builds the same config as initDatabase but reports the outcome with
            // CODE_INIT_DATABASE_SUCCESS or CODE_INIT_DATABASE_FAILURE messages instead of a
            // return value; handler must not be null.
            String DbName = UserService.getDBName(fULL_ID);
            if (!ObjectUtil.isNotEmpty(DbName)) {
                handler.sendEmptyMessage(IBOSConst.CODE_INIT_DATABASE_FAILURE);
                return;
            }
            IBOSApp.setDaoConfig(new DbManager.DaoConfig()
                    .setDbName(DbName)
                    .setDbVersion(dbVersion)
                    .setDbDir(new File(FileUtils.getDbDir(context)))
                    .setAllowTransaction(true)
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        }
                    }));
            initParams();
            handler.sendEmptyMessage(IBOSConst.CODE_INIT_DATABASE_SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from building the config or from initParams become the failure message.
            handler.sendEmptyMessage(IBOSConst.CODE_INIT_DATABASE_FAILURE);
        }

    }

}
