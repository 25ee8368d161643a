/*
 * A serializable user profile filled through plain accessors; it holds scalar fields plus a list
 * of CorpInfo, and nothing in the class checks or links them.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 用户资料；gender 1 为女，birthday、createtime 单位为秒；iscontact 为 1 时是我的常用联系人
 */
public class User implements Serializable {
    /**
     * Changing this breaks deserialization of users serialized earlier.
     */
    private static final long serialVersionUID = -3370939617392419863L;

    private String uid;
    private String guid;
    private String realname;
    private String nickname;
    private String mobile;
    private String avatar;
    /**
     * Primitive, so an unset gender reads 0; only 1 has a meaning stated here.
     */
    private int gender;
    /**
     * Boxed Long so an unknown birthday can be null; unboxing that null, as in long b =
     * getBirthday(), throws NullPointerException. Seconds need * 1000L for Date, so 86400 becomes
     * 86400000.
     */
    private Long birthday;
    private String email;
    private String qq;
    private String address;
    private String signature;
    private String wechat;
    private String imtoken;
    private String openid;
    private String unionid;
    /**
     * Boxed like birthday and also in seconds; check for null before unboxing or converting, e.g.
     * createtime 60 becomes 60000 ms.
     */
    private Long createtime;
    /**
     * The underscore carries into getUser_version and setUser_version, so anything that maps
     * fields by bean property sees the name user_version.
     */
    private String user_version;
    /**
     * Primitive, so it reads 0 unless set; only 1 marks a frequent contact.
     */
    private int iscontact;
    /**
     * Stored and returned by reference, not copied, so changes made to the list after setCorpList
     * or getCorpList are seen through this user too.
     */
    private List<CorpInfo> corpList;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getImtoken() {
        return imtoken;
    }

    public void setImtoken(String imtoken) {
        this.imtoken = imtoken;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public String getUser_version() {
        return user_version;
    }

    public void setUser_version(String user_version) {
        this.user_version = user_version;
    }

    public int getIscontact() {
        return iscontact;
    }

    public void setIscontact(int iscontact) {
        this.iscontact = iscontact;
    }

    public List<CorpInfo> getCorpList() {
        return corpList;
    }

    public void setCorpList(List<CorpInfo> corpList) {
        this.corpList = corpList;
    }
}
