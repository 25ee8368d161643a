/*
 * Serializable holder of three strings, creator, fileid and folderid, with no logic beyond
 * accessors and a toString that prints all three.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 修改文件夹成功后返回的信息
 */
public class UpdateFolderResultInfo implements Serializable {

    // 创建人
    private String creator;
    
    /**
     * fileid and folderid are independent fields; nothing here links or checks them.
     */
    private String fileid;
    
    private String folderid;

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getFolderid() {
        return folderid;
    }

    public void setFolderid(String folderid) {
        this.folderid = folderid;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    @Override
    public String toString() {
        return "UpdateFolderResultInfo{" +
                "creator='" + creator + '\'' +
                ", fileid='" + fileid + '\'' +
                ", folderid='" + folderid + '\'' +
                '}';
    }
}
