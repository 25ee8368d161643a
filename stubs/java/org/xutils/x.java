// Replacement for xUtils 3 (org.xutils): the entry points (application, database, http), written for this project.
package org.xutils;

import android.app.Application;

import org.xutils.db.DbManagerImpl;

public final class x {
    private static Application app;
    private static boolean debug;

    private x() {
    }

    public static Application app() {
        if (app == null) {
            throw new IllegalStateException("x.Ext.init(Application) was not called");
        }
        return app;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static HttpManager http() {
        return HttpManager.INSTANCE;
    }

    /**
     * One manager per database file; a null config opens the default database of the app.
     */
    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        return DbManagerImpl.getInstance(daoConfig);
    }

    public static class Ext {
        private Ext() {
        }

        public static void init(Application app) {
            x.app = app;
        }

        public static void setDebug(boolean debug) {
            x.debug = debug;
        }
    }
}
