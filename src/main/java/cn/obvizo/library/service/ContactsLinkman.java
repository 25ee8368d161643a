/*
 * Plain data holder for one contact's identity, profile fields and timestamp.
 */
package cn.obvizo.library.service;

public class ContactsLinkman {
	public String uid;
	public String name;
	public String avatar;
	public String department;
	public String position;
	public long addtime;
}
