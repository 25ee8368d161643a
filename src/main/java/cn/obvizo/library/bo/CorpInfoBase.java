/*
 * Holds one company found by a search, as a serializable bean whose fields are set and read
 * directly. joinstatus is the only field with a non-default starting value, so a freshly built
 * object reports "not applied" until a caller sets another status.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 搜索到的企业，joinstatus：-1 未申请，0 审核中，1 已加入
 */
public class CorpInfoBase implements Serializable {
    /**
     * Fixed serialization id; keep it stable so stored or transferred instances still deserialize.
     */
    private static final long serialVersionUID = 5003402468823416208L;

    private String corpid;
    private String name;
    private String shortname;
    private String code;
    private String logo;
    private String area;
    private String corptoken;
    /**
     * Written only through setEmployees; nothing in this class reads it back.
     */
    private int employees;
    /**
     * Starts at -1 so an object built without a join status counts as not applied; an int field
     * would otherwise default to 0, the pending state.
     */
    private int joinstatus = -1;

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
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

    public void setEmployees(int employees) {
        this.employees = employees;
    }

    public int getJoinstatus() {
        return joinstatus;
    }

    public void setJoinstatus(int joinstatus) {
        this.joinstatus = joinstatus;
    }
}
