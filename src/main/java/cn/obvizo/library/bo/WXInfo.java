package cn.obvizo.library.bo;

/**
 * 微信授权得到的用户信息
 */
public class WXInfo {

    private String userid;
    private String username;
    private String headUrl;
    private String unionid;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
