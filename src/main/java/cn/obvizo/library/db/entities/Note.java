/*
 * An xUtils entity for the notes table, one row per note keyed by BaseEntity's id, with nid as the
 * note's own id; its image and recording lists are not columns and live only in memory.
 */
package cn.obvizo.library.db.entities;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 便签；createtime、updatetime 为秒数的文本
 */
@Table(name = "notes")
public class Note extends BaseEntity {
    private static final long serialVersionUID = -3546617366733733011L;

    /**
     * ImageVoice.relatedid carries this value, so changing nid after attachments exist leaves them
     * pointing at the old one.
     */
    @Column(name = "nid")
    private String nid;
    @Column(name = "uid")
    private String uid;
    @Column(name = "realname")
    private String realname;
    @Column(name = "title")
    private String title;
    @Column(name = "content")
    private String content;
    @Column(name = "summary")
    private String summary;
    @Column(name = "url")
    private String url;
    @Column(name = "type")
    private String type;
    /**
     * Text, so sort by parsing first: as strings "999" comes after "1000", but Long.parseLong
     * gives 999 < 1000. Multiply by 1000 for milliseconds.
     */
    @Column(name = "createtime")
    private String createtime;
    /**
     * Same text-of-seconds form as createtime; an updatetime never set is null, so check before
     * parsing.
     */
    @Column(name = "updatetime")
    private String updatetime;
    /**
     * Not a column; after a note is read from the table this is null until it is filled again.
     */
    private List<ImageVoice> noteImage;
    /**
     * Holds the same ImageVoice type as noteImage, so filetype rather than the class tells an
     * image from a recording.
     */
    private List<ImageVoice> noteVoice;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public List<ImageVoice> getNoteImage() {
        return noteImage;
    }

    public void setNoteImage(List<ImageVoice> noteImage) {
        this.noteImage = noteImage;
    }

    public List<ImageVoice> getNoteVoice() {
        return noteVoice;
    }

    public void setNoteVoice(List<ImageVoice> noteVoice) {
        this.noteVoice = noteVoice;
    }
}
