/*
 * Serializable bean for one request to join a company: the applicant's id, name, avatar, stated
 * reason and a review status.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 加入企业的申请；status：0 待审核，1 已同意，2 已拒绝
 */
public class Joinapply implements Serializable {
    private static final long serialVersionUID = -3009637312187346047L;

    private String uid;
    private String name;
    private String avatar;
    private String reason;
    /**
     * Boxed Integer, so it can be null before a status is known; comparing getStatus() == 0 while
     * it is null throws NullPointerException on unboxing.
     */
    private Integer status;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
