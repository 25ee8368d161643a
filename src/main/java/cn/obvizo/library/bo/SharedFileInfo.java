/*
 * Folder another user shared with me, made Parcelable so it can travel in Intents and Bundles. No
 * setters exist, so apart from deserialization, the Parcel constructor is the only code here that
 * assigns the fields. The public no-argument constructor leaves them null or 0.
 */
package cn.obvizo.library.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 共享给我的文件夹；role 为我的权限，2 时可以编辑
 */
public class SharedFileInfo implements Parcelable {

    private String folderid;
    private String foldername;
    private String realname;
    /**
     * Permission level: 2 allows editing, and an unset role reads 0.
     */
    private int role;
    /**
     * Kept as a long and written with writeLong, so the value is restored unchanged.
     */
    private long createtime;

    public SharedFileInfo() {
    }

    public String getFolderid() {
        return folderid;
    }

    public String getFoldername() {
        return foldername;
    }

    public String getRealname() {
        return realname;
    }

    public int getRole() {
        return role;
    }

    public long getCreatetime() {
        return createtime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.folderid);
        dest.writeString(this.foldername);
        dest.writeString(this.realname);
        dest.writeInt(this.role);
        dest.writeLong(this.createtime);
    }

    /**
     * Must read in write order: three strings, then the int role, then the long time.
     */
    protected SharedFileInfo(Parcel in) {
        this.folderid = in.readString();
        this.foldername = in.readString();
        this.realname = in.readString();
        this.role = in.readInt();
        this.createtime = in.readLong();
    }

    public static final Creator<SharedFileInfo> CREATOR = new Creator<SharedFileInfo>() {
        @Override
        public SharedFileInfo createFromParcel(Parcel source) {
            return new SharedFileInfo(source);
        }

        @Override
        public SharedFileInfo[] newArray(int size) {
            return new SharedFileInfo[size];
        }
    };
}
