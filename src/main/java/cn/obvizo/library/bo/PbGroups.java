/*
 * A group in the group-member address book, mapped by xUtils annotations onto the pbgroups table
 * with one column per field. Each row is tied to a signed-in user through ouid. Every column is a
 * String, including the count, timestamps and flags, so any numeric meaning is left to the code
 * that reads them.
 */
package cn.obvizo.library.bo;

import cn.obvizo.library.db.entities.BaseEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 分组（群友通讯录）；每行属于一个登录用户（ouid）。iscreator 为 "1" 时是我创建的
 */
@Table(name = "pbgroups")
public class PbGroups extends BaseEntity {
    /**
     * Fixed serialization id; keep it stable across schema edits.
     */
    private static final long serialVersionUID = -1740390620347287036L;

    /**
     * Each column name equals its field name; renaming a field keeps the stored column only as
     * long as the annotation name stays the same.
     */
    @Column(name = "pbid")
    private String pbid;
    /**
     * The account this row belongs to; this class has a setter but no getter for it.
     */
    @Column(name = "ouid")
    private String ouid;
    @Column(name = "name")
    private String name;
    @Column(name = "type")
    private String type;
    @Column(name = "introduction")
    private String introduction;
    @Column(name = "uid")
    private String uid;
    /**
     * Times are stored as text; ordered as strings, "99" comes after "100", so only values of
     * equal length sort in numeric order.
     */
    @Column(name = "createtime")
    private String createtime;
    @Column(name = "updatetime")
    private String updatetime;
    @Column(name = "logo")
    private String logo;
    @Column(name = "visible")
    private String visible;
    @Column(name = "verify")
    private String verify;
    @Column(name = "createfrom")
    private String createfrom;
    /**
     * Member count as text: Integer.parseInt("12") gives 12, while a null or non-numeric value
     * throws NumberFormatException.
     */
    @Column(name = "total")
    private String total;
    @Column(name = "iscreator")
    private String iscreator;
    @Column(name = "creatorname")
    private String creatorname;

    public String getPbid() {
        return pbid;
    }

    public void setPbid(String pbid) {
        this.pbid = pbid;
    }

    public void setOuid(String ouid) {
        this.ouid = ouid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getVisible() {
        return visible;
    }

    public void setVisible(String visible) {
        this.visible = visible;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public String getCreatefrom() {
        return createfrom;
    }

    public void setCreatefrom(String createfrom) {
        this.createfrom = createfrom;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getIscreator() {
        return iscreator;
    }

    public void setIscreator(String iscreator) {
        this.iscreator = iscreator;
    }

    public String getCreatorname() {
        return creatorname;
    }

    public void setCreatorname(String creatorname) {
        this.creatorname = creatorname;
    }
}
