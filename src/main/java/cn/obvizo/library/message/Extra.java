/*
 * A serializable message payload made of plain string fields and a nested Params object, read and
 * written only through getters and setters, with toString printing every field. Because Params is
 * also Serializable, Java serialization carries the nested object along with the strings.
 */
package cn.obvizo.library.message;

import java.io.Serializable;

public class Extra implements Serializable {
    /**
     * Fixed version id, so serialized copies stay readable while the field layout is unchanged.
     * Changing the fields without reviewing this id can break deserializing copies that were
     * stored or sent earlier.
     */
    private static final long serialVersionUID = 4332043847797549568L;
    private String tiplogo;
    private String eventtype;
    private String linktype;
    private String tipcontent;
    private String targetid;
    private String url;
    private String imageurl;
    /**
     * Null until setParams is called; toString prints it through Params.toString.
     */
    private Params params;

    public String getTiplogo() {
        return tiplogo;
    }

    public void setTiplogo(String tiplogo) {
        this.tiplogo = tiplogo;
    }

    public String getEventtype() {
        return eventtype;
    }

    public void setEventtype(String eventtype) {
        this.eventtype = eventtype;
    }

    public String getLinktype() {
        return linktype;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public String getTipcontent() {
        return tipcontent;
    }

    public void setTipcontent(String tipcontent) {
        this.tipcontent = tipcontent;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    @Override
    public String toString() {
        // params is concatenated directly, so an unset params prints as "null" too.
        // Other unset fields print as "null".
        return "MessageExtra [tiplogo=" + tiplogo + ", eventtype=" + eventtype
                + ", linktype=" + linktype + ", tipcontent=" + tipcontent
                + ", targetid=" + targetid + ", url=" + url + ", params="
                + params + ", imageurl=" + imageurl + "]";
    }
}
