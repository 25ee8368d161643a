/*
 * Serializable bean for the person who wrote or received a comment, holding an id, display name
 * and avatar; the id can be set but has no getter here.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 外勤评论的评论人或被回复人
 */
public class FwCommentUser implements Serializable {
    private static final long serialVersionUID = -2196734116389560417L;

    private String uid;
    private String name;
    private String avatar;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
