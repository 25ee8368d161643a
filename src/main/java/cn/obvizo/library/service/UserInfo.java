/*
 * Carries profile strings that start as ""; UserService.getUser fills them from stored parameters
 * and sets null for any parameter that is absent or empty.
 */
package cn.obvizo.library.service;

// 用户基本信息描述类
public class UserInfo {
    public String userName = "";
    public String userSex = "";
    public String userMobile = "";
    public String userEmail = "";
    public String userAvatar = "";
    public String userNickname = "";
    public String userSignature = "";
    public String userAddress = "";
    public String userQQ = "";
    public String userWechat = "";
    public String userBirthday = "";
    public String userCreatetime = "";
}
