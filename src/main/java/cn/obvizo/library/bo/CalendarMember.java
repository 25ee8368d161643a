/*
 * Parcelable bean for one calendar member and the labels they share, read through getters only.
 * There are no setters, so the fields are set by the Parcel constructor or by reflection. The
 * Parcel form writes uid, realname, avatar and then the label list, and the constructor reads them
 * back in that order.
 */
package cn.obvizo.library.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 日程共享成员及其共享给我的标签
 */
public class CalendarMember implements Parcelable {

    private String uid;
    private String realname;
    private String avatar;
    private List<ScheduleLabel> labellist;

    public CalendarMember() {
    }

    public String getUid() {
        return uid;
    }

    public String getRealname() {
        return realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<ScheduleLabel> getLabellist() {
        return labellist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.realname);
        dest.writeString(this.avatar);
        // writeTypedList calls ScheduleLabel's writeToParcel for each item; a null list is read
        // back as null by createTypedArrayList.
        dest.writeTypedList(this.labellist);
    }

    protected CalendarMember(Parcel in) {
        this.uid = in.readString();
        this.realname = in.readString();
        this.avatar = in.readString();
        this.labellist = in.createTypedArrayList(ScheduleLabel.CREATOR);
    }

    public static final Creator<CalendarMember> CREATOR = new Creator<CalendarMember>() {
        @Override
        public CalendarMember createFromParcel(Parcel source) {
            return new CalendarMember(source);
        }

        @Override
        public CalendarMember[] newArray(int size) {
            return new CalendarMember[size];
        }
    };
}
