/*
 * One row of a combined search result list, extending Item so itemType decides between a person
 * and a group heading. Person rows carry identity, company and group fields plus the source module
 * and a registration status, while heading rows carry text. obtainSearchMember turns an
 * organisation search hit into a person row.
 */
package cn.obvizo.library.bo;

/**
 * 搜索结果的一行。itemType 0 为人员，1 为分组标题（text）；module 为来源：contacts、card、phonebook、notexistsuser；
 * status 为 1 时已注册
 */
public class SearchMember extends Item {
    /**
     * Fixed serialization id; keep it stable so serialized rows still load.
     */
    private static final long serialVersionUID = 1690271436339016052L;

    private String uid;
    private String realname;
    private String mobile;
    private String avatar;
    private String corpname;
    private String position;
    private String group;
    private String groupid;
    private String groupname;
    private String module;
    /**
     * Int flag: 1 means registered, and an unset value reads 0.
     */
    private int status;
    /**
     * Stored as given; nothing in this class interprets it.
     */
    private String selectType;
    private String text;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCorpname() {
        return corpname;
    }

    public void setCorpname(String corpname) {
        this.corpname = corpname;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Members found in an organisation are registered users.
     */
    public static SearchMember obtainSearchMember(ContactSearchResult result) {
        // Copies uid, name, mobile, avatar and group from the result. corpname, position, groupid,
        // groupname, module, selectType and text stay null, and itemType stays at its default 0, a
        // person row.
        SearchMember member = new SearchMember();
        member.setUid(result.getUid());
        member.setRealname(result.getRealName());
        member.setMobile(result.getMobile());
        member.setAvatar(result.getAvatar());
        member.setGroup(result.getGroup());
        // Set unconditionally, without reading any status from the result.
        member.setStatus(1);
        return member;
    }
}
