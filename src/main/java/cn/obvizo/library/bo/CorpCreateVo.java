/*
 * Holds the company details returned after creating or joining a company, as a plain serializable
 * bean. Each field is written and read through its own setter and getter, with no checks or
 * derived values, so a field that is never set stays null, or 0 for expirysin.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 创建或加入企业后返回的企业信息，expirysin 为令牌有效时长（秒）
 */
public class CorpCreateVo implements Serializable {
    /**
     * Fixed serialization id; changing it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8410848003419734512L;

    private String corpid;
    private String corptoken;
    private String code;
    private String shortname;
    private String corpqrcode;
    /**
     * Primitive long, so an unset lifetime reads as 0 rather than null.
     */
    private long expirysin;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getCorpqrcode() {
        return corpqrcode;
    }

    public void setCorpqrcode(String corpqrcode) {
        this.corpqrcode = corpqrcode;
    }

    public long getExpirysin() {
        return expirysin;
    }

    public void setExpirysin(long expirysin) {
        this.expirysin = expirysin;
    }
}
