/*
 * A serializable record of one shared file with its name, url, ids and sizes; it has no table
 * annotation.
 */
package cn.obvizo.library.db.entities;

/**
 * 分享的文件；length 为字节数，size 为显示用的大小
 */
public class ShareFile extends BaseEntity {
    private static final long serialVersionUID = -2400858706002440151L;

    private String filename;
    private String url;
    private String shareid;
    private String relatedid;
    /**
     * A long, so byte counts past Integer.MAX_VALUE, 2147483647, still fit.
     */
    private long length;
    /**
     * Held apart from length; setting length does not change this text, so set both, e.g. length
     * 2048 together with its display form.
     */
    private String size;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareid() {
        return shareid;
    }

    public void setShareid(String shareid) {
        this.shareid = shareid;
    }

    public String getRelatedid() {
        return relatedid;
    }

    public void setRelatedid(String relatedid) {
        this.relatedid = relatedid;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
