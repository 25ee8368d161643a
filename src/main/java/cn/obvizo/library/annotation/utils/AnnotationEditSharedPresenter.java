/*
 * Sends an annotation from the temporary project into an instant-messaging conversation when
 * editing finishes. The conversation comes from the creating bundle, and attach reloads the
 * "ibosannotation_tmp" project. finish sends the object at mDrawObjectIndex, then closes the
 * activity with RESULT_OK. The message carries a JSON payload with the annotation's url, remark
 * id, a sender line and a 200 by 200 thumbnail of the edited image.
 */
package cn.obvizo.library.annotation.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.util.Log;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.extensions.objects.ImageDrawObject;
import cn.obvizo.extensions.objects.ManagerImageObject;
import cn.obvizo.library.annotation.PreferenceConnector;
import cn.obvizo.library.annotation.common.Utilities;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.util.BitmapAndStringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnotationEditSharedPresenter extends BaseAnnotationEditPresenter {
    private static final String TAG = "AnnotationEditSharedPre";
    private Conversation conversation;

    public AnnotationEditSharedPresenter(Bundle data) {
        super(data);
        // Conversation that receives the finished annotation; sendImageObjectToIM reads its type
        // and target id.
        conversation = data.getParcelable("KEY_ANNOTATION_SHARE_CONVERSATION");
    }

    @Override
    public void attach(IAnnotationEditView view) {
        super.attach(view);
        mManagerObject = ManagerImageObject.readFromFile(mView.getViewContext(), Utilities.encryptFileName(getProjectName()));
        Log.e(TAG, "attach: ========EditShared==========size" + mManagerObject.getListChooseDrawObject().size() + "=====index:" + mDrawObjectIndex);

    }

    @Override
    public String getProjectName() {
        return "ibosannotation_tmp";
    }

    @Override
    public void deleteProject() {
        super.deleteProject();
    }

    @Override
    public void saveSynctime(long time) {
        // Writes 0 under the sync-time key formed from the current user's uid and a fixed suffix.
        PreferenceConnector.writeLong(IBOSApp.getInstance(), IBOSApp.user.uid + "FLAG_SYSNC_ANNOTATION_TIME", 0);
    }

    @Override
    public int getOperationType() {
        return DrawingShapeTransformer.ADD_ANNOTATION;
    }

    @Override
    public void finish() {
        // Sending happens before the activity closes, and its failures are caught inside, so the
        // screen still finishes.
        sendImageObjectToIM(mManagerObject.getListChooseDrawObject().get(mDrawObjectIndex), conversation);
        if (mView != null) {
            Activity activity = (Activity) mView.getViewContext();
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    //预览分享至IM
    private void sendImageObjectToIM(ImageDrawObject imageObject, Conversation conversation) {
        String editPath = imageObject.getEditImagePath();
        // The edited image, not the original, supplies the thumbnail.
        Bitmap bmp = BitmapFactory.decodeFile(editPath);
        JSONObject json = new JSONObject();
        try {
            json.put("type", "postil");
            json.put("url", imageObject.getUrl());
            json.put("info", String.format(Locale.CHINA, "[批注]%s给你发来一条批注", IBOSApp.user.shortName));
            json.put("annotationId", imageObject.getRemarkId());
            // ThumbnailUtils centre-crops the image to 200 by 200, and BitmapAndStringUtils turns
            // that into a string for the payload.
            json.put("thumbnail", BitmapAndStringUtils.convertIconToString(ThumbnailUtils.extractThumbnail(bmp, 200, 200)));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The full bitmap is recycled in finally, after the thumbnail has been taken, and also
            // when a JSON put fails.
            if (bmp != null) {
                bmp.recycle();
            }
        }
        try {
            // Every conversation type, private chats too, addresses the conversation's target id.
            String targetId = conversation.getTargetId();
            ShareMessage msg = new ShareMessage();
            msg.setContent("批注");
            msg.setType("postil");
            // The whole JSON payload travels as the message extra, beside a fixed content text and
            // the type "postil".
            msg.setExtra(json.toString());
            RongIM.getInstance().getRongIMClient().sendMessage(conversation.getConversationType(), targetId, msg, "shme", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
