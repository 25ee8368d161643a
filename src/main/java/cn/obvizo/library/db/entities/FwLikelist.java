/*
 * A serializable record of one person who liked a fieldwork post, holding uid, realname and
 * avatar; it has no table annotation and is filled through its setters.
 */
package cn.obvizo.library.db.entities;

/**
 * 外勤的点赞人
 */
public class FwLikelist extends BaseEntity {
    private static final long serialVersionUID = 4370519372734474208L;

    private String uid;
    private String realname;
    private String avatar;

    public void setUid(String uid) {
        this.uid = uid;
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
