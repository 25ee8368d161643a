/*
 * Plain mutable holder of string fields for account tokens, identifiers and codes, with no
 * behaviour of its own.
 */
package cn.obvizo.library.service;

public class AccountInfo {
    public String userToken;
    public String userTokenTime;
    public String userTokenExpiry;
    public String userAccount;
    public String userAuth;
    public String userGuid;
    public String userOpenid;
    public String userUnionid;
    public String userImToken;
    public String authCode;
    public String code;
}
