package cn.obvizo.library.service;

/**
 * 基础通讯录分组实体 通过远端拉取数据后加入其他字段<br>
 *
 */

public class ContactsGroup {
	/**
	 * Group data comes from the server; ispublic and allowinvite hold "0" or "1" as strings.
	 */
	public String gid;

	public String name;
	/**
	 * 0 不共享；1 共享
	 */
	public String ispublic;
	/**
	 * 0 不允许被邀请；1 允许被邀请
	 */
	public String allowinvite;
	/**
	 * createuseer uid
	 */
	public String owner;
	/** 创建时间 */
	public long addtime;

	public String icon;
}
