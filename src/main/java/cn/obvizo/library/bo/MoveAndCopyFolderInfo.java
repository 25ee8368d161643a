/*
 * Pairs the id of the folder being moved or copied with the target folder id, both fixed in the
 * constructor with no accessors.
 */
package cn.obvizo.library.bo;

/**
 * 移动或复制文件夹到目标文件夹
 */
public class MoveAndCopyFolderInfo {

    private String folderid;
    private String targetid;

    public MoveAndCopyFolderInfo(String folderid, String targetid) {
        this.folderid = folderid;
        this.targetid = targetid;
    }
}
