// Replacement for the chat kit's message type ProfileNotificationMessage (io.rong.message), written for this project.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:ProfileNtf", flag = MessageTag.ISPERSISTED)
public class ProfileNotificationMessage extends MessageContent {
    private String operation;
    private String data;
    private String extra;

    public ProfileNotificationMessage(byte[] bytes) {
        JSONObject o = Json.read(bytes);
        operation = o.optString("operation", null);
        data = o.optString("data", null);
        extra = o.optString("extra", null);
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        try {
            o.putOpt("operation", operation);
            o.putOpt("data", data);
            o.putOpt("extra", extra);
        } catch (JSONException ignored) {
        }
        return Json.bytes(o);
    }

    public String getOperation() {
        return operation;
    }

    public String getData() {
        return data;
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
        dest.writeByteArray(encode());
    }

    public static final Creator<ProfileNotificationMessage> CREATOR = new Creator<ProfileNotificationMessage>() {
        @Override
        public ProfileNotificationMessage createFromParcel(Parcel source) {
            return new ProfileNotificationMessage(source.createByteArray());
        }

        @Override
        public ProfileNotificationMessage[] newArray(int size) {
            return new ProfileNotificationMessage[size];
        }
    };
}
