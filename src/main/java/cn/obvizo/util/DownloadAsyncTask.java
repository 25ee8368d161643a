/*
 * Downloads one image with HTTP GET on AsyncTask's background thread and decodes it into a Bitmap.
 * Then, on the main thread, it stores a composed icon in IBOSApp.mCache under "private" plus
 * targetId and reports the raw result to the listener. The context supplies resources for the
 * composition, and targetId passes unchanged from the constructor to both the cache key and the
 * callback.
 */
package cn.obvizo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * 从网络下载图片
 *
 */

public class DownloadAsyncTask extends AsyncTask<String, Void, Bitmap> {
    private String targetId;
    private CallbackListener callbackListener;
    private Context context;
    public DownloadAsyncTask(Context context, CallbackListener callbackListener, String targetId) {
        this.callbackListener = callbackListener;
        this.targetId = targetId;
        this.context = context;
    }
    @Override
    protected Bitmap doInBackground(String... params) {
        // Only the first argument is used; an empty URL skips the network and returns null.
        String imgUrl = params[0];
        Bitmap bitmap = null;
        HttpURLConnection httpURLConnection = null;
        InputStream is;
        BufferedInputStream bis = null;
        try {
            if (TextUtils.isEmpty(imgUrl)) {
                bitmap = null;
            } else {
                httpURLConnection = (HttpURLConnection) new URL(imgUrl).openConnection();
                httpURLConnection.setReadTimeout(10000);
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setRequestMethod("GET");
                // A status other than 200, a timeout (10 seconds each for connect and read) and a
                // decode failure all end with a null bitmap.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = httpURLConnection.getInputStream();
                    bis = new BufferedInputStream(is);
                    bitmap = BitmapFactory.decodeStream(bis);
                    bis.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The finally block closes the stream and disconnects on every path.
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Composition runs only for a downloaded image: a one-element list, a 100 by 100 size, and
        // the logo and group background bitmaps go to ImageUtil.drawableIcon.
        if (result != null) {
            Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_logo);
            Bitmap grouBgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.group_bg_nomal);
            List<Bitmap> bitmaps = Arrays.asList(result);
            Bitmap b = ImageUtil.drawableIcon(bitmaps, 100, 100, defaultBitmap, grouBgBitmap);
            IBOSApp.mCache.put("private" + targetId, b);
        }
        // The listener is called every time, including with null, and receives the downloaded
        // bitmap rather than the composed one.
        callbackListener.response(result, targetId);
    }

    public interface CallbackListener {
        void response(Bitmap bitmap, String targetId);
    }

}
