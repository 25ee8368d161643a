/*
 * Holds one row of the kuwork table: a mobile number with an owner id (ouid), a user uid that is
 * the table's primary key, display details and two int flags. Equality and hashing use uid alone,
 * so sets and maps treat two objects with the same uid as one, even when their mobile, name or
 * flags differ.
 */
package cn.obvizo.library.db.entities;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "kuwork")
public class IsKuWork extends BaseEntity implements Serializable{

	private static final long serialVersionUID = 4114037058608537677L;
	@Column(name = "ouid")
	private String ouid;
	@Column(name = "mobile")
	private String mobile;
	@Column(name = "isexists")
	private int isexists;
	/**
	 * isId marks uid as the primary key column of kuwork, the same field that equals and hashCode
	 * rely on.
	 */
	@Column(name = "uid",isId=true)
	private String uid;
	@Column(name = "avatar")
	private String avatar;
	@Column(name = "realname")
	private String realname;
	/**
	 * Starts at 0 until set; isexists has no initializer and defaults to 0 as well.
	 */
	@Column(name = "iscontact")
	private int iscontact = 0;
	
	public String getOuid() {
		return ouid;
	}
	public void setOuid(String ouid) {
		this.ouid = ouid;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getIsexists() {
		return isexists;
	}
	public void setIsexists(int isexists) {
		this.isexists = isexists;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public int getIscontact() {
		return iscontact;
	}
	public void setIscontact(int iscontact) {
		this.iscontact = iscontact;
	}
	
	@Override
	public String toString() {
		return "IsKuWork [ouid=" + ouid + ", mobile=" + mobile + ", isexists="
				+ isexists + ", uid=" + uid + ", avatar=" + avatar
				+ ", realname=" + realname + ", iscontact=" + iscontact + "]";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null uid contributes 0, giving 31 * 1 + 0 = 31. Otherwise the result is 31 +
		// uid.hashCode().
		result = prime * result + ((uid == null) ? 0 : uid.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so an instance of a subclass never equals an IsKuWork.
		if (getClass() != obj.getClass())
			return false;
		IsKuWork other = (IsKuWork) obj;
		// Two null uids count as equal, which matches hashCode giving 31 for both.
		if (uid == null) {
			if (other.uid != null)
				return false;
		} else if (!uid.equals(other.uid))
			return false;
		return true;
	}
	
	
}
