/*
 * Holds one logged-in user's state in public fields that start as "" or fresh sub-objects;
 * UserService fills it and keeps the current one in IBOSApp.user.
 */
package cn.obvizo.library.service;

/**
 * 登录用户信息
 */
public class User {
    public String uid = "";         //用户唯一ID
    public String settings = "";
    public String currentCorpToken = "";

    public String shortName = "";
    public AccountInfo account = new AccountInfo();
    public UserInfo userinfo = new UserInfo();
    public AppInfo app = new AppInfo();
    public SyncInfo sync = new SyncInfo();
}
