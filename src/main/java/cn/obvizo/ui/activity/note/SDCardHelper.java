/*
 * Writes a byte array to a file under a given directory and reports success as a boolean instead
 * of throwing.
 */
package cn.obvizo.ui.activity.note;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 笔记图片、语音文件的本地存储
 */
public class SDCardHelper {

    /**
     * Writes data to dir/fileName, creating dir when missing. Returns false when the write fails.
     */
    public static boolean saveFileToSDCardDir(byte[] data, String dir, String fileName) {
        File fileDir = new File(dir);
        // mkdirs runs only when the directory is missing; if it cannot be created, nothing is
        // written.
        if (!fileDir.exists() && !fileDir.mkdirs()) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(fileDir, fileName));
            fos.write(data);
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on both the success and failure paths; a failed close is only
            // logged and leaves the returned result unchanged.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
