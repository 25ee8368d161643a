/*
 * An xUtils entity for the corps table, keyed by BaseEntity's generated id. corpid and uid
 * together pick out the row for one user in one corp; the other columns are that corp's details
 * and its token.
 */
package cn.obvizo.library.db.entities;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 用户所在的企业，每个企业每个用户一行；jointime、tokenexpiry、tokentime 单位为毫秒
 */
@Table(name = "corps")
public class Corps extends BaseEntity {
    /**
     * Changing this breaks deserialization of rows serialized earlier.
     */
    private static final long serialVersionUID = 3050961416463011958L;

    @Column(name = "corpid")
    private String corpid;
    @Column(name = "uid")
    private String uid;
    @Column(name = "name")
    private String name;
    @Column(name = "shortname")
    private String shortname;
    @Column(name = "code")
    private String code;
    @Column(name = "logo")
    private String logo;
    @Column(name = "area")
    private String area;
    /**
     * Stored beside tokentime and tokenexpiry, so the three should be written together when the
     * token changes.
     */
    @Column(name = "corptoken")
    private String corptoken;
    /**
     * Primitive, so it reads 0 until set; no value is given a meaning here.
     */
    @Column(name = "joinstatus")
    private int joinstatus;
    /**
     * Milliseconds, unlike the second-based times in the bo classes, so compare with
     * System.currentTimeMillis() directly without multiplying by 1000.
     */
    @Column(name = "jointime")
    private long jointime;
    /**
     * Also milliseconds; a row written without setTokenexpiry holds 0.
     */
    @Column(name = "tokenexpiry")
    private long tokenexpiry;
    @Column(name = "tokentime")
    private long tokentime;

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCorptoken() {
        return corptoken;
    }

    public void setCorptoken(String corptoken) {
        this.corptoken = corptoken;
    }

    public void setJoinstatus(int joinstatus) {
        this.joinstatus = joinstatus;
    }

    public void setJointime(long jointime) {
        this.jointime = jointime;
    }

    public void setTokenexpiry(long tokenexpiry) {
        this.tokenexpiry = tokenexpiry;
    }

    public void setTokentime(long tokentime) {
        this.tokentime = tokentime;
    }
}
