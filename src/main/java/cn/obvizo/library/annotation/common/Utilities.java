package cn.obvizo.library.annotation.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.annotation.datastorage.ExternalStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 批注的文件与图片工具
 * <p>
 * A project's data file is filesDir/&lt;name&gt;.dat and its pictures are in
 * ibos_iAnnotation/&lt;name&gt;/ under the external storage root, where &lt;name&gt; is the
 * project name encrypted by encryptFileName.
 */
public class Utilities {

    public static final String ENCRYPT_KEY = "ENCRYPT_KEY";
    public static final String DATA_FILE_EXTENSION = ".dat";
    public static final String ANNOTATION_FOLDER = "ibos_iAnnotation";

    /**
     * The stored form of a project or picture name; the name itself if encryption fails.
     */
    public static String encryptFileName(String name) {
        try {
            return AESHelper.encrypt(ENCRYPT_KEY, name);
        } catch (Exception e) {
            e.printStackTrace();
            return name;
        }
    }

    public static File getProjectFolder(String projectName) {
        return new File(new File(ExternalStorage.getRootDir(), ANNOTATION_FOLDER), encryptFileName(projectName));
    }

    public static void createFolderProject(String projectName) {
        File folder = getProjectFolder(projectName);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * The path of a picture of the project, e.g. its original or its thumbnail. The callers keep
     * the path they get, so the name only has to be the same for the same fileName and differ
     * between them; fileName may hold a whole picture path, so the name is its MD5 digest, which
     * keeps it short.
     */
    public static String getImageDrawFileNamePath(String projectName, String fileName) {
        createFolderProject(projectName);
        return new File(getProjectFolder(projectName), digest(fileName) + ".png").getAbsolutePath();
    }

    private static String digest(String name) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(name.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The project data files among the files; null or no files give an empty array.
     */
    public static File[] filterDataFiles(File[] files) {
        List<File> list = new ArrayList<File>();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(DATA_FILE_EXTENSION)) {
                    list.add(f);
                }
            }
        }
        return list.toArray(new File[list.size()]);
    }

    /**
     * The file name of the path without folders and extension.
     */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Writes the bitmap as PNG, replacing the file; a failure is only logged.
     */
    public static void saveToSdcardPNG(File file, Bitmap bitmap) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * A new bitmap: the picture scaled up or down to fit in maxWidth by maxHeight, with its
     * aspect ratio kept. The source bitmap is left as it is, so the caller may recycle it.
     */
    public static Bitmap scaleToActualAspectRatio(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(bitmap, null, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Decodes a picture file; with sampled, a large picture is read at a reduced size, no
     * smaller than twice the screen, to save memory.
     */
    public static Bitmap decodeFile(boolean sampled, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (sampled) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int screen = Math.max(IBOSApp.getInstance().getResources().getDisplayMetrics().widthPixels,
                    IBOSApp.getInstance().getResources().getDisplayMetrics().heightPixels);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= screen * 2) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * The rotation in degrees that the picture's EXIF orientation asks for, 0 when none.
     */
    public static int checkDeviceAutoRotateBitmap(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
