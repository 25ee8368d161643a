/*
 * An xUtils entity for the chatsettings table; each row pairs an oid and a type with a notify
 * flag, keyed by BaseEntity's id.
 */
package cn.obvizo.library.db.entities;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 联系人或群组的消息提醒设置；isnotify 为 1 时提醒
 */
@Table(name = "chatsettings")
public class ChatSettings extends BaseEntity {
    private static final long serialVersionUID = -1270858917263040466L;

    @Column(name = "oid")
    private String oid;
    @Column(name = "type")
    private String type;
    /**
     * Primitive, so a new object reads 0 and starts with reminders off until setIsnotify(1).
     */
    @Column(name = "isnotify")
    private int isnotify;

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsnotify() {
        return isnotify;
    }

    public void setIsnotify(int isnotify) {
        this.isnotify = isnotify;
    }
}
