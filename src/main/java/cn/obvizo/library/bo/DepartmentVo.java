/*
 * Serializable bean describing one department, with every field held as a String and set and read
 * through paired accessors without checks. The tree shape is carried only by pid and haschild, so
 * both must be compared as text, never as numbers.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 部门详情；haschild 为 "1" 时有下级部门，pid 为 "0" 时是顶级部门
 */
public class DepartmentVo implements Serializable {
    /**
     * Fixed serialization id; changing it breaks deserialization of instances saved under the old
     * one.
     */
    private static final long serialVersionUID = -2563254367398263137L;

    private String deptid;
    private String deptname;
    /**
     * Parent department id as text; a top-level department is recognised by the exact string "0".
     */
    private String pid;
    /**
     * Text flag that stays null until set; only the exact string "1" signals sub-departments.
     */
    private String haschild;
    private String manager;
    private String leader;
    private String subleader;
    private String tel;
    private String fax;
    private String addr;
    private String func;
    /**
     * Held as text: if compared as strings, "10" sorts before "9".
     */
    private String sort;
    private String isbranch;

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getHaschild() {
        return haschild;
    }

    public void setHaschild(String haschild) {
        this.haschild = haschild;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getLeader() {
        return leader;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public String getSubleader() {
        return subleader;
    }

    public void setSubleader(String subleader) {
        this.subleader = subleader;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIsbranch() {
        return isbranch;
    }

    public void setIsbranch(String isbranch) {
        this.isbranch = isbranch;
    }
}
