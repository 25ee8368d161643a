/*
 * Holds update flags as strings for five categories: user info, the app list, departments,
 * department members and entry data. It offers one boolean check per category, and each check is
 * true only when its field equals "yes" exactly.
 */
package cn.obvizo.library.bo;

import java.io.Serializable;

public class SyncCheck implements Serializable {
	
	/**
	 * Changing this value stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = -429333062242908621L;

	// user 基本信息更新状态
	private String user_version;
	// app 应用列表更新状态
	private String app_version;
	// 部门更新状态
	private String dept_version;
	// 部门成员更新状态
	private String staff_version;
	// entry 应用开放数据接口更新状态 
	private String entry_version;
	
	
	
	/** 用户信息是否需要更新 */
	public boolean isUserUpdate() {
		// The comparison is case-sensitive and made on the literal, so null, "no", "YES" or "1"
		// all give false.
		return "yes".equals(user_version);
	}
	
	/** 应用列表是否需要更新 */
	public boolean isAppUpdate() {
		return "yes".equals(app_version);
	}
	
	/** 部门是否需要更新 */
	public boolean isDeptUpdate() {
		return "yes".equals(dept_version);
	}
	
	/** 部门成员是否需要更新 */
	public boolean isDtaffUpdate() {
		// isDtaffUpdate reads staff_version.
		return "yes".equals(staff_version);
	}
	
	/** entry 应用开放数据接口是否需要更新 */
	public boolean isEntryUpdate() {
		return "yes".equals(entry_version);
	}
	
	public String getUser_version() {
		return user_version;
	}

	public void setUser_version(String user_version) {
		this.user_version = user_version;
	}

	public String getApp_version() {
		return app_version;
	}

	public void setApp_version(String app_version) {
		this.app_version = app_version;
	}

	public String getDept_version() {
		return dept_version;
	}

	public void setDept_version(String dept_version) {
		this.dept_version = dept_version;
	}

	public String getStaff_version() {
		return staff_version;
	}

	public void setStaff_version(String staff_version) {
		this.staff_version = staff_version;
	}

	public String getEntry_version() {
		return entry_version;
	}

	public void setEntry_version(String entry_version) {
		this.entry_version = entry_version;
	}
	
	/**
	 * All five raw strings are printed as stored.
	 */
	@Override
	public String toString() {
		return "SyncCheck [user_version=" + user_version + ", app_version="
				+ app_version + ", dept_version=" + dept_version
				+ ", staff_version=" + staff_version + ", entry_version="
				+ entry_version + "]";
	}
}
