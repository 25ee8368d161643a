/*
 * Maps one employment record (company, user, department and position) to a row of the entrys table
 * through xUtils @Column fields, with plain getters and setters. corpid is held as a String while
 * uid and deptid are longs.
 */
package cn.obvizo.library.db.entities;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 就职信息
 * 
 */
@Table(name = "entrys")
public class Entry extends BaseEntity {
	private static final long serialVersionUID = 7269268715176521963L;

	/**
	 * 企业ID
	 */
	@Column(name = "corpid")
	private String corpid;
	/**
	 * 用户ID
	 */
	@Column(name = "uid")
	private long uid;
	/**
	 * 部门ID
	 */
	@Column(name = "deptid")
	private long deptid;
	/**
	 * 职位
	 */
	@Column(name = "position")
	private String position;

	public String getCorpid() {
		return corpid;
	}

	public void setCorpid(String corpid) {
		this.corpid = corpid;
	}

	/**
	 * Returns 0 when no user id has been set, since the field is a primitive long.
	 */
	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getDeptid() {
		return deptid;
	}

	public void setDeptid(long deptid) {
		this.deptid = deptid;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	@Override
	public String toString() {
		return "Entry [corpid=" + corpid + ", uid=" + uid + ", deptid="
				+ deptid + ", position=" + position + "]";
	}

}
