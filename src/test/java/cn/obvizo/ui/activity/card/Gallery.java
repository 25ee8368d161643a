package cn.obvizo.ui.activity.card;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store as the app sees it: a row per picture, its id and the file's path, in
 * the order they were put in (newest first when asked so); a picture's link gives its row alone.
 * Its pictures give no preview here (the host's image decoder cannot open them).
 */
public class Gallery extends ContentProvider {
    private static final List<String> PATHS = new ArrayList<>();

    /** Puts the file into the gallery; returns its content link. */
    public static Uri add(File file) {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        synchronized (PATHS) {
            PATHS.add(file.getAbsolutePath());
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(PATHS.size()));
        }
    }

    /** Takes every picture out of the gallery. */
    public static void clear() {
        synchronized (PATHS) {
            PATHS.clear();
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        String one = uri.getLastPathSegment();
        boolean newestFirst = sort != null && sort.endsWith("DESC");
        synchronized (PATHS) {
            for (int i = 0; i < PATHS.size(); i++) {
                int id = newestFirst ? PATHS.size() - i : i + 1;
                if (!one.matches("\\d+") || one.equals(String.valueOf(id))) {
                    cursor.addRow(new Object[]{String.valueOf(id), PATHS.get(id - 1)});
                }
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
