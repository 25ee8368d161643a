/*
 * Serializable bean for one person a field-work record is shared with. The same type also models
 * the add and remove buttons at the end of the list, which are told apart from people only through
 * the type field.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 外勤共享人；type 为 add、remove 时是列表末尾的添加、移除按钮
 */
public class FwUser implements Serializable {
    private static final long serialVersionUID = 3624407049637712236L;

    private String uid;
    private String realname;
    private String avatar;
    /**
     * Compared as text; the button rows are marked by the exact values "add" and "remove".
     */
    private String type;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
