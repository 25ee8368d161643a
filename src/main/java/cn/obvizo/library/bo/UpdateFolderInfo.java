/*
 * Holds the fields for a rename: the two-argument constructor leaves fileid and sid null for a
 * folder, and the four-argument one fills all four for a file.
 */
package cn.obvizo.library.bo;

/**
 * 重命名文件（fileid、所在文件夹、sid）或文件夹（folderid）
 */
public class UpdateFolderInfo {

    private String fileid;
    private String folderid;
    private String name;
    private String sid;

    public UpdateFolderInfo(String folderid, String name) {
        this.folderid = folderid;
        this.name = name;
    }

    public UpdateFolderInfo(String fileid, String folderid, String name, String sid) {
        this.fileid = fileid;
        this.folderid = folderid;
        this.name = name;
        this.sid = sid;
    }
}
