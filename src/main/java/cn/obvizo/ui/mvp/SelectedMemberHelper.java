/*
 * Keeps one shared, in-memory selection of organization members, departments and unregistered
 * phone numbers while the user picks people across several selection screens, then turns that
 * selection into an action. Screens toggle entries through the toggle and add methods and read
 * running totals from obtainSelectCount. When the user confirms, sendChat first expands any
 * selected departments into members through an asynchronous department query, then batchToChat
 * either posts an EventBus event or opens or shares to a private chat or a newly created
 * discussion, depending on the SelectType. State lasts across screens until clear() is called,
 * which each completed branch does.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.MessageManager;
import cn.obvizo.library.bo.ShareChatInfo;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.CalendarLabelAddShareMemberEvent;
import cn.obvizo.library.event.DepartMultiSelectAdmin;
import cn.obvizo.library.event.DiscussionAddMemberEvent;
import cn.obvizo.library.event.IbosEvent;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.chat.ChatAty;
import cn.obvizo.util.SelectManager;
import cn.obvizo.util.Tools;

import io.rong.eventbus.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectedMemberHelper {

    /**
     * Lazily created by getInstance and held for the life of the process, so every screen that
     * calls getInstance sees the same four sets.
     */
    public static SelectedMemberHelper helper;
    // 基础成员集合
    private Set<Member> basicMemberSet = new HashSet<>();
    // 选中成员集合
    private Set<Member> memberSet = new HashSet<>();
    // 选中部门集合
    private Set<Department> departmentSet = new HashSet<>();
    // 未注册成员集合
    private Set<String> unRegistPhoneSet = new HashSet<>();

    /**
     * Private so that instances come only from getInstance.
     */
    private SelectedMemberHelper() {
    }

    /**
     * 单例模式，获取helper实例
     * @return helper实例
     */
    public static SelectedMemberHelper getInstance() {
        // The instance is created on the first call and reused afterwards; clear() empties it but
        // never replaces it.
        if (SelectedMemberHelper.helper == null) {
            SelectedMemberHelper.helper = new SelectedMemberHelper();
        }
        return SelectedMemberHelper.helper;
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        basicMemberSet.clear();
        memberSet.clear();
        departmentSet.clear();
        unRegistPhoneSet.clear();
        // Also empties the app-wide member list on IBOSApp, so a reset here resets that list as
        // well.
        IBOSApp.memberList.clear();
    }

    /**
     * 判断部门是否被选中
     * @param depart Department
     * @return 是否被选中
     */
    public boolean isSelectDepartment(Department depart) {
        return departmentSet.contains(depart);
    }

    /**
     * 基础人员是否包含
     * @param member 成员
     * @return 是否包含
     */
    public boolean isBasicSelectMember(Member member) {
        return basicMemberSet.contains(member);
    }

    /**
     * Unregistered members carry no uid, so they are tracked by mobile number in unRegistPhoneSet.
     * Registered members are looked up in memberSet, which relies on Member's own equality.
     */
    public boolean isSelectMember(Member member) {
        // 未注册成员按手机号判断
        return TextUtils.isEmpty(member.getUid()) ? unRegistPhoneSet.contains(member.getMobile())
                : memberSet.contains(member);
    }

    /**
     * 添加基础成员，比如设置讨论组管理人员，设置此讨论组原有成员为基础成员
     * @param baseMembers 基础成员集合
     */
    public void addBaseMembers(List<Member> baseMembers) {
        if (baseMembers != null) {
            // A null list is ignored. Base members are never counted by obtainSelectCount; they
            // are only joined into the member list when a private discussion gets new members.
            basicMemberSet.addAll(baseMembers);
        }
    }

    /**
     * 获取选中的部门和人数总和
     * @return 部门和人数
     */
    public int obtainSelectCount() {
        // Each department counts as its member amount, not as 1. For example, 2 members, one
        // department of 10 and 1 phone number give 2 + 10 + 1 = 13.
        int count = memberSet.size();
        // 遍历部门集合，获取部门人数
        for (Department depart : departmentSet) {
            count += depart.getMemberamount();
        }
        count += unRegistPhoneSet.size();
        return count;
    }

    /**
     * 切换选中部门状态
     * @param vo 选中部门/取消选中部门
     * @return 已选部门和人数总和
     */
    public int toogleSelectDepartment(Department vo) {
        // Calling this twice with the same department restores the earlier state; the returned
        // total includes the department's member amount.
        if (departmentSet.contains(vo)) {
            departmentSet.remove(vo);
        } else {
            departmentSet.add(vo);
        }
        return obtainSelectCount();
    }

    /**
     * 切换选中人员状态
     * @param member 选中人员/取消选中人员
     * @return 已选部门和人数总和
     */
    public int toogleSelectState(Member member) {
        // A member with an empty uid is toggled by mobile number, so two unregistered entries with
        // the same number count as one.
        if (TextUtils.isEmpty(member.getUid())) {
            if (unRegistPhoneSet.contains(member.getMobile())) {
                unRegistPhoneSet.remove(member.getMobile());
            } else {
                unRegistPhoneSet.add(member.getMobile());
            }
        } else {
            if (memberSet.contains(member)) {
                memberSet.remove(member);
            } else {
                // The signed-in user can never be added this way, though an entry already in the
                // set can still be removed.
                if (!IBOSApp.user.uid.equals(member.getUid())) {
                    memberSet.add(member);
                }
            }
        }
        return obtainSelectCount();
    }

    /**
     * 判断选择的人员信息是否合法创建聊天，去除当前用户，选择人数大于零
     * @return 返回boolean值
     */
    protected boolean isSelectValidateForChat() {
        // Builds a Member carrying the current user's uid and mobile and removes it, so the user
        // cannot end up chatting with themself. Only memberSet decides the result: phone numbers
        // and departments alone make this return false.
        Member indentityMember = new Member();
        indentityMember.setUid(IBOSApp.user.uid);
        indentityMember.setMobile(IBOSApp.user.userinfo.userMobile);
        memberSet.remove(indentityMember);

        return memberSet.size() != 0;
    }

    /**
     * 返回集合数据
     * @return 集合实例
     */
    public List<Member> obtainSelectMembers() {
        // Returns a new list, so callers can add to it without changing memberSet; order follows
        // the hash set and is not fixed.
        return new ArrayList<Member>(memberSet);
    }

    /**
     * 获取部门数量
     * @return 部门数量
     */
    public int obtainDepartmentCount() {
        return departmentSet.size();
    }

    /**
     * 选择部门
     * @return 用list包裹好的集合实例
     */
    public List<Department> obtainSelectDepartList() {
        return new ArrayList<Department>(departmentSet);
    }

    /**
     * Unlike obtainSelectMembers, this appends each unregistered number as a Member that has only
     * its mobile set.
     */
    public List<Member> obtainSelectMemberList() {
        List<Member> memberList = new ArrayList<Member>(memberSet);
        for (String unRigisterMobile : unRegistPhoneSet) {
            Member vo = new Member();
            vo.setMobile(unRigisterMobile);
            memberList.add(vo);
        }
        return memberList;
    }

    /**
     * 获取单纯成员数量
     * @return 成员数量
     */
    public int obtainMembersCount() {
        // Departments are left out here, unlike obtainSelectCount.
        return memberSet.size() + unRegistPhoneSet.size();
    }

    /**
     * 移出某部门
     * @param depart 部门
     */
    public void removeDepartment(Department depart) {
        departmentSet.remove(depart);
    }

    /**
     * 移出某个人
     * @param member 成员
     */
    public void removeMember(Member member) {
        // Removal follows the same rule as selection: by mobile when uid is empty, otherwise by
        // member.
        if (TextUtils.isEmpty(member.getUid())) {
            unRegistPhoneSet.remove(member.getMobile());
        } else {
            memberSet.remove(member);
        }
    }

    /**
     * 加入单个人成员
     * @param member 成员
     */
    public void addMember(Member member) {
        // Adds straight to memberSet with no uid or current-user check.
        memberSet.add(member);
    }

    /**
     * 加入或者取消选中人员
     * @param userList 人员或部门集合
     * @param isAdd    加入还是取消选中
     * @return 选中的数量
     */
    public int addDeparOrMember(List<Object> userList, boolean isAdd) {
        // Items that are neither Department nor Member are skipped. Members go into memberSet by
        // object, whatever their uid.
        for (Object object : userList) {
            // 判断是部门还是人员
            if (object instanceof Department) {
                if (isAdd) {
                    departmentSet.add((Department) object);
                } else {
                    departmentSet.remove(object);
                }
            } else if (object instanceof Member) {
                Member member = (Member) object;
                if (isAdd) {
                    // Keeps the signed-in user out, matching toogleSelectState.
                    if (!IBOSApp.user.uid.equals(member.getUid())) {
                        memberSet.add(member);
                    }
                } else {
                    memberSet.remove(member);
                }
            }
        }
        return obtainSelectCount();
    }

    /**
     * 选中部门或者人员跳转到单聊，然后转为群聊
     * @param context    上下文
     * @param selectType SelectType
     */
    public void sendChat(Context context, SelectType selectType) {
        // Departments must first be expanded into their members by a server request before a chat
        // can be built; with no departments the chat step runs at once.
        if (departmentSet.size() > 0) {
            fillSelectMembers(context, selectType);
        } else {
            batchToChat(context, selectType);
        }
    }

    protected void fillSelectMembers(final Context context, final SelectType selectType) {
        // File sharing takes departments as they are, posting them with the members without
        // expanding them, then closes the selection screens and resets.
        if (selectType == SelectType.MULTI_FOR_ADD_FILE_SHARE) {
            EventBus.getDefault().post(new IbosEvent.FileAddShareMemberEvent(obtainSelectMembers(), new ArrayList<Department>(departmentSet)));
            SelectManager.getInstance().finishAllActivity();
            clear();
        } else {
            // One request is sent per department, and each reply arrives on its own.
            for (final Department vo : departmentSet) {
                // 遍历部门，通过部门id获取详细信息
                IBOSApi.departmentUserList(context, vo.getCorpToken(),
                        vo.getDeptid(), "1", "1", new RespListener<List<Member>>() {
                            @Override
                            public void onResponse(int retcode, List<Member> voList) {
                                if (retcode == IBOSConst.CODE_SUCCESS) {
                                    // Removing the department as its reply lands is what lets the
                                    // size check below detect the final reply. A department whose
                                    // request fails stays in the set, so the chat step does not
                                    // run for that selection.
                                    departmentSet.remove(vo);
                                    memberSet.addAll(voList);
                                    Member indentityMember = new Member();
                                    indentityMember.setUid(IBOSApp.user.uid);
                                    indentityMember.setMobile(IBOSApp.user.userinfo.userMobile);
                                    if (memberSet.contains(indentityMember)) {
                                        memberSet.remove(indentityMember);
                                    }
                                    // Only the reply that empties the department set goes on to
                                    // batchToChat, so the chat is built once with every
                                    // department's members merged in.
                                    if (departmentSet.size() == 0) {
                                        batchToChat(context, selectType);
                                    }
                                } else {
                                    Tools.openToastLong(context, "创建失败");
                                }
                            }
                        });
            }
        }
    }

    public void batchToChat(final Context context, final SelectType selectType) {
        // Nothing happens when no registered member other than the current user is left.
        if (isSelectValidateForChat()) {
            List<Member> memberList = obtainSelectMembers();
            if (selectType == SelectType.MULTI_FOR_GROUP_MEMBER) {
                EventBus.getDefault().post(new DiscussionAddMemberEvent(memberList));
                SelectManager.getInstance().finishAllActivity();
                clear();
            } else if (selectType == SelectType.MULTI_FOR_ADD_ADMIN) {
                EventBus.getDefault().post(new DepartMultiSelectAdmin(memberList));
                SelectManager.getInstance().finishAllActivity();
                clear();
            } else if (selectType == SelectType.MULTI_FOR_ADD_LABEL_SHARE) {
                EventBus.getDefault().post(new CalendarLabelAddShareMemberEvent(memberList));
                SelectManager.getInstance().finishAllActivity();
                clear();
            } else if (selectType == SelectType.MULTI_FOR_ADD_FILE_SHARE) {
                EventBus.getDefault().post(new IbosEvent.FileAddShareMemberEvent(memberList, new ArrayList<Department>(departmentSet)));
                SelectManager.getInstance().finishAllActivity();
                clear();
            } else if (obtainSelectCount() == 1 && selectType != SelectType.MULTI_FOR_PRIVATE_ADD_MEMBER) {
                // 单聊或者分享
                SelectManager.getInstance().finishAllActivity();
                // memberList is a copy taken before clear(), so this member survives the reset.
                // The branch is reached when the total count is 1 and the type does not add
                // members to a private discussion.
                Member member = memberList.get(0);
                clear();
                if (selectType == SelectType.MULTI_FOR_SHARE_LIST || selectType == SelectType.MULTI_FOR_SHARE_TEXT) {
                    ShareChatInfo chatInfo = new ShareChatInfo();
                    chatInfo.setType(Conversation.ConversationType.PRIVATE);
                    chatInfo.setTargetId(member.getUid());
                    chatInfo.setTargetName(member.getRealname());
                    MessageManager.getInstance().sendShareMessage(context, chatInfo, MessageManager.getInstance().getIbosShare());
                } else {
                    context.startActivity(ChatAty.getChatIntent(context, member.getUid(), member.getRealname(), Conversation.ConversationType.PRIVATE.getName()));
                    ((Activity) context).overridePendingTransition(R.anim.right_in, 0);
                }
            } else {
                // For a private discussion the original base members join the new selection, so
                // the new discussion includes the old members together with the added ones.
                if (selectType == SelectType.MULTI_FOR_PRIVATE_ADD_MEMBER) {
                    // 私有讨论组添加成员,创建新的讨论组
                    memberList.addAll(basicMemberSet);
                }
                // 讨论组名称
                final String title = obtainDiscussionName(memberList);
                // Discussion targets are uids, so each member is passed by uid.
                List<String> targetIds = new ArrayList<String>(memberList.size());
                for (Member member : memberList) {
                    targetIds.add(member.getUid());
                }
                // 通过融云sdk创建讨论组
                RongIMClient.getInstance().createDiscussion(title, targetIds, new RongIMClient.CreateDiscussionCallback() {
                    @Override
                    public void onSuccess(String discussionId) {
                        // Stores the generated title in the app cache under a key made from
                        // "discussionName" and the new id.
                        IBOSApp.mCache.put("discussionName" + discussionId, title);

                        clear();

                        // Other selection types that reach this point only store the title and
                        // clear the selection.
                        if ((selectType == SelectType.MULTI_FOR_CHAT) ||
                                (selectType == SelectType.MULTI_FOR_PRIVATE_ADD_MEMBER) ||
                                (selectType == SelectType.MULTI_FOR_SHARE_LIST || selectType == SelectType.MULTI_FOR_SHARE_TEXT)) {
                            // When adding members to a private discussion, the selection screens
                            // are left open.
                            if (selectType != SelectType.MULTI_FOR_PRIVATE_ADD_MEMBER) {
                                SelectManager.getInstance().finishAllActivity();
                            }
                            if (selectType == SelectType.MULTI_FOR_SHARE_LIST || selectType == SelectType.MULTI_FOR_SHARE_TEXT) {
                                ShareChatInfo chatInfo = new ShareChatInfo();
                                chatInfo.setType(Conversation.ConversationType.DISCUSSION);
                                chatInfo.setTargetId(discussionId);
                                chatInfo.setTargetName(title);
                                MessageManager.getInstance().sendShareMessage(context, chatInfo, MessageManager.getInstance().getIbosShare());
                            } else {
                                Intent intent = ChatAty.getChatIntent(context, discussionId, title, Conversation.ConversationType.DISCUSSION.getName());
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.right_in, 0);
                            }
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode arg0) {
                        // The selection is kept on failure, because clear() runs only in
                        // onSuccess.
                        Tools.openToastLong(context, "创建失败");
                    }

                });
            }
        }
    }

    /**
     * Builds a title from the current user's name followed by at most two selected names, joined
     * with "、"; a missing real name becomes "noName".
     */
    private String obtainDiscussionName(List<Member> VosList) {
        int voSize = VosList.size();
        StringBuffer sb = new StringBuffer();
        sb.append(IBOSApp.user.userinfo.userName).append("、");
        String userName = "noName";
        for (int i = 0; i < voSize; i++) {
            Member vo = VosList.get(i);
            userName = vo.getRealname() == null ? "noName" : vo.getRealname();
            sb.append(userName);
            // Stops after the second name, or after the only one. With three members A, B, C this
            // yields "Me、A、B"; with one member A it yields "Me、A".
            if (i == Math.min(1, voSize - 1)) {
                break;
            } else {
                sb.append("、");
            }
        }
        return sb.toString();
    }
}
