/*
 * Describes one address-book entry as a row of the contacts table, mapped by xUtils through its
 * @Column fields. An entry can be a person, a group, a department or another source such as a
 * WeChat friend or a phone contact. The public static strings give the values expected in type,
 * the display names for the top-level groupings and the keys for values cached in settings. The
 * avatar key reuses Param.PARAM_USER_AVATAR, so both stores share one string. Fields without
 * @Column carry data the table does not hold, and equals identifies an entry by oid alone.
 */
package cn.obvizo.library.db.entities;

import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.Item;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 通讯录联系人，包括：部门、人员，群组
 * 
 */
@Table(name = "contacts")
public class Contacts extends Item {
	private static final long serialVersionUID = -8385771798501765131L;

	/**
	 * 部门类型，人员
	 */
	public static String TYPE_PERSON = "person";
	/**
	 * 群聊部门
	 */
	public static String TYPE_GROUP = "group";
	/**
	 * 部门
	 */
	public static String TYPE_CROP = "corp";
	/**
	 * 微信
	 */
	public static String TYPE_WECHAT= "weChat";
	/**
	 * 手机通讯录
	 */
	public static String TYPE_MOBILECONTACT= "mobilecontact";
	
	/**
	 * 未加入组织
	 */
	public static String TYPE_NO_CROP= "no_corp";
	/**
	 * 群聊部门名称
	 */
	public static String GROUP_CHAT_NAME = "群聊";
	/**
	 * 企业部门名称
	 */
	public static String COMPANY_NAME = "企业";
	/**
	 * 微信好友
	 */
	public static String WECHAT_NAME = "群友通讯录";
	/**
	 * 手机通讯录
	 */
	public static String MOBILECONTACT_NAME = "手机通讯录";

	/**
	 * 用户头像
	 */
	public static String SETTINGS_USER_AVATAR = Param.PARAM_USER_AVATAR;

	/**
	 * 群组创建者
	 */
	public static String SETTINGS_GROUP_OWNER = "group_owner";
	/**
	 * 群组是否公开
	 */
	public static String SETTINGS_GROUP_ISPUBLIC = "group_ispublic";
	/**
	 * 群组成员是否可以邀请好友
	 */
	public static String SETTINGS_GROUP_ALLOWINVITE = "group_allow_invite";
	/**
	 * 类型:分组(corp),部门(dept),人员(user),群组(group),微信(weChat),手机(mobilecontact)
	 */
	@Column(name = "type")
	private String type;
	/**
	 * 聊天账号ID或MASTERID
	 */
	@Column(name = "oid")
	private String oid;
	/**
	 * 联系人名称
	 */
	@Column(name = "name")
	private String name;
	/**
	 * 设置，缓存部分参数
	 */
	@Column(name = "settings")
	private String settings;
	/**
	 * 创建时间
	 */
	@Column(name = "addtime")
	private long addtime;
	/**
	 * 头像
	 */
	@Column(name = "avatar")
	private String avatar;
	/**
	 * 职位
	 */
	@Column(name = "position")
	private String position;
	
	private CorpInfo corp;
	
	private int membernums;
	
	/**
	 * 部门ID
	 */
	private String dptid;
	
	private String haschild;
	
	private int applyNums;
	
	/**
	 * 加入情况，已审批：0，未审批：1，已退出：-1
	 */
	private int joinstatus=-1;
	/**
	 * 群组成员角色，普通/管理员：0；
	 * 管理员再分为群主和普通管理员-群主：1,管理员：2
	 */
	private int role;
	
	
	
	
	public String getHaschild() {
		return haschild;
	}

	public void setHaschild(String haschild) {
		this.haschild = haschild;
	}

	public String getDptid() {
		return dptid;
	}

	public void setDptid(String dptid) {
		this.dptid = dptid;
	}

	public int getMembernums() {
		return membernums;
	}

	public void setMembernums(int membernums) {
		this.membernums = membernums;
	}

	public CorpInfo getCorp() {
		return corp;
	}

	public void setCorp(CorpInfo corp) {
		this.corp = corp;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSettings() {
		return settings;
	}

	public void setSettings(String settings) {
		this.settings = settings;
	}

	public long getAddtime() {
		return addtime;
	}

	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}

	public int getApplyNums() {
		return applyNums;
	}

	public void setApplyNums(int applyNums) {
		this.applyNums = applyNums;
	}

	@Override
	public String toString() {
		// Builds the text by string concatenation, so unset fields print as "null" and corp prints
		// through its own toString. This makes it usable on a partly filled entry.
		return "Contacts [type=" + type + ", oid=" + oid + ", name=" + name
				+ ", settings=" + settings + ", addtime=" + addtime
				+ ", avatar=" + avatar + ", position=" + position + ", corp="
				+ corp + ", membernums=" + membernums + ", dptid=" + dptid
				+ ", haschild=" + haschild + ", joinstatus=" + joinstatus
				+ ", role=" + role + ", firstLetter=" + firstLetter + "]";
	}

	/**
	 * Not stored in the table, and it stays null until setFirstLetter is called.
	 */
	private String firstLetter;

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	@Override
	public boolean equals(Object o) {
		// Two entries are equal when their oid strings are equal, whatever their type or name; for
		// example, a person and a group that both have oid "42" compare equal. A null oid on this
		// entry throws NullPointerException, while a null oid on the other entry gives false.
		if(o!=null&&o instanceof Contacts){
			return getOid().equals(((Contacts) o).getOid());
		}
		return false;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public int getJoinstatus() {
		return joinstatus;
	}

	public void setJoinstatus(int joinstatus) {
		this.joinstatus = joinstatus;
	}
	
}
