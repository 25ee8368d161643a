/*
 * Defines a status message type for the Rong IM library that carries a check-online or exit-PC
 * request. It is serialized in two independent ways: as UTF-8 JSON bytes through encode() and the
 * byte[] constructor, and as an Android Parcel through writeToParcel() and the Parcel constructor.
 * The two static factories build outgoing messages stamped with the current user's uid and the
 * current time. The JSON path matches fields by key, but the Parcel path depends only on write and
 * read order, so both Parcel methods must list the same fields in the same sequence.
 */
package cn.obvizo.ui.widget.provider.rong;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import cn.obvizo.app.IBOSApp;

import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.message.StatusMessage;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录状态消息，用于同步状态
 */
@MessageTag(flag = MessageTag.NONE, value = "IBOS:CheckOnlineMsg")
public class LoginStatusMessage extends StatusMessage {

    /**
     * Required by Parcelable; it delegates to the protected Parcel constructor, so it relies on
     * that constructor's read order.
     */
    public static final Parcelable.Creator<LoginStatusMessage> CREATOR = new Parcelable.Creator<LoginStatusMessage>() {

        @Override
        public LoginStatusMessage createFromParcel(Parcel source) {
            return new LoginStatusMessage(source);
        }

        @Override
        public LoginStatusMessage[] newArray(int size) {
            return new LoginStatusMessage[size];
        }
    };

    /**
     * 消息体
     */
    private String content;
    /**
     * 会话类型
     */
    private int conversationType;
    /**
     * encode() leaves this key out when it is null or empty, and the byte[] constructor then reads
     * it back as an empty string.
     */
    private String extra;
    /**
     * Defaults to 1 only for objects built in code; the byte[] constructor replaces it with
     * optInt, which gives 0 when the key is absent.
     */
    private int messageDirection = 1;
    /**
     * 消息类型
     */
    private String messageType;
    /**
     * 消息唯一ID
     */
    private String messageUId;
    /**
     * 消息接口方式
     */
    private String objectName;
    /**
     * 发消息者的ID
     */
    private String sendUserId;
    /**
     * Kept as a string and passed through unchanged; no code in this class sets or checks its
     * value.
     */
    private String sendStatus;
    /**
     * 发送时间
     */
    private long sentTime;
    /**
     * 对方的ID
     */
    private String targetId = "filehelper";

    public LoginStatusMessage() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them (string, int, string, int,
     * five strings, long, string); reordering one side without the other would shift every later
     * value.
     */
    protected LoginStatusMessage(Parcel in) {
        this.content = in.readString();
        this.conversationType = in.readInt();
        this.extra = in.readString();
        this.messageDirection = in.readInt();
        this.messageType = in.readString();
        this.messageUId = in.readString();
        this.objectName = in.readString();
        this.sendUserId = in.readString();
        this.sendStatus = in.readString();
        this.sentTime = in.readLong();
        this.targetId = in.readString();
    }

    /**
     * If JSON parsing fails, the error is only logged and the fields keep their initializer
     * values: messageDirection 1, targetId "filehelper", sentTime 0 and the other strings null.
     */
    public LoginStatusMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // The opt getters never throw for missing keys; an absent string becomes "", and an
            // absent int or long becomes 0.
            JSONObject jsonObj = new JSONObject(jsonStr);
            this.content = jsonObj.optString("content");
            this.conversationType = jsonObj.optInt("conversationType");
            this.extra = jsonObj.optString("extra");
            this.messageDirection = jsonObj.optInt("messageDirection");
            this.messageType = jsonObj.optString("messageType");
            this.messageUId = jsonObj.optString("messageUId");
            this.objectName = jsonObj.optString("objectName");
            this.sendUserId = jsonObj.optString("sendUserId");
            this.sendStatus = jsonObj.optString("sendStatus");
            this.sentTime = jsonObj.optLong("sentTime");
            // A payload without targetId replaces the "filehelper" default with an empty string.
            this.targetId = jsonObj.optString("targetId");
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * Builds the check-online request; IBOSApp.user must be non-null before this call because its
     * uid is read directly. targetId stays "filehelper", and messageType, messageUId, sendStatus
     * and extra stay null.
     */
    public static LoginStatusMessage getCheckPcOnlineMsg() {
        LoginStatusMessage loginStatusMessage = new LoginStatusMessage();
        loginStatusMessage.setContent("mobile:checkOnline");
        loginStatusMessage.setConversationType(0);
        loginStatusMessage.setMessageDirection(1);
        // Uses the same value as the class's MessageTag.
        loginStatusMessage.setObjectName("IBOS:CheckOnlineMsg");
        loginStatusMessage.setSendUserId(IBOSApp.user.uid);
        // Milliseconds since the epoch, taken from the device clock.
        loginStatusMessage.setSentTime(new Date().getTime());
        return loginStatusMessage;
    }

    /**
     * Same as getCheckPcOnlineMsg except for the content string, so both requests share one object
     * name and are told apart only by content.
     */
    public static LoginStatusMessage getExitPcMsg() {
        LoginStatusMessage loginStatusMessage = new LoginStatusMessage();
        loginStatusMessage.setContent("mobile:exitPC");
        loginStatusMessage.setConversationType(0);
        loginStatusMessage.setMessageDirection(1);
        loginStatusMessage.setObjectName("IBOS:CheckOnlineMsg");
        loginStatusMessage.setSendUserId(IBOSApp.user.uid);
        loginStatusMessage.setSentTime(new Date().getTime());
        return loginStatusMessage;
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getMessageDirection() {
        return messageDirection;
    }

    public void setMessageDirection(int messageDirection) {
        this.messageDirection = messageDirection;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageUId() {
        return messageUId;
    }

    public void setMessageUId(String messageUId) {
        this.messageUId = messageUId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(String sendStatus) {
        this.sendStatus = sendStatus;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Must mirror the Parcel constructor field for field; adding a field means appending it to
     * both methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeInt(this.conversationType);
        dest.writeString(this.extra);
        dest.writeInt(this.messageDirection);
        dest.writeString(this.messageType);
        dest.writeString(this.messageUId);
        dest.writeString(this.objectName);
        dest.writeString(this.sendUserId);
        dest.writeString(this.sendStatus);
        dest.writeLong(this.sentTime);
        dest.writeString(this.targetId);
    }


    /**
     * Android's JSONObject.put drops a key whose value is null, so unset string fields are left
     * out of the payload. A JSONException is logged and the object built so far is still encoded;
     * null is returned only if UTF-8 encoding is unavailable.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("content", getContent());
            jsonObj.put("conversationType", getConversationType());
            // Omitting an empty extra is harmless on decode, because optString turns the missing
            // key back into "".
            if (!TextUtils.isEmpty(getExtra()))
                jsonObj.put("extra", getExtra());
            jsonObj.put("messageDirection", getMessageDirection());
            jsonObj.put("messageType", getMessageType());
            jsonObj.put("messageUId", getMessageUId());
            jsonObj.put("objectName", getObjectName());
            jsonObj.put("sendUserId", getSendUserId());
            jsonObj.put("sendStatus", getSendStatus());
            jsonObj.put("sentTime", getSentTime());
            jsonObj.put("targetId", getTargetId());

        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prints every field, including the sender's uid, for logging and debugging.
     */
    @Override
    public String toString() {
        return "LoginStatusMessage{" +
                "content='" + content + '\'' +
                ", conversationType=" + conversationType +
                ", extra='" + extra + '\'' +
                ", messageDirection=" + messageDirection +
                ", messageType='" + messageType + '\'' +
                ", messageUId='" + messageUId + '\'' +
                ", objectName='" + objectName + '\'' +
                ", sendUserId='" + sendUserId + '\'' +
                ", sendStatus='" + sendStatus + '\'' +
                ", sentTime=" + sentTime +
                ", targetId='" + targetId + '\'' +
                '}';
    }
}
