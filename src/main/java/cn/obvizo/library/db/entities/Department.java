/*
 * An xUtils entity for the departments table, holding one department of a corp. obtainDepartment
 * builds one from a DepartmentVo, and toSortJson turns its deptid and sort into a JSON object.
 */
package cn.obvizo.library.db.entities;

import cn.obvizo.library.bo.DepartmentVo;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 企业部门；pid 为上级部门id，memberamount 为部门人数
 */
@Table(name = "departments")
public class Department extends BaseEntity {
    private static final long serialVersionUID = -8096493000216359371L;

    @Column(name = "deptid")
    private String deptid;
    @Column(name = "deptname")
    private String deptname;
    @Column(name = "pid")
    private String pid;
    @Column(name = "corpid")
    private String corpid;
    @Column(name = "sort")
    private int sort;
    @Column(name = "memberamount")
    private int memberamount;
    private String corpToken;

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

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getMemberamount() {
        return memberamount;
    }

    public void setMemberamount(int memberamount) {
        this.memberamount = memberamount;
    }

    public String getCorpToken() {
        return corpToken;
    }

    public void setCorpToken(String corpToken) {
        this.corpToken = corpToken;
    }

    /**
     * Copies only deptid, deptname and pid; corpid stays null and sort and memberamount stay 0, so
     * callers set those themselves. A null vo throws NullPointerException at the first getter.
     */
    public static Department obtainDepartment(DepartmentVo vo) {
        Department department = new Department();
        department.setDeptid(vo.getDeptid());
        department.setDeptname(vo.getDeptname());
        department.setPid(vo.getPid());
        return department;
    }

    /**
     * The department's id and position, as the sort request sends them.
     */
    public JSONObject toSortJson() throws JSONException {
        // Example: deptid "12" and sort 3 give {"deptid":"12","sort":3}; the id stays a JSON
        // string because the field is a String.
        JSONObject json = new JSONObject();
        json.put("deptid", deptid);
        json.put("sort", sort);
        return json;
    }
}
