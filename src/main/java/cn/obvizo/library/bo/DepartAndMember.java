/*
 * Groups a list of Department entities, a list of Member entities, a crumbs list of Department
 * entities and three version strings. It is a serializable holder whose setters store list
 * references as given and whose getters return them. The lists may therefore be null or empty and
 * are shared with the caller.
 */
package cn.obvizo.library.bo;

import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;

import java.io.Serializable;
import java.util.List;

public class DepartAndMember implements Serializable {


    /**
     * Fixed version for Java serialization. The lists and their Department and Member elements
     * must be serializable for an instance to be written out.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 部门信息
     */
    private List<Department> departlist;
    private List<Member> memberlist;
    /**
     * 头部路径
     */
    private List<Department> crumbs;

    /**
     * 员工版本
     */
    private String staff_version;

    /**
     * 部门版本
     */
    private String dept_version;

    /**
     * app版本
     */
    private String app_version;

    public void setDepartlist(List<Department> departlist) {
        this.departlist = departlist;
    }

    public List<Department> getDepartlist() {
        return departlist;
    }

    public void setMemberlist(List<Member> memberlist) {
        this.memberlist = memberlist;
    }

    public List<Member> getMemberlist() {
        return memberlist;
    }

    public void setStaff_version(String staff_version) {
        this.staff_version = staff_version;
    }

    public String getStaff_version() {
        return staff_version;
    }

    public void setDept_version(String dept_version) {
        this.dept_version = dept_version;
    }

    public String getDept_version() {
        return dept_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public List<Department> getCrumbs() {
        return crumbs;
    }

    public void setCrumbs(List<Department> crumbs) {
        this.crumbs = crumbs;
    }

    /**
     * Prints departlist and memberlist through their own toString, so the output grows with list
     * size; crumbs is not printed.
     */
    @Override
    public String toString() {
        return "DepartAndMember [departlist=" + departlist + ", memberlist=" + memberlist
                + ", staff_version=" + staff_version + ", dept_version=" + dept_version + ", app_version="
                + app_version + "]";
    }
}
