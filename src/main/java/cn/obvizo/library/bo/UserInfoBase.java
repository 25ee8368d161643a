/*
 * An xUtils entity for the userinfo table with uid as the key column, so each uid has at most one
 * row, and these four fields are its only columns.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户的基本信息（姓名、头像），按uid缓存在用户数据库中
 */
@Table(name = "userinfo")
public class UserInfoBase implements Serializable {
    private static final long serialVersionUID = -5765043521745269470L;

    /**
     * As the id column, uid must be set before the row is saved, since it is what identifies the
     * row.
     */
    @Column(name = "uid", isId = true)
    private String uid;
    @Column(name = "mobile")
    private String mobile;
    @Column(name = "realname")
    private String realname;
    @Column(name = "avatar")
    private String avatar;

    /**
     * xUtils builds entities through this no-argument constructor when it reads rows, so removing
     * it breaks loading.
     */
    public UserInfoBase() {
    }

    /**
     * Fills every column, so a cached row gets all four values in one step.
     */
    public UserInfoBase(String uid, String mobile, String realname, String avatar) {
        this.uid = uid;
        this.mobile = mobile;
        this.realname = realname;
        this.avatar = avatar;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
