/*
 * A serializable holder of seven string identifiers with getters, setters and a toString, attached
 * to an Extra as its params field and serialized along with it.
 */
package cn.obvizo.library.message;

import java.io.Serializable;

public class Params implements Serializable {
    /**
     * Fixed version id for Java serialization; keep it in step with field changes so that older
     * serialized copies are handled as intended.
     */
    private static final long serialVersionUID = -7194863758414869195L;
    private String corpid;
    private String corptoken;
    private String pbid;
    private String cardid;
    private String mobile;
    private String uid;
    private String fwid;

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

    public String getPbid() {
        return pbid;
    }

    public void setPbid(String pbid) {
        this.pbid = pbid;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getFwid() {
        return fwid;
    }

    public void setFwid(String fwid) {
        this.fwid = fwid;
    }

    @Override
    public String toString() {
        // Prints all seven fields, including corptoken and mobile, so any log of an Extra or of
        // its event shows them; unset fields print as null.
        return "Params [corpid=" + corpid + ", corptoken=" + corptoken
                + ", pbid=" + pbid + ", cardid=" + cardid + ", mobile="
                + mobile + ", uid=" + uid + ", fwid=" + fwid + "]";
    }
}
