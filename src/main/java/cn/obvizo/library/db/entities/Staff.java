/*
 * An xUtils entity for the staffs table; each row ties one uid to a corpid with that person's
 * name, mobile and avatar, written through setters.
 */
package cn.obvizo.library.db.entities;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 企业员工
 */
@Table(name = "staffs")
public class Staff extends BaseEntity {
    private static final long serialVersionUID = 1218407018867466093L;

    @Column(name = "corpid")
    private String corpid;
    /**
     * A long, while uid is a String in Corps and User; convert when matching, e.g.
     * Long.parseLong("42") equals 42L.
     */
    @Column(name = "uid")
    private long uid;
    @Column(name = "realname")
    private String realname;
    @Column(name = "mobile")
    private String mobile;
    @Column(name = "avatar")
    private String avatar;

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
