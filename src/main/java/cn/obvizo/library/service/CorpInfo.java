/*
 * Plain data holder for a company's identity, branding and area, the user's department, position
 * and contact details there, and a join status.
 */
package cn.obvizo.library.service;

public class CorpInfo {
	public String corpid;

	public String corpShortname;
	public String corpCode;
	public String corpName;
	public String corpLogo;
	public String corpArea;

	public String corpDepartment;
	public String corpPostion;
	public String corpWorknumber;
	public String corpPhone;
	public String corpExtphone;
	public String corpEmail;

	public int corpJoinStutas;

}
