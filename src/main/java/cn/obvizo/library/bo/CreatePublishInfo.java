/*
 * Builds a request for public links to files. The caller constructs one FilesBean per file, fixing
 * the file id, folder id and link lifetime, and passes the list in through setFiles.
 */
package cn.obvizo.library.bo;

import java.util.List;

/**
 * 生成文件的外链：每个文件带所在文件夹id和外链有效时长（秒）
 */
public class CreatePublishInfo {

    private List<FilesBean> files;

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public static class FilesBean {
        private String fileid;
        private String folderid;
        /**
         * Lifetime is kept as text, in seconds, and is passed on exactly as given with no parsing
         * or range check.
         */
        private String expire;

        public FilesBean(String fileid, String folderid, String expire) {
            this.fileid = fileid;
            this.folderid = folderid;
            this.expire = expire;
        }

        public String getFileid() {
            return fileid;
        }

        public String getFolderid() {
            return folderid;
        }

        public String getExpire() {
            return expire;
        }
    }
}
