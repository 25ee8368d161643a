// Replacement for the chat kit's message type ContactNotificationMessage (io.rong.message), written for this project.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:ContactNtf", flag = MessageTag.ISPERSISTED)
public class ContactNotificationMessage extends MessageContent {
    private String operation;
    private String sourceUserId;
    private String targetUserId;
    private String message;
    private String extra;

    public ContactNotificationMessage(byte[] bytes) {
        JSONObject o = Json.read(bytes);
        operation = o.optString("operation", null);
        sourceUserId = o.optString("sourceUserId", null);
        targetUserId = o.optString("targetUserId", null);
        message = o.optString("message", null);
        extra = o.optString("extra", null);
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        try {
            o.putOpt("operation", operation);
            o.putOpt("sourceUserId", sourceUserId);
            o.putOpt("targetUserId", targetUserId);
            o.putOpt("message", message);
            o.putOpt("extra", extra);
        } catch (JSONException ignored) {
        }
        return Json.bytes(o);
    }

    public String getOperation() {
        return operation;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getMessage() {
        return message;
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

    public static final Creator<ContactNotificationMessage> CREATOR = new Creator<ContactNotificationMessage>() {
        @Override
        public ContactNotificationMessage createFromParcel(Parcel source) {
            return new ContactNotificationMessage(source.createByteArray());
        }

        @Override
        public ContactNotificationMessage[] newArray(int size) {
            return new ContactNotificationMessage[size];
        }
    };
}
