/*
 * Carries one app as a sync returns it. Its fields match the same-named ones on Module, so
 * converting means copying appid, name, code, desc, logo, url, type, imtoken, setting and range
 * across; Module's status, buttons and logoResId have no counterpart here.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 同步到的应用
 */
public class SyncAppsVo implements Serializable {
    /**
     * Changing this breaks deserialization of copies serialized earlier.
     */
    private static final long serialVersionUID = 2617830563106539930L;

    /**
     * A long, unlike the text ids elsewhere; it matches Module.appid's type, so no parsing is
     * needed when copying.
     */
    private long appid;
    private String name;
    private String code;
    private String desc;
    private String logo;
    private String url;
    private String type;
    private String imtoken;
    private String setting;
    private String range;

    public long getAppid() {
        return appid;
    }

    public void setAppid(long appid) {
        this.appid = appid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImtoken() {
        return imtoken;
    }

    public void setImtoken(String imtoken) {
        this.imtoken = imtoken;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }
}
