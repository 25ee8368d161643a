/*
 * Carries a push notice as two strings, content and extra, through the IM library's byte form and
 * Android parcels. The byte[] constructor and encode mirror each other as a UTF-8 JSON object with
 * the keys "content" and "extra". writeToParcel and the Parcel constructor, reached through
 * CREATOR, write and read the same two strings in the same order.
 */
package cn.obvizo.library.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统推送消息：content 为提示文字，extra 为事件的 JSON (eventtype、tipcontent、tiplogo、params 等)
 */
@MessageTag(value = "IBOS:PushMsg", flag = MessageTag.ISCOUNTED)
public class PushMessage extends MessageContent {

    public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {

        @Override
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    private String content;
    private String extra;

    public PushMessage() {
    }

    /**
     * Reads content then extra, the order writeToParcel writes them; changing one order without
     * the other swaps the two fields.
     */
    protected PushMessage(Parcel in) {
        this.content = in.readString();
        this.extra = in.readString();
    }

    public PushMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "utf-8"));
            // optString gives an empty string for a missing key, so a payload without extra still
            // builds. On bad JSON the error is logged and both fields stay null.
            this.content = jsonObj.optString("content");
            this.extra = jsonObj.optString("extra");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null field is left out here and comes
            // back from the byte[] constructor as an empty string.
            jsonObj.put("content", getContent());
            jsonObj.put("extra", getExtra());
        } catch (JSONException e) {
            Log.e("JSONException", String.valueOf(e.getMessage()));
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getContent() {
        return content;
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
        dest.writeString(this.content);
        dest.writeString(this.extra);
    }
}
