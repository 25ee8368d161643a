/*
 * Turns each web-service reply, delivered as an Android Message, into a typed result and hands it
 * to one RespListener. handleMessage reads the reply code from the message. On success it passes
 * msg.what and the reply's data string to parseResp, which switches on the message number and
 * calls a small per-service method. Most of those methods only decode the JSON into a bean, a list
 * or a scalar and call onResponse with CODE_SUCCESS. A few first write shared state: the corp and
 * contact lists in IBOSContext, the IM token in IBOSApp and ParamsService, and sync results
 * through SyncService. Error codes and exceptions reach the same listener with a non-success code
 * and usually a null result, while message numbers the switch does not know produce no callback at
 * all.
 */
package cn.obvizo.library.webservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.Appinfo;
import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.bo.Clerk;
import cn.obvizo.library.bo.ContactSearchResult;
import cn.obvizo.library.bo.CorpAdmin;
import cn.obvizo.library.bo.CorpCreateVo;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.CorpInfoBase;
import cn.obvizo.library.bo.CorpToken;
import cn.obvizo.library.bo.DepartAndMember;
import cn.obvizo.library.bo.DepartmentVo;
import cn.obvizo.library.bo.FwComment;
import cn.obvizo.library.bo.FwListData;
import cn.obvizo.library.bo.FwUser;
import cn.obvizo.library.bo.GetUserByUidInfo;
import cn.obvizo.library.bo.Joinapply;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.KuDiscussion;
import cn.obvizo.library.bo.MobileStatus;
import cn.obvizo.library.bo.PbApply;
import cn.obvizo.library.bo.PbGroupUser;
import cn.obvizo.library.bo.PbGroups;
import cn.obvizo.library.bo.SearchMember;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.library.bo.SyncAppsVo;
import cn.obvizo.library.bo.SyncCheck;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.bo.UserToken;
import cn.obvizo.library.bo.VerifyCodeResult;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Entry;
import cn.obvizo.library.db.entities.FwLikelist;
import cn.obvizo.library.db.entities.IsKuWork;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.db.entities.Param;
import cn.obvizo.library.db.entities.Staff;
import cn.obvizo.library.service.ParamsService;
import cn.obvizo.library.service.SyncService;
import cn.obvizo.util.FieldWorkTools;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 消息响应处理类
 */
public class RespHandler extends Handler {

    /**
     * Log tag used for the server message of every non-success reply, for the sync-check null case
     * and for the group member count.
     */
    private static final String TAG = "RespHandler";
    /**
     * Read only in handleMessage, to show the long toast for a CODE_FAILURE reply; no decoder uses
     * it.
     */
    private Context mContext;
    /**
     * The single receiver of every outcome. Each reply normally produces at most one onResponse
     * call, but a listener that throws from onResponse is called a second time from the catch in
     * handleMessage.
     */
    private RespListener mListener;

    /**
     * The no-argument Handler constructor binds this handler to the Looper of the thread running
     * this constructor. It must therefore be created on a thread that has a Looper, and every
     * onResponse call made here runs on that same thread. Neither argument is checked; a null
     * listener only fails when the first reply arrives.
     */
    public RespHandler(Context mContext, RespListener mListener) {
        this.mContext = mContext;

        //回调监听
        this.mListener = mListener;
    }

    /**
     * This is the entry point for every web-service reply. A reply with code 0 is decoded by
     * msg.what and delivered as onResponse(IBOSConst.CODE_SUCCESS, result). Any other code is delivered as
     * onResponse(code, null), except -1012, which carries its data.
     */
    @Override
    public void handleMessage(Message msg) {
        // A message that ObjectUtil reports as empty is dropped silently: no toast, no log and no
        // callback, so a caller waiting on the listener hears nothing.
        if (ObjectUtil.isNotEmpty(msg)) {
            try {
                // The base Handler implementation has an empty body, so this call does not change
                // the result. The code and the data are read from the message by the Tools helpers
                // that follow.
                super.handleMessage(msg);
                // Every branch below keys on this one value. The data string is fetched separately
                // and only in the two places that use it, the success path and the -1012 case.
                int code = Tools.getJsonCode(msg);

                // Only this branch runs parseResp, so the msgCode every decoder receives always
                // equals CODE_SUCCESS. Decoders that forward msgCode as their result therefore
                // forward that success value, boxed as an Integer.
                if (code == IBOSConst.CODE_SUCCESS) {
                    parseResp(msg.what, Tools.getJsonData(msg), code);
                } else {
                    // Every error reply is logged with the server's message text before any branch
                    // is chosen, so even the empty branches below leave a trace in the log.
                    Log.e(TAG, Tools.getJsonMsg(msg), null);
                    // Codes from -7 to -2 inclusive, and -1005 and -1007 below, have empty
                    // branches and fall through to the shared onResponse(code, null). For example,
                    // code -3 passes both tests (-3 < -1 and -3 > -8) and ends as onResponse(-3,
                    // null). Code -8 fails the second test and is compared with the later cases
                    // instead.
                    if (code < -1 && code > -8) {
                    } else if (code == IBOSConst.CODE_FAILURE) {
                        // CODE_FAILURE is the only code that also shows a long toast through
                        // mContext. It still falls through afterwards, so the listener also gets
                        // onResponse(CODE_FAILURE, null).
                        Tools.openToastLong(mContext, "网络错误:" + Tools.getJsonMsg(msg));
                    } else if (code == -1005) {
                    } else if (code == -1007) {
                    } else if (code == -1012) {//特殊错误码，附带返回数据
                        // This is the only error that carries its data string to the listener. The
                        // return is required: without it the shared call below would run as well,
                        // and the listener would get a second call, onResponse(-1012, null), right
                        // after this one.
                        mListener.onResponse(code, Tools.getJsonData(msg));
                        return;
                    }
                    // Shared exit for every non-success code except -1012, including codes that
                    // match none of the branches above; the result is always null here.
                    mListener.onResponse(code, null);
                }
            } catch (Exception e) {
                // Any exception thrown inside the try ends here. That includes a Tools lookup
                // failing, a decoder dereferencing a null result (for example in getLikesList,
                // getComment or getGroupMenberlist), fastjson rejecting malformed text, or the
                // listener's own onResponse throwing. In that last case the listener is called
                // again, this time with CODE_FAILURE and null.
                e.printStackTrace();
                mListener.onResponse(IBOSConst.CODE_FAILURE, null);
            }
        }
    }


    /**
     * 解析网络返回信息
     *
     * @param msgWhat 消息编号
     * @param json    json信息
     * @param msgCode 返回代码
     */
    private void parseResp(int msgWhat, String json, int msgCode) {
        // Maps the request's message number to its decoder. A number with no case falls out of the
        // switch with no callback, so adding a service needs both a case here and a method below.
        // Several numbers share one method: the send-code and verify-code replies, fieldwork and
        // business-card likes, and fieldwork and business-card unlikes.
        switch (msgWhat) {
            //版本检测
            case IBOSConst.SERVICE_CODE_VERSION_CHECK:
                versionCheck(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_REGISTER:
                userRegister(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_GETTOKEN:
                userGetToken(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_LOGIN_BY_CODE:
                loginByCode(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_VERIFYPSW:
                checkPassword(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_SEND_MESSAGE:
                sendMessage(json, msgCode);
                break;

            case IBOSConst.SERVICE_CODE_PHONEBOOK_CREATE:
                createPbGroup(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_PHONEBOOK_DELETE:
                deletePbGroup(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_PHONEBOOK_GROUPSLIST:
                getPbList(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_PHONEBOOK_GROUPMSG:
                getGroupMsg(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_PHONEBOOK_QUIT:
                exitPbGroup(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_PHONEBOOK_UPDATE:
                updataPbGroup(json, msgCode);
                break;
            //上传群组logo
            case IBOSConst.SERVICE_CODE_PHONEBOOK_UPDATELOGO:
                updataPbGroupLogo(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_PHONEBOOK_MEMBERLIST:
                getGroupMenberlist(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_PHONEBOOK_ADDMEMBER:
                addPbMember(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_PHONEBOOK_REMOVEMEMBER:
                removePbMember(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_PHONEBOOK_SEARCHMEMBER:
                searchPbMember(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_PHONEBOOK_JOIN:
                joinPbGroup(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_PHONEBOOK_GETNUM:
                getPbApplyNumber(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_PHONEBOOK_JOINLIST:
                joinPbList(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_PHONEBOOK_JOINAUDIY:
                joinPbAudit(json, msgCode);
                break;

            case IBOSConst.SERVICE_CODE_USER_RETRIEVE_PASSWORD:
                retrieveUserPassword(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_SEND_CODE:
                checkUserSendCode(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_VERIFY_CODE:
                // Verifying a code returns the same VerifyCodeResult shape as sending one, so both
                // message numbers decode identically and the caller must know which request it
                // made.
                checkUserSendCode(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_MODIFY_PHONE:
                modifyPhone(json, msgCode);
                break;

            //现场签到数据上传
            case IBOSConst.SERVICE_CODE_FIELDWORK_CREATE:
                createFieldwork(json, msgCode);
                break;
            //获取现场签到数据
            case IBOSConst.SERVICE_CODE_FIELDWORK_GET:
                getFieldworkData(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_FIELDWORK_GETLST:
                getFieldworkList(json, msgCode);
                break;
            //删除现场数据
            case IBOSConst.SERVICE_CODE_FIELDWORK_DELETE:
                fieldworkdelete(json, msgCode);
                break;
            //现场数据点赞
            case IBOSConst.FIELDWORK_CODE_LIKE_ADD:
                // Fieldwork likes and the business-card likes further down both end in addLike,
                // which forwards the raw JSON. The listener receives the same kind of payload for
                // either, so the calling screen has to know which request it sent.
                addLike(json, msgCode);
                break;
            //取消现场数据点赞
            case IBOSConst.FIELDWORK_CODE_LIKE_DELETE:
                // Shares delLike with the business-card unlike case below, with the same raw-JSON
                // result.
                delLike(json, msgCode);
                break;
            //现场签到评论
            case IBOSConst.SERVICE_CODE_COMMENT_CREATE:
                sendComment(json, msgCode);
                break;
            //获取现场签到评论列表
            case IBOSConst.SERVICE_CODE_COMMENT_LIST:
                getComment(json, msgCode);
                break;
            //新建现场签到草稿
            case IBOSConst.SERVICE_CODE_FIELDWORK_CREATEDRAFT:
                createFieldworkDraft(json, msgCode);
                break;
            //更新现场签到草稿
            case IBOSConst.SERVICE_CODE_FIELDWORK_UPDATA:
                updataFieldworkDraft(json, msgCode);
                break;
            //获取现场点赞
            case IBOSConst.APP_CODE_GET_LIKELIST:
                getLikesList(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_BUSINESSCARD_CREATE:
                createBusinessCard(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_COMMIT_SUGGESTION:
                userSuqqestion(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_JOINAPPLY:
                corpJoinApply(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_SEARCH:
                corpSearch(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_CREATE:
                corpCreate(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_JOINAUDIT:
                corpJoinAudit(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_GETJOINAPPLYS:
                corpGetjoinapplys(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_QUIT:
                corpQuit(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_UPLOAD_LOGO:
                corpUploadLogo(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_UPDATE:
                corpUpdate(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_DELETE:
                corpDelete(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_JOINDEMO:
                corpJoinDemo(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_MEMBERLIST:
                corpMemberList(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_LIST:
                // This local is declared at switch scope, so its name stays visible in every later
                // case, and another case that declares a variable named list would not compile.
                // The list is saved into IBOSContext before the callback, so the listener and any
                // later reader of IBOSContext see the same list object.
                List<CorpInfo> list = JsonTools.getListObject(json, CorpInfo.class);
                IBOSContext.getInstance().setCorpList(list);//保存企业列表
                mListener.onResponse(IBOSConst.CODE_SUCCESS, list);
                break;
            // Message number 413 is written as a literal rather than an IBOSConst name. Its reply
            // is decoded by emptyCleck into a bare Clerk array, the same shape the invite case
            // below produces.
            case 413:
                emptyCleck(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_SEARCHMENBER:
                searchMenber(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_VIEWBYTOKEN:
                getCorpViewByToken(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_VIEW:
                getCorpView(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_GETAPPLYSNUM:
                getCorpApplyNum(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_GETADMINLIST:
                getAdminList(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_SETADMINS:
                setCorpAdmin(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_TRANSFERADMIN:
                transferAdmin(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_INVITE:
                inviteCleck(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_BINDINGOA:
                bindingAO(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_UNBUNDINGOA:
                unbundingAO(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_SAASSERVICE:
                // The SaaS-service reply is forwarded as the undecoded JSON string; the listener
                // must parse it.
                mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
                break;
            // Decodes the same CorpInfo array shape as CORP_LIST, but unlike that case the list is
            // not saved into IBOSContext; it only goes to the listener.
            case IBOSConst.SERVICE_CODE_CORP_INVITESELF_LIST:
                //获取企业列表
                mListener.onResponse(IBOSConst.CODE_SUCCESS, JsonTools.getListObject(json, CorpInfo.class));
                break;
            case IBOSConst.SERVICE_CODE_CORP_IBOS_USER_NUM:
                getIbosUserNum(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_SYNCMEMBER:
                setSyncMember(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_GET_IBOS_AUTO_SYNC:
                getIbosAutoSync(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CORP_SET_IBOS_AUTO_SYNC:
                setIbosAutoSync(json, msgCode);
                break;
            //获取用户信息
            case IBOSConst.SERVICE_CODE_USER_BASEINFO:
                // The base-info reply is decoded as a list of UserInfoBase, not a single object,
                // even though one user may have been asked for.
                getUserBaseInfo(json, msgCode);
                break;
            //批量注册用户
            case IBOSConst.SERVICR_CODE_USER_BATCHREGISTER:
                batchRegisterUser(json, msgCode);
                break;
            //获取邀请码
            case IBOSConst.SERVICE_CODE_USER_INVITECODE:
                getInvitecode(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_LOGOUT:
                userLogout(json, msgCode);
                break;

            case IBOSConst.SERVICE_CODE_USER_GETTOKENBYTHIRDPARTY:
                userGetTokenByThirdParty(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_UPDATETHIRDPARTY:
                userUpdateThirdParty(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_UPLOADAVATAR:
                userUploadAvatar(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_UPDATEPWD:
                userUpdatePwd(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_USERINFO:
                userinfo(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_UPDATE:
                userUpdate(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_CHECKMOBILE:
                userCheckMobile(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_GETIMTOKEN:
                userGetIMToken(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_SEARCH:
                userSearch(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_SYNC_CHECK:
                // The only sync decoder that hands its result to SyncService for processing; see
                // syncCheck.
                syncCheck(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_SYNC_USERINFO:
                syncUserinfo(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_SYNC_APP:
                syncApps(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_SYNC_DEPT:
                syncDept(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_SYNC_STAFF:
                syncStaff(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_SYNC_ENTRY:
                syncEntpy(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_DISCUSSION_CREATE:
                discussionCreate(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_DISCUSSION_DELETE:
                discussionDelete(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_DISCUSSION_LIST:
                discussionList(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_DISCUSSION_UPDATE:
                discussionUpdate(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CONTACT_CREATE:
                contactCreate(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CONTACT_DELETE:
                contactDelete(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_CONTACT_LIST:
                contactList(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_DEPARTMENT_CREATE:
                departmentCreate(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_DEPARTMENT_DELETE:
                departmentDelete(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_DEPARTMENT_UPDATE:
                departmentUpdate(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_DEPARTMENT_LIST:
                departmentList(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_DEPARTMENT_USER_LIST:
                departmentUserList(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_SUBDEPARTANDMEBER_LIST:
                // subDepartAndMeber has an empty body, so this message number never produces a
                // callback, even on success.
                subDepartAndMeber(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_DEPARTANDMEBER_LIST:
                departAndMeberList(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_MEMBER_ADD:
                addMember(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_MEMBER_INFO:
                getMemberInfo(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_MEMBER_UPDATE:
                updateMember(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_MEMBER_DELETE:
                deleteMember(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_PUSH_EMAIL_INVITE:
                pushEmailInvite(json, msgCode);
                break;
            //检查用户是否注册和激活
            case IBOSConst.SERVICE_CODE_USER_CHECKEXIST:
                checkExist(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_BUSINESSCARD_GET:
                getBusinessCardInfo(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_BUSINESSCARD_UPDATE:
                updateBusinessCard(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_BUSINESSCARD_GETHOLDER:
                getUesrHolderBusinessCard(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_BUSINESSCARD_GETUSR:
                getUserByuid(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_BUSINESSCARD_GETCRADINFO:
                getInfoByMobile(json, msgCode);
                break;

            case IBOSConst.SERVICE_CODE_BUSINESSCARD_ADDFAV:
                addFav(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_BUSINESSCARD_DELFAV:
                delFav(json, msgCode);
                break;
            case IBOSConst.SERVICE_CODE_USER_GETUNLINEAPP:
                getUnlineApp(json, msgCode);
                break;

            //企业微信
            case IBOSConst.SERVICE_CODE_USER_WXBIND_CODE:
                bindWxUser(json, msgCode);
                break;

            case IBOSConst.SERVICE_CODE_GETSHARELIST:
                getShareList(json, msgCode);
                break;

            case IBOSConst.SERVICE_CODE_SHARE_GET:
                getShareUser(json, msgCode);
                break;

            case IBOSConst.SERVICE_CODE_SHARE_SEND:
                sendShare(json, msgCode);
                break;

            case IBOSConst.SERVICE_CODE_BUSINESSCARD_ADDLIKE:
                addLike(json, msgCode);
                break;

            case IBOSConst.SERVICE_CODE_BUSINESSCARD_DELLIKE:
                delLike(json, msgCode);
                break;

            //主界面数据筛选
            case IBOSConst.SERVICE_CODE_USER_SEARCHMEMBER:
                // Main-screen filtering decodes into SearchMember beans, a different type from the
                // ContactSearchResult used by searchMenber and userSearch.
                mainChoiceSearchMember(json, msgCode);
                break;
        }
    }

    private void versionCheck(String json, int msgCode) {
        // Decodes the whole reply as one Appinfo and forwards it; no version comparison happens
        // here.
        Appinfo version = JsonTools.getObject(json, Appinfo.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, version);
    }

    /**
     * 用户注册
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void userRegister(String json, int msgCode) {
        // Registration returns the same UserToken bean as login, but without the separate
        // corptoken step that userGetToken and loginByCode perform.
        UserToken token = JsonTools.getObject(json, UserToken.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, token);
    }

    /**
     * 获取邀请码
     */
    private void getInvitecode(String json, int msgCode) {
        // The invite code is forwarded inside the raw JSON string; the caller extracts the code
        // itself.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 用户登录
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void userGetToken(String json, int msgCode) {
        // The token fields are decoded from the whole reply first. The nested corptoken array is
        // then read as a string, parsed on its own and attached with setCorptokens.
        UserToken tokenGet = JsonTools.getObject(json, UserToken.class);
        // Failures in this second step are caught here, so a malformed corptoken value still lets
        // the token through. If the first decode returned null, setCorptokens throws
        // NullPointerException, which is also caught, and the listener then receives a null token
        // with CODE_SUCCESS.
        try {
            //取出企业列表
            String array = JSONObject.parseObject(json).getString("corptoken");
            // A missing or empty corptoken value skips the step and leaves the token's corp list
            // as the first decode left it.
            if (!TextUtils.isEmpty(array)) {
                List<CorpToken> list = JsonTools.getListObject(array, CorpToken.class);
                tokenGet.setCorptokens(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListener.onResponse(IBOSConst.CODE_SUCCESS, tokenGet);

    }

    private void bindWxUser(String json, int msgCode) {
        // Forwards the binding reply as raw JSON without decoding it.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 修改密码
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void userUpdatePwd(String json, int msgCode) {
        // The password-change reply is forwarded raw; success is signalled by the code alone.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 获取用户信息
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void userinfo(String json, int msgCode) {
        // Same two-step decode as userGetToken, except that the nested array is read from corpinfo
        // and attached as the user's CorpInfo list with setCorpList. syncUserinfo repeats this
        // sequence exactly, so a change to one usually belongs in both.
        User user = JsonTools.getObject(json, User.class);
        try {
            //取出企业列表
            String array = JSONObject.parseObject(json).getString("corpinfo");
            if (!TextUtils.isEmpty(array)) {
                List<CorpInfo> list = JsonTools.getListObject(array, CorpInfo.class);
                user.setCorpList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListener.onResponse(IBOSConst.CODE_SUCCESS, user);
    }

    /**
     * 上传头像
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void userUploadAvatar(String json, int msgCode) {
        // Only the avatar field is forwarded, with an empty string passed as the fallback for when
        // the field is absent.
        String avatar = JsonTools.getString(json, "avatar", "");
        mListener.onResponse(IBOSConst.CODE_SUCCESS, avatar);
    }

    /**
     * 检查用户信息更新
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void userUpdate(String json, int msgCode) {
        // Only user_version is forwarded, as a string; comparing it with the local version is left
        // to the listener.
        String userVersion = JsonTools.getString(json, "user_version", "");
        mListener.onResponse(IBOSConst.CODE_SUCCESS, userVersion);
    }

    /**
     * 注销
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void userLogout(String json, int msgCode) {
        // The result object is msgCode, which on this path is always CODE_SUCCESS, so the listener
        // learns only that the call succeeded. The same pattern appears in userSuqqestion, the
        // corp join/quit/audit handlers, the contact and discussion handlers, and the admin
        // handlers.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, msgCode);
    }

    private void userSuqqestion(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, msgCode);
    }

    /**
     * 检测用户
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void userCheckMobile(String json, int msgCode) {
        // Decodes a MobileStatus bean; how each status value is interpreted is left to the
        // listener.
        MobileStatus mobileStatus = JsonTools.getObject(json, MobileStatus.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, mobileStatus);
    }

    /**
     * 第三方更新信息
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void userUpdateThirdParty(String json, int msgCode) {
        // The reply body is ignored and an empty string is sent as the result.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, "");
    }

    /**
     * 第三方获取token
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void userGetTokenByThirdParty(String json, int msgCode) {
        UserToken tokenLogin = JsonTools.getObject(json, UserToken.class);
        // Third-party login yields a plain UserToken; unlike userGetToken, no corptoken list is
        // attached.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, tokenLogin);
    }

    private void userGetIMToken(String json, int msgCode) {
        // Reads only imtoken, with an empty string as the fallback.
        String imtoken = JsonTools.getString(json, "imtoken", "");
        // Global state changes only when a token came back, and before the callback, so a listener
        // reading IBOSApp.user.account already sees the new value. An empty token leaves both the
        // in-memory copy and the stored Param unchanged, but is still forwarded.
        if (ObjectUtil.isNotEmpty(imtoken)) {
            IBOSApp.user.account.userImToken = imtoken;
            // Persists the token under PARAM_USER_IMTOKEN so that it outlives this process; the
            // in-memory field set just above is the copy used for the current session.
            ParamsService.set(Param.PARAM_USER_IMTOKEN, imtoken);
        }
        mListener.onResponse(IBOSConst.CODE_SUCCESS, imtoken);
    }

    /**
     * 搜索用户
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void userSearch(String json, int msgCode) {
        // listUser stays null when users is absent or empty, so the listener must handle a null
        // result as well as an empty list.
        List<ContactSearchResult> listUser = null;
        String users = JsonTools.getString(json, "users", "");
        if (ObjectUtil.isNotEmpty(users)) {
            listUser = JsonTools.getListObject(users, ContactSearchResult.class);
        }
        mListener.onResponse(IBOSConst.CODE_SUCCESS, listUser);
    }

    private void checkExist(String json, int msgCode) {
        // The reply itself is the array, with no wrapper field; each element becomes an IsKuWork
        // entity.
        List<IsKuWork> listIsKuWorks = JsonTools.getListObject(json, IsKuWork.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, listIsKuWorks);
    }

    /**
     * 创建企业
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void corpCreate(String json, int msgCode) {
        // Creation returns a CorpCreateVo; corpJoinDemo decodes the same type from its reply.
        CorpCreateVo tokenCorp = JsonTools.getObject(json, CorpCreateVo.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, tokenCorp);
    }

    /**
     * 搜索企业
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void corpSearch(String json, int msgCode) {
        // A null or empty reply yields a null result rather than an empty list; otherwise the
        // whole reply is read as a CorpInfoBase array.
        List<CorpInfoBase> listCorp = null;
        if (ObjectUtil.isNotEmpty(json)) {
            listCorp = JsonTools.getListObject(json, CorpInfoBase.class);
        }
        mListener.onResponse(IBOSConst.CODE_SUCCESS, listCorp);
    }

    /**
     * 申请加入企业
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void corpJoinApply(String json, int msgCode) {
        // Forwards only msgCode, the success value; the reply body is not read.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, msgCode);
    }

    /**
     * 退出企业
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void corpQuit(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, msgCode);
    }

    /**
     * 申请加入企业审核
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void corpJoinAudit(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, msgCode);
    }

    /**
     * 申请加入企业列表
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void corpGetjoinapplys(String json, int msgCode) {
        // The applications sit under lists. When that field is absent, the empty fallback string
        // is passed on to getListObject and whatever it returns for that input is forwarded.
        String lists = JsonTools.getString(json, "lists", "");
        List<Joinapply> listJoinApply = JsonTools.getListObject(lists, Joinapply.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, listJoinApply);
    }

    /**
     * 企业成员列表
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void corpMemberList(String json, int msgCode) {
        String lists = JsonTools.getString(json, "lists", "");
        // Same lists wrapper as the join applications, but decoded into Clerk beans.
        List<Clerk> listClerk = JsonTools.getListObject(lists, Clerk.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, listClerk);
    }

    /**
     * 企业LOGO上传
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void corpUploadLogo(String json, int msgCode) {
        // Forwards only the uploaded logo field, with an empty string as the fallback.
        String logo = JsonTools.getString(json, "logo", "");
        mListener.onResponse(IBOSConst.CODE_SUCCESS, logo);
    }

    /**
     * 子部门及成员，不回调
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void subDepartAndMeber(String json, int msgCode) {
    }

    /**
     * 添加成员
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void addMember(String json, int msgCode) {
        // Forwards the raw JSON; the reply fields are left to the caller.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }


    /**
     * 获取成员信息
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void getMemberInfo(String json, int msgCode) {
        // Decodes a single Member entity; departmentUserList and batchRegisterUser decode the same
        // type, but as arrays.
        Member member = JsonTools.getObject(json, Member.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, member);
    }

    /**
     * 绑定
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void bindingAO(String json, int msgCode) {
        // Binding and unbinding below both forward raw JSON with no local state change.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 解绑
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void unbundingAO(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 更新成员
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void updateMember(String json, int msgCode) {
        // The member update reply is forwarded raw, like add and delete.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 删除成员
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void deleteMember(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 人员&部门的View
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void departAndMeberList(String json, int msgCode) {
        // Parses with fastjson's JSON.parseObject directly, the only decoder here that bypasses
        // JsonTools. Malformed text throws fastjson's JSONException, which the catch in
        // handleMessage turns into onResponse(CODE_FAILURE, null).
        DepartAndMember departAndMember = JSON.parseObject(json, DepartAndMember.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, departAndMember);
    }

    /**
     * 企业更新
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void corpUpdate(String json, int msgCode) {
        // Corp update and delete both forward the raw reply; neither changes the corp list kept in
        // IBOSContext.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 企业删除
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void corpDelete(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 企业加入DEMO
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void corpJoinDemo(String json, int msgCode) {
        // Joining the demo returns the same CorpCreateVo shape as creating a corp, so the listener
        // can treat both the same way.
        CorpCreateVo tokenCorp = JsonTools.getObject(json, CorpCreateVo.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, tokenCorp);
    }

    /**
     * 查询该号码没有注册的人员
     */
    private void emptyCleck(String json, int msgCode) {
        // Decodes the reply as a bare Clerk array, exactly as inviteCleck does.
        List<Clerk> clerkList = JsonTools.getListObject(json, Clerk.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, clerkList);

    }

    private void inviteCleck(String json, int msgCode) {
        // Same decoding as emptyCleck, but reached through the CORP_INVITE message number.
        List<Clerk> clerkList = JsonTools.getListObject(json, Clerk.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, clerkList);

    }

    /**
     * 查询联系人
     */
    private void searchMenber(String json, int msgCode) {
        // The reply is a bare ContactSearchResult array here, whereas userSearch reads the same
        // type from a users field.
        List<ContactSearchResult> searchDataList = JsonTools.getListObject(json, ContactSearchResult.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, searchDataList);
    }

    private void mainChoiceSearchMember(String json, int msgCode) {
        // Decodes a bare array of SearchMember for the main-screen filter.
        List<SearchMember> searchMember = JsonTools.getListObject(json, SearchMember.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, searchMember);
    }

    /**
     * 获取未更新模块
     */
    private void getUnlineApp(String json, int msgCode) {
        // The Module entity is written fully qualified, so the simple name Module is never
        // imported into this file.
        List<cn.obvizo.library.db.entities.Module> modules = JsonTools.getListObject(json,
                cn.obvizo.library.db.entities.Module.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, modules);
    }

    /**
     * 同步检测
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void syncCheck(String json, int msgCode) {
        // The decoded check is handed to SyncService before the listener is told, so whatever
        // SyncService.syncCheck does synchronously has finished by the time of the callback. A
        // null decode is only logged and is still forwarded as null with CODE_SUCCESS.
        SyncCheck sync = JsonTools.getObject(json, SyncCheck.class);
        if (ObjectUtil.isNotEmpty(sync))
            SyncService.syncCheck(sync);
        else
            Log.e(TAG, "同步检测为null");

        mListener.onResponse(IBOSConst.CODE_SUCCESS, sync);
    }

    /**
     * 用户信息同步
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void syncUserinfo(String json, int msgCode) {
        // Mirrors userinfo step for step: the User is decoded, then the corpinfo array is
        // attached, and second-step failures are caught so the user is still forwarded.
        User user = JsonTools.getObject(json, User.class);
        try {
            //取出企业列表
            String array = JSONObject.parseObject(json).getString("corpinfo");
            if (!TextUtils.isEmpty(array)) {
                List<CorpInfo> list = JsonTools.getListObject(array, CorpInfo.class);
                user.setCorpList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListener.onResponse(IBOSConst.CODE_SUCCESS, user);
    }

    /**
     * 手机端app列表同步
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void syncApps(String json, int msgCode) {
        // Two fields are read from the same reply: the apps array and the app_version string for
        // that list.
        String apps = JsonTools.getString(json, "apps", "");
        String appVersion = JsonTools.getString(json, "app_version", "");//获取应用列表版本号
        List<SyncAppsVo> appsList = JsonTools.getListObject(apps, SyncAppsVo.class);
        // Modules and version are saved only for a non-empty list, with the modules first. The
        // stored version is therefore updated only after the module list has been written, and an
        // empty or missing list leaves the stored version as it was. The listener gets the list in
        // either case.
        if (ObjectUtil.isNotEmpty(appsList)) {
            SyncService.syncModule(appsList);
            SyncService.saveAppsVersion(appVersion);
        }
        mListener.onResponse(IBOSConst.CODE_SUCCESS, appsList);
    }

    /**
     * 部门同步
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void syncDept(String json, int msgCode) {
        // Departments are only decoded and forwarded; storing them is left to the listener.
        String lists = JsonTools.getString(json, "lists", "");
        String deptVersion = JsonTools.getString(json, "dept_version", "");//部门版本号
        List<Department> deptList = JsonTools.getListObject(lists, Department.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, deptList);
    }

    /**
     * 人员同步
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void syncStaff(String json, int msgCode) {
        String lists = JsonTools.getString(json, "lists", "");
        // The staff entities come from the lists field and are forwarded without being stored
        // here.
        List<Staff> staffList = JsonTools.getListObject(lists, Staff.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, staffList);
    }

    /**
     * 职位同步
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void syncEntpy(String json, int msgCode) {
        String lists = JsonTools.getString(json, "lists", "");
        // Entries are read from the lists field, like departments and staff, and only forwarded.
        List<Entry> entryList = JsonTools.getListObject(lists, Entry.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, entryList);
    }

    /**
     * 创建好友
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void contactCreate(String json, int msgCode) {
        // Creating and deleting a contact both forward msgCode; the contacts list cached in
        // IBOSContext is not touched.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, msgCode);
    }

    /**
     * 删除好友
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void contactDelete(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, msgCode);
    }

    /**
     * 获取好友列表
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void contactList(String json, int msgCode) {
        String contacts = JsonTools.getString(json, "contacts", "");
        // Contacts come from the contacts field rather than lists.
        List<KuContacts> listContacts = JsonTools.getListObject(contacts, KuContacts.class);
        // The cache is replaced only for a non-null list, so a failed decode keeps the previous
        // contacts in IBOSContext. The listener still receives the result, possibly null.
        if (listContacts != null) {
            IBOSContext.getInstance().setKuContactsList(listContacts);
        }
        mListener.onResponse(IBOSConst.CODE_SUCCESS, listContacts);
    }

    /**
     * 创建讨论组
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void discussionCreate(String json, int msgCode) {
        // Only the qrcode field of the creation reply is forwarded, with an empty string as the
        // fallback.
        String qrcode = JsonTools.getString(json, "qrcode", "");
        mListener.onResponse(IBOSConst.CODE_SUCCESS, qrcode);
    }

    /**
     * 删除讨论组
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void discussionDelete(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, msgCode);
    }


    /**
     * 获取讨论组列表
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void discussionList(String json, int msgCode) {
        // Discussions are read from the discussions field and decoded into KuDiscussion beans.
        String discussion = JsonTools.getString(json, "discussions", "");
        List<KuDiscussion> listDiscussion = JsonTools.getListObject(discussion, KuDiscussion.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, listDiscussion);
    }

    /**
     * 更新讨论组
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void discussionUpdate(String json, int msgCode) {
        // Forwards msgCode only; the updated discussion is not echoed back.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, msgCode);
    }


    /**
     * 创建部门
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void departmentCreate(String json, int msgCode) {
        // The create, delete and update department handlers all forward raw JSON, and none of them
        // updates a cached department list.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 删除部门
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void departmentDelete(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 更新部门
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void departmentUpdate(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 获取部门列表
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void departmentList(String json, int msgCode) {
        String lists = JsonTools.getString(json, "lists", "");
        // Reads the lists field into DepartmentVo, a different type from the Department entities
        // used by syncDept.
        List<DepartmentVo> listDepartmentVo = JsonTools.getListObject(lists, DepartmentVo.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, listDepartmentVo);
    }

    /**
     * 获取部门用户列表
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void departmentUserList(String json, int msgCode) {
        // The reply is a bare Member array with no wrapper field.
        List<Member> listUser = JsonTools.getListObject(json, Member.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, listUser);
    }

    /**
     * 邮箱，手机邀请
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void pushEmailInvite(String json, int msgCode) {
        // Email and phone invitations share this raw-JSON result.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 获取个人名片
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void getBusinessCardInfo(String json, int msgCode) {
        // Decodes a BusinessCardInfo with no emptiness check, unlike getInfoByMobile below.
        BusinessCardInfo bcInfo = JsonTools.getObject(json, BusinessCardInfo.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, bcInfo);
    }

    /**
     * 更新名片
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void updateBusinessCard(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 获取用户名片集
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void getUesrHolderBusinessCard(String json, int msgCode) {
        // Decodes a bare SortBCard array.
        List<SortBCard> listCard = JsonTools.getListObject(json, SortBCard.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, listCard);
    }

    /**
     * 删除收藏
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void delFav(String json, int msgCode) {
        // Removing and adding favourites both forward raw JSON.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 添加收藏
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void addFav(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 添加点赞
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void addLike(String json, int msgCode) {
        // Reached from both the fieldwork-like and the business-card-like message numbers.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 删除点赞
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void delLike(String json, int msgCode) {
        // Reached from both the fieldwork-unlike and the business-card-unlike message numbers.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 通过uid获取用户信息
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void getUserByuid(String json, int msgCode) {
        // Decodes a single GetUserByUidInfo bean.
        GetUserByUidInfo gubUidInfo = JsonTools.getObject(json, GetUserByUidInfo.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, gubUidInfo);
    }

    /**
     * 通过手机号码获取用户信息
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void getInfoByMobile(String json, int msgCode) {
        // An empty reply produces no callback at all, unlike most decoders here, which forward
        // null; a caller waiting for this result would hear nothing.
        if (ObjectUtil.isNotEmpty(json)) {
            BusinessCardInfo bcInfo = JsonTools.getObject(json, BusinessCardInfo.class);
            mListener.onResponse(IBOSConst.CODE_SUCCESS, bcInfo);
        }
    }

    /**
     * 创建名片
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void createBusinessCard(String json, int msgCode) {
        // Card creation and the fieldwork create, draft and delete handlers below all forward raw
        // JSON unchanged.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 上传现场签到数据
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void createFieldwork(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 新建现场签到草稿
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void createFieldworkDraft(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 更新现场签到草稿
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void updataFieldworkDraft(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 获取点赞列表
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void getLikesList(String json, int msgCode) {
        // FieldWorkTools decodes the whole fieldwork record and only its like list is kept. If
        // getFiedlWorkData returns null, the call on the next line throws, and handleMessage
        // reports CODE_FAILURE instead.
        FwListData fieldwork = FieldWorkTools.getFiedlWorkData(json);
        List<FwLikelist> like = fieldwork.getLikeuserlist();
        mListener.onResponse(IBOSConst.CODE_SUCCESS, like);
    }

    /**
     * 删除现场签到数据
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void fieldworkdelete(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 获取现场签到数据
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void getFieldworkData(String json, int msgCode) {
        // The whole decoded FwListData record is forwarded, likes and comments included.
        FwListData fieldwork = FieldWorkTools.getFiedlWorkData(json);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, fieldwork);
    }

    /**
     * 获取现场签到列表
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void getFieldworkList(String json, int msgCode) {
        // FieldWorkTools builds the list; getShareList uses the same decoder for share lists.
        List<FwListData> list = FieldWorkTools.getFiedlWorkList(json);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, list);
    }

    /**
     * 发送评论
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void sendComment(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 获取评论列表
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void getComment(String json, int msgCode) {
        // Decodes with JsonTools rather than FieldWorkTools and keeps only the comment list. A
        // null decode throws on getCommentList and becomes CODE_FAILURE in handleMessage.
        FwListData fwLIst = JsonTools.getObject(json, FwListData.class);
        List<FwComment> list = fwLIst.getCommentList();
        mListener.onResponse(IBOSConst.CODE_SUCCESS, list);
    }

    /**
     * 发送分享
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void sendShare(String json, int msgCode) {
        // Forwards the raw reply to a share request.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 获取分享用户
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void getShareUser(String json, int msgCode) {
        // The share recipients are a bare FwUser array.
        List<FwUser> list = JsonTools.getListObject(json, FwUser.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, list);
    }

    /**
     * 分享列表
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void getShareList(String json, int msgCode) {
        // Share lists have the same record shape as fieldwork lists, so the same FieldWorkTools
        // decoder serves both.
        List<FwListData> list = FieldWorkTools.getFiedlWorkList(json);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, list);
    }

    /**
     * 创建群组
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void createPbGroup(String json, int msgCode) {
        // Group create, delete, info, quit, rename, member add and remove, search, join and audit
        // all forward raw JSON; only the list, member list, logo and count replies are decoded.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 删除群组
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void deletePbGroup(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 获取群组列表
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void getPbList(String json, int msgCode) {
        // Decodes a bare PbGroups array.
        List<PbGroups> list = JsonTools.getListObject(json, PbGroups.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, list);
    }

    /**
     * 获取群组信息
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void getGroupMsg(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 退出群
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void exitPbGroup(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 更新群组名称
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void updataPbGroup(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 上传群组logo
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void updataPbGroupLogo(String json, int msgCode) {
        // The logo URL is looked up in the string map built from the reply, and a missing logo key
        // gives whatever that lookup returns for an absent key.
        String logoUrl = JsonTools.getMapStr(json).get("logo");
        mListener.onResponse(IBOSConst.CODE_SUCCESS, logoUrl);
    }

    /**
     * 群组成员人员列表
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void getGroupMenberlist(String json, int msgCode) {
        List<PbGroupUser> list = JsonTools.getListObject(json, PbGroupUser.class);
        // list.size() runs before the callback, so a null list throws here and the listener
        // receives CODE_FAILURE instead of the list. The member count is written at error level.
        Log.e(TAG, "getGroupMenberlist: ===========getGroupMenberlist==========" + list.size());
        mListener.onResponse(IBOSConst.CODE_SUCCESS, list);
    }

    /**
     * 添加群组成员
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void addPbMember(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 删除群组成员
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void removePbMember(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 点击搜索联系人
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void searchPbMember(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 申请加入群
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void joinPbGroup(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    /**
     * 群申请数目
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void getPbApplyNumber(String json, int msgCode) {
        // Forwards the newapply count as an int, with 0 as the fallback when the field is absent.
        int num = JsonTools.getInt(json, "newapply", 0);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, num);
    }

    /**
     * 群申请列表
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void joinPbList(String json, int msgCode) {
        List<PbApply> list = JsonTools.getListObject(json, PbApply.class);
        // Decodes a bare PbApply array of pending group requests.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, list);
    }

    /**
     * 审核入群申请
     *
     * @param json    返回json信息
     * @param msgCode 返回代码
     */
    private void joinPbAudit(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    private void checkUserSendCode(String json, int msgCode) {
        // Shared by the send-code and verify-code message numbers.
        VerifyCodeResult result = JsonTools.getObject(json, VerifyCodeResult.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, result);
    }

    private void retrieveUserPassword(String json, int msgCode) {
        // Password retrieval and phone change both forward only msgCode.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, msgCode);
    }

    private void modifyPhone(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, msgCode);
    }

    /**
     * 获取企业视图
     */
    private void getCorpViewByToken(String json, int msgCode) {
        // This decoder and getCorpView produce the same CorpInfo type; the two message numbers
        // differ in the request, not in the shape of the reply.
        CorpInfo corp = JsonTools.getObject(json, CorpInfo.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, corp);
    }

    /**
     * 获取企业视图
     */
    private void getCorpView(String json, int msgCode) {
        CorpInfo corp = JsonTools.getObject(json, CorpInfo.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, corp);
    }

    /**
     * 查询申请数量
     */
    private void getCorpApplyNum(String json, int msgCode) {
        // Same newapply field and 0 fallback as getPbApplyNumber, but for corp join requests.
        int num = JsonTools.getInt(json, "newapply", 0);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, num);
    }

    /**
     * 查询IBOS用户数量
     */
    private void getIbosUserNum(String json, int msgCode) {
        // Forwards the usernum field as an int, with 0 when it is absent.
        int num = JsonTools.getInt(json, "usernum", 0);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, num);
    }

    /**
     * 设置同步用户
     */
    private void setSyncMember(String json, int msgCode) {
        // Forwards only msgCode; the sync setting and sync-member replies carry no data that is
        // used here.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, msgCode);
    }

    /**
     * 获取自动同步状态
     */
    private void getIbosAutoSync(String json, int msgCode) {
        // Forwards status as a boolean, with false when it is absent.
        boolean num = JsonTools.getBoolean(json, "status", false);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, num);
    }

    /**
     * 设置自动同步
     */
    private void setIbosAutoSync(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, msgCode);
    }

    /**
     * 获取管理员列表
     */
    private void getAdminList(String json, int msgCode) {
        // Decodes a bare CorpAdmin array.
        List<CorpAdmin> listAdmin = JsonTools.getListObject(json, CorpAdmin.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, listAdmin);
    }

    /**
     * 添加管理员
     */
    private void setCorpAdmin(String json, int msgCode) {
        // Adding and transferring admins both forward only msgCode; the admin list is not
        // refreshed here.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, msgCode);
    }

    /**
     * 转让管理员
     */
    private void transferAdmin(String json, int msgCode) {
        mListener.onResponse(IBOSConst.CODE_SUCCESS, msgCode);
    }

    private void getUserBaseInfo(String json, int msgCode) {
        // Decodes a bare UserInfoBase array.
        List<UserInfoBase> list = JsonTools.getListObject(json, UserInfoBase.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, list);
    }

    private void checkPassword(String json, int msgCode) {
        // Forwards the status field as an int, with 0 as the fallback; the listener decides what
        // each value means.
        int status = JsonTools.getInt(json, "status", 0);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, status);
    }

    private void batchRegisterUser(String json, int msgCode) {
        // Batch registration returns the created members as a bare Member array.
        List<Member> list = JsonTools.getListObject(json, Member.class);
        mListener.onResponse(IBOSConst.CODE_SUCCESS, list);
    }

    private void sendMessage(String json, int msgCode) {
        // Forwards the raw reply.
        mListener.onResponse(IBOSConst.CODE_SUCCESS, json);
    }

    private void loginByCode(String json, int msgCode) {
        // Same two-step decode as userGetToken: the UserToken comes first, then the corptoken list
        // is attached, and second-step failures are caught so the token is still forwarded.
        UserToken tokenGet = JsonTools.getObject(json, UserToken.class);
        try {
            //取出企业列表
            String array = JSONObject.parseObject(json).getString("corptoken");
            if (!TextUtils.isEmpty(array)) {
                List<CorpToken> list = JsonTools.getListObject(array, CorpToken.class);
                tokenGet.setCorptokens(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListener.onResponse(IBOSConst.CODE_SUCCESS, tokenGet);
    }

}
