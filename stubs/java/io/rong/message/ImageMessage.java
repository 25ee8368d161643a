// Replacement for the chat kit's message type ImageMessage (io.rong.message), written for this project.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/** A picture: sent from its local file, received as the URL the server stored it under. */
@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private boolean full;
    private String extra;

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        JSONObject o = Json.read(data);
        String remote = o.optString("imageUri", null);
        if (remote != null) remoteUri = Uri.parse(remote);
        full = o.optBoolean("full");
        extra = o.optString("extra", null);
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        return obtain(thumUri, localUri, false);
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage m = new ImageMessage();
        m.thumUri = thumUri;
        m.localUri = localUri;
        m.full = isFull;
        return m;
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        try {
            if (remoteUri != null) o.put("imageUri", remoteUri.toString());
            o.put("full", full);
            o.putOpt("extra", extra);
        } catch (JSONException ignored) {
        }
        return Json.bytes(o);
    }

    public Uri getThumUri() {
        // With no thumbnail set, this stub falls back to the local URI and then the remote URI.
        // The library's getter returns only the thumbnail field.
        return thumUri != null ? thumUri : (localUri != null ? localUri : remoteUri);
    }

    public void setThumUri(Uri thumUri) {
        this.thumUri = thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public boolean isFull() {
        return full;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
        dest.writeString(thumUri == null ? null : thumUri.toString());
        dest.writeString(localUri == null ? null : localUri.toString());
    }

    public static final Creator<ImageMessage> CREATOR = new Creator<ImageMessage>() {
        @Override
        public ImageMessage createFromParcel(Parcel source) {
            ImageMessage m = new ImageMessage(source.createByteArray());
            String t = source.readString();
            String l = source.readString();
            m.thumUri = t == null ? null : Uri.parse(t);
            m.localUri = l == null ? null : Uri.parse(l);
            return m;
        }

        @Override
        public ImageMessage[] newArray(int size) {
            return new ImageMessage[size];
        }
    };
}
