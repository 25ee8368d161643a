/*
 * Serializable bean for a request to join a group. It holds the group's id and name, the
 * applicant's card, uid, name and avatar, and a review status.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 加入分组的申请；status：0 待审核，1 已同意，2 已拒绝
 */
public class PbApply implements Serializable {
    private static final long serialVersionUID = 8935516089217302717L;

    private String pbid;
    private String pbname;
    private String cardid;
    private String uid;
    private String name;
    private String avatar;
    /**
     * Status is text here, unlike Joinapply's Integer, so the states are compared as the strings
     * "0", "1" and "2".
     */
    private String status;

    public String getPbid() {
        return pbid;
    }

    public void setPbid(String pbid) {
        this.pbid = pbid;
    }

    public String getPbname() {
        return pbname;
    }

    public void setPbname(String pbname) {
        this.pbname = pbname;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    /**
     * uid can be set but has no getter in this class.
     */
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
