/*
 * Serializable record of one comment on a field-work item. It holds the ids of the commenter and
 * of the person replied to, the comment text and a creation time. It also keeps both users'
 * details as raw JSON strings rather than parsed objects.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 外勤评论；fromuser、touser 为评论人和被回复人的JSON，createtime 单位为秒
 */
public class FwComment implements Serializable {
    /**
     * Fixed serialization id; keep it stable across changes to the fields.
     */
    private static final long serialVersionUID = 7186317829092744106L;

    private String relatedid;
    private String fromuid;
    /**
     * Has a setter only; this class offers no getter for the replied-to user's id.
     */
    private String touid;
    private String content;
    /**
     * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date, e.g.
     * 1500000000 s becomes 1500000000000 ms.
     */
    private long createtime;
    /**
     * Raw JSON text; it has to be parsed before individual user fields can be read.
     */
    private String fromuser;
    private String touser;

    public String getRelatedid() {
        return relatedid;
    }

    public void setRelatedid(String relatedid) {
        this.relatedid = relatedid;
    }

    public String getFromuid() {
        return fromuid;
    }

    public void setFromuid(String fromuid) {
        this.fromuid = fromuid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getFromuser() {
        return fromuser;
    }

    public void setFromuser(String fromuser) {
        this.fromuser = fromuser;
    }

    public String getTouser() {
        return touser;
    }

    public void setTouser(String touser) {
        this.touser = touser;
    }
}
