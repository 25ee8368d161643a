/*
 * Holds a single folder id string, with a getter, a setter and a toString.
 */
package cn.obvizo.library.bo;

/**
 * 文件夹创建信息
 */

public class CreateFolderResultInfo {
    private String folderid;

    public String getFolderid() {
        return folderid;
    }

    public void setFolderid(String folderid) {
        this.folderid = folderid;
    }

    @Override
    public String toString() {
        return "DataBean{" +
                "parentid='" + folderid + '\'' +
                '}';
    }
}
