/*
 * Carries one file's name, size, address, type and extra through the messaging library in two
 * forms. One is a JSON object in UTF-8 bytes, built by encode and read back by the byte-array
 * constructor; the other is a Parcel, written by writeToParcel and read back through CREATOR. Both
 * forms keep the five fields, and the Parcel reads them in the same order they are written.
 */
package cn.obvizo.ui.widget.provider.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件消息：文件名、大小、下载地址和类型，extra 为文件名
 */
@MessageTag(value = "IBOS:FileMsg", flag = MessageTag.ISCOUNTED)
public class FileMessage extends MessageContent {

    public static final Parcelable.Creator<FileMessage> CREATOR = new Parcelable.Creator<FileMessage>() {

        @Override
        public FileMessage createFromParcel(Parcel source) {
            return new FileMessage(source);
        }

        @Override
        public FileMessage[] newArray(int size) {
            return new FileMessage[size];
        }
    };

    /**
     * 文件名
     */
    private String name;
    /**
     * 文件大小（字节）
     */
    private long size;
    /**
     * 下载地址
     */
    private String uri;
    /**
     * 文件的 mime 类型
     */
    private String type;
    private String extra;

    public FileMessage() {
    }

    /**
     * The read order must match writeToParcel exactly (name, size, uri, type, extra); a mismatch
     * shifts every later field.
     */
    protected FileMessage(Parcel in) {
        this.name = in.readString();
        this.size = in.readLong();
        this.uri = in.readString();
        this.type = in.readString();
        this.extra = in.readString();
    }

    public FileMessage(byte[] data) {
        try {
            // optString gives an empty string and optLong gives 0 for a missing key, so a short
            // payload still decodes; if the bytes are not JSON at all, every field keeps its
            // default of null or 0.
            JSONObject jsonObj = new JSONObject(new String(data, "utf-8"));
            this.name = jsonObj.optString("name");
            this.size = jsonObj.optLong("size");
            this.uri = jsonObj.optString("uri");
            this.type = jsonObj.optString("type");
            this.extra = jsonObj.optString("extra");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        // org.json drops a key whose value is null, so a null field is left out and decodes as an
        // empty string.
        try {
            jsonObj.put("name", getName());
            jsonObj.put("size", getSize());
            jsonObj.put("uri", getUri());
            jsonObj.put("type", getType());
            jsonObj.put("extra", getExtra());
        } catch (JSONException e) {
            Log.e("JSONException", String.valueOf(e.getMessage()));
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only if UTF-8 is reported as unsupported.
        return null;
    }

    public String getName() {
        return name;
    }


    public long getSize() {
        return size;
    }


    public String getUri() {
        return uri;
    }


    public String getType() {
        return type;
    }


    public String getExtra() {
        return extra;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeString(this.uri);
        dest.writeString(this.type);
        dest.writeString(this.extra);
    }
}
