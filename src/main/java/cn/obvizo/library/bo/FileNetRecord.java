/*
 * Describes one file transfer, either an upload or a download, with its id, folder, name, size,
 * address, state and the name obtained on upload. The four int constants are the state values.
 * equals and hashCode choose the identity key from state: states above UPLOAD_FINISHED compare by
 * url, and the rest compare by fileUploadName. It extends BaseEntity.
 */
package cn.obvizo.library.bo;

import cn.obvizo.library.db.entities.BaseEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FileNetRecord extends BaseEntity {

    public static final int UPLOADING = 1;
    public static final int UPLOAD_FINISHED = 2;
    public static final int DOWNLOADING = 3;
    public static final int DOWNLOAD_FINISHED = 4;

    /**
     * Empty annotation with SOURCE retention, so it is dropped at compile time and cannot be read
     * by reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FileNetState {
    }

    /**
     * 逻辑文件id
     */
    private String fileid;
    /**
     * 目录路径
     */
    private String foldid;
    /**
     * 文件名
     */
    private String name;
    /**
     * 大小
     */
    private long size;
    /**
     * 文件地址(上传或下载)
     */
    private String url;
    /**
     * 当前状态
     */
    private int state;
    /**
     * 上传文件时获得
     */
    private String fileUploadName;

    /**
     * Only this record's state picks the key. Example: with state 3 the urls are compared, so two
     * records with equal urls are equal even if their names differ; with state 1 or 2 the
     * fileUploadName values are compared.
     */
    @Override
    public boolean equals(Object o) {
        return state > UPLOAD_FINISHED && this.url.equals(((FileNetRecord) o).getUrl())
                || state <= UPLOAD_FINISHED && this.fileUploadName.equals(((FileNetRecord) o).getFileUploadName());
    }

    /**
     * Applies the same state rule to choose url or fileUploadName and returns 0 when that key is
     * null, so records that equals matches with the same state hash alike.
     */
    @Override
    public int hashCode() {
        String key = state > UPLOAD_FINISHED ? url : fileUploadName;
        return key == null ? 0 : key.hashCode();
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    /**
     * Moving state across UPLOAD_FINISHED switches the key that equals and hashCode use. A record
     * held in a HashSet, or used as a HashMap key, should not change state while stored.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getFileUploadName() {
        return fileUploadName;
    }

    public void setFileUploadName(String fileUploadName) {
        this.fileUploadName = fileUploadName;
    }

    public String getFoldid() {
        return foldid;
    }

    public void setFoldid(String foldid) {
        this.foldid = foldid;
    }

    @Override
    public String toString() {
        return "FileNetRecord{" +
                "fileid='" + fileid + '\'' +
                ", foldid='" + foldid + '\'' +
                ", name='" + name + '\'' +
                ", size=" + size +
                ", url='" + url + '\'' +
                ", state=" + state +
                ", fileUploadName='" + fileUploadName + '\'' +
                '}';
    }
}
