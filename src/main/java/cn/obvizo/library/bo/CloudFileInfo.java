/*
 * Parcelable bean for one file-cabinet entry, which is either a file or a folder. Only relatedid,
 * name and size have setters. The other fields are filled by the Parcel constructor or by
 * reflection, and are then only read.
 */
package cn.obvizo.library.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件柜中的一项：relatedtype 0 为文件，1 为文件夹；relatedid 为文件或文件夹的id，size 单位为字节，createtime 单位为秒
 */
public class CloudFileInfo implements Parcelable {

    private String relatedid;
    /**
     * Stored as given; values other than the two documented ones are not rejected here.
     */
    private int relatedtype;
    private String name;
    private long size;
    private String parentid;
    private String sid;
    private long createtime;
    private String uid;

    /**
     * Lets code create an empty instance and then fill it through setters or direct field access.
     */
    public CloudFileInfo() {
    }

    public String getRelatedid() {
        return relatedid;
    }

    public void setRelatedid(String relatedid) {
        this.relatedid = relatedid;
    }

    public int getRelatedtype() {
        return relatedtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getParentid() {
        return parentid;
    }

    public String getSid() {
        return sid;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.relatedid);
        dest.writeInt(this.relatedtype);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeString(this.parentid);
        dest.writeString(this.sid);
        dest.writeLong(this.createtime);
        dest.writeString(this.uid);
    }

    protected CloudFileInfo(Parcel in) {
        this.relatedid = in.readString();
        this.relatedtype = in.readInt();
        this.name = in.readString();
        this.size = in.readLong();
        this.parentid = in.readString();
        this.sid = in.readString();
        this.createtime = in.readLong();
        this.uid = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild entries from a Parcel, and newArray gives
     * typed arrays of them.
     */
    public static final Creator<CloudFileInfo> CREATOR = new Creator<CloudFileInfo>() {
        @Override
        public CloudFileInfo createFromParcel(Parcel source) {
            return new CloudFileInfo(source);
        }

        @Override
        public CloudFileInfo[] newArray(int size) {
            return new CloudFileInfo[size];
        }
    };
}
