/*
 * Serializable bean for a discussion group. It holds an id, a name, a uid and two int flags: one
 * for public visibility and one for whether members may invite others.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 讨论组；ispublic、allowinvite 为 1 时公开、允许成员邀请
 */
public class KuDiscussion implements Serializable {
    private static final long serialVersionUID = 5283337719662318547L;

    private String discussionid;
    private String name;
    /**
     * uid and ispublic can be written but not read back through this class; among the flags, only
     * allowinvite has a getter.
     */
    private String uid;
    private int ispublic;
    /**
     * An unset value is 0, which is not the "1" that allows invites.
     */
    private int allowinvite;

    public String getDiscussionid() {
        return discussionid;
    }

    public void setDiscussionid(String discussionid) {
        this.discussionid = discussionid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIspublic(int ispublic) {
        this.ispublic = ispublic;
    }

    public int getAllowinvite() {
        return allowinvite;
    }

    public void setAllowinvite(int allowinvite) {
        this.allowinvite = allowinvite;
    }
}
