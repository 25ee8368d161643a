package cn.obvizo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.api.OkHttpFactory;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片加载 (Universal Image Loader)
 */
public class LoadImageUtil {

    public static ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Memory and disc cache in cacheDir; defaultImg stands in while loading and on failure.
     * Network images go through the "obvizo.server" setting like the API calls.
     */
    public static ImageLoaderConfiguration config(Context context, String cacheDir, int defaultImg) {
        return new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .memoryCache(new LruMemoryCache(4 * 1024 * 1024))
                .diskCache(new UnlimitedDiskCache(new File(cacheDir)))
                .imageDownloader(new SettingImageDownloader(context))
                .defaultDisplayImageOptions(optionDefault(defaultImg))
                .build();
    }

    /**
     * Cached in memory and on disc, with resId while loading, for an empty uri and on failure.
     */
    public static DisplayImageOptions optionDefault(int resId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static void displayImage(String url, ImageView imageView) {
        loader().displayImage(url, imageView);
    }

    public static void displayImage(String url, ImageView imageView, int defaultImg) {
        loader().displayImage(url, imageView, optionDefault(defaultImg));
    }

    /**
     * A picture from a local file path.
     */
    public static void displayFromSDCard(String path, ImageView imageView) {
        loader().displayImage("file://" + path, imageView);
    }

    /**
     * MainAty destroys the shared loader when it closes; a screen shown after it (the login screen
     * after logging out) sets it up again.
     */
    private static ImageLoader loader() {
        if (!imageLoader.isInited()) {
            IBOSApp.initImageLoader();
        }
        return imageLoader;
    }

    private static class SettingImageDownloader extends BaseImageDownloader {

        SettingImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
            return super.getStreamFromNetwork(OkHttpFactory.rewriteUrl(imageUri), extra);
        }
    }
}
