/*
 * A serializable record of one fieldwork image or recording with filename, src and description; it
 * has no table annotation, unlike ImageVoice, which stores the same three fields as columns.
 */
package cn.obvizo.library.db.entities;

/**
 * 外勤的图片或录音；description 为录音时长
 */
public class ImageTape extends BaseEntity {
    private static final long serialVersionUID = -4632218950574592212L;

    private String filename;
    private String src;
    private String description;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
