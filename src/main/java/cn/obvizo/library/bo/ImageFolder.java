/*
 * Serializable summary of one photo album. It holds the folder path, the display name, the number
 * of images and the path of the cover image, all set and read through plain accessors.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 相册：文件夹路径（topImagePath）、名称、图片数和封面图片（ablumPath）
 */
public class ImageFolder implements Serializable {
    private static final long serialVersionUID = -7360391591624553812L;

    private String topImagePath;
    private String folderName;
    /**
     * Stays 0 until set, so an album that holds no images and one that has not been counted yet
     * look the same.
     */
    private int imageCounts;
    private String ablumPath;

    public String getTopImagePath() {
        return topImagePath;
    }

    public void setTopImagePath(String topImagePath) {
        this.topImagePath = topImagePath;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getImageCounts() {
        return imageCounts;
    }

    public void setImageCounts(int imageCounts) {
        this.imageCounts = imageCounts;
    }

    public String getAblumPath() {
        return ablumPath;
    }

    public void setAblumPath(String ablumPath) {
        this.ablumPath = ablumPath;
    }
}
