/*
 * Mutable Serializable bean for one company administrator, with plain getters and setters and no
 * logic.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 企业管理员
 */
public class CorpAdmin implements Serializable {
    private static final long serialVersionUID = -1983370434287613207L;

    private String uid;
    private String corpid;
    private String realname;
    private String avatar;
    private String mobile;
    /**
     * Its accessors are getIsSuperAdmin and setIsSuperAdmin; there is no isSuperAdmin() method,
     * and it stays false until set.
     */
    private boolean isSuperAdmin;
    /**
     * Not computed from realname here; callers set it with setFirstLetter before they rely on it.
     */
    private String firstLetter;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setIsSuperAdmin(boolean isSuperAdmin) {
        this.isSuperAdmin = isSuperAdmin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean getIsSuperAdmin() {
        return isSuperAdmin;
    }
}
