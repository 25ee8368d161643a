/*
 * Keeps the in-memory data shared by the chat and contact screens: the friend list, corp tokens,
 * contacts, corps, discussions, chosen group-chat members, an activity stack and a group map.
 * init, called from IBOSApp during chat setup, creates the single instance; getInstance returns it
 * and is null before that. The add and remove helpers match entries by uid, corpid or
 * discussionid. getUserInfoById looks up a user's name and avatar in this order: the logged-in
 * user, one fixed id, the local UserService store, the ACache and finally the server. The inner
 * LocationProvider is registered with RongIM so that a location request opens the map screen and
 * keeps its callback here; clearAllData empties the collections in place.
 */
package cn.obvizo.app;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.CorpToken;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.KuDiscussion;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.MapLocationAty;
import cn.obvizo.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * IBOS项目中的全局共享数据保存，工具类.应用退出时调用clearAllData（）方法清空数据
 *
 */

public final class IBOSContext {

    /**
     * Holds the context passed to init; it is used for string resources and the server request in
     * getUserInfoById.
     */
    public Context mContext;
    private static IBOSContext self;
    //存放本地经过重命名之后的好友
    private List<io.rong.imlib.model.UserInfo> mUserInfos = new ArrayList<>();
    private List<CorpToken> corpTokenList = new ArrayList<>();
    private List<KuContacts> kuContactList = new ArrayList<>();
    private List<CorpInfo> corpList = new ArrayList<>();
    private List<KuDiscussion> discussionList = new ArrayList<>();
    private ArrayList<String> members = new ArrayList<>(); // 新建群聊要选出的好友
    private ArrayList<String> disscussionMembers = new ArrayList<>();
    /**
     * Used as an ordered list: activities are added at the end, and removeAllActivity finishes
     * them from oldest to newest.
     */
    private Stack<Activity> activitys = new Stack<>(); //活动栈
    private Map<String, io.rong.imlib.model.Group> groupMap = new HashMap<>();
    private User currentUser;
    /**
     * Set by LocationProvider each time a location is requested, and kept until it is read through
     * getLastLocationCallback.
     */
    private RongIM.LocationProvider.LocationCallback mLastLocationCallback;

    private IBOSContext() {

    }

    /**
     * Each construction registers a new location provider with RongIM, so calling init again
     * replaces both the instance and the provider.
     */
    private IBOSContext(Context context) {
        mContext = context;
        self = this;
        //构建地址服务．
        RongIM.setLocationProvider(new LocationProvider());
    }

    /**
     * Returns null until init has run.
     */
    public static IBOSContext getInstance() {
        return self;
    }


    public static void init(Context context) {
        self = new IBOSContext(context);
    }

    /**
     * 获取地理位置对象回调参数
     *
     * @return
     */
    public RongIM.LocationProvider.LocationCallback getLastLocationCallback() {
        return mLastLocationCallback;
    }

    /**
     * 设置地理位置对象回调参数
     *
     * @param lastLocationCallback
     */
    public void setLastLocationCallback(RongIM.LocationProvider.LocationCallback lastLocationCallback) {
        mLastLocationCallback = lastLocationCallback;
    }

    /**
     * 获取 保存corpToken 对象的列表
     *
     * @return
     */
    public List<CorpToken> getCorpTokenList() {
        return corpTokenList;
    }

    /**
     * 设置 保存corpToken 对象的列表
     *
     * @param corpTokenList
     */
    public void setCorpTokenList(List<CorpToken> corpTokenList) {
        // Keeps the caller's list by reference, so later changes made here, clearAllData included,
        // also show up in the caller's list.
        this.corpTokenList = corpTokenList;
    }

    /**
     * 设置联系人
     *
     * @param userInfos
     */
    public void setFriends(ArrayList<io.rong.imlib.model.UserInfo> userInfos) {
        mUserInfos = userInfos;
    }

    /**
     * 存放新建群聊时被选中人员的id
     *
     * @param userInfos
     */
    public void setDissmissionMember(ArrayList<String> userInfos) {
        disscussionMembers = userInfos;
    }

    public ArrayList<String> getDissmissionMember() {
        return disscussionMembers;
    }

    /**
     * 清空list中数据
     *
     * @param list
     */
    public void clearList(List list) {
        // Does nothing for null or already-empty lists, which lets clearAllData run on any state.
        if (null != list && !list.isEmpty()) {
            list.clear();
        }
    }

    /**
     * 清空所有数据。退出app时可以调用此方法
     */
    public void clearAllData() {
        // Clears in place without replacing: lists handed in through setters are emptied for their
        // callers too. Activities are dropped from the stack but not finished, and currentUser and
        // the location callback are kept.
        clearList(mUserInfos);
        clearList(corpTokenList);
        clearList(kuContactList);
        clearList(corpList);
        clearList(discussionList);
        clearList(members);
        clearList(disscussionMembers);
        clearList(activitys);
        groupMap.clear();
    }

    /**
     * 按顺序记录用户在群聊里邀请的人
     *
     * @param userid
     */
    public void addGroupChatMember(String userid) {
        // Unlike addGroupChatMembers, this adds the id even when it is already present, so
        // duplicates are possible.
        if (null != members) {
            members.add(userid);
        }
    }

    public void addGroupChatMembers(ArrayList<String> ids) {
        if (null != members) {
            // In the else branch, ids are deduplicated both against existing entries and against
            // each other: members [a] plus ids [a,b,b] gives [a,b]. An empty members list takes ids
            // verbatim, so [a,a] stays [a,a].
            if (members.isEmpty()) {
                members.addAll(ids);
            } else {
                for (String id : ids) {
                    if (!members.contains(id)) {
                        members.add(id);
                    }
                }
            }
        }
    }

    public ArrayList<String> getGroupChatMembers() {
        return members;
    }

    public void removeGroupChatMember(String userId) {
        if (null != members && !members.isEmpty()) {
            // remove(Object) drops only the first occurrence of the id.
            members.remove(userId);
        }
    }

    public void setKuContactsList(List<KuContacts> kuContacts) {
        kuContactList = kuContacts;
    }

    // 将当前界面放入栈中
    public void addActivityToStack(Activity activity) {
        if (null != activity) {
            // The same activity can be pushed more than once; nothing checks for duplicates.
            activitys.add(activity);
        }
    }

    // 结束当前界面
    public void removeActivityToStack(Activity activity) {
        // Finishes the activity and removes it from the stack.
        if (null != activity) {
            // Removes only the first matching entry, and finishes the activity even when it was
            // not in the stack.
            activitys.remove(activity);
            activity.finish();
        }
    }

    // 移除所有界面
    public void removeAllActivity() {
        if (null != activitys) {
            // Finishes every activity in insertion order, then empties the stack.
            for (int i = 0, ii = activitys.size(); i < ii; i++) {
                Activity activity = activitys.get(i);
                activity.finish();
            }
        }
        activitys.clear();
    }

    public List<KuContacts> getKuContactList() {
        return kuContactList;
    }

    public void addKuContact(KuContacts kuContact) {
        if (null != kuContactList) {
            // An entry with the same uid is replaced and moved to the end: [a,b,c] plus a new b
            // gives [a,c,b].
            for (int i = 0, ii = kuContactList.size(); i < ii; i++) {
                if (kuContact.getUid().equals(kuContactList.get(i).getUid())) {
                    kuContactList.remove(i);
                    kuContactList.add(kuContact);

                    return;
                }
            }

            kuContactList.add(kuContact);
        }
    }

    public void removeKuContact(KuContacts kuContact) {
        if (null != kuContactList && !kuContactList.isEmpty()) {
            // Removes only the first entry whose uid matches.
            Iterator<KuContacts> iter = kuContactList.iterator();
            while (iter.hasNext()) {
                if (kuContact.getUid().equals(iter.next().getUid())) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    public void removeKuContact(String uid) {
        if (null != kuContactList) {
            Iterator<KuContacts> iter = kuContactList.iterator();
            while (iter.hasNext()) {
                // uid must not be null, because equals is called on it.
                if (uid.equals(iter.next().getUid())) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    public boolean isContainsKuContact(String uid) {
        boolean contains = false;
        // A null or empty uid, or an empty list, returns false without searching.
        if (!TextUtils.isEmpty(uid) && null != kuContactList && !kuContactList.isEmpty()) {
            for (KuContacts c : kuContactList) {
                if (c.getUid().equals(uid)) {
                    contains = true;
                    break;
                }
            }
        }

        return contains;
    }

    public List<CorpInfo> getCorpList() {
        return corpList;
    }

    public void setCorpList(List<CorpInfo> corpList) {
        this.corpList = corpList;
    }

    /**
     * Returns the first corp with a matching corpid, or null when none matches or the list is
     * empty.
     */
    public CorpInfo getCorp(String corpId) {
        CorpInfo corp = null;
        if (null != corpList && !corpList.isEmpty()) {
            int count = corpList.size();
            for (int i = 0; i < count; i++) {
                CorpInfo c = corpList.get(i);
                if (c.getCorpid().equals(corpId)) {
                    corp = c;
                    break;
                }
            }
        }

        return corp;
    }

    public void removeCorp(CorpInfo corp) {
        if (null != corpList && !corpList.isEmpty()) {
            Iterator<CorpInfo> iter = corpList.iterator();
            while (iter.hasNext()) {
                if (corp.getCorpid().equals(iter.next().getCorpid())) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    public void removeCorp(String corpId) {
        if (null != corpList && !corpList.isEmpty()) {
            Iterator<CorpInfo> iter = corpList.iterator();
            while (iter.hasNext()) {
                if (corpId.equals(iter.next().getCorpid())) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    public void addCorpinfo(CorpInfo corp) {
        if (null != corpList) {
            int count = corpList.size();
            for (int i = 0; i < count; i++) {
                // Works like addKuContact: a corp with the same corpid is removed and the new one
                // is appended at the end.
                if (corp.getCorpid().equals(corpList.get(i).getCorpid())) {
                    corpList.remove(i);
                    corpList.add(corp);

                    return;
                }
            }

            corpList.add(corp);
        }
    }

    public void setCorpJoinStatus(String corpId, int joinstatus) {
        if (null != corpList) {
            Iterator<CorpInfo> iterator = corpList.iterator();
            while (iterator.hasNext()) {
                CorpInfo corp = iterator.next();
                // Updates the matching corp in place; when nothing matches, nothing changes.
                if (corp.getCorpid().equals(corpId)) {
                    corp.setJoinstatus(joinstatus);

                    break;
                }
            }
        }
    }

    public List<KuDiscussion> getDiscussionList() {
        return discussionList;
    }

    public void setDiscussionList(List<KuDiscussion> discussionList) {
        // Builds a new list that keeps only discussions whose allowinvite is 1. For example,
        // entries with values 1, 0, 1 leave two. The caller's list is not kept, and a null
        // argument throws.
        List<KuDiscussion> validateList = new ArrayList<>();
        for (KuDiscussion kuDiscussion : discussionList) {
            if (1 == kuDiscussion.getAllowinvite()) {
                validateList.add(kuDiscussion);
            }
        }
        this.discussionList = validateList;
    }

    public void addDiscussion(KuDiscussion discussion) {
        if (null != discussionList) {
            Iterator<KuDiscussion> iterator = discussionList.iterator();
            while (iterator.hasNext()) {
                KuDiscussion dis = iterator.next();
                // On a duplicate discussionid the existing entry is kept and the new one is
                // dropped, unlike the replace behaviour of addCorpinfo. The allowinvite filter
                // from setDiscussionList is not applied here.
                if (discussion.getDiscussionid().equals(dis.getDiscussionid())) {

                    return;
                }
            }

            discussionList.add(discussion);
        }
    }

    public void removeDiscussion(KuDiscussion discussion) {
        if (null != discussionList && !discussionList.isEmpty()) {
            Iterator<KuDiscussion> iter = discussionList.iterator();
            while (iter.hasNext()) {
                if (discussion.getDiscussionid().equals(iter.next().getDiscussionid())) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    public void updateDiscussion(KuDiscussion discussion) {
        try {
            // Removing first makes add always insert, so the entry is replaced and moves to the
            // end; if it was absent it is simply added. Exceptions are printed and swallowed.
            removeDiscussion(discussion);
            addDiscussion(discussion);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isContainsDiscussion(String disid) {
        boolean contains = false;
        // A null or empty id, or an empty list, returns false.
        if (!TextUtils.isEmpty(disid) && null != discussionList && !discussionList.isEmpty()) {
            for (KuDiscussion d : discussionList) {
                if (d.getDiscussionid().equals(disid)) {
                    contains = true;
                    break;
                }
            }
        }

        return contains;
    }

    /**
     * 使用Rong 的 UserInfo　类
     *
     * @param userId
     */
    public void getUserInfoById(final String userId, final OnResultUserInfo userInfo) {
        // A null userId returns without ever calling the callback. Each branch below calls
        // onResult at most once, and the server branch may do so later, from its response
        // listener.
        if (userId != null) {
            // The logged-in user is answered straight from memory, but only when a userinfo with a
            // non-empty userName exists. An empty avatar becomes Uri.parse("").
            if (IBOSApp.user.uid.equals(userId) && IBOSApp.user.userinfo != null && !TextUtils.isEmpty(IBOSApp.user.userinfo.userName)) {
                io.rong.imlib.model.UserInfo info;
                if (TextUtils.isEmpty(IBOSApp.user.userinfo.userAvatar)) {
                    info = new io.rong.imlib.model.UserInfo(userId, IBOSApp.user.userinfo.userName, Uri.parse(""));
                } else {
                    info = new io.rong.imlib.model.UserInfo(userId, IBOSApp.user.userinfo.userName, Uri.parse(IBOSApp.user.userinfo.userAvatar));
                }
                userInfo.onResult(userId, info);
            } else {
                // One fixed id is answered with the app's custom display name and an empty avatar.
                // That name is also written to the cache under the same UserInfoBase key used
                // below.
                if ("KEFU1427429517614".equals(userId)) {
                    io.rong.imlib.model.UserInfo info = new io.rong.imlib.model.UserInfo(userId, mContext.getString(R.string.app_custom_name), Uri.parse(""));
                    UserInfoBase user = new UserInfoBase(userId, "", mContext.getString(R.string.app_custom_name), "");
                    IBOSApp.mCache.put(String.format("UserInfoBase%s", userId), JSONObject.toJSONString(user));
                    userInfo.onResult(userId, info);
                } else {
                    // A hit in the local store returns the result first and then refreshes the
                    // cache entry.
                    UserInfoBase user = UserService.queryUserinfo(userId);
                    if (user != null) {
                        io.rong.imlib.model.UserInfo info = new io.rong.imlib.model.UserInfo(userId, user.getRealname(), Uri.parse(user.getAvatar()));
                        userInfo.onResult(userId, info);
                        IBOSApp.mCache.put(String.format("UserInfoBase%s", userId), JSONObject.toJSONString(user));
                    } else {
                        try {
                            // This key equals the formatted "UserInfoBase%s" key used elsewhere. A
                            // missing or unparseable entry leaves user null, which falls through
                            // to the server request.
                            String cache = IBOSApp.mCache.getAsString("UserInfoBase" + userId);
                            user = JSON.parseObject(cache, UserInfoBase.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (ObjectUtil.isNotEmpty(user)) {
                            io.rong.imlib.model.UserInfo info = new io.rong.imlib.model.UserInfo(userId, user.getRealname(), Uri.parse(user.getAvatar()));
                            userInfo.onResult(userId, info);
                        } else {
                            //本地查询不到userinfo 去服务器获取并缓存在本地
                            List<String> list = new ArrayList<String>();
                            list.add(userId);
                            // list.toString() sends the id in bracket form, so an id of 42 is sent
                            // as "[42]".
                            IBOSApi.userBaseInfo(mContext, list.toString(), new RespListener<List<UserInfoBase>>() {

                                @Override
                                public void onResponse(int responseCode, List<UserInfoBase> u) {
                                    // A success with a null or empty list calls nothing back.
                                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                                        if (u != null && !u.isEmpty()) {
                                            UserInfoBase user = u.get(0);
                                            io.rong.imlib.model.UserInfo in = new io.rong.imlib.model.UserInfo(userId, user.getRealname(), Uri.parse(user.getAvatar()));
                                            userInfo.onResult(userId, in);
                                            // A cache entry that reads as empty is removed before
                                            // the new value is stored under the same key.
                                            if (TextUtils.isEmpty(IBOSApp.mCache.getAsString(String.format("UserInfoBase%s", userId)))) {
                                                IBOSApp.mCache.remove(String.format("UserInfoBase%s", userId));
                                            }
                                            UserService.saveUserinfo(user);
                                            IBOSApp.mCache.put(String.format("UserInfoBase%s", userId), JSONObject.toJSONString(user));
                                        }
                                    } else {
                                        // Any response code other than CODE_SUCCESS still answers,
                                        // with an empty name and an empty avatar Uri.
                                        userInfo.onResult(userId, new UserInfo(userId, "", Uri.parse("")));
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * RongIM calls this when the location plugin is used. It keeps the callback in the enclosing
     * instance and opens the chat map screen.
     */
    private class LocationProvider implements RongIM.LocationProvider {

        /**
         * 位置信息提供者
         * 当地理位置信息插件被点击时，sdk会回调此方法
         * @param context 应用上下文
         * @param locationCallback 回调方法
         */
        @Override
        public void onStartLocation(Context context, LocationCallback locationCallback) {
            // The callback is stored before the activity starts, so it can be read through
            // getLastLocationCallback once the screen is open.
            setLastLocationCallback(locationCallback);
            context.startActivity(MapLocationAty.getIntentOnChat(context));
        }
    }

    /**
     * Results follow the order of userIds. Ids with no entry in mUserInfos are skipped, and an id
     * that appears several times there gives one result per match.
     */
    public List<UserInfo> getUserInfoByIds(String[] userIds) {
        List<UserInfo> userInfoList = new ArrayList<>();
        if (null != userIds && userIds.length > 0) {
            for (String userId : userIds) {
                for (io.rong.imlib.model.UserInfo userInfo : mUserInfos) {
                    if (userId.equals(userInfo.getUserId())) {
                        userInfoList.add(userInfo);
                    }
                }
            }
        }

        return userInfoList;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Keeps the caller's map by reference, so clearAllData later clears that same map.
     */
    public void setGroupMap(HashMap<String, io.rong.imlib.model.Group> groupMap) {
        this.groupMap = groupMap;
    }

    public Map<String, io.rong.imlib.model.Group> getGroupMap() {
        return groupMap;
    }

    public List<io.rong.imlib.model.UserInfo> getUserInfos() {
        return mUserInfos;
    }

    public void setUserInfos(ArrayList<io.rong.imlib.model.UserInfo> userInfos) {
        mUserInfos = userInfos;
    }

    /**
     * Receives the result of getUserInfoById: the requested id and the name and avatar that were
     * found for it.
     */
    public interface OnResultUserInfo {
        void onResult(String userId, UserInfo userInfo);
    }

}
