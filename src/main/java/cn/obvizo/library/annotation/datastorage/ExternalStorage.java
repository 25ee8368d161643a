package cn.obvizo.library.annotation.datastorage;

import cn.obvizo.app.IBOSApp;

import java.io.File;

/**
 * 批注图片所在的外部存储根目录 (应用的外部文件目录, 没有时用内部文件目录)
 */
public class ExternalStorage {

    private static final ExternalStorage sInstance = new ExternalStorage();

    private ExternalStorage() {
    }

    public static ExternalStorage getObj() {
        return sInstance;
    }

    public static File getRootDir() {
        File dir = IBOSApp.getInstance().getExternalFilesDir(null);
        return dir != null ? dir : IBOSApp.getInstance().getFilesDir();
    }

    /**
     * Deletes the folder at the path under the root, with everything in it. True when it is gone.
     */
    public static boolean isDeleteForder(String relativePath) {
        File folder = new File(getRootDir(), relativePath);
        deleteRecursively(folder);
        return !folder.exists();
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
