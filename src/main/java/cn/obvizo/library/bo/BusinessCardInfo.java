/*
 * Holds one business card as a plain data object: the card's contact text, photo and QR image
 * addresses, times kept as strings, usage counters, and yes/no flags such as editable, favorited,
 * liked and claimed. Every field is private and is read or written only through a matching getter
 * and setter. These store and return the value unchanged, with no range or null checks. It extends
 * BaseEntity, and toString joins the class's own fields into one bracketed line.
 */
package cn.obvizo.library.bo;

import cn.obvizo.library.db.entities.BaseEntity;

/**
 * Any fields of the BaseEntity supertype are not printed by toString, which names only the fields
 * declared here.
 */
public class BusinessCardInfo extends BaseEntity {

    private static final long serialVersionUID = -7321652690632048958L;

    // 是否可编辑 1可编辑 0可不编辑
    private int isedit;
    // 是否可删除
    private int isowner;
    // 是否已收藏
    private int isfav;
    // 是否点赞
    private int islike;
    // 是否认领
    private boolean isclaim;
    // 是否有名片 0:没有，1:有
    private int hascard;
    // 是否添加到了自己的名片夹 1:是 0：否
    private int isfavme;
    // 创建者名称
    private String creatorName;

    // 名片id
    private String cardid;
    // 名片项目id
    private String aid;
    // 名片归属用户id
    private String uid;
    // 姓名
    private String realname;
    // 公司
    private String corpname;
    // 职位
    private String position;
    // 手机
    private String mobile;
    // 邮箱
    private String email;
    // 微信
    private String weChat;
    // qq
    private String qq;
    // 擅长领域
    private String focus;
    // 正在寻找
    private String looking;
    // 头像
    private String avatar;
    // 微信二维码
    private String wxQRCode;
    // 地址
    private String address;
    // 公司网址
    private String website;
    // 正面照片
    private String positiveurl;
    // 反面照片
    private String reverseurl;
    // 创建时间
    private String createtime;
    // 更新时间
    private String updateTime;
    // 创建者id
    private String creator;

    // 浏览次数
    private int views;
    // 添加到我的名片夹次数
    private int favs;
    // 点赞次数
    private int likes;
    // 导入到通讯录次数
    private int imports;
    // 最近收藏人
    private String recentfav;

    /**
     * Returns the stored int. The field's note gives 1 for editable and 0 for not, but any other
     * int passed to the setter comes back as is.
     */
    public int getIsedit() {
        return isedit;
    }

    public void setIsedit(int isedit) {
        this.isedit = isedit;
    }

    /**
     * Flag for deletion rights, kept as an int. It is not derived from uid or creator, so it holds
     * only what setIsowner last stored.
     */
    public int getIsowner() {
        return isowner;
    }

    public void setIsowner(int isowner) {
        this.isowner = isowner;
    }

    /**
     * Like the other int flags, this reads 0 on a new instance until setIsfav is called.
     */
    public int getIsfav() {
        return isfav;
    }

    public void setIsfav(int isfav) {
        this.isfav = isfav;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    /**
     * Per the field's note, 0 means no card and 1 means a card exists; the getter does not
     * normalize other values.
     */
    public int getHascard() {
        return hascard;
    }

    public void setHascard(int hascard) {
        this.hascard = hascard;
    }

    /**
     * Independent of isfav; setting one never changes the other.
     */
    public int getIsfavme() {
        return isfavme;
    }

    public void setIsfavme(int isfavme) {
        this.isfavme = isfavme;
    }

    /**
     * Display name stored apart from creator, which holds the creator id; setting one leaves the
     * other unchanged.
     */
    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    /**
     * Card id as text; nothing here ties it to aid or uid.
     */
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The only boolean among the flags, so it defaults to false, and its getter is named isclaim
     * rather than getIsclaim.
     */
    public boolean isclaim() {
        return isclaim;
    }

    public void setIsclaim(boolean isclaim) {
        this.isclaim = isclaim;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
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

    /**
     * Contact strings such as mobile, email, weChat and qq are stored as given, with no format
     * check.
     */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getLooking() {
        return looking;
    }

    public void setLooking(String looking) {
        this.looking = looking;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWxQRCode() {
        return wxQRCode;
    }

    public void setWxQRCode(String wxQRCode) {
        this.wxQRCode = wxQRCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getPositiveurl() {
        return positiveurl;
    }

    public void setPositiveurl(String positiveurl) {
        this.positiveurl = positiveurl;
    }

    public String getReverseurl() {
        return reverseurl;
    }

    public void setReverseurl(String reverseurl) {
        this.reverseurl = reverseurl;
    }

    /**
     * Creation time is text here, while CorpInfo and CorpToken hold createtime as a Long; no
     * format is checked.
     */
    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * Held as text like createtime, and set independently of it.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * Counters are plain ints starting at 0. The setter overwrites the value, so any increment
     * happens in the caller.
     */
    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getFavs() {
        return favs;
    }

    public void setFavs(int favs) {
        this.favs = favs;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getImports() {
        return imports;
    }

    public void setImports(int imports) {
        this.imports = imports;
    }

    /**
     * A single string, not a list; each setRecentfav call replaces the previous value.
     */
    public String getRecentfav() {
        return recentfav;
    }

    public void setRecentfav(String recentfav) {
        this.recentfav = recentfav;
    }

    /**
     * Lists all 34 fields in declaration order, printing null strings as null and booleans as true
     * or false.
     */
    @Override
    public String toString() {
        return "BusinessCardInfo [isedit=" + isedit + ", isowner=" + isowner + ", isfav=" + isfav + ", islike="
                + islike + ", isclaim=" + isclaim + ", hascard=" + hascard + ", isfavme=" + isfavme + ", creatorName="
                + creatorName + ", cardid=" + cardid + ", aid=" + aid + ", uid=" + uid + ", realname=" + realname
                + ", corpname=" + corpname + ", position=" + position + ", mobile=" + mobile + ", email=" + email
                + ", weChat=" + weChat + ", qq=" + qq + ", focus=" + focus + ", looking=" + looking + ", avatar="
                + avatar + ", wxQRCode=" + wxQRCode + ", address=" + address + ", website=" + website + ", positiveurl="
                + positiveurl + ", reverseurl=" + reverseurl + ", createtime=" + createtime + ", updateTime="
                + updateTime + ", creator=" + creator + ", views=" + views + ", favs=" + favs + ", likes=" + likes
                + ", imports=" + imports + ", recentfav=" + recentfav + "]";
    }

}
