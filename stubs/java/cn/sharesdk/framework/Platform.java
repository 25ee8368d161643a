// Replacement for ShareSDK's platform (cn.sharesdk.framework.Platform), written for this project.
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * A share leaves the app through Android's share sheet: the title as subject, the text and the
 * link as text. The listener hears onComplete once the sheet is up, or onError when nothing can
 * take it, on the main thread. No account can be signed in here.
 */
public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        // Always false in this stub; ShareSDK's `Platform.isValid` reports whether an authorized
        // account is stored.
        return false;
    }

    /**
     * An empty body here, while ShareSDK's `removeAccount` clears the stored authorization.
     */
    public void removeAccount() {
    }

    public void SSOSetting(boolean disable) {
    }

    /**
     * Signing in through the platform is not available here: the listener hears an error.
     */
    public void showUser(String account) {
        // Always reports an error here, whereas ShareSDK fetches the account's profile through the
        // platform and passes it to `onComplete`.
        report(ACTION_USER_INFOR, new IllegalStateException(getName() + ": no account service on this device"));
    }

    public void share(ShareParams params) {
        if (params == null || context == null) {
            report(ACTION_SHARE, new IllegalArgumentException("nothing to share"));
            return;
        }
        StringBuilder text = new StringBuilder();
        String link = TextUtils.isEmpty(params.getUrl()) ? params.titleUrl : params.getUrl();
        for (String part : new String[]{params.getText(), link}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        // Sends through the system share chooser instead of the platform's own client, and ignores
        // the image fields, site and share type.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, getName());
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
            // `onComplete` follows the chooser opening, not a finished share, and `onCancel` is
            // never called.
            report(ACTION_SHARE, null);
        } catch (ActivityNotFoundException e) {
            report(ACTION_SHARE, e);
        }
    }

    private void report(final int action, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                if (l == null) {
                    return;
                }
                if (error == null) {
                    l.onComplete(Platform.this, action, new HashMap<String, Object>());
                } else {
                    l.onError(Platform.this, action, error);
                }
            }
        });
    }

    public static class ShareParams {

        public String text;
        public String imageUrl;
        public String imagePath;
        private String title;
        private String url;
        private String titleUrl;
        private String site;
        private Bitmap imageData;
        private int shareType;

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }
    }
}
