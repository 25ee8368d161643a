package cn.obvizo.library.db.entities;

import java.io.Serializable;

import org.xutils.db.annotation.Column;

/**
 * Base of the app's entities: the row id that the database generates for a saved entity.
 * A subclass that names its own id column keeps that one as its key.
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = -4541196839813296520L;

    @Column(name = "id", isId = true)
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
