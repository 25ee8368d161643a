// Replacement for the chat kit's message type CommandNotificationMessage (io.rong.message), written for this project.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:CmdNtf", flag = MessageTag.ISPERSISTED)
public class CommandNotificationMessage extends MessageContent {
    private String name;
    private String data;

    public CommandNotificationMessage(byte[] bytes) {
        JSONObject o = Json.read(bytes);
        name = o.optString("name", null);
        data = o.optString("data", null);
    }

    @Override
    public byte[] encode() {
        JSONObject o = new JSONObject();
        try {
            o.putOpt("name", name);
            o.putOpt("data", data);
        } catch (JSONException ignored) {
        }
        return Json.bytes(o);
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<CommandNotificationMessage> CREATOR = new Creator<CommandNotificationMessage>() {
        @Override
        public CommandNotificationMessage createFromParcel(Parcel source) {
            return new CommandNotificationMessage(source.createByteArray());
        }

        @Override
        public CommandNotificationMessage[] newArray(int size) {
            return new CommandNotificationMessage[size];
        }
    };
}
