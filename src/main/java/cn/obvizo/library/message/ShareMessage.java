/*
 * Carries a shared item made of display text, a type tag and the shared object's JSON in extra.
 * Bytes pass through the byte[] constructor and back out through encode as a UTF-8 JSON object
 * with the keys content, type and extra. Parcels use CREATOR, the Parcel constructor and
 * writeToParcel with the same three strings in the same order. getEntity turns extra back into an
 * object: entityClass picks the class for type, and fastjson parses extra into that class. A
 * sender therefore has to pair each type with JSON shaped like the matching class.
 */
package cn.obvizo.library.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.bo.IbosCalendarEvent;
import cn.obvizo.library.bo.JoinUs;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.PbGroups;
import cn.obvizo.library.db.entities.BaseEntity;
import cn.obvizo.library.db.entities.FieldworkInfo;
import cn.obvizo.library.db.entities.Note;
import cn.obvizo.library.db.entities.ShareAnnotation;
import cn.obvizo.library.db.entities.ShareFile;

import com.alibaba.fastjson.JSON;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享消息：type 为分享的类型，content 为显示的文字，extra 为被分享对象的 JSON
 */
@MessageTag(value = "IBOS:ShareMsg", flag = MessageTag.ISCOUNTED)
public class ShareMessage extends MessageContent {

    public static final Parcelable.Creator<ShareMessage> CREATOR = new Parcelable.Creator<ShareMessage>() {

        @Override
        public ShareMessage createFromParcel(Parcel source) {
            return new ShareMessage(source);
        }

        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };

    private String content;
    /**
     * card, fieldword, note, phonebook, contact, task, unknown, JoinUs, Schedule, netdisk, postil
     * or ibos_share_file_list
     */
    private String type;
    private String extra;

    public ShareMessage() {
    }

    /**
     * The order content, type, extra must match writeToParcel, or the fields come back swapped.
     */
    protected ShareMessage(Parcel in) {
        this.content = in.readString();
        this.type = in.readString();
        this.extra = in.readString();
    }

    public ShareMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "utf-8"));
            // optString turns missing keys into empty strings. On a bad payload the exception is
            // logged and all three fields stay null, and getEntity then returns null.
            this.content = jsonObj.optString("content");
            this.type = jsonObj.optString("type");
            this.extra = jsonObj.optString("extra");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("JSONException", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null field is left out of the JSON and reads back as an empty string. An empty
            // type maps to no class in entityClass.
            jsonObj.put("content", getContent());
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
        return null;
    }

    /**
     * The shared object read from extra, of the class its type names; null for a type without
     * one (task, unknown, a file list) or when extra does not parse.
     */
    public BaseEntity getEntity() {
        // A null type also yields null here, because each test in entityClass calls equals on the
        // literal, not on type.
        Class<? extends BaseEntity> cls = entityClass(type);
        if (cls == null || TextUtils.isEmpty(extra)) {
            return null;
        }
        try {
            // Any exception fastjson throws is caught below and logged, and the caller gets null
            // just as for a type with no class.
            return JSON.parseObject(extra, cls);
        } catch (Exception e) {
            Log.e("ShareMessage", "getEntity: " + e.getMessage());
            return null;
        }
    }

    /**
     * Matches are exact and case-sensitive, so "Schedule" maps to IbosCalendarEvent but "schedule"
     * gives null. Types listed on the field but absent here, such as task, unknown and
     * ibos_share_file_list, also give null, as does any other string.
     */
    private static Class<? extends BaseEntity> entityClass(String type) {
        if ("card".equals(type)) {
            return BusinessCardInfo.class;
        } else if ("fieldword".equals(type)) {
            return FieldworkInfo.class;
        } else if ("note".equals(type)) {
            return Note.class;
        } else if ("phonebook".equals(type)) {
            return PbGroups.class;
        } else if ("contact".equals(type)) {
            return KuContacts.class;
        } else if ("JoinUs".equals(type)) {
            return JoinUs.class;
        } else if ("Schedule".equals(type)) {
            return IbosCalendarEvent.class;
        } else if ("netdisk".equals(type)) {
            return ShareFile.class;
        } else if ("postil".equals(type)) {
            return ShareAnnotation.class;
        }
        return null;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
        dest.writeString(this.content);
        dest.writeString(this.type);
        dest.writeString(this.extra);
    }
}
