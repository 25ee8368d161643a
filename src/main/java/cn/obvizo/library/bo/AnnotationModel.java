/*
 * Read-only record with no setters and no constructor taking values. Its fields are filled only by
 * deserialization or reflection, and are then read through the getters.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 批注记录，createtime 单位为秒，thumbnail 为缩略图的Base64字符串
 */
public class AnnotationModel implements Serializable {
    private static final long serialVersionUID = -1376904519740513085L;

    private String remarkid;
    private String url;
    private String thumbnail;
    private long createtime;

    public String getRemarkid() {
        return remarkid;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public long getCreatetime() {
        return createtime;
    }
}
