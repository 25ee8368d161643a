/*
 * Frequent-contact row extending BaseEntity. It carries a person's uid, name, mobile, avatar,
 * cardid, aid, an index letter for grouping and a selection flag. The static factory builds one
 * from a Member by copying only the identity fields, so cardid, aid and selected keep their
 * defaults.
 */
package cn.obvizo.library.bo;

import cn.obvizo.library.db.entities.BaseEntity;
import cn.obvizo.library.db.entities.Member;

/**
 * 常用联系人
 */
public class KuContacts extends BaseEntity {
    /**
     * Fixed serialization id; keep it stable so saved instances still deserialize.
     */
    private static final long serialVersionUID = -4227410155768386779L;

    private String uid;
    private String realname;
    private String mobile;
    private String avatar;
    private String cardid;
    private String aid;
    /**
     * Copied from Member in the factory; nothing in this class derives it from the name.
     */
    private String firstLetter;
    /**
     * Selection state, false by default and independent of every other field.
     */
    private boolean selected;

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

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Copies uid, realname, mobile, avatar and firstLetter from the member. cardid and aid stay
     * null and selected stays false, so callers that need them must set them afterwards. A null
     * member throws NullPointerException at the first getter call.
     */
    public static KuContacts getKuContactsFromMember(Member member) {
        KuContacts contacts = new KuContacts();
        contacts.setUid(member.getUid());
        contacts.setRealname(member.getRealname());
        contacts.setMobile(member.getMobile());
        contacts.setAvatar(member.getAvatar());
        contacts.setFirstLetter(member.getFirstLetter());
        return contacts;
    }
}
