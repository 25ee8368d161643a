package cn.obvizo.ui.activity.card;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's media store as the app sees it: a row per picture, its id and the file's path, in
 * the order they were put in (newest first when asked so); a picture's link gives its row alone.
 * Its pictures give no preview here (the host's image decoder cannot open them, but in the native
 * graphics mode).
 */
public class Gallery extends ContentProvider {
    private static final List<String> PATHS = new ArrayList<>();

    /** Puts the gallery on the phone, with the pictures it holds. */
    public static void open() {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** Puts the file into the gallery; returns its content link. */
    public static Uri add(File file) {
        open();
        return put(file);
    }

    private static Uri put(File file) {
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

    /** A picture that an app saves: a new row, its file written through the stream it opens. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final File file = new File(getContext().getCacheDir(), "gallery" + System.nanoTime() + ".jpg");
        Uri picture = put(file);
        // (a stream rather than openFile: the host cannot close a file descriptor's stream)
        shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(picture, () -> {
            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        return picture;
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
