/*
 * An xUtils entity for the imagevoice table; each row is one image or recording, tied to its owner
 * through relatedid and to its kind through filetype. It keeps both a filePath and a src column,
 * so a row can name a file by either.
 */
package cn.obvizo.library.db.entities;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 便签或外勤的图片、录音；relatedid 为所属便签的nid，filetype 为 image 或 voice，flag 为 new 时是新增未上传的
 */
@Table(name = "imagevoice")
public class ImageVoice extends BaseEntity {
    private static final long serialVersionUID = 8839009622305893411L;

    @Column(name = "pid")
    private String pid;
    @Column(name = "relatedid")
    private String relatedid;
    @Column(name = "type")
    private String type;
    /**
     * Free text; only "image" and "voice" are described, and nothing here rejects other values.
     */
    @Column(name = "filetype")
    private String filetype;
    @Column(name = "filename")
    private String filename;
    /**
     * filePath and src are separate columns; setting one does not change the other.
     */
    @Column(name = "filePath")
    private String filePath;
    @Column(name = "src")
    private String src;
    /**
     * Text, not a number; parse it before any arithmetic, e.g. Integer.parseInt("15") gives 15.
     */
    @Column(name = "duration")
    private String duration;
    @Column(name = "description")
    private String description;
    /**
     * A row never given a flag holds null, so test with "new".equals(flag) rather than
     * flag.equals("new").
     */
    @Column(name = "flag")
    private String flag;
    @Column(name = "content")
    private String content;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRelatedid(String relatedid) {
        this.relatedid = relatedid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
