/*
 * Carries an enterprise access token together with its lifetime and creation time, plus the
 * enterprise's id, short name, full name and logo. It is a serializable holder with plain
 * accessors and a toString that lists all seven fields. Nothing here checks expiry or relates
 * expirysin to createtime.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

public class CorpToken implements Serializable {


    /**
     * Fixed version for Java serialization; changing it breaks reading instances written with the
     * old value.
     */
    private static final long serialVersionUID = -1905024319669686414L;
    private String corpid;
    private String corptoken;
    // 令牌有效时间
    private Long expirysin;
    // 创建时间
    private Long createtime;

    private String shortname;

    private String name;

    private String logo;

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getCorptoken() {
        return corptoken;
    }

    public void setCorptoken(String corptoken) {
        this.corptoken = corptoken;
    }

    /**
     * Boxed Long, so it is null until set; unboxing it for arithmetic would then throw
     * NullPointerException.
     */
    public Long getExpirysin() {
        return expirysin;
    }

    public void setExpirysin(Long expirysin) {
        this.expirysin = expirysin;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }


    @Override
    public String toString() {
        return "CorpToken [corpid=" + corpid + ", corptoken=" + corptoken + ", expirysin=" + expirysin
                + ", createtime=" + createtime + ", shortname=" + shortname + ", name=" + name + ", logo=" + logo
                + "]";
    }


}
