/*
 * Mutable holder pairing one folder id and a type string with four lists of string ids: user ids,
 * corp ids, department ids and phonebook ids. Fields are filled through setters and read back
 * unchanged.
 */
package cn.obvizo.library.bo;

import java.util.List;

public class FileSetShareInfo {

    private String folderid;
    private String type;
    /**
     * The getters return the stored list references themselves, so a caller that changes a
     * returned list changes this object too.
     */
    private List<String> range_uid;
    private List<String> range_corp;
    private List<String> range_department;
    private List<String> range_phonebook;

    public String getFolderid() {
        return folderid;
    }

    public void setFolderid(String folderid) {
        this.folderid = folderid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getRange_uid() {
        return range_uid;
    }

    public void setRange_uid(List<String> range_uid) {
        this.range_uid = range_uid;
    }

    public List<String> getRange_corp() {
        return range_corp;
    }

    public void setRange_corp(List<String> range_corp) {
        this.range_corp = range_corp;
    }

    public List<String> getRange_department() {
        return range_department;
    }

    public void setRange_department(List<String> range_department) {
        this.range_department = range_department;
    }

    public List<String> getRange_phonebook() {
        return range_phonebook;
    }

    public void setRange_phonebook(List<String> range_phonebook) {
        this.range_phonebook = range_phonebook;
    }
}
