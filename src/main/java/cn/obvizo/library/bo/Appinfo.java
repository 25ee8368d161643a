/*
 * Plain Serializable bean for the reply to a version check, with one getter and setter per field
 * and no logic.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 版本信息，update 为 force（强制更新）、recommend（推荐更新）或空
 */
public class Appinfo implements Serializable {
    private static final long serialVersionUID = 4436402373734919326L;

    /**
     * Kept as text; any comparison with the installed version happens outside this class.
     */
    private String version;
    private String desc;
    private String download_url;
    /**
     * Stored as a plain string and never mapped to fixed choices, so unexpected values pass
     * through unchanged.
     */
    private String update;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
