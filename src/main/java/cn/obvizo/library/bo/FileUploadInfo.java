/*
 * Carries the metadata of one file upload and turns it into two JSON bodies for separate steps: a
 * check body built from name, mime type, size and MD5, and a create body built from name, folder
 * id and file id. The setters for a step's fields must run before the matching toXxxJson call,
 * since any field still unset goes out as its default.
 */
package cn.obvizo.library.bo;

import org.json.JSONException;
import org.json.JSONObject;


public class FileUploadInfo {

    private String filename;
    private String filemd5;
    private int filesize;
    private String filemime;
    private String fileid;
    private String uploadname;
    private int ispass;
    private String folderid;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilemd5() {
        return filemd5;
    }

    public void setFilemd5(String filemd5) {
        this.filemd5 = filemd5;
    }

    public int getFilesize() {
        return filesize;
    }

    public void setFilesize(int filesize) {
        this.filesize = filesize;
    }

    public String getFilemime() {
        return filemime;
    }

    public void setFilemime(String filemime) {
        this.filemime = filemime;
    }

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getUploadname() {
        return uploadname;
    }

    public void setUploadname(String uploadname) {
        this.uploadname = uploadname;
    }

    public int getIspass() {
        return ispass;
    }

    public void setIspass(int ispass) {
        this.ispass = ispass;
    }

    public String getFolderid() {
        return folderid;
    }

    public void setFolderid(String folderid) {
        this.folderid = folderid;
    }


    /**
     * Only the four check fields are put; fileid and folderid are left out. Android's
     * JSONObject.put drops a key whose value is null, so an unset string field is missing from the
     * body, while filesize, being an int, is always present and is 0 when never set.
     */
    public JSONObject toCheckUploadJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("filename", filename);
        jsonObject.put("filemime", filemime);
        jsonObject.put("filesize", filesize);
        jsonObject.put("filemd5", filemd5);

        return jsonObject;
    }


    /**
     * filesize, filemd5 and filemime are not sent here, so fileid and folderid have to be set
     * before the call or their keys are left out of the body.
     */
    public JSONObject toCreateUploadJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("filename", filename);
        jsonObject.put("folderid", folderid);
        jsonObject.put("fileid", fileid);

        return jsonObject;
    }

}
