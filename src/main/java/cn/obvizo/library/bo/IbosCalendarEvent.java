/*
 * Parcelable calendar event model extending BaseEntity: text and owner strings, label, remind and
 * repeat codes, two all-day flags, and two begin and end pairs, one plain and one show-prefixed.
 * writeToParcel writes all eighteen fields declared here in declaration order, and the Parcel
 * constructor reads them back in that same order. Any state BaseEntity holds is neither written
 * nor read by this class, so it does not survive a Parcel round trip.
 */
package cn.obvizo.library.bo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.obvizo.library.db.entities.BaseEntity;

public class IbosCalendarEvent extends BaseEntity implements Parcelable {
	private String calendarid;
	private String content;
	private String uid;
	private String realname;
	/**
	 * Times here are longs written with writeLong, unlike FolderInfo's int times, so they keep
	 * full 64-bit values.
	 */
	private long createtime;
	private long updatetime;
	private String labelid;
	private int remindtype;
	private int repeattype;
	private String remark;
	private String labelname;
	private int labelcolour;
	/**
	 * showisallday and isallday are ints rather than booleans and are passed through as-is;
	 * nothing here checks that they are 0 or 1.
	 */
	private int showisallday;
	private int isallday;
	private long begintime;
	private long endtime;
	private long showbegintime;
	private long showendtime;

	public String getCalendarid() {
		return calendarid;
	}

	public void setCalendarid(String calendarid) {
		this.calendarid = calendarid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public String getLabelid() {
		return labelid;
	}

	public void setLabelid(String labelid) {
		this.labelid = labelid;
	}

	public int getRemindtype() {
		return remindtype;
	}

	public void setRemindtype(int remindtype) {
		this.remindtype = remindtype;
	}

	public int getRepeattype() {
		return repeattype;
	}

	public void setRepeattype(int repeattype) {
		this.repeattype = repeattype;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLabelname() {
		return labelname;
	}

	public void setLabelname(String labelname) {
		this.labelname = labelname;
	}

	public int getLabelcolour() {
		return labelcolour;
	}

	public void setLabelcolour(int labelcolour) {
		this.labelcolour = labelcolour;
	}

	public int getShowisallday() {
		return showisallday;
	}

	public void setShowisallday(int showisallday) {
		this.showisallday = showisallday;
	}

	public int getIsallday() {
		return isallday;
	}

	public void setIsallday(int isallday) {
		this.isallday = isallday;
	}

	public long getBegintime() {
		return begintime;
	}

	public void setBegintime(long begintime) {
		this.begintime = begintime;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public long getShowbegintime() {
		return showbegintime;
	}

	public void setShowbegintime(long showbegintime) {
		this.showbegintime = showbegintime;
	}

	public long getShowendtime() {
		return showendtime;
	}

	public void setShowendtime(long showendtime) {
		this.showendtime = showendtime;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.calendarid);
        dest.writeString(this.content);
        dest.writeString(this.uid);
        dest.writeString(this.realname);
        dest.writeLong(this.createtime);
        dest.writeLong(this.updatetime);
        dest.writeString(this.labelid);
        dest.writeInt(this.remindtype);
        dest.writeInt(this.repeattype);
        dest.writeString(this.remark);
        dest.writeString(this.labelname);
        dest.writeInt(this.labelcolour);
        dest.writeInt(this.showisallday);
        dest.writeInt(this.isallday);
        dest.writeLong(this.begintime);
        dest.writeLong(this.endtime);
        dest.writeLong(this.showbegintime);
        dest.writeLong(this.showendtime);
    }

    /**
     * Leaves strings null and numbers 0; instances made this way are filled through the setters.
     */
    public IbosCalendarEvent() {
    }

    /**
     * Protected so that code outside the package and subclasses unparcels through CREATOR; it
     * reads the eighteen fields in exactly the order writeToParcel wrote them.
     */
    protected IbosCalendarEvent(Parcel in) {
        this.calendarid = in.readString();
        this.content = in.readString();
        this.uid = in.readString();
        this.realname = in.readString();
        this.createtime = in.readLong();
        this.updatetime = in.readLong();
        this.labelid = in.readString();
        this.remindtype = in.readInt();
        this.repeattype = in.readInt();
        this.remark = in.readString();
        this.labelname = in.readString();
        this.labelcolour = in.readInt();
        this.showisallday = in.readInt();
        this.isallday = in.readInt();
        this.begintime = in.readLong();
        this.endtime = in.readLong();
        this.showbegintime = in.readLong();
        this.showendtime = in.readLong();
    }

    /**
     * Android finds this static field by its name CREATOR when unparcelling; createFromParcel
     * delegates to the Parcel constructor and newArray returns an array of nulls for typed-array
     * reads.
     */
    public static final Parcelable.Creator<IbosCalendarEvent> CREATOR = new Parcelable.Creator<IbosCalendarEvent>() {
        public IbosCalendarEvent createFromParcel(Parcel source) {
            return new IbosCalendarEvent(source);
        }

        public IbosCalendarEvent[] newArray(int size) {
            return new IbosCalendarEvent[size];
        }
    };
}
