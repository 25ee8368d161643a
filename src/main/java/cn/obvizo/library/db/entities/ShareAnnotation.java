/*
 * A serializable record of one shared annotation with its id, url and thumbnail; it has no table
 * annotation.
 */
package cn.obvizo.library.db.entities;

/**
 * 分享的批注；thumbnail 为缩略图的Base64字符串
 */
public class ShareAnnotation extends BaseEntity {
    private static final long serialVersionUID = 6338357620962779127L;

    private String annotationId;
    private String url;
    /**
     * Base64 text rather than bytes, so it must be decoded, for example with
     * android.util.Base64.decode, before it can be drawn.
     */
    private String thumbnail;

    public String getAnnotationId() {
        return annotationId;
    }

    public void setAnnotationId(String annotationId) {
        this.annotationId = annotationId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
