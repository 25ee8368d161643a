/*
 * A plain serializable record of one fieldwork post with its author, text, place, timestamps, like
 * count and status; it carries no xUtils table annotation, so nothing here maps it to a table.
 */
package cn.obvizo.library.db.entities;

/**
 * 外勤；status 为 0 时是草稿；createtime 单位为秒，addresstime 单位为毫秒
 */
public class FieldworkInfo extends BaseEntity {
    private static final long serialVersionUID = -5159848000468549530L;

    private String fwid;
    private String uid;
    private String realname;
    private String avatar;
    private String content;
    private String address;
    /**
     * Held as text beside the readable address; nothing here parses it.
     */
    private String location;
    /**
     * Seconds, while addresstime is milliseconds; to compare them, multiply this by 1000, so 60
     * becomes 60000.
     */
    private long createtime;
    private long addresstime;
    /**
     * A plain count kept on the object; setting it does not change any FwLikelist entries.
     */
    private int likes;
    /**
     * Primitive, so a new object reads 0, which is the draft state.
     */
    private int status;

    public String getFwid() {
        return fwid;
    }

    public void setFwid(String fwid) {
        this.fwid = fwid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getAddresstime() {
        return addresstime;
    }

    public void setAddresstime(long addresstime) {
        this.addresstime = addresstime;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
