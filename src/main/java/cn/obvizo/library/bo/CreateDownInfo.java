/*
 * Holds a file id and a download address and can be passed between Android components as a
 * Parcelable. writeToParcel writes fileid and then downurl, and the Parcel constructor reads them
 * back in the same order. The two orders must stay matched, or the values come back swapped.
 */
package cn.obvizo.library.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 创建下载信息
 */

public class CreateDownInfo implements Parcelable {
    /**
     * 逻辑文件
     */
    private String fileid;
    /**
     * 下载地址
     */
    private String downurl;

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    @Override
    public String toString() {
        return "CreateDownInfo{" +
                "fileid='" + fileid + '\'' +
                ", downurl='" + downurl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileid);
        dest.writeString(this.downurl);
    }

    public CreateDownInfo() {
    }

    protected CreateDownInfo(Parcel in) {
        this.fileid = in.readString();
        this.downurl = in.readString();
    }

    /**
     * Android looks up this static field by name when unparcelling; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<CreateDownInfo> CREATOR = new Creator<CreateDownInfo>() {
        @Override
        public CreateDownInfo createFromParcel(Parcel source) {
            return new CreateDownInfo(source);
        }

        @Override
        public CreateDownInfo[] newArray(int size) {
            return new CreateDownInfo[size];
        }
    };
}
