/*
 * Stores the app's key-value settings as rows of the params table, each with a numeric id key, a
 * code naming the entry and a string value. The public static strings are the codes in use: user
 * profile and session entries, app-level entries, and a pair of version and update-type codes for
 * each synced data kind (user, module, department, staff and entry). The VALUE_ strings are values
 * that go with some of these codes, such as the two sex values and the put update type. Contacts
 * reuses PARAM_USER_AVATAR as its avatar settings key, so changing that string changes both.
 */
package cn.obvizo.library.db.entities;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 常用参数表
 * 
 */
@Table(name = "params")
public class Param extends BaseEntity {
	private static final long serialVersionUID = 581308572863709190L;
	/**
	 * 用户ID
	 */
	public static String PARAM_USER_ID = "user_id";
	/**
	 * 用户账号
	 */
	public static String PARAM_USER_ACCOUNT = "user_account";
	/**
	 * 基础加密
	 */
	public static String PARAM_USER_AUTH = "user_auth";
	/**
	 * 用户TOKEN
	 */
	public static String PARAM_USER_TOKEN = "user_token";
	/**
	 * TOKEN时间戳
	 */
	public static String PARAM_USER_TOKEN_TIME = "user_token_time";
	/**
	 * TOKEN过期时间
	 */
	public static String PARAM_USER_TOKEN_EXPIRY = "user_token_expiry";
	/**
	 * IMToken
	 */
	public static String PARAM_USER_IMTOKEN = "user_imtoken";
	/**
	 * UNIONID
	 */
	public static String PARAM_USER_UNIONID = "user_unionid";
	/**
	 * OPENID
	 */
	public static String PARAM_USER_OPENID = "user_openid";
	/**
	 * 全局
	 */
	public static String PARAM_USER_GUID = "user_guid";
	/**
	 * 用户真实姓名
	 */
	public static String PARAM_USER_REALNAME = "user_realname";
	/**
	 * 用户昵称
	 */
	public static String PARAM_USER_NICKNAME = "user_nickname";
	/**
	 * 用户性别
	 */
	public static String PARAM_USER_SEX = "user_sex";
	/**
	 * 用户手机号码
	 */
	public static String PARAM_USER_MOBILE = "user_mobile";
	/**
	 * 用户电子邮箱
	 */
	public static String PARAM_USER_EMAIL = "user_email";
	/**
	 * 用户头像URL
	 */
	public static String PARAM_USER_AVATAR = "user_avatar";
	/**
	 * 用户签名
	 */
	public static String PARAM_USER_SIGNATURE = "user_signature";
	/**
	 * 用户地址
	 */
	public static String PARAM_USER_ADDRESS = "user_address";
	/**
	 * 用户QQ
	 */
	public static String PARAM_USER_QQ = "user_qq";
	/**
	 * 用户微信
	 */
	public static String PARAM_USER_WECHAT = "user_wechat";
	/**
	 * 用户生日
	 */
	public static String PARAM_USER_BIRTHDAY = "user_birthday";
	/**
	 * 用户创建时间
	 */
	public static String PARAM_USER_CREATETIME = "user_createtime";
	/**
	 * 用户设置，JSON
	 */
	public static String PARAM_USER_SETTINGS = "user_settings";
	
	/**
	 * APP版本号
	 */
	public static String PARAM_APP_VERSION = "app_version";
	/**
	 * APP平台
	 */
	public static String PARAM_APP_PLATFORM = "app_platform";
	/**
	 * APP描述
	 */
	public static String PARAM_APP_DESC = "app_desc";
	/**
	 * APP问题反馈
	 */
	public static String PARAM_APP_QUESTION = "app_question";

	/**
	 * APP评分状态
	 */
	public static String PARAM_APP_RATING = "app_rating";
	
	public static String PARAM_APP_UPDATE = "app_update";
	
	public static String PARAM_APP_INITTIME = "app_init_time";


	public static String PARAM_APP_DOWNLOADURL = "app_download_url";
	
	/**
	 * 同步用户数据版本
	 */
	public static String PARAM_SYNC_USER_VERSION = "sync_user_version";
	/**
	 * 同步用户数据更新类型
	 */
	public static String PARAM_SYNC_USER_UPDATE = "sync_user_update";
	/**
	 * 同步模块数据版本
	 */
	public static String PARAM_SYNC_MODULE_VERSION = "sync_module_version";
	/**
	 * 同步模块数据更新类型
	 */
	public static String PARAM_SYNC_MODULE_UPDATE = "sync_module_update";
	/**
	 * 同步部门数据版本
	 */
	public static String PARAM_SYNC_DEPART_VERSION = "sync_depart_version";
	/**
	 * 同步部门数据更新类型
	 */
	public static String PARAM_SYNC_DEPART_UPDATE = "sync_depart_update";
	/**
	 * 同步企业成员数据版本
	 */
	public static String PARAM_SYNC_STAFF_VERSION = "sync_staff_version";
	/**
	 * 同步企业成员数据更新类型
	 */
	public static String PARAM_SYNC_STAFF_UPDATE = "sync_staff_update";
	/**
	 * 同步企业就职数据版本
	 */
	public static String PARAM_SYNC_ENTRY_VERSION = "sync_entry_version";
	/**
	 * 同步企业就职数据更新类型
	 */
	public static String PARAM_SYNC_ENTRY_UPDATE = "sync_entry_update";

	/**
	 * 用户性别——男值
	 */
	public static String VALUE_USER_SEX_MALE = "0";
	/**
	 * 用户性别——女值
	 */
	public static String VALUE_USER_SEX_FEMALE = "1";
	/**
	 * 同步更新类型——put
	 */
	public static String VALUE_USER_UPDATE_PUT = "put";

	/**
	 * 参数键
	 */
	@Column(name = "code")
	private String code;
	/**
	 * id主键
	 */
	@Column(name = "id", isId = true)
	private long id;

	/**
	 * 参数值
	 */
	@Column(name = "value")
	private String value;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	/**
	 * Overrides the BaseEntity accessor to return this class's own id field, which is mapped with
	 * isId as the primary key of params.
	 */
	@Override
	public long getId() {
		return id;
	}

	/**
	 * Writes the same id field; a new Param keeps 0 until this is called.
	 */
	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// Leaves out id, so two rows with the same code and value print identically.
		return "Param [code=" + code + ", value=" + value + "]";
	}

}
