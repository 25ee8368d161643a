/*
 * Holds a group's member list for display, giving each member an A-Z index letter from the first
 * character of the real name and sorting members by that letter, with unknown letters last.
 * Subclasses supply the list header through initHead and may override the empty hooks for adding,
 * filtering, clicking, selecting and deleting. initData must run before getMembers or
 * deleteMember(int), since it sets mMembersList. Removing a member goes through the RongIM
 * discussion API, and the local list and view change only when that call succeeds and a view is
 * attached.
 */
package cn.obvizo.ui.mvp;

import android.text.TextUtils;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.BasePresenter;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.view.IGroupMemberView;
import cn.obvizo.ui.widget.adapter.ChatListAdp;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.Tools;

import io.rong.imlib.RongIMClient;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Description:群组成员
 */

public abstract class GroupMemberPresenter extends BasePresenter<IGroupMemberView> {

    /**
     * Same value as UNKNOW_LETTER, so the comparator's "#" branch covers every member without an
     * A-Z letter.
     */
    private static final String DIGIT_LETTER = "#";
    protected String mTargetId;
    protected List<KuContacts> mMembersList;

    /**
     * 未知前缀字母
     */
    private static final String UNKNOW_LETTER = "#";

    /**
     * 正则表达式：验证首字母
     */
    private static final String PATTERN_LETTER = "[A-Z]";

    /**
     * 空名字的默认值
     */
    private static final String EMPTY_REALNAME_VALUE = "noName";


    /**
     * 更新联系人列表
     *
     * @param createMembers
     */
    public void updateAddContact(List<Member> createMembers) {
    }

    /**
     * 过滤数据:依据首字母
     *
     * @param letter 首字母
     */
    public void filterDataWithLetter(String letter) {
    }

    public void setTargetId(String targetId) {
        mTargetId = targetId;
    }

    /**
     * Compares the uid stored in ChatListAdp.userMap for mTargetId with the logged-in user's uid;
     * a null map or a missing entry gives false.
     */
    public boolean isAdmin() {
        boolean ret=false;
        HashMap<String, String> uMap = ChatListAdp.userMap;
        if (uMap!= null) {
            ret= IBOSApp.user.uid.equals(uMap.get(mTargetId));
        }
        return ret;
    }

    public void onItemClick(List<KuContacts> userInfos, int position) {

    }

    public boolean isSelectable(){
        return false;
    }

    public List<KuContacts> getMembers() {
        return mMembersList;
    }

    /**
     * 初始化数据
     */
    public void initData(List<KuContacts> memberList) {
        // The list passed in is tagged and sorted in place, so the caller's list is reordered too.
        mMembersList = setHeader4List(memberList);
        //按A-Z排序
        Collections.sort(mMembersList, new Comparator<KuContacts>() {
            @Override
            public int compare(KuContacts lhs, KuContacts rhs) {
                // Members under "#" go after all lettered ones and tie among themselves, so B, #,
                // A sorts to A, B, #. The sort is stable, so ties keep their input order.
                boolean isDigitLhs = lhs.getFirstLetter().equals(DIGIT_LETTER);
                boolean isDigitRhs = rhs.getFirstLetter().equals(DIGIT_LETTER);
                if (isDigitLhs && isDigitRhs) {
                    return 0;
                } else if (isDigitRhs) {
                    return -1;
                } else if (isDigitLhs) {
                    return 1;
                } else {
                    return lhs.getFirstLetter().compareTo(rhs.getFirstLetter());
                }
            }
        });
    }


    /**
     * 装填群成员
     */
    private List<KuContacts> setHeader4List(List<KuContacts> userInfo) {
        String letter;
        KuContacts infoDTO;
        String source;
        String sortString;
        for (int i = 0; i < userInfo.size(); i++) {
            infoDTO = userInfo.get(i);
            //对realname集合进行汉子转拼音
            if (TextUtils.isEmpty(infoDTO.getRealname())) {
                // A placeholder replaces an empty or null name so that substring(0, 1) always has
                // a character to take.
                infoDTO.setRealname(EMPTY_REALNAME_VALUE);
            }
            source = infoDTO.getRealname().substring(0, 1);
            letter = PinyinHelper.getInstance().getFirstPinyins(source);
            sortString = letter.toUpperCase(Locale.ROOT);
            //判断是否为A-Z
            if (sortString.matches(PATTERN_LETTER)) {
                infoDTO.setFirstLetter(sortString);
            } else {
                infoDTO.setFirstLetter(UNKNOW_LETTER);
            }
        }
        return userInfo;
    }

    public void deleteMember(List<KuContacts> userInfos, int position) {

    }

    /**
     * 初始化列表头部
     */
    public abstract void initHead();

    /**
     * 群组删除成员
     */
    public void deleteMember(int position) {
        // The contact object, not the index, is captured so the callback removes the right member
        // even if positions shift before the server replies.
        final KuContacts contacts = mMembersList.get(position);
        String userId = contacts.getUid();
        RongIMClient.getInstance().removeMemberFromDiscussion(mTargetId, userId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // Local removal happens only while a view is attached, and it comes before the
                // header rebuild and the refresh.
                if (mView != null) {
                    mView.dismissOpDialog();
                    mMembersList.remove(contacts);
                    initHead();
                    mView.clearSearch();
                    mView.notifyDataChanged(null);
                    Tools.showWithOtherIconToast(mView.getViewContext(), "删除成功",
                            R.drawable.checkbox_disable);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (mView != null) {
                    mView.dismissOpDialog();
                    Tools.showWithOtherIconToast(mView.getViewContext(), "移除失败",
                            R.drawable.icon_action_hint);
                }
            }
        });

    }
}
