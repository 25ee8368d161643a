package cn.obvizo.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import cn.obvizo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件与目录
 * <p>
 * The app's folders sit under its external files folder ("IBOS"), or under its internal files
 * folder when there is no external storage. Every getter creates its folder when missing and
 * returns its absolute path.
 */
public class FileUtils {

    private static final String ROOT = "IBOS";

    private static File getRootDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, ROOT);
    }

    private static String getDir(Context context, String name) {
        File dir = new File(getRootDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Creates all the app's folders.
     */
    public static void initFloderBaseOnIBOS(Context context) {
        getAvatarDir(context);
        getAvatarTempDir(context);
        getCardDir(context);
        getDownLoadDir(context);
        getFileDir(context);
        getQrcodeDir(context);
        getShareDir(context);
        getImageCacheDir(context);
        getWebViewCacheDir(context);
        getDbDir(context);
    }

    public static String getAvatarDir(Context context) {
        return getDir(context, "avatar");
    }

    public static String getAvatarTempDir(Context context) {
        return getDir(context, "avatar/temp");
    }

    public static String getCardDir(Context context) {
        return getDir(context, "card");
    }

    /**
     * Voice notes, fieldwork tapes and pictures, and chat files.
     */
    public static String getDownLoadDir(Context context) {
        return getDir(context, "download");
    }

    /**
     * Files of the file cabinet.
     */
    public static String getFileDir(Context context) {
        return getDir(context, "files");
    }

    public static String getQrcodeDir(Context context) {
        return getDir(context, "qrcode");
    }

    public static String getShareDir(Context context) {
        return getDir(context, "share");
    }

    public static String getImageCacheDir(Context context) {
        return getDir(context, "cache/image");
    }

    public static String getWebViewCacheDir(Context context) {
        return getDir(context, "cache/webview");
    }

    public static String getDbDir(Context context) {
        return getDir(context, "db");
    }

    public static boolean isFileExist(Context context, String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Writes the bytes to dir/fileName, replacing any file of that name.
     */
    public static void saveToSDCard(String dir, String fileName, byte[] data) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(new File(folder, fileName));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * A new empty file in the public Pictures folder, for the camera to write to.
     */
    public static File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", dir);
    }

    /**
     * The file path behind a file: or content: uri, or null.
     */
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The bytes of the file behind a file: uri, or null when it cannot be read.
     */
    public static byte[] getByteFromUri(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(uri.getPath());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The MIME type from the file name's extension, "*&#47;*" when unknown.
     */
    public static String getMimeType(String url) {
        String extension = extension(url);
        String type = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }

    private static String extension(String name) {
        if (name == null) {
            return "";
        }
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
    }

    /**
     * The list icon of a file: a picture icon for images, the file icon for anything else.
     */
    public static int getFileIconResourceId(String fileName) {
        String type = getMimeType(fileName);
        return type.startsWith("image/") ? R.drawable.r_ic_picture : R.drawable.file;
    }

    /**
     * A size in B, KB, MB, GB or TB with at most two decimals, e.g. 1536 gives "1.5KB".
     */
    public static String getExactFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString()
                + units[unit];
    }

    /**
     * The size of the app's caches (its cache folders and the image and web caches).
     */
    public static String getFormatedCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir())
                + folderSize(new File(getRootDir(context), "cache"));
        return getExactFormatSize(size);
    }

    /**
     * Deletes the files in the folders that getFormatedCacheSize measures; the folders stay.
     */
    public static void cleanTmpCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        deleteContents(new File(getRootDir(context), "cache"));
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            } else {
                child.delete();
            }
        }
    }
}
