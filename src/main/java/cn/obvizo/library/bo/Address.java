/*
 * Mutable Serializable bean with one getter and setter per field and no logic. The fixed
 * serialVersionUID keeps serialized copies readable across builds, as long as the field set stays
 * compatible.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

/**
 * 地区：名称、备注和下级地区（sub，下级地区列表的JSON）
 */
public class Address implements Serializable {
    private static final long serialVersionUID = 7745412163389924513L;

    private String name;
    private String remark;
    /**
     * Kept as raw JSON text; nothing here parses it, so callers decode the child list themselves.
     */
    private String sub;
    private boolean next;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public boolean isNext() {
        return next;
    }

    public void setNext(boolean next) {
        this.next = next;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
