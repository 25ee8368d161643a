// Replacement for the chat kit's image view (io.rong.imkit.widget.AsyncImageView), written for this project.
package io.rong.imkit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import io.rong.imlib.RongIMClient;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** An ImageView that shows a file or http(s) Uri, scaled down, loading off the main thread. */
public class AsyncImageView extends ImageView {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "rong-image");
            t.setDaemon(true);
            return t;
        }
    });
    private Uri resource;
    private int defaultRes;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultDrawable(int resId) {
        defaultRes = resId;
    }

    public Uri getResource() {
        return resource;
    }

    public void setResource(Uri uri) {
        resource = uri;
        if (defaultRes != 0) setImageResource(defaultRes); else setImageDrawable(null);
        if (uri == null) return;
        final Uri want = uri;
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(want);
                if (bitmap == null) return;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (want.equals(resource)) setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    private Bitmap load(Uri uri) {
        try {
            String scheme = uri.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(uri.getPath(), o);
                o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 480);
                o.inJustDecodeBounds = false;
                return BitmapFactory.decodeFile(uri.getPath(), o);
            }
            if ("http".equals(scheme) || "https".equals(scheme)) {
                InputStream in = new URL(RongIMClient.resolve(uri.toString())).openStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            if (in == null) return null;
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
