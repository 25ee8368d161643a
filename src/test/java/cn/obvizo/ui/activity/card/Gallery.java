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
 * The phone's picture gallery as the app sees it: a row per picture with the file's path in its
 * data column. Its pictures give no preview here (the host's image decoder cannot open them).
 */
public class Gallery extends ContentProvider {
    private static final String AUTHORITY = "gallery.pictures";
    private static final List<String> PATHS = new ArrayList<>();

    /** Puts the file into the gallery; returns its content link. */
    static Uri add(File file) {
        if (org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(AUTHORITY) == null) {
            Robolectric.setupContentProvider(Gallery.class, AUTHORITY);
        }
        synchronized (PATHS) {
            PATHS.add(file.getAbsolutePath());
            return Uri.parse("content://" + AUTHORITY + "/pictures/" + PATHS.size());
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        synchronized (PATHS) {
            cursor.addRow(new Object[]{PATHS.get(Integer.parseInt(uri.getLastPathSegment()) - 1)});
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
