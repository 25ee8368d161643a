/*
 * A serializable holder for a temporary upload credential: key id, secret, security token and
 * expiration text. It has no table annotation.
 */
package cn.obvizo.library.db.entities;

/**
 * 文件上传的临时凭证
 */
public class OSSToken extends BaseEntity {
    private static final long serialVersionUID = -8405418547366659312L;

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Kept as text; nothing here parses it or checks whether it has passed.
     */
    private String expiration;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
