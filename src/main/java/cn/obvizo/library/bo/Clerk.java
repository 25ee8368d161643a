/*
 * Plain Serializable bean for one row of the company member list, with a getter and setter per
 * field and no logic. Besides member data it also stands for the list's fixed entries, told apart
 * only by the type field. The class itself does nothing to keep those two kinds of row apart.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 企业成员列表项；type 为 newMember（新成员申请）或 department（部门）时是列表里的固定入口
 */
public class Clerk implements Serializable {
    private static final long serialVersionUID = -6005939094289005093L;

    private String uid;
    private String corpid;
    /**
     * Held as a string, not a number; no conversion to a time happens here.
     */
    private String createtime;
    /**
     * Also a string, and its values are not checked here.
     */
    private String status;
    private String avatar;
    private String mobile;
    private String realname;
    private String worknumber;
    private String corpphone;
    private String corpemail;
    private String position;
    /**
     * Held as one string next to department; this class neither splits it nor checks it against
     * department.
     */
    private String departids;
    private String department;
    /**
     * Any string is accepted; nothing here limits it to the two marker values.
     */
    private String type;
    /**
     * Not derived from realname here; whoever builds the list sets it through setFirstLetter.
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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getWorknumber() {
        return worknumber;
    }

    public void setWorknumber(String worknumber) {
        this.worknumber = worknumber;
    }

    public String getCorpphone() {
        return corpphone;
    }

    public void setCorpphone(String corpphone) {
        this.corpphone = corpphone;
    }

    public String getCorpemail() {
        return corpemail;
    }

    public void setCorpemail(String corpemail) {
        this.corpemail = corpemail;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDepartids() {
        return departids;
    }

    public void setDepartids(String departids) {
        this.departids = departids;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
