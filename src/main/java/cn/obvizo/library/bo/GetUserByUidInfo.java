/*
 * Serializable bean of the profile fetched for a mobile number, used to prefill a new business
 * card. Every field is a String that is set and read directly. uid is the one field that can be
 * written but has no getter here.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 按手机号取到的用户资料，用于创建名片；creator 不为空时已有名片
 */
public class GetUserByUidInfo implements Serializable {
    private static final long serialVersionUID = -536880405294547390L;

    private String uid;
    /**
     * Both null and "" count as empty, so a check for an existing card has to treat either one as
     * "no card yet".
     */
    private String creator;
    private String realname;
    private String mobile;
    private String corpname;
    private String position;
    private String email;
    private String qq;
    private String address;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCorpname() {
        return corpname;
    }

    public void setCorpname(String corpname) {
        this.corpname = corpname;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
