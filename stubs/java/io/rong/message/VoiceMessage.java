// Replacement for the chat kit's message type VoiceMessage (io.rong.message), written for this project.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.util.Base64;

import io.rong.common.FileUtils;
import io.rong.imkit.RongContext;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A voice clip: its bytes travel in the message, base64, and land in a cache file on receipt. */
@MessageTag(value = "RC:VcMsg", flag = MessageTag.ISCOUNTED)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;
    private String base64;
    private String extra;

    private VoiceMessage() {
    }

    public VoiceMessage(byte[] data) {
        JSONObject o = Json.read(data);
        base64 = o.optString("content", null);
        duration = o.optInt("duration");
        extra = o.optString("extra", null);
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage m = new VoiceMessage();
        m.uri = uri;
        m.duration = duration;
        return m;
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        try {
            if (base64 == null && uri != null) {
                byte[] bytes = FileUtils.getByteFromUri(uri);
                if (bytes != null) base64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
            }
            o.putOpt("content", base64);
            o.put("duration", duration);
            o.putOpt("extra", extra);
        } catch (JSONException ignored) {
        }
        return Json.bytes(o);
    }

    /** The clip's file; a received clip is written to the cache on first use. */
    public Uri getUri() {
        if (uri == null && base64 != null) {
            File dir = RongContext.getInstance() != null ? RongContext.getInstance().getCacheDir()
                    : new File(System.getProperty("java.io.tmpdir"));
            File f = new File(dir, "voice_" + Integer.toHexString(base64.hashCode()) + ".amr");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(f);
                out.write(Base64.decode(base64, Base64.NO_WRAP));
                uri = Uri.fromFile(f);
            } catch (IOException | IllegalArgumentException ignored) {
            } finally {
                if (out != null) try { out.close(); } catch (IOException ignored) { }
            }
        }
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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
    }

    public static final Creator<VoiceMessage> CREATOR = new Creator<VoiceMessage>() {
        @Override
        public VoiceMessage createFromParcel(Parcel source) {
            return new VoiceMessage(source.createByteArray());
        }

        @Override
        public VoiceMessage[] newArray(int size) {
            return new VoiceMessage[size];
        }
    };
}
