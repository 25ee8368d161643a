/*
 * Pairs a new folder's name with its parent folder id, both set once in the constructor; the class
 * exposes no accessors.
 */
package cn.obvizo.library.bo;

/**
 * 新建文件夹：文件夹名和所在的上级文件夹id
 */
public class CreateFolderInfo {

    private String foldername;
    private String pid;

    public CreateFolderInfo(String foldername, String pid) {
        this.foldername = foldername;
        this.pid = pid;
    }
}
