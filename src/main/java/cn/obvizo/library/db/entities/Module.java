/*
 * An xUtils entity for the modules table holding one app. Its columns mirror a synced app's fields
 * plus status, while buttons and logoResId have no @Column and exist only in memory. TYPE_WEBVIEW
 * is the type value for a web page app.
 */
package cn.obvizo.library.db.entities;

import cn.obvizo.library.service.AppModuleButton;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 应用；range 为应用范围，setting 为应用菜单的JSON；logoResId 不为 0 时使用本地图标
 */
@Table(name = "modules")
public class Module extends BaseEntity {
    /**
     * Changing this breaks deserialization of modules serialized earlier.
     */
    private static final long serialVersionUID = -2935262287087233283L;
    /**
     * 网页应用
     */
    public static String TYPE_WEBVIEW = "webview";

    @Column(name = "appid")
    private long appid;
    @Column(name = "name")
    private String name;
    @Column(name = "code")
    private String code;
    /**
     * desc is an SQL keyword, so hand-written SQL against this table must quote the column name.
     */
    @Column(name = "desc")
    private String desc;
    @Column(name = "logo")
    private String logo;
    @Column(name = "url")
    private String url;
    @Column(name = "type")
    private String type;
    @Column(name = "imtoken")
    private String imtoken;
    @Column(name = "setting")
    private String setting;
    @Column(name = "range")
    private String range;
    /**
     * Text, not numeric; no values are defined here.
     */
    @Column(name = "status")
    private String status;
    /**
     * Not a column, so it is null after a module is read from the table and must be set again in
     * memory.
     */
    private List<AppModuleButton> buttons;
    /**
     * Not a column either; a module read from the table has 0 here until it is set again.
     */
    private int logoResId;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<AppModuleButton> getButtons() {
        return buttons;
    }

    public void setButtons(List<AppModuleButton> buttons) {
        this.buttons = buttons;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }
}
