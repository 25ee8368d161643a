// Replacement for the chat kit's picture sender (io.rong.imkit.manager.SendImageManager), written for this project.
package io.rong.imkit.manager;

import android.net.Uri;

import io.rong.common.FileUtils;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import java.util.ArrayList;
import java.util.List;

/** Uploads pictures to the server one after another and sends each as an ImageMessage. */
public class SendImageManager {
    private static final SendImageManager INSTANCE = new SendImageManager();

    public static SendImageManager getInstance() {
        return INSTANCE;
    }

    public void sendImages(Conversation.ConversationType type, String targetId, List<Uri> uris, boolean isFull) {
        next(type, targetId, new ArrayList<>(uris), isFull);
    }

    private void next(final Conversation.ConversationType type, final String targetId, final List<Uri> left, final boolean isFull) {
        if (left.isEmpty()) return;
        final Uri uri = left.remove(0);
        byte[] data = FileUtils.getByteFromUri(uri);
        if (data == null) {
            next(type, targetId, left, isFull);
            return;
        }
        // This stub uploads each picture's raw bytes under image/jpeg whatever its format.
        // RongIM's own sender compresses each picture and makes a thumbnail first.
        RongIMClient.getInstance().uploadFile(data, "image/jpeg", new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String url) {
                ImageMessage msg = ImageMessage.obtain(uri, uri, isFull);
                msg.setRemoteUri(Uri.parse(url));
                RongIM.getInstance().sendMessage(type, targetId, msg, null, null, null, null);
                next(type, targetId, left, isFull);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                next(type, targetId, left, isFull);
            }
        });
    }
}
