/*
 * Parcelable holder of five string IDs, so the object can travel in an Intent or Bundle between
 * Android components. One constructor sets only id and targetid, and the other sets fileid, sid,
 * targetid and folderid; fields not set stay null.
 */
package cn.obvizo.library.bo;

import android.os.Parcel;
import android.os.Parcelable;

public class MoveAndCopyFileInfo implements Parcelable{

    private String fileid;
    private String sid;
    private String folderid;
    private String targetid;
    private String id;


    public MoveAndCopyFileInfo(String id, String targetid) {
        this.id = id;
        this.targetid = targetid;
    }
    
    /**
     * The parameter order puts targetid before folderid. All four are Strings, so swapped
     * arguments are not caught by the compiler.
     */
    public MoveAndCopyFileInfo(String fileid,String sid, String targetid,String folderid){
    	this.fileid = fileid;
    	this.sid = sid;
    	this.folderid = folderid;
    	this.targetid = targetid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getFolderid() {
        return folderid;
    }

    public void setFolderid(String folderid) {
        this.folderid = folderid;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five strings are written in a fixed order that the Parcel constructor reads back in
        // the same order. Adding or reordering a field means changing both places together.
        dest.writeString(this.fileid);
        dest.writeString(this.sid);
        dest.writeString(this.folderid);
        dest.writeString(this.targetid);
        dest.writeString(this.id);
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays when unparceling; it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<MoveAndCopyFileInfo> CREATOR = new Parcelable.Creator<MoveAndCopyFileInfo>() {
        @Override
        public MoveAndCopyFileInfo createFromParcel(Parcel source) {
            return new MoveAndCopyFileInfo(source);
        }

        @Override
        public MoveAndCopyFileInfo[] newArray(int size) {
            return new MoveAndCopyFileInfo[size];
        }
    };

    protected MoveAndCopyFileInfo(Parcel in) {
        this.fileid = in.readString();
        this.sid = in.readString();
        this.folderid = in.readString();
        this.targetid = in.readString();
        this.id = in.readString();
    }
}
