/*
 * Collects the string and integer constants the rest of the app shares: server endpoint URLs,
 * numeric request codes, intent and parameter keys, and broadcast action names. Each URL is built
 * by joining the server root, a segment (v3 or app) and a resource path, so each is a compile-time
 * constant. The integer codes fall into numeric bands by feature (2xx and 301-303 for users, 4xx
 * for corp, 8xx for departments, 11xx for the phonebook, and so on), and many URLs have a
 * SERVICE_CODE partner with a matching suffix. There is no method and no mutable state, so no call
 * order applies. Because the fields are constant expressions, Java copies their values into the
 * classes that read them, so changing one requires recompiling those callers.
 */
package cn.obvizo.app;

/**
 * Holds only static constants, so callers read them as IBOSConst.NAME and never need an instance.
 */
public class IBOSConst {

	public static final String GROUP_BG = "group_background";

	// success
	public static final int CODE_SUCCESS = 0;
	// error
	public static final int CODE_FAILURE = -1;

	/**
	 * Parameter names sent to the server or passed between screens; the server and the receiver
	 * match them exactly and case-sensitively, so renaming the string breaks the exchange while
	 * renaming the field does not.
	 */
	public static final String KEY_UID = "uid";
	public static final String KEY_NEW_PASSWORD = "newpwd";

	/**
	 * Plain name strings, not paths or URLs; whatever looks them up must use the exact same
	 * spelling.
	 */
	public static final String DEFAULT_ICON = "default_chat_head";
	public static final String LOGO_ICON = "logo";

	/** 客服账号和头像 */
	public static final String CUSTOMER_SERVICE_ID = "KEFU1427429517614";

	public static final String CUSTOMER_SERVICE_ICON = "customer_service_icon";

	/**
	 * Keys for passing a business card or corp object and its identifiers; KEY_CORP_ID is all
	 * lower case ("corpid") while KEY_CORP_TOKEN is camel case, and each must be used as written.
	 */
	public static final String KEY_CARD = "card";
	public static final String KEY_CORP = "corp";

	public static final String KEY_CORP_TOKEN = "corpToken";

	public static final String KEY_CORP_ID = "corpid";

	public static final String PLATFORM_CODE_ANDROID = "android";

	/** 桌面图标刷新策略 */
	public static final int APP_STATUS_UPDATE = 1201;
	public static final int COMPANY_APP_UPDATE = 1202;
	public static final int COMPANY_APP_FRIST_LOADING = 1203;

	/**
	 * Shares the 12xx band with the desktop refresh codes above and is the request code paired
	 * with SERVICE_URL_USER_GETUNLINEAPP.
	 */
	public static final int SERVICE_CODE_USER_GETUNLINEAPP = 1204;
	/** 黑名单 更改和重拉 */
	public static final int BLACKUID_CODE = 1301;
	/**
	 * The two codes differ by one (1301 for a single changed uid, 1302 for reloading the whole
	 * list), so a switch can handle both cases side by side.
	 */
	public static final int BLACKLIST_CODE = 1302;
	
	// UI sign
	public static final int WHAT_CHACHE_SUCCESS = 1;
	public static final int WHAT_CHACHE_NODATA = 2;
	public static final int WHAT_CHACHE_FINISH = 3;

	/**
	 * These refresh markers are Strings "1", "2" and "3", unlike the int MODE_ values below, so
	 * compare them with equals; testing a String against the int 1 will not compile.
	 */
	public static final String HEAD_REFRESH = "1";
	public static final String BOTTOM_REFRESH = "2";
	public static final String FIRST_REFRESH = "3";

	/**
	 * Two int modes, 1 for refresh and 2 for load, distinct from the String refresh markers above.
	 */
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOAD = 2;

	// FieldWork
	public static final int FIELDWORK_CODE_LIKE_ADD = 3000;
	public static final int FIELDWORK_CODE_LIKE_DELETE = 3001;
	public static final int APP_CODE_GET_LIKELIST = 3002;
	/**
	 * String keys for fieldwork extras and list events; each event (new, refresh, delete) has its
	 * own value so a receiver can tell them apart by equals.
	 */
	public static final String TYPE_FIELDWORK = "fieldwork";
	public static final String TYPE_FIELDWORK_FWID = "fwid";
	public static final String TYPE_FIELDWORK_NEW_LIST_DATA = "newFieldworkData";
	public static final String TYPE_FIELDWORK_REFRESH_LIST_DATA = "refreshFieldworkData";
	public static final String TYPE_FIELDWORK_DELETE_LIST_DATA = "deleteFieldworkData";
	public static final String TYPE_FIELDWORK_MESSAGE = "fieldworkMessage";
	public static final String TYPE_FIELDWORK_DRAFT = "fieldworkDraft";
	

	/** mark 服务器数据版本区分 */
	private static final String IBOS_SERVER_VER = "v3";
	private static final String IBOS_SERVER_APP = "app";
	public static final String WEBVIEW_IBOS_URL_INTRODUCTION = "http://app.teamwork-office.example/about/introduction.html";
	public static final String WEBVIEW_IBOS_URL_FAQ = "http://app.teamwork-office.example/about/faq.html";
	public static final String WEBVIEW_IBOS_URL_LICENCE = "http://app.teamwork-office.example/about/licence.html";
	/** 官网网址 */
	public static final String WEBVIEW_IBOS_URL = "http://www.teamwork-office.example/";
	/** server api 地址 */
	public static final String IBOS_SERVER = "http://api.teamwork-office.example/";
	
	/**
	 * IBOS_SERVER already ends in a slash, so this join adds none, and each path appended to it
	 * must begin with one: "/card/view" gives the server root followed by app/card/view.
	 */
	public static final String BASE_APP_URL = IBOS_SERVER + IBOS_SERVER_APP;
	
	/**
	 * Same join with the v3 segment: "/users/register" becomes the server root followed by
	 * v3/users/register. URLs built on BASE_APP_URL are not affected by changes to this base.
	 */
	public static final String BASE_SERVICE_URL = IBOS_SERVER + IBOS_SERVER_VER;

	/**
	 * The V2 in the name does not pick a server version; this URL resolves under the v3 base like
	 * its neighbours.
	 */
	public static final String SERVICE_URL_USER_REGISTER_V2 = BASE_SERVICE_URL + "/users/register";

	/**
	 * Several names here spell SERVICR rather than SERVICE; code must refer to them exactly as
	 * declared, and the spelling has no effect on the URL.
	 */
	public static final String SERVICR_URL_USER_BATCHREGISTER = BASE_SERVICE_URL + "/users/batchregister";

	public static final String SERVICR_URL_USER_BASEINFO = BASE_SERVICE_URL + "/users/getbasicinfo";
	public static final String SERVICE_URL_USER_GETTOKEN = BASE_SERVICE_URL + "/users/gettoken";

	public static final String SERVICE_URL_USER_CHECKMOBILE = BASE_SERVICE_URL + "/users/checkmobile";

	public static final String SERVICE_URL_USER_UPLOADAVATAR = BASE_SERVICE_URL + "/users/uploadavatar";
	public static final String SERVICE_URL_USER_UPDATEPWD = BASE_SERVICE_URL + "/users/updatepwd";
	public static final String SERVICE_URL_USER_UPDATE_V2 = BASE_SERVICE_URL + "/users/update";
	public static final String SERVICR_URL_USER_VIEW_V2 = BASE_SERVICE_URL + "/users/view";

	public static final String SERVICE_URL_USER_LOGOUT = BASE_SERVICE_URL + "/users/logout";

	public static final String SERVICR_URL_USER_CHECKEXIST = BASE_SERVICE_URL + "/users/checkexists";
	public static final String SERVICR_URL_USER_SEARCHMEMBER = BASE_SERVICE_URL + "/users/searchmember";
	public static final String SERVICR_URL_USER_VERIFYPSW = BASE_SERVICE_URL + "/users/verifypassword";
	public static final String SERVICR_URL_USER_RETRIEVE_PASSWORD = BASE_SERVICE_URL + "/users/findpassword";
	public static final String SERVICR_URL_USER_SEND_CODE = BASE_SERVICE_URL + "/users/sendcode";
	public static final String SERVICR_URL_USER_VERIFY_CODE = BASE_SERVICE_URL + "/users/verify";
	public static final String SERVICR_URL_USER_MODIFY_PHONE = BASE_SERVICE_URL + "/users/changemobile";

	/**
	 * Sync endpoints pair with SERVICE_CODE_SYNC_CHECK (501), SYNC_USERINFO (502) and SYNC_APP
	 * (503).
	 */
	public static final String SERVICE_URL_SYNC_CHECK = BASE_SERVICE_URL + "/sync/check";
	public static final String SERVICE_URL_SYNC_USERINFO = BASE_SERVICE_URL + "/sync/user";
	public static final String SERVICE_URL_SYNC_APP = BASE_SERVICE_URL + "/sync/app";

	/**
	 * Ends in a question mark, so callers append query parameters directly (for example a=1&b=2)
	 * without adding one.
	 */
	public static final String SERVICE_URL_SHARE_SEND = BASE_SERVICE_URL + "/share/synlist?";
	public static final String SERVICE_URL_SHARE_GET = BASE_SERVICE_URL + "/share/getshareuserlist";
	/**
	 * The share codes run 1030 for this list and 1031 and 1032 for send and get, so the URL order
	 * here does not match the code order.
	 */
	public static final String SERVICE_URL_GETSHARELIST = BASE_SERVICE_URL + "/share/myshare";

	public static final String SERVICE_URL_USER_SUQQESTION = BASE_SERVICE_URL + "/users/suggestion";
	public static final String SERVICE_URL_USER_UPDATETHIRDPARTY = BASE_SERVICE_URL + "/users/updatethirdparty";
	
	public static final String SERVICE_URL_USER_INVITECODE = BASE_SERVICE_URL + "/users/getinvitecode";
	
	public static final String SERVICE_URL_USER_SEARCH = BASE_SERVICE_URL + "/users/search";
	
	public static final String SERVICE_URL_VERSION_CHECK = BASE_SERVICE_URL + "/version/check";

	/**
	 * Corp endpoints all sit under the v3 base; each request code in the 4xx band is separate from
	 * its URL, so the pairing exists only through the matching name suffixes.
	 */
	public static final String SERVICE_URL_CORP_CREATE = BASE_SERVICE_URL + "/corp/create";
	public static final String SERVICE_URL_CORP_DELETE = BASE_SERVICE_URL + "/corp/delete";
	public static final String SERVICE_URL_CORP_UPDATE = BASE_SERVICE_URL + "/corp/update";
	public static final String SERVICE_URL_CORP_JOINAPPLY = BASE_SERVICE_URL + "/corp/joinapply";
	public static final String SERVICE_URL_CORP_JOINAUDIT = BASE_SERVICE_URL + "/corp/joinaudit";
	/**
	 * The path is searchcorp, not searchmember; member search in a corp uses
	 * SERVICE_URL_CORP_SEACHMENBER and user search uses the users paths.
	 */
	public static final String SERVICE_URL_CORP_SEARCH = BASE_SERVICE_URL + "/corp/searchcorp";
	public static final String SERVICE_URL_CORP_QUIT = BASE_SERVICE_URL + "/corp/quit";
	public static final String SERVICE_URL_CORP_GETJOINAPPLYS = BASE_SERVICE_URL + "/corp/getjoinapplys";
	public static final String SERVICE_URL_CORP_LIST = BASE_SERVICE_URL + "/corp/getcorplist";
	public static final String SERVICE_URL_CORP_JOINDEMO = BASE_SERVICE_URL + "/corp/joindemo";
	public static final String SERVICE_URL_CORP_BINDINGOA = BASE_SERVICE_URL + "/corp/bindingoa";
	public static final String SERVICE_URL_CORP_UNBUNDINGOA = BASE_SERVICE_URL + "/corp/unbundingoa";
	public static final String SERVICE_URL_CORP_TRANSFERADMIN = BASE_SERVICE_URL + "/corp/transferadmin";
	public static final String SERVICE_URL_CORP_INVITESELFLIST = BASE_SERVICE_URL + "/corp/inviteselflist";
	public static final String SERVICE_URL_CORP_IBOS_USER_NUM = BASE_SERVICE_URL + "/corp/getibosusernum";
	/**
	 * Names with double underscores must be referenced exactly as declared; the URL itself is an
	 * ordinary single path.
	 */
	public static final String SERVICE_URL__CORP_SYNCMEMBER = BASE_SERVICE_URL + "/corp/syncmember";
	public static final String SERVICE_URL__CORP__GET_IBOS_AUTO_SYNC = BASE_SERVICE_URL + "/corp/getibosautosync";
	public static final String SERVICE_URL__CORP_SET_IBOS_AUTO_SYNC = BASE_SERVICE_URL + "/corp/setibosautosync";
	public static final String SERVICE_URL_CORP_VIEWBYTOKEN = BASE_SERVICE_URL + "/corp/viewbytoken";
	/**
	 * The field name spells CROP; its request code is not named the same way, so search for
	 * createsaas to find its users.
	 */
	public static final String SERVICE_URL_CROP_CREATESAAS = BASE_SERVICE_URL + "/corp/createsaas";

	/**
	 * Member and department endpoints go with the 8xx codes, except memberlist and applynumber,
	 * which use 411 and 417 from the corp band.
	 */
	public static final String SERVICE_URL_CORP_GETAPPLYSNUM = BASE_SERVICE_URL + "/corp/getapplynumber";
	public static final String SERVICR_URL_CORP_MENBERLIST = BASE_SERVICE_URL + "/corp/memberlist";
	public static final String SERVICE_URL_MEMBER_ADD = BASE_SERVICE_URL + "/corp/addmember";
	public static final String SERVICE_URL_MEMBER_UPDATE = BASE_SERVICE_URL + "/corp/updatemember";
	public static final String SERVICE_URL_MEMBER_DELETE = BASE_SERVICE_URL + "/corp/deletemember";
	public static final String SERVICE_URL_DEPARTANDREMEBER_LIST = BASE_SERVICE_URL + "/corp/departandmember";
	public static final String SERVICE_URL_CORP_GETADMINLIST = BASE_SERVICE_URL + "/corp/adminlist";
	public static final String SERVICE_URL_CORP_SETADMINS = BASE_SERVICE_URL + "/corp/setadmins";
	public static final String SERVICE_URL_DEPARTMENT_CREATE = BASE_SERVICE_URL + "/department/create";
	public static final String SERVICE_URL_DEPARTMENT_DELETE = BASE_SERVICE_URL + "/department/delete";
	public static final String SERVICE_URL_DEPARTMENT_UPDATE = BASE_SERVICE_URL + "/department/update";
	public static final String SERVICE_URL_DEPARTMENT_LIST = BASE_SERVICE_URL + "/department/list";
	public static final String SERVICE_URL_DEPARTMENT_USER_LIST = BASE_SERVICE_URL + "/department/userlist";

	public static final String SERVICE_URL_CORP_SEACHMENBER = BASE_SERVICE_URL + "/corp/searchmember";
	/** 获取支持离线应用 */
	public static final String SERVICE_URL_USER_GETUNLINEAPP = BASE_SERVICE_URL + "/apps/getnotonline";
	public static final String SERVICR_URL_USER_LOGIN_BY_CODE = BASE_SERVICE_URL + "/users/loginbyvcode";

	/** 电话通讯录 url */
	public static final String SERVICE_URL_CONTACT_CREATE = BASE_SERVICE_URL + "/contact/create";
	/**
	 * Contact and discussion endpoints pair with the 70x codes: 701-703 for contacts and 704-706
	 * for discussions.
	 */
	public static final String SERVICE_URL_CONTACT_DELETE = BASE_SERVICE_URL + "/contact/delete";
	public static final String SERVICE_URL_CONTACT_LIST = BASE_SERVICE_URL + "/contact/list";

	/** 创建电话本讨论组 */
	public static final String SERVICE_URL_DISCUSSION_CREATE = BASE_SERVICE_URL + "/discussion/create";
	public static final String SERVICE_URL_DISCUSSION_DELETE = BASE_SERVICE_URL + "/discussion/delete";
	public static final String SERVICE_URL_DISCUSSION_LIST = BASE_SERVICE_URL + "/discussion/list";

	/** 电话本 url */
	public static final String SERVICE_URL_PHONEBOOK_DELETE = BASE_SERVICE_URL + "/phonebook/delete";
	/**
	 * The phonebook URLs map one-to-one to the 1102-1115 codes by suffix; GROUPMSG resolves to the
	 * view path and UPDATELOGO to uploadlogo.
	 */
	public static final String SERVICE_URL_PHONEBOOK_GROUPSLIST = BASE_SERVICE_URL + "/phonebook/grouplist";
	public static final String SERVICE_URL_PHONEBOOK_GROUPMSG = BASE_SERVICE_URL + "/phonebook/view";
	public static final String SERVICE_URL_PHONEBOOK_QUIT = BASE_SERVICE_URL + "/phonebook/quit";
	public static final String SERVICE_URL_PHONEBOOK_UPDATE = BASE_SERVICE_URL + "/phonebook/update";
	public static final String SERVICE_URL_PHONEBOOK_UPDATELOGO = BASE_SERVICE_URL + "/phonebook/uploadlogo";
	public static final String SERVICE_URL_PHONEBOOK_MEMBERLIST = BASE_SERVICE_URL + "/phonebook/memberlist";
	public static final String SERVICE_URL_PHONEBOOK_ADDMEMBER = BASE_SERVICE_URL + "/phonebook/addmember";
	public static final String SERVICE_URL_PHONEBOOK_REMOVEMEMBER = BASE_SERVICE_URL + "/phonebook/removemember";
	public static final String SERVICE_URL_PHONEBOOK_SEARCHMEMBER = BASE_SERVICE_URL + "/phonebook/searchmember";
	public static final String SERVICE_URL_PHONEBOOK_JOIN = BASE_SERVICE_URL + "/phonebook/joinapply";
	public static final String SERVICE_URL_PHONEBOOK_GETNUM = BASE_SERVICE_URL + "/phonebook/getapplynumber";
	public static final String SERVICE_URL_PHONEBOOK_JOINLIST = BASE_SERVICE_URL + "/phonebook/joinapplylist";
	public static final String SERVICE_URL_PHONEBOOK_JOINAUDIY = BASE_SERVICE_URL + "/phonebook/joinaudit";

	/** 邮件推送 url */
	public static final String SERVICE_URL_PUSH_EMAIL_INVITE = BASE_SERVICE_URL + "/push/receive";

	/** 微信授权 */
	public static final String SERVICE_URL_WECHAT_GETINFO_BYCODE = BASE_APP_URL + "/wechat/getauthbycode";


	// service code
	public static final int SERVICE_CODE_USER_REGISTER = 202;
	public static final int SERVICE_CODE_USER_GETTOKEN = 204;
	public static final int SERVICE_CODE_USER_LOGOUT = 205;
	public static final int SERVICE_CODE_USER_UPLOADAVATAR = 206;
	public static final int SERVICE_CODE_USER_UPDATEPWD = 207;
	public static final int SERVICE_CODE_USER_CHECKMOBILE = 209;
	public static final int SERVICE_CODE_USER_UPDATE = 208;
	public static final int SERVICE_CODE_USER_GETTOKENBYTHIRDPARTY = 210;
	public static final int SERVICE_CODE_USER_UPDATETHIRDPARTY = 211;
	public static final int SERVICE_CODE_USER_GETIMTOKEN = 212;
	public static final int SERVICE_CODE_USER_SEARCH = 213;
	/**
	 * The users band runs into 301-303 here, and SERVICE_CODE_USER_LOGIN_BY_CODE (222) is the only
	 * code near SERVICR_URL_USER_LOGIN_BY_CODE.
	 */
	public static final int SERVICE_CODE_USER_INVITECODE = 303;

	public static final int SERVICR_CODE_USER_BATCHREGISTER = 302;
	public static final int SERVICE_CODE_USER_SEARCHMEMBER = 301;
	public static final int SERVICE_CODE_USER_CHECKEXIST = 214;
	public static final int SERVICE_CODE_USER_LOGIN_BY_CODE = 222;
	public static final int SERVICE_CODE_USER_MODIFY_PHONE = 219;

	/** 单位管理接口 */
	public static final int SERVICE_CODE_CORP_SEARCH = 401;
	public static final int SERVICE_CODE_CORP_JOINAPPLY = 402;
	public static final int SERVICE_CODE_CORP_CREATE = 403;
	public static final int SERVICE_CODE_CORP_JOINAUDIT = 404;
	public static final int SERVICE_CODE_CORP_GETJOINAPPLYS = 405;
	public static final int SERVICE_CODE_CORP_QUIT = 406;
	public static final int SERVICE_CODE_CORP_LIST = 412;
	public static final int SERVICE_CODE_CORP_JOINDEMO = 410;
	public static final int SERVICE_CODE_CORP_UPLOAD_LOGO = 407;
	public static final int SERVICE_CODE_CORP_UPDATE = 408;
	public static final int SERVICE_CODE_CORP_DELETE = 409;
	public static final int SERVICE_CODE_CORP_BINDINGOA = 423;
	public static final int SERVICE_CODE_CORP_UNBUNDINGOA = 424;
	public static final int SERVICE_CODE_CORP_TRANSFERADMIN = 421;
	public static final int SERVICE_CODE_CORP_IBOS_USER_NUM = 427;

	public static final int SERVICE_CODE_CORP_VIEWBYTOKEN = 415;

	public static final int SERVICE_CODE_CORP_INVITESELF_LIST = 426;

	public static final int SERVICE_CODE_CORP_GET_IBOS_AUTO_SYNC = 429;
	public static final int SERVICE_CODE_CORP_SET_IBOS_AUTO_SYNC = 430;

	public static final int SERVICE_CODE_CORP_SAASSERVICE = 425;
	public static final int SERVICE_CODE_CORP_INVITE = 422;

	public static final int SERVICE_CODE_CORP_GETAPPLYSNUM = 417;
	public static final int SERVICE_CODE_CORP_MEMBERLIST = 411;
	/**
	 * Department-member codes (808-812) continue after the department codes 801-807 below, forming
	 * one 80x-81x range.
	 */
	public static final int SERVICE_CODE_DEPARTANDMEBER_LIST = 808;
	public static final int SERVICE_CODE_MEMBER_ADD = 809;
	public static final int SERVICE_CODE_MEMBER_UPDATE = 811;
	public static final int SERVICE_CODE_MEMBER_DELETE = 812;
	public static final int SERVICE_CODE_MEMBER_INFO = 810;
	public static final int SERVICE_CODE_CORP_VIEW = 416;
	public static final int SERVICE_CODE_CORP_GETADMINLIST = 418;
	public static final int SERVICE_CODE_CORP_SETADMINS = 419;
	public static final int SERVICE_CODE_CORP_NONDEPARTMENT = 413;
	public static final int SERVICE_CODE_CORP_SEARCHMENBER = 414;
	public static final int SERVICE_CODE_CORP_SYNCMEMBER = 428;

	public static final int SERVICE_CODE_DEPARTMENT_CREATE = 801;
	public static final int SERVICE_CODE_DEPARTMENT_DELETE = 802;
	public static final int SERVICE_CODE_DEPARTMENT_UPDATE = 803;
	public static final int SERVICE_CODE_DEPARTMENT_LIST = 804;
	public static final int SERVICE_CODE_DEPARTMENT_USER_LIST = 805;
	public static final int SERVICE_CODE_SUBDEPARTANDMEBER_LIST = 807;

	/** 电话通讯录 */
	public static final int SERVICE_CODE_CONTACT_CREATE = 701;
	public static final int SERVICE_CODE_CONTACT_DELETE = 702;
	public static final int SERVICE_CODE_CONTACT_LIST = 703;

	/** 讨论组 */
	public static final int SERVICE_CODE_DISCUSSION_CREATE = 704;
	public static final int SERVICE_CODE_DISCUSSION_DELETE = 705;
	public static final int SERVICE_CODE_DISCUSSION_LIST = 706;
	public static final int SERVICE_CODE_DISCUSSION_UPDATE = 707;

	/**
	 * The remaining user codes 215-224 continue the band from 202-214, so the users band has no
	 * gaps between 202 and 224.
	 */
	public static final int SERVICE_CODE_USER_VERIFYPSW = 221;
	public static final int SERVICE_CODE_USER_BASEINFO = 220;
	public static final int SERVICE_CODE_USER_USERINFO = 215;
	public static final int SERVICE_CODE_USER_RETRIEVE_PASSWORD = 216;
	public static final int SERVICE_CODE_USER_VERIFY_CODE = 218;
	public static final int SERVICE_CODE_USER_SEND_CODE = 217;
	public static final int SERVICE_CODE_USER_SEND_MESSAGE = 223;
	public static final int SERVICE_CODE_USER_COMMIT_SUGGESTION = 224;

	/** 一体机同步*/	
	public static final int SERVICE_CODE_SYNC_CHECK = 501;
	public static final int SERVICE_CODE_SYNC_USERINFO = 502;
	public static final int SERVICE_CODE_SYNC_APP = 503;
	public static final int SERVICE_CODE_SYNC_STAFF = 505;
	public static final int SERVICE_CODE_SYNC_DEPT = 504;

	public static final int SERVICE_CODE_SHARE_SEND = 1031;
	public static final int SERVICE_CODE_SHARE_GET = 1032;
	public static final int SERVICE_CODE_GETSHARELIST = 1030;

	/** 版本检查*/	
	public static final int SERVICE_CODE_VERSION_CHECK = 601;

	/**邮件推送 */
	public static final int SERVICE_CODE_PUSH_EMAIL_INVITE = 901;
			
	/**
	 * Belongs with the sync codes above, completing the range 501-506.
	 */
	public static final int SERVICE_CODE_SYNC_ENTRY = 506;

	
	/** 电话本 */
	public static final int SERVICE_CODE_PHONEBOOK_CREATE = 1101;
	public static final int SERVICE_CODE_PHONEBOOK_DELETE = 1102;
	public static final int SERVICE_CODE_PHONEBOOK_GROUPSLIST = 1103;
	public static final int SERVICE_CODE_PHONEBOOK_GROUPMSG = 1104;
	public static final int SERVICE_CODE_PHONEBOOK_QUIT = 1105;
	public static final int SERVICE_CODE_PHONEBOOK_UPDATE = 1106;
	public static final int SERVICE_CODE_PHONEBOOK_UPDATELOGO = 1107;
	public static final int SERVICE_CODE_PHONEBOOK_MEMBERLIST = 1108;
	public static final int SERVICE_CODE_PHONEBOOK_ADDMEMBER = 1109;
	public static final int SERVICE_CODE_PHONEBOOK_REMOVEMEMBER = 1110;
	public static final int SERVICE_CODE_PHONEBOOK_SEARCHMEMBER = 1111;
	public static final int SERVICE_CODE_PHONEBOOK_JOIN = 1112;
	public static final int SERVICE_CODE_PHONEBOOK_GETNUM = 1113;
	public static final int SERVICE_CODE_PHONEBOOK_JOINLIST = 1114;
	public static final int SERVICE_CODE_PHONEBOOK_JOINAUDIY = 1115;

	/** 名片 */
	public static final int SERVICE_CODE_BUSINESSCARD_GET = 1001;
	public static final int SERVICE_CODE_BUSINESSCARD_UPDATE = 1002;
	public static final int SERVICE_CODE_BUSINESSCARD_GETHOLDER = 1003;
	public static final int SERVICE_CODE_BUSINESSCARD_DELFAV = 1004;
	public static final int SERVICE_CODE_BUSINESSCARD_ADDFAV = 1005;
	public static final int SERVICE_CODE_BUSINESSCARD_ADDLIKE = 1006;
	public static final int SERVICE_CODE_BUSINESSCARD_DELLIKE = 1007;
	public static final int SERVICE_CODE_BUSINESSCARD_GETUSR = 1008;
	public static final int SERVICE_CODE_BUSINESSCARD_GETCRADINFO = 1009;
	public static final int SERVICE_CODE_BUSINESSCARD_CREATE = 10010;

	/** 外勤 */
	public static final int SERVICE_CODE_FIELDWORK_GET = 1010;
	public static final int SERVICE_CODE_FIELDWORK_DELETE = 1011;
	public static final int SERVICE_CODE_FIELDWORK_CREATE = 1012;
	public static final int SERVICE_CODE_FIELDWORK_CREATEDRAFT = 1013;
	public static final int SERVICE_CODE_FIELDWORK_UPDATA = 1014;
	public static final int SERVICE_CODE_FIELDWORK_GETLST = 1015;

	/** 评论 */
	public static final int SERVICE_CODE_COMMENT_CREATE = 1020;
	public static final int SERVICE_CODE_COMMENT_LIST = 1022;
	
	
	
	/** 名片 */
	public static final String SERVICE_URL_BUSINESSCARD_GET = BASE_APP_URL + "/card/view";
	public static final String SERVICE_URL_BUSINESSCARD_GETHOLDER = BASE_SERVICE_URL + "/card/favlist";
	public static final String SERVICE_URL_BUSINESSCARD_UPDATE = BASE_SERVICE_URL + "/card/update";
	public static final String SERVICE_URL_BUSINESSCARD_DELFAV = BASE_APP_URL + "/card/delfav";
	public static final String SERVICE_URL_BUSINESSCARD_ADDFAV = BASE_APP_URL + "/card/addfav";
	/**
	 * The card like URLs are the same strings as APP_URL_SEND_ADDLIKE and APP_URL_SEND_DELETELIKE;
	 * they are separate fields, so editing one leaves the other unchanged.
	 */
	public static final String SERVICE_URL_BUSINESSCARD_ADDLIKE = BASE_SERVICE_URL + "/like/addlike";
	public static final String SERVICE_URL_BUSINESSCARD_DELLIKE = BASE_SERVICE_URL + "/like/dellike";
	public static final String SERVICE_URL_BUSINESSCARD_GETUSR = BASE_APP_URL + "/card/getuser";
	public static final String SERVICE_URL_BUSINESSCARD_GETCARDINFO = BASE_APP_URL + "/card/getbymobile";
	public static final String SERVICE_URL_BUSINESSCARD_CREATE = BASE_APP_URL + "/card/create";
	
	/** 外勤 */
	public static final String SERVICE_URL_FIELDWORK_GETLST = BASE_APP_URL + "/fieldwork/list";
	public static final String SERVICE_URL_FIELDWORK_GET = BASE_APP_URL + "/fieldwork/view";
	public static final String SERVICE_URL_FIELDWORK_DELETE = BASE_APP_URL + "/fieldwork/delfieldwork";
	
	/** 评论*/
	public static final String APP_URL_COMMENT_CREATE = BASE_SERVICE_URL + "/comment/create";
	public static final String APP_URL_COMMENT_LIST = BASE_SERVICE_URL + "/comment/list";
		
	
	/** 赞 */
	public static final String APP_URL_SEND_ADDLIKE = BASE_SERVICE_URL + "/like/addlike";
	public static final String APP_URL_SEND_DELETELIKE = BASE_SERVICE_URL + "/like/dellike";
	/**
	 * Like the share send URL, this ends in a question mark so callers append query parameters
	 * straight after it.
	 */
	public static final String APP_URL_GET_LIKELIST = BASE_SERVICE_URL + "/like/likelist?";
	
	/** post 参数名 */

	// 通讯录数据
	public static final String KEY_CONTACT_MOBILE = "mobile_contact";
	/**
	 * The field name says KU but the string says One; only the string matters when it travels
	 * between screens.
	 */
	public static final String TYPE_CHOICE_KU_MEMBER_KEY = "typeChoiceOneMemberkey";
	public static final String TYPE_CHOICE_MANY_MEMBER_VALUE = "typeChoicemanyMember";
	public static final String TYPE_CHOICE_ONE_KU_MEMBER_VALUE = "typeChoiceoneKuMember";
	public static final String TYPE_CHOICE_MANY_KU_MEMBER_VALUE = "typeChoicemanyKuMember";

	public static final String TYPE_CHOICE_MANY_ALL_MEMBER_VALUE = "typeChoicemanyAllMember";
	public static final String TYPE_CHOICE_ONE_ALL_MEMBER_VALUE = "typeChoiceoneAllMember";

	/**
	 * Its value "typeChoiceManyMember" differs from TYPE_CHOICE_MANY_MEMBER_VALUE
	 * ("typeChoicemanyMember") only in the case of one letter; equals is case-sensitive, so the
	 * two never match each other.
	 */
	public static final String TYPE_CHOICE_ALL_MEMBER_KEY = "typeChoiceManyMember";
	public static final String TYPE_CHOICE_MEMBER_KEY = "typeChoiceMemberkey";

	public static final String TYPE_CHOICE_GETMEMBER_INFO_VALUE = "typeChoiceoneMember";
	public static final String TYPE_SELECT_MODE = "selectMember";
	public static final String TYPE_ACTION_DEPART_KEY = "typeActionofDepartment";
	public static final String TYPE_DEPARTANDMEBER = "departAndMember";
	/** 单位模式 */
	public static final String TYPE_CORP_JUST_LOOK = "corp_look";
	public static final String TYPE_CORP_IS_JOIN = "corp_isJoin";
	public static final String TYPE_CORP_CREATE = "corp_create";
	public static final String TYPE_CORP_DEPARTMENT = "department";
	public static final String TYPE_CORP_NOT_JOIN = "corp_notJoin";
	public static final String TYPE_CORP_NEWMENBER = "newMember";
	public static final String TYPE_DEPART_CHOICE_MEMBER_KEY = "typeDepartChoiceMemberkey";
	/** 编辑单位信息 */
	public static final String TYPE_ADD = "add";
	public static final String TYPE_REMOVE = "remove";
	public static final String TYPE_SELCET_ADMIN = "selectAdmin";
	public static final String TYPE_SELCET_ADMINGROUP = "selectAdminGroup";
	/** 填写完信息类型 */
	public static final String KEY_TYPE = "type";
	public static final String VALUE_TYPE_CORPINFO = "complete_info";
	public static final String VALUE_TYPE_JOIN = "corp_join";
	public static final String KEY_VERIFICATION_CODE_FROM = "verification_code";
	public static final String VALUE_COMEFROM_CONTACT = "contacts";
	public static final String VALUE_COMEFROM_REGISTER = "register";
	public static final String VALUE_COMEFROM_FIND_CONTACT = "find_contacts";

	/**
	 * Verification-source values 1-5 are ints, one per flow (register, retrieve, modify phone,
	 * login, bind), and travel under KEY_VERIFICATION_CODE_FROM.
	 */
	public static final int VALUE_VERIFICATION_CODE_FROM_REGISTER = 1;
	public static final int VALUE_VERIFICATION_CODE_FROM_RETRIEVE = 2;
	public static final int VALUE_VERIFICATION_CODE_FROM_MODIFY_PHONE = 3;
	public static final int VALUE_VERIFICATION_CODE_FROM_LOGIN = 4;
	public static final int VALUE_VERIFICATION_CODE_FROM_BIND_WEIXIN = 5;

	// intent key
	public static final String KEY_PAGE_COME_FROM = "source";
	/**
	 * KEY_PHONE is "mobile" while KEY_CONTACT_MOBILE is "mobile_contact"; they are separate keys
	 * and must not be swapped.
	 */
	public static final String KEY_PHONE = "mobile";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_VERIFY_CODE = "code";
	public static final String KEY_MOBILE_STATUS = "mobile_status";
	public static final String KEY_FOLLOW = "follow";
	public static final String KEY_COMPANY_SETTING = "key_company_setting";
	public static final String KEY_PERSONAL_SETTING = "key_personal_setting";

	/**
	 * Lower-case status words; compare with equals, since the strings are case-sensitive.
	 */
	public static final String STATUS_GET = "get";
	public static final String STATUS_PUT = "put";
	public static final String STATUS_YES = "yes";

	public static final String ANDROID_KEY_FOR_AES128 = "YOUR_AES128_KEY_";

	public static final String KEY_PHONEBOOK_MEMBER_LIST = "phone_book_member_list";

	/**
	 * Local result codes 998 and 999 for the SMS result and 995 for the company update, all above
	 * every request code below 1000.
	 */
	public static final int CODE_SMS_SUCCESS=999;
	public static final int CODE_SMS_FAILURE=998;

	public static final int CODE_UPDATA_COMPANY_SUCCESS=995;
	/**
	 * The database init (101/102) and fetch-success (331-334) codes share the int space with
	 * request codes but do not equal any of them.
	 */
	public static final int CODE_INIT_DATABASE_SUCCESS=101;
	public static final int CODE_INIT_DATABASE_FAILURE=102;
	public static final int CODE_GET_USERINFO_SUCCESS=331;
	public static final int CODE_GET_CONTACTS_SUCCESS=332;
	public static final int CODE_GET_DISCUSSIONS_SUCCESS=333;
	public static final int CODE_GET_CORPLIST_SUCCESS=334;
	
	// request weixin code
	public static final int SERVICE_CODE_USER_WXBIND_CODE = 1401;

	/**
	 * SYNC_CODE_FAILURE (202) equals SERVICE_CODE_USER_REGISTER, so one switch cannot list both as
	 * case labels.
	 */
	public static final int SYNC_CODE_SUCCESS = 201;
	public static final int SYNC_CODE_FAILURE = 202;
	
	/**------------- response handle key ----------------*/
	public static final String ACTION_MESSAGE_SEND="action_send_message";
	public static final String ACTION_MESSAGE_READ="action_read_message";
	public static final String ACTION_MESSAGE_SEND_GROUP="action_send_group_success";
	public static final String ACTION_MESSAGE_QUIT_GROUP="action_quit_group";
	public static final String ACTION_MESSAGE_CHANGE_GROUP_NAME="action_motify_group_name";
	public static final String ACTION_MESSAGE_ADD_PRIVATE_MEMBER="add_private_member_action";
	public static final String ACTION_CORP_CREATE="action_create_corp";
	public static final String ACTION_CORP_UPDATE_MEMBER="action_update_corp";
	public static final String ACTION_CORP_JOIN="action_join_corp";
	public static final String ACTION_CORP_RECEIVE_APPLY="action_corp_receive_apply";
	public static final String ACTION_CORP_JOINAPPLY_NOTICE="action_joinapply_notice";
	public static final String ACTION_CORP_CANCEL_JOIN="action_cancel_join_corp";
	public static final String ACTION_CORP_APPROVED_JOIN="action_approved_join_corp";
	public static final String ACTION_CORP_REJECTED_JOIN="action_rejected_join_corp";
	public static final String ACTION_CORP_BE_INVITE="action_be_invite_corp";
	public static final String ACTION_CORP_INFO_MODIFY="action_corpinfo_modify";
	/**
	 * The suffix is upper case (_MEMBER), and matching is case-sensitive, so a lower-case spelling
	 * would not match this action.
	 */
	public static final String ACTION_CORP_REMOVE_MEMBER="action_corp_remove_MEMBER";
	public static final String ACTION_CORP_REMOVE_ADMIN="action_corp_remove_admin";
	public static final String ACTION_CORP_ADD_ADMINS="action_corp_add_admins";
	public static final String ACTION_CORP_TRANSFER_ADMIN="action_transfer_admin";
	public static final String ACTION_CORP_QUIT="action_quit_corp";
	public static final String ACTION_CORP_DELETE="action_delete_corp";
	public static final String ACTION_PB_UPDATE="action_update_phonebook";
	public static final String ACTION_PB_DELETE="action_delete_phonebook";
	public static final String ACTION_PB_QUIT="action_quit_phonebook";
	public static final String ACTION_PB_USER_JOIN="action_user_join_phonebook";
	public static final String ACTION_PB_CREATOR_JOIN="action_creator_join_phonebook";
	public static final String ACTION_PB_APPLY_JOIN="action_apply_join_phonebook";
	public static final String ACTION_PB_REMOVE_MEMBER="action_remove_member_phonebook";
	public static final String ACTION_PB_APPLY_AGREE="action_apply_agree_phonebook";
	public static final String ACTION_PB_APPLY_REFUSE="action_apply_refuse_phonebook";
	public static final String ACTION_CONTACT_CANCEL_LINKMAN="action_cancel_linkman";
	public static final String ACTION_CONTACT_SAVE_LINKMAN="action_save_linkman";
	public static final String ACTION_CARD_UPDATE="action_card_update";
	public static final String ACTION_CARD_CREATE_OTHER="action_card_create_other";
	public static final String ACTION_CARD_COLLECTION_BUSINESSCARD="action_collection_businesscard";
	/**
	 * Fieldwork actions split replies to a commenter from replies to the creator, so a receiver
	 * can route each reply on its string alone.
	 */
	public static final String ACTION_FW_CREATE="action_fieldwork_create";
	public static final String ACTION_FW_COMMENT="action_fieldwork_comment";
	public static final String ACTION_FW_REPLY="action_fieldwork_reply";
	public static final String ACTION_FW_REPLY_CREATOR="action_fieldwork_reply_creator";
	public static final String ACTION_FW_SHARE_TO="action_fieldwork_share_to";
	/**
	 * App status and personal-info actions close the list; ACTION_MYINFO_CLOSE_MAIN is distinct
	 * from ACTION_MYINFO_UPDATE, so a receiver can handle each separately.
	 */
	public static final String ACTION_APP_STATUS="action_app_status";
	public static final String ACTION_MYINFO_UPDATE="action_myinfo_update";
	public static final String ACTION_MYINFO_CLOSE_MAIN="action_myinfo_close_main";
}
