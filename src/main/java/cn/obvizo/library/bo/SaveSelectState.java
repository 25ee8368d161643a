/*
 * One image in the album picker together with its selection state, made Parcelable so it can be
 * put into Intents and Bundles. writeToParcel and the Parcel constructor must keep the same field
 * order, and CREATOR is how Android rebuilds instances. The public constructor leaves folderPath
 * null until setFolderPath is called.
 */
package cn.obvizo.library.bo;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的一张图片及其选中状态
 */
public class SaveSelectState implements Parcelable {

    private Uri uri;
    private boolean isSelect;
    private String path;
    private String folderPath;

    public SaveSelectState(Uri uri, boolean isSelect, String path) {
        this.uri = uri;
        this.isSelect = isSelect;
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getPath() {
        return path;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.uri, flags);
        // The flag travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.path);
        dest.writeString(this.folderPath);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; swapping two reads
     * would put, for example, path into folderPath.
     */
    protected SaveSelectState(Parcel in) {
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        // Any non-zero byte counts as selected.
        this.isSelect = in.readByte() != 0;
        this.path = in.readString();
        this.folderPath = in.readString();
    }

    public static final Creator<SaveSelectState> CREATOR = new Creator<SaveSelectState>() {
        @Override
        public SaveSelectState createFromParcel(Parcel source) {
            return new SaveSelectState(source);
        }

        @Override
        public SaveSelectState[] newArray(int size) {
            return new SaveSelectState[size];
        }
    };
}
