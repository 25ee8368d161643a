package cn.obvizo.library.service;

/**
 * Version data is kept as strings exactly as received.
 */
public class AppInfo {

	public String appInitTime;// 同步数据的服务器时间
	public String appVersion;// 当前应用版本
	public String appDownloadUrl; //app的下载地址
	public String appPlatform; //平台信息，如android,
	public String appDesc; //版本更新的
	public String appQuestion; //config_question的值
	public String appRating; //config_rating的值
	public String appUpdate; //当Wap端存在更新时统一格式为 yyyyMMdd,HH:mm:ss,检测到新版本
}
