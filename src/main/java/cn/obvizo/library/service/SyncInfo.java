package cn.obvizo.library.service;

/**
 * 用户同步信息(与Server交互)
 */
public class SyncInfo {
    /**
     * 是否更新用户信息
     * get	需要从服务器获取
     * put	发送给服务器
     */
    public String userUpdate;
    /**
     * Each update field pairs with the version field after it; SyncService.syncCheck fills only
     * the update fields.
     */
    public String userVersion;

    /**
     * 是否更新应用信息
     * yes	更新
     */
    public String moduleUpdate;
    public String moduleVersion;

    /**
     * 是否更新企业部门
     */
    public String departmentUpdate;
    public String departmentVersion;

    /**
     * 是否更新企业员工
     */
    public String staffUpdate;
    public String staffVersion;

    /**
     * 是否更新openid信息
     */
    public String entryUpdate;
    public String entryVersion;
}
