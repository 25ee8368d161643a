/*
 * Mutable Serializable bean for a single search hit, with one getter and setter per field and no
 * logic. isKuwork and attention are plain ints, so values besides the documented ones pass through
 * unchecked.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 搜索到的用户；isKuwork 为 2 时是手机通讯录里的联系人（mobileContact），attention 为 1 时已是常用联系人
 */
public class ContactSearchResult implements Serializable {
    private static final long serialVersionUID = 3200520283958811946L;

    private String uid;
    private String realName;
    private String mobile;
    private String avatar;
    private int isKuwork;
    private int attention;
    /**
     * A free-form string; no grouping logic lives in this class.
     */
    private String group;
    /**
     * Defaults to null; nothing here fills it, so it is set only through setMobileContact or
     * reflection.
     */
    private MobileContacts mobileContact;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsKuwork() {
        return isKuwork;
    }

    public void setIsKuwork(int isKuwork) {
        this.isKuwork = isKuwork;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public MobileContacts getMobileContact() {
        return mobileContact;
    }

    public void setMobileContact(MobileContacts mobileContact) {
        this.mobileContact = mobileContact;
    }
}
