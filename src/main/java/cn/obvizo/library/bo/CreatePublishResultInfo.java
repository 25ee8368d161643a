package cn.obvizo.library.bo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 所有信息
 */
public class CreatePublishResultInfo implements Parcelable {
    private static final String TYPEDO_DIVID = "/";
    private static final String TYPEDO_SUFFIX_START = ".";
    private static final String TYPEDO_PARAM_START = "?";
    /**
     * 逻辑文件id
     */
    private String fileid;
    /**
     * 分享id
     */
    private String shareid;
    /**
     * 分享链接
     */
    private String shareurl;

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getShareid() {
        return shareid;
    }

    public void setShareid(String shareid) {
        this.shareid = shareid;
    }

    public String getShareurl() {
        return shareurl;
    }

    /**
     * Text between the file name's last '.' and the last '?' of shareurl; e.g. "a/b/report.pdf?t=1"
     * gives "pdf". Without a '?' the text runs to the end; a file name without a '.' gives "".
     * A null shareurl throws NullPointerException.
     */
    public String getFileSuffix() {
        int end = shareurl.lastIndexOf(TYPEDO_PARAM_START);
        if (end < 0) {
            end = shareurl.length();
        }
        String name = shareurl.substring(shareurl.lastIndexOf(TYPEDO_DIVID, end) + 1, end);
        int dot = name.lastIndexOf(TYPEDO_SUFFIX_START);
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Text after the last '/' before the last '?' (or the end when there is none); the example
     * above gives "report.pdf".
     */
    public String getFileNameFromUrl() {
        int end = shareurl.lastIndexOf(TYPEDO_PARAM_START);
        if (end < 0) {
            end = shareurl.length();
        }
        return shareurl.substring(shareurl.lastIndexOf(TYPEDO_DIVID, end) + 1, end);
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same field order as the Parcel constructor; reordering either side mixes up fileid, shareid
     * and shareurl.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileid);
        dest.writeString(this.shareid);
        dest.writeString(this.shareurl);
    }

    public CreatePublishResultInfo() {
    }

    protected CreatePublishResultInfo(Parcel in) {
        this.fileid = in.readString();
        this.shareid = in.readString();
        this.shareurl = in.readString();
    }

    public static final Creator<CreatePublishResultInfo> CREATOR = new Creator<CreatePublishResultInfo>() {
        @Override
        public CreatePublishResultInfo createFromParcel(Parcel source) {
            return new CreatePublishResultInfo(source);
        }

        @Override
        public CreatePublishResultInfo[] newArray(int size) {
            return new CreatePublishResultInfo[size];
        }
    };
}
