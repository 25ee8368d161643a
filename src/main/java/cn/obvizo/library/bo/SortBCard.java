/*
 * A serializable holder for one saved business card, read and written through plain getters and
 * setters, with no logic tying the fields together.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 收藏的名片；addtime 单位为秒，isclaim 为 0 时名片未被认领；*Letter 为排序用的首字母
 */
public class SortBCard implements Serializable {
    /**
     * Fixed so a serialized card still reads back after the class changes; altering it makes
     * earlier serialized copies fail to deserialize.
     */
    private static final long serialVersionUID = -7781342963457217283L;

    private String cardid;
    private String uid;
    private String aid;
    private String realName;
    private String corpName;
    private String position;
    private String mobile;
    private String avatar;
    /**
     * A primitive, so a card built without setIsclaim reads 0, the unclaimed state.
     */
    private int isclaim;
    /**
     * Text of a seconds count; Long.parseLong("90") * 1000 gives 90000, the milliseconds that Java
     * time APIs expect.
     */
    private String addtime;
    /**
     * Kept apart from realName so a list can be ordered and grouped by this value; setting
     * realName does not refresh it, so set both together.
     */
    private String realNameLetter;
    private String corpNameLetter;

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCorpName() {
        return corpName;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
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

    public int getIsclaim() {
        return isclaim;
    }

    public void setIsclaim(int isclaim) {
        this.isclaim = isclaim;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getRealNameLetter() {
        return realNameLetter;
    }

    public void setRealNameLetter(String realNameLetter) {
        this.realNameLetter = realNameLetter;
    }

    public String getCorpNameLetter() {
        return corpNameLetter;
    }

    public void setCorpNameLetter(String corpNameLetter) {
        this.corpNameLetter = corpNameLetter;
    }
}
