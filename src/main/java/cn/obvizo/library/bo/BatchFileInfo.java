/*
 * Carries a batch file operation between Android components as a Parcelable. It holds a target id,
 * a list of folder ids and a list of FilesBean entries. Callers fill it through the setters. The
 * Parcel round trip then writes and reads the three fields in the same fixed order.
 */
package cn.obvizo.library.bo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量移动、复制、删除的文件和文件夹
 */
public class BatchFileInfo implements Parcelable {

    private String targetid;
    private List<String> folders;
    private List<FilesBean> files;

    public BatchFileInfo() {
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public void setFolders(List<String> folders) {
        this.folders = folders;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    /**
     * One selected file, fixed at construction, which parcels its three ids in the order fileid,
     * folderid, sid.
     */
    public static class FilesBean implements Parcelable {
        private String fileid;
        private String folderid;
        private String sid;

        public FilesBean(String fileid, String folderid, String sid) {
            this.fileid = fileid;
            this.folderid = folderid;
            this.sid = sid;
        }

        public String getFileid() {
            return fileid;
        }

        public String getFolderid() {
            return folderid;
        }

        public String getSid() {
            return sid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fileid);
            dest.writeString(this.folderid);
            dest.writeString(this.sid);
        }

        protected FilesBean(Parcel in) {
            this.fileid = in.readString();
            this.folderid = in.readString();
            this.sid = in.readString();
        }

        /**
         * Parcelable needs this static CREATOR so Android can rebuild entries, including entries
         * inside typed lists.
         */
        public static final Creator<FilesBean> CREATOR = new Creator<FilesBean>() {
            @Override
            public FilesBean createFromParcel(Parcel source) {
                return new FilesBean(source);
            }

            @Override
            public FilesBean[] newArray(int size) {
                return new FilesBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList records each folder id with its type, while writeTypedList calls FilesBean's
        // own writeToParcel for each file.
        dest.writeString(this.targetid);
        dest.writeList(this.folders);
        dest.writeTypedList(this.files);
    }

    protected BatchFileInfo(Parcel in) {
        this.targetid = in.readString();
        // folders always comes back as a fresh list that readList fills, so it is not null after
        // unparceling.
        this.folders = new ArrayList<String>();
        in.readList(this.folders, String.class.getClassLoader());
        // createTypedArrayList gives null when a null files list was written, so readers must
        // still check it.
        this.files = in.createTypedArrayList(FilesBean.CREATOR);
    }

    public static final Creator<BatchFileInfo> CREATOR = new Creator<BatchFileInfo>() {
        @Override
        public BatchFileInfo createFromParcel(Parcel source) {
            return new BatchFileInfo(source);
        }

        @Override
        public BatchFileInfo[] newArray(int size) {
            return new BatchFileInfo[size];
        }
    };
}
