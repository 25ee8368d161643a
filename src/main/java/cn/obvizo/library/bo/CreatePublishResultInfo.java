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
     * Text between the last '.' and the last '?' of shareurl; e.g. "a/b/report.pdf?t=1" gives
     * substring(11, 14) = "pdf". The last '.' must come before the last '?', otherwise substring
     * throws. A null shareurl throws NullPointerException.
     */
    public String getFileSuffix() {
        return shareurl.substring(shareurl.lastIndexOf(TYPEDO_SUFFIX_START) + 1, shareurl.lastIndexOf(TYPEDO_PARAM_START));
    }

    /**
     * Text after the last '/' up to the last '?'; the example above gives substring(4, 14) =
     * "report.pdf". The same ordering rule applies: the last '/' must precede the last '?'.
     */
    public String getFileNameFromUrl() {
        return shareurl.substring(shareurl.lastIndexOf(TYPEDO_DIVID) + 1, shareurl.lastIndexOf(TYPEDO_PARAM_START));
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
