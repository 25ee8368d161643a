/*
 * Describes one enterprise as seen by one user. It holds the enterprise's identity fields (id,
 * names, code, logo, area, token), a certification string, version counters and the user's
 * membership details such as department, position, contact numbers and join status. Three
 * constructors fill it from a CorpCreateVo, a CorpInfoBase or a Corps entity, each copying a
 * subset of fields through the setters; the no-argument constructor copies nothing. joinstatus
 * starts at -1 unless a constructor assigns it. Four predicates compare the certification string
 * with the CERTIFICATION_ constants; the remaining members are plain accessors and toString.
 */
package cn.obvizo.library.bo;

import cn.obvizo.library.db.entities.Corps;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so the list held in deptlist and its DepartmentVo elements must also be
 * serializable for a whole instance to be written out.
 */
public class CorpInfo implements Serializable {


    // 账户状态
    private int status;
    // 员工id --- 不可修改
    public static final int TYPE_CORP_STAFF = 0;
    // 管理员id --- 不可修改
    public static final int TYPE_CORP_ADMIN = 1;
    // 副管理员id --- 不可修改
    public static final int TYPE_CORP_FER_ADMIN = 2;
    /**
     * 已认证
     */
    public static final String CERTIFICATION_SUCCESS = "licensed";
    /**
     * 未认证
     */
    public static final String CERTIFICATION_UNLICENSING = "unlicensed";
    /**
     * 认证中
     */
    public static final String CERTIFICATION_LICENSING = "licensing";
    /**
     * 认证失败
     */
    public static final String CERTIFICATION_FAIL = "fail";

    public static final int ATTR_SNAME = 1;

    public static final int ATTR_WNAME = 2;

    public static final int ATTR_AREA = 3;

    /**
     * Fixed version for Java serialization; changing it makes streams written with the old value
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -2007724530574799623L;

    /**
     * Copies only corpid, corptoken, shortname, code and corpqrcode, so name, logo and area stay
     * null. joinstatus is set to 1 in place of the -1 field default.
     */
    public CorpInfo(CorpCreateVo corpCreateVo) {
        setCorpid(corpCreateVo.getCorpid());
        setCorptoken(corpCreateVo.getCorptoken());
        setShortname(corpCreateVo.getShortname());
        setCode(corpCreateVo.getCode());
        setCorpqrcode(corpCreateVo.getCorpqrcode());
        joinstatus = 1;//状态默认为审核中
    }


    /**
     * Leaves every field at its initializer: joinstatus -1, isChecked false, other ints 0 and
     * references null, so all four certification predicates return false.
     */
    public CorpInfo() {
        super();
    }

    /**
     * Copies eight fields, including joinstatus, so the join status comes from the source object.
     * corpqrcode, certification and the member details stay unset.
     */
    public CorpInfo(CorpInfoBase corpInfoBase) {
        setCorpid(corpInfoBase.getCorpid());
        setShortname(corpInfoBase.getShortname());
        setCode(corpInfoBase.getCode());
        setName(corpInfoBase.getName());
        setLogo(corpInfoBase.getLogo());
        setArea(corpInfoBase.getArea());
        setCorptoken(corpInfoBase.getCorptoken());
        setJoinstatus(corpInfoBase.getJoinstatus());
    }

    /**
     * Copies the same seven identity fields as the CorpInfoBase constructor but takes the join
     * status from the status argument; the status field itself stays 0.
     */
    public CorpInfo(Corps corp, int status) {
        setCorpid(corp.getCorpid());
        setShortname(corp.getShortname());
        setCode(corp.getCode());
        setName(corp.getName());
        setLogo(corp.getLogo());
        setArea(corp.getArea());
        setCorptoken(corp.getCorptoken());
        joinstatus = status;
    }

    /**
     * Calls equals on the constant, so a null certification returns false instead of throwing.
     */
    public boolean isCertificationed() {
        return CERTIFICATION_SUCCESS.equals(certification);
    }


    public boolean isCertificationedFail() {
        return CERTIFICATION_FAIL.equals(certification);
    }

    /**
     * Returns true for both "" and "unlicensed". A null certification, as on a fresh instance,
     * gives false here and in the other three checks, so null matches none of the four states.
     */
    public boolean isUnCertificationed() {
        return "".equals(certification) || CERTIFICATION_UNLICENSING.equals(certification);
    }


    public boolean isLicensing() {
        return CERTIFICATION_LICENSING.equals(certification);
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    /**
     * The setter accepts any text; a value outside the four CERTIFICATION_ strings, for example
     * "pending", makes every predicate above return false.
     */
    private String certification;

    private String uid;


    private int employees;
    private String systemurl;
    private String aeskey;
    /**
     * Boxed Long, so it is null until set; unboxing it into a long would then throw
     * NullPointerException.
     */
    private Long createtime;
    private int staffversion;
    private int appversion;
    private int entryversion;
    private int deptversion;
    private String createfrom;
    private int opencloud;//0 代表不下载 1代表下载
    private String regip;
    private int role;
    private String corpqrcode;
    private int newapply;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getEmployees() {
        return employees;
    }

    public void setEmployees(int employees) {
        this.employees = employees;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSystemurl() {
        return systemurl;
    }

    public void setSystemurl(String systemurl) {
        this.systemurl = systemurl;
    }

    public String getAeskey() {
        return aeskey;
    }

    public void setAeskey(String aeskey) {
        this.aeskey = aeskey;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public int getStaffversion() {
        return staffversion;
    }

    public void setStaffversion(int staffversion) {
        this.staffversion = staffversion;
    }

    public int getAppversion() {
        return appversion;
    }

    public void setAppversion(int appversion) {
        this.appversion = appversion;
    }

    public int getEntryversion() {
        return entryversion;
    }

    public void setEntryversion(int entryversion) {
        this.entryversion = entryversion;
    }

    public int getDeptversion() {
        return deptversion;
    }

    public void setDeptversion(int deptversion) {
        this.deptversion = deptversion;
    }

    public String getCreatefrom() {
        return createfrom;
    }

    public void setCreatefrom(String createfrom) {
        this.createfrom = createfrom;
    }

    public int getOpencloud() {
        return opencloud;
    }

    public void setOpencloud(int opencloud) {
        this.opencloud = opencloud;
    }

    public String getRegip() {
        return regip;
    }

    public void setRegip(String regip) {
        this.regip = regip;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getCorpqrcode() {
        return corpqrcode;
    }

    public void setCorpqrcode(String corpqrcode) {
        this.corpqrcode = corpqrcode;
    }

    public int getNewapply() {
        return newapply;
    }

    public void setNewapply(int newapply) {
        this.newapply = newapply;
    }

    /**
     * 企业id
     */
    private String corpid;

    /**
     * 企业名称
     */
    private String name;

    /**
     * 企业编码
     */
    private String code;
    /**
     * 企业简称
     */
    private String shortname;

    /**
     * 企业logo
     */
    private String logo;

    /**
     * 企业地区
     */
    private String area;
    /**
     * Copied by all three filling constructors, unlike corpqrcode, which only the CorpCreateVo
     * constructor sets.
     */
    private String corptoken;

    /**
     * A single string kept apart from deptlist; nothing here keeps the two in step.
     */
    private String departids;
    private String department;
    private String position;
    private String worknumber;
    private String corpphone;
    private String corpextphone;
    private String corpemail;
    private String realname;
    /*加入企业状态审核功能新接口中提供*/
    private int joinstatus = -1;
    // 该字段用于更新ui-下拉框是否选中信息
    private boolean isChecked;

    /**
     * The setter stores the given list reference and the getter returns it, so changes made
     * through either side show in the other.
     */
    private List<DepartmentVo> deptlist;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getCorpid() {
        return corpid;
    }

    public void setCorpid(String corpid) {
        this.corpid = corpid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCorptoken() {
        return corptoken;
    }

    public void setCorptoken(String corptoken) {
        this.corptoken = corptoken;
    }

    /**
     * Reads -1 when nothing assigned it, 1 after the CorpCreateVo constructor, and otherwise the
     * copied or passed value.
     */
    public int getJoinstatus() {
        return joinstatus;
    }

    public void setJoinstatus(int joinstatus) {
        this.joinstatus = joinstatus;
    }

    public String getDepartids() {
        return departids;
    }

    public void setDepartids(String departids) {
        this.departids = departids;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getWorknumber() {
        return worknumber;
    }

    public void setWorknumber(String worknumber) {
        this.worknumber = worknumber;
    }

    public String getCorpphone() {
        return corpphone;
    }

    public void setCorpphone(String corpphone) {
        this.corpphone = corpphone;
    }

    public String getCorpextphone() {
        return corpextphone;
    }

    public void setCorpextphone(String corpextphone) {
        this.corpextphone = corpextphone;
    }

    public String getCorpemail() {
        return corpemail;
    }

    public void setCorpemail(String corpemail) {
        this.corpemail = corpemail;
    }

    public List<DepartmentVo> getDeptlist() {
        return deptlist;
    }

    public void setDeptlist(List<DepartmentVo> deptlist) {
        this.deptlist = deptlist;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    /**
     * Labels itself Corpinfo and leaves out certification, realname, isChecked and deptlist, so
     * two instances differing only in those print alike.
     */
    @Override
    public String toString() {
        return "Corpinfo [corpid=" + corpid + ", name=" + name + ", code=" + code + ", shortname=" + shortname
                + ", logo=" + logo + ", area=" + area + ", corptoken=" + corptoken + ", departids=" + departids
                + ", department=" + department + ", position=" + position + ", worknumber=" + worknumber
                + ", corpphone=" + corpphone + ", corpextphone=" + corpextphone + ", corpemail=" + corpemail
                + ", joinstatus=" + joinstatus + ", uid=" + uid + ", employees=" + employees + ", status=" + status
                + ", systemurl=" + systemurl + ", aeskey=" + aeskey + ", createtime=" + createtime + ", staffversion="
                + staffversion + ", appversion=" + appversion + ", entryversion=" + entryversion + ", deptversion="
                + deptversion + ", createfrom=" + createfrom + ", opencloud=" + opencloud + ", regip=" + regip
                + ", role=" + role + ", corpqrcode=" + corpqrcode + ", newapply=" + newapply + "]";
    }


}
