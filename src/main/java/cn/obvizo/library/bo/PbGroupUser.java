/*
 * Maps one row of the SQLite table "pbgroupuser" through xUtils annotations, with each field bound
 * to the column named in its @Column. A row stores a person's card, contact and company details,
 * together with fields named pbid, pbname, ouid, iscreator and isoperate. uid is the primary key,
 * so saving two objects with the same uid targets the same row. Every column, including the
 * flag-like and time fields, is a String, so code reading them compares strings rather than
 * numbers or booleans.
 */
package cn.obvizo.library.bo;

import cn.obvizo.library.db.entities.BaseEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Renaming the table or any column name changes the schema that already-stored rows are read from.
 */
@Table(name = "pbgroupuser")
public class PbGroupUser extends BaseEntity {
	
	private static final long serialVersionUID = 2100869959757343643L;

	/**
	 * ouid and pbid are plain columns, not keys; only uid is marked isId.
	 */
	@Column(name = "ouid")
	private String ouid;
	
	@Column(name = "pbid")
	private String pbid;
	
	// 名片ID
	@Column(name = "cardid")
	private String cardid;
	
	// 用户ID
	@Column(isId = true, name = "uid")
	private String uid;

	// 手机号码
	@Column(name = "mobile")
	private String mobile;

	// 附属帐号id
	@Column(name = "aid")
	private String aid;

	// 真实姓名
	@Column(name = "realname")
	private String realname;

	// 职位
	@Column(name = "position")
	private String position;

	// 公司名称
	@Column(name = "corpname")
	private String corpname;

	// 二维码
	@Column(name = "wxqrcode")
	private String wxqrcode;

	// 头像
	@Column(name = "avatar")
	private String avatar;

	// 是否已有注册账号
	@Column(name = "isclaim")
	private String isclaim;
	
	/**
	 * createtime is stored as text, so ordering by this column sorts lexically unless every value
	 * has the same width.
	 */
	@Column(name = "createtime")
	private String createtime;

	/**
	 * realnameLetter and corpnameLetter are separate columns filled only through their setters.
	 * Nothing in this class derives them from realname or corpname, so callers set them alongside
	 * those names.
	 */
	@Column(name = "realnameLetter")
	private String realnameLetter;

	@Column(name = "corpnameLetter")
	private String corpnameLetter;

	@Column(name = "pbname")
	private String pbname;

	@Column(name = "iscreator")
	private String iscreator;

	@Column(name = "isoperate")
	private String isoperate;

	public String getOuid() {
		return ouid;
	}

	public void setOuid(String ouid) {
		this.ouid = ouid;
	}

	public String getPbid() {
		return pbid;
	}

	public void setPbid(String pbid) {
		this.pbid = pbid;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getCorpname() {
		return corpname;
	}

	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}

	public String getWxqrcode() {
		return wxqrcode;
	}

	public void setWxqrcode(String wxqrcode) {
		this.wxqrcode = wxqrcode;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIsclaim() {
		return isclaim;
	}

	public void setIsclaim(String isclaim) {
		this.isclaim = isclaim;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getRealnameLetter() {
		return realnameLetter;
	}

	public void setRealnameLetter(String realnameLetter) {
		this.realnameLetter = realnameLetter;
	}

	public String getCorpnameLetter() {
		return corpnameLetter;
	}

	public void setCorpnameLetter(String corpnameLetter) {
		this.corpnameLetter = corpnameLetter;
	}

	public String getPbname() {
		return pbname;
	}

	public void setPbname(String pbname) {
		this.pbname = pbname;
	}

	public String getIscreator() {
		return iscreator;
	}

	public void setIscreator(String iscreator) {
		this.iscreator = iscreator;
	}

	public String getIsoperate() {
		return isoperate;
	}

	public void setIsoperate(String isoperate) {
		this.isoperate = isoperate;
	}
}
