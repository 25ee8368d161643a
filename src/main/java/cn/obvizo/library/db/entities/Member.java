/*
 * Represents a company member in two forms: a row of the member table keyed by uid through xUtils,
 * and a Parcelable that Android can pass between components. The static obtainMember overloads
 * build a Member from other contact shapes by copying only avatar, realname, uid and mobile,
 * leaving the rest null. Equality and hashing use the mobile number and fall back to uid when
 * there is none, so the same number reached through different sources counts as one member. The
 * owner id is not kept per object: getOuid reads IBOSApp.user.uid, and setOuid stores that value
 * instead of its argument.
 */
package cn.obvizo.library.db.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.CorpAdmin;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.bo.SearchMember;
import cn.obvizo.library.bo.SortBCard;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 企业成员
 * 
 */
@Table(name = "member")
public class Member extends BaseEntity implements Parcelable {
	private static final long serialVersionUID = 1L;

	@Column(name = "ouid")
	private String ouid;
	@Column(name = "uid", isId = true)
	private String uid;
	@Column(name = "corpid")
	private String corpid;
	@Column(name = "createtime")
	private String createtime;
	@Column(name = "status")
	private String status;
	@Column(name = "avatar")
	private String avatar;
	@Column(name = "mobile")
	private String mobile;
	@Column(name = "realname")
	private String realname;
	@Column(name = "worknumber")
	private String worknumber;
	@Column(name = "corpphone")
	private String corpphone;
	@Column(name = "corpemail")
	private String corpemail;
	@Column(name = "position")
	private String position;
	@Column(name = "departids")
	private String departids;
	@Column(name = "department")
	private String department;
	@Column(name = "role")
	private String role;
	
	private String firstLetter;

	/**
	 * Copies avatar, realname, uid and mobile only; corpid, role, position and the other fields
	 * stay null, and ouid is not set.
	 */
	public static Member obtainMember(KuContacts kuContacts) {
		Member member=new Member();
		member.setAvatar(kuContacts.getAvatar());
		member.setRealname(kuContacts.getRealname());
		member.setUid(kuContacts.getUid());
		member.setMobile(kuContacts.getMobile());
		
		return member;
	}	
	public static Member obtainMember(CorpAdmin corpAdmin) {
		Member member=new Member();
		member.setAvatar(corpAdmin.getAvatar());
		member.setRealname(corpAdmin.getRealname());
		member.setUid(corpAdmin.getUid());
		member.setMobile(corpAdmin.getMobile());
		return member;
	}

	public static Member obtainMember(SortBCard sortBCard) {
		Member member=new Member();
		member.setAvatar(sortBCard.getAvatar());
		member.setRealname(sortBCard.getRealName());
		member.setUid(sortBCard.getUid());
		member.setMobile(sortBCard.getMobile());
		return member;
	}
	/**
	 * Maps the phone-contact fields: the avatar URL becomes avatar, the contact name becomes
	 * realname and the phone number becomes mobile.
	 */
	public static Member obtainMember(MobileContacts c){
		Member member=new Member();
		member.setAvatar(c.getAvatarUrl());
		member.setRealname(c.getContactName());
		member.setUid(c.getUid());
		member.setMobile(c.getPhoneNumber());
		return member;
	}
	public static Member obtainMember(SearchMember searchMember){
		
		Member member=new Member();
		member.setAvatar(searchMember.getAvatar());
		member.setMobile(searchMember.getMobile());
		member.setUid(searchMember.getUid());
		member.setRealname(searchMember.getRealname());	
		return member;
	}

	@Override
	public boolean equals(Object o) {
		// When both members have a mobile, they match by mobile; when neither has one, they match by
		// uid, and uid must then be non-null. Otherwise, or with a null uid on the other object, false.
		if (!(o instanceof Member)) return false;
		Member other = (Member) o;
		boolean noMobile = TextUtils.isEmpty(getMobile());
		if (noMobile != TextUtils.isEmpty(other.getMobile())) return false;
		// For example, two members with mobile "138" match even with different uids. null and ""
		// both count as empty, so two members without a mobile and with uid "7" also match.
		return noMobile ? getUid().equals(other.getUid()) : getMobile().equals(other.getMobile());
	}
	@Override
	public int hashCode() {
		// Uses the same key as equals, so equal members hash alike: the mobile when it is
		// non-empty, otherwise the uid, which must then be non-null.
		return TextUtils.isEmpty(getMobile())?getUid().hashCode():getMobile().hashCode();
	}
	public String getOuid() {
		// Ignores the ouid field and reads IBOSApp.user.uid on every call, so the result follows
		// whatever that object holds at the time; IBOSApp.user must be non-null.
		return IBOSApp.user.uid;
	}

	public void setOuid(String ouid) {
		// The argument is ignored: the field takes IBOSApp.user.uid at this moment, and
		// writeToParcel and toString then use that stored value.
		this.ouid = IBOSApp.user.uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUid() {
		return uid;
	}
	public void setCorpid(String corpid) {
		this.corpid = corpid;
	}

	public String getCorpid() {
		return corpid;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getRealname() {
		return realname;
	}
	public void setWorknumber(String worknumber) {
		this.worknumber = worknumber;
	}

	public String getWorknumber() {
		return worknumber;
	}

	public void setCorpphone(String corpphone) {
		this.corpphone = corpphone;
	}

	public String getCorpphone() {
		return corpphone;
	}
	public void setCorpemail(String corpemail) {
		this.corpemail = corpemail;
	}

	public String getCorpemail() {
		return corpemail;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPosition() {
		return position;
	}

	public void setDepartids(String departids) {
		this.departids = departids;
	}

	public String getDepartids() {
		return departids;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDepartment() {
		return department;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}
	
	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	@Override
	public String toString() {
		// Prints the ouid field as stored, which can differ from what getOuid returns later;
		// firstLetter is not included.
		return "Member [ouid=" + ouid + ", uid=" + uid + ", corpid=" + corpid
				+ ", createtime=" + createtime + ", status=" + status
				+ ", avatar=" + avatar + ", mobile=" + mobile + ", realname="
				+ realname + ", worknumber=" + worknumber + ", corpphone="
				+ corpphone + ", corpemail=" + corpemail + ", position="
				+ position + ", departids=" + departids + ", department="
				+ department + ", role=" + role + "]";
	}

	@Override
	public int describeContents() {
		// No file descriptors are written to the parcel, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the fifteen string fields in a fixed order, and the Parcel constructor must read
		// them back in exactly that order. A new field has to be added at the same position in
		// both methods, or every value after it shifts.
		dest.writeString(this.ouid);
		dest.writeString(this.uid);
		dest.writeString(this.corpid);
		dest.writeString(this.createtime);
		dest.writeString(this.status);
		dest.writeString(this.avatar);
		dest.writeString(this.mobile);
		dest.writeString(this.realname);
		dest.writeString(this.worknumber);
		dest.writeString(this.corpphone);
		dest.writeString(this.corpemail);
		dest.writeString(this.position);
		dest.writeString(this.departids);
		dest.writeString(this.department);
		dest.writeString(this.role);
	}

	/**
	 * Used by the obtainMember factories; leaves every field null.
	 */
	public Member() {
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them; firstLetter is not restored and
	 * stays null.
	 */
	protected Member(Parcel in) {
		this.ouid = in.readString();
		this.uid = in.readString();
		this.corpid = in.readString();
		this.createtime = in.readString();
		this.status = in.readString();
		this.avatar = in.readString();
		this.mobile = in.readString();
		this.realname = in.readString();
		this.worknumber = in.readString();
		this.corpphone = in.readString();
		this.corpemail = in.readString();
		this.position = in.readString();
		this.departids = in.readString();
		this.department = in.readString();
		this.role = in.readString();
	}

	/**
	 * Android looks up this static CREATOR field by name to rebuild Member objects, and arrays of
	 * them, from a Parcel.
	 */
	public static final Parcelable.Creator<Member> CREATOR = new Parcelable.Creator<Member>() {
		@Override
		public Member createFromParcel(Parcel source) {
			return new Member(source);
		}

		@Override
		public Member[] newArray(int size) {
			return new Member[size];
		}
	};
}
