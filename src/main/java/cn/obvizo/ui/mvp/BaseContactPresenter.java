/*
 * Presents the contacts screen as one recycler list: row 0 is search, row 1 holds static entries,
 * then come each company header and its top-level departments, then contacts, plus a footer row
 * when there are contacts. refreshData starts a chain: companies come from the IBOSContext cache
 * or the network and are sorted by a saved per-user order. Header positions and the contact offset
 * are then rebuilt, and contacts are loaded, given initial letters and sorted. The chain ends on
 * the UI thread, which also clears isLoading. getItemViewType, getDepartmentVo and the position
 * getters all read mCorpRealPositionList and the two PositionFix objects, so these must be rebuilt
 * whenever corpList changes.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.base.IRecyclerPresenter;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.DepartmentVo;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.sticky.SwipeItemLayout;
import cn.obvizo.library.sticky.TouchableRecyclerView;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.mvp.view.IContactView;
import cn.obvizo.ui.mvp.view.PositionFix;
import cn.obvizo.ui.widget.provider.ContacSubCorpItemProvider;
import cn.obvizo.ui.widget.provider.ContactCorpItemProvider;
import cn.obvizo.ui.widget.provider.ContactFootItemProvider;
import cn.obvizo.ui.widget.provider.ContactKuContactItemProvider;
import cn.obvizo.ui.widget.provider.ContactNoCorpItemProvider;
import cn.obvizo.ui.widget.provider.ContactSearchItemProvider;
import cn.obvizo.ui.widget.provider.ContactStaticItemProvider;
import cn.obvizo.ui.widget.provider.IRecyclerItemProvider;
import cn.obvizo.util.ContactPinyinComparator;
import cn.obvizo.util.PinyinHelper;
import cn.obvizo.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class BaseContactPresenter extends IRecyclerPresenter<IContactView> implements TouchableRecyclerView.SwipeItemLayoutListener, SwipeItemLayout.SwipeItemLayoutDelegate {
    private static final String PATTERN_LETTER = "[A-Z]";
    private static final String UNKNOW_LETTER = "#";
    private static final String EMPTY_REALNAME_VALUE = "noName";
    /**
     * Companies in display order; index i matches index i of mCorpRealPositionList once
     * initCorpListPositionFix has run.
     */
    protected List<CorpInfo> corpList = new ArrayList();
    private List<KuContacts> kuContactList = new ArrayList();
    /**
     * When true, the next load reads from IBOSContext. Successful network responses set these back
     * to true, so a caller's false forces only one network fetch.
     */
    private boolean useContactsCache = true;
    private boolean useCorpListCache = true;
    private PositionFix mKuPositionFix = new PositionFix();
    protected PositionFix mCorpPositionFix = new PositionFix();
    /**
     * Per corp id, a copy of that company's top-level departments. It is filled in
     * addCorpListToContacts and read to size and index department rows.
     */
    private HashMap<String, List<DepartmentVo>> mCorpTopBranchCache = new HashMap<>();
    /**
     * Adapter position of each company header, in corpList order and increasing.
     */
    protected List<Integer> mCorpRealPositionList = new ArrayList<>();
    boolean getContactsDataFail;
    private boolean getCorpsDataFail;
    private ArrayList<CorpInfo> mInviteSelfList = new ArrayList<CorpInfo>();
    /**
     * Swipe rows currently open; opening or starting to open a row closes and clears every entry
     * first.
     */
    private List<SwipeItemLayout> mOpenedSil = new ArrayList<>();

    private static final int SPOSITION_PB = 2;
    // 搜索栏和固定栏占据前两行
    private static int OFFSET_CORP = 2;
    boolean isLoading;//数据获取中，避免重复获取


    /**
     * View type ids passed to registViewTemplate in the constructor and returned by
     * getItemViewType; each id maps to one item provider.
     */
    public static final int ITEM_SEARCH = 1;
    public static final int ITEM_STATIC = 2;
    public static final int ITEM_CORP = 3;
    public static final int ITEM_SUB_CORP = 4;
    public static final int ITEM_NO_CORP = 5;
    public static final int ITEM_KU_CONTACT = 6;
    public static final int ITME_FOOT_KU_NUM = 7;

    /**
     * Both offsets start at the two fixed rows. addCorpListToContacts later moves the contact
     * offset past the company and department rows.
     */
    public BaseContactPresenter() {
        registViewTemplate(ITEM_SEARCH, new ContactSearchItemProvider());
        registViewTemplate(ITEM_STATIC, new ContactStaticItemProvider());
        registViewTemplate(ITEM_CORP, new ContactCorpItemProvider());
        registViewTemplate(ITEM_SUB_CORP, new ContacSubCorpItemProvider());
        registViewTemplate(ITEM_NO_CORP, new ContactNoCorpItemProvider());
        registViewTemplate(ITEM_KU_CONTACT, new ContactKuContactItemProvider());
        registViewTemplate(ITME_FOOT_KU_NUM, new ContactFootItemProvider());

        /**
         * 第一行固定为搜索栏，第二行固定为静态栏，第三行开始为corpinfo
         */
        mCorpPositionFix.initFixOffset(OFFSET_CORP);

        /**
         * 酷联系人排在所有corpinfo之后，公司列表为空时同样从第三行开始
         */
        mKuPositionFix.initFixOffset(OFFSET_CORP);
    }


    /**
     * view对应的item
     *
     * @param viewType 当item是corp或sub_corp时作为标记
     * @param template
     */
    @Override
    protected void registViewTemplate(int viewType, IRecyclerItemProvider template) {
        super.registViewTemplate(viewType, template);
    }

    /**
     * 获取邀请我自己的公司列表
     *
     * @return
     */
    public ArrayList<CorpInfo> getInviteMyselfCorpList() {
        return mInviteSelfList;
    }

    /**
     * count of items，每个item可以对应不同的view
     *
     * @return
     */
    @Override
    public int getItemCount() {
        //酷联系人不为空时多一行底部
        int unPackSize = mKuPositionFix.unPackToReal(kuContactList.size());
        // Contacts fill the rows from the contact offset on; one footer row is added only when
        // there is at least one contact.
        return unPackSize + ((kuContactList.size() == 0 ? 0 : 1));
    }


    public int getCorpLabelPosition() {
        // Returns 0 when there are no companies. Row 0 is the search row, so 0 also means there is
        // no label.
        return corpList.size() != 0 ? mCorpPositionFix.unPackToReal(0) : 0;
    }

    protected CorpInfo getCorpByDepartPosition(int position) {
        CorpInfo corpInfo = null;
        int topDepartSize = mCorpRealPositionList.size();
        // Scans headers from last to first and takes the first one strictly below the given row,
        // which is the company whose block holds it. Example: with headers at 2 and 6, row 4 gives
        // corpList[0] and row 8 gives corpList[1]. Row 2 or lower gives null.
        for (int i = topDepartSize - 1; i >= 0; i--) {
            int topDepartPosition = mCorpRealPositionList.get(i);
            if (position > topDepartPosition) {
                corpInfo = corpList.get(i);
                break;
            }
        }
        return corpInfo;
    }


    /**
     * 获取公司及其一级部门的item数量
     *
     * @return
     */
    public int getCorpItemCount() {
        int departmentCount = 0;
        int corpListSize = corpList.size();
        if (corpListSize > 0) {
            // Derived from the last header's real position minus its unpacked index, plus the last
            // company's cached departments. This relies
            // on mCorpRealPositionList already being built for the current corpList.
            departmentCount = mCorpRealPositionList.get(corpListSize - 1) - mCorpPositionFix.unPackToReal(corpListSize - 1);
            List<DepartmentVo> lastDeps = mCorpTopBranchCache.get(corpList.get(corpListSize - 1).getCorpid());
            // The last company may have no cached departments, in which case nothing is added for
            // it.
            if (lastDeps != null) {
                departmentCount += lastDeps.size();
            }
        }
        int corpSize = corpList.size();
        // Company rows plus department rows, or 0 with no companies. addCorpListToContacts adds
        // this to OFFSET_CORP to place the first contact.
        return corpSize == 0 ? 0 : corpSize + departmentCount;
    }


    public int getKuContactLabelPosition() {
        // Same convention as getCorpLabelPosition: 0 when there are no contacts.
        return kuContactList.size() != 0 ? mKuPositionFix.unPackToReal(0) : 0;
    }


    public List<String> getCorpNameList() {
        int corpListLength = corpList.size();
        List corpNameList = new ArrayList();
        if (getCorpItemCount() > 0) {
            for (int i = 0; i < corpListLength; i++) {
                CorpInfo corpInfo = corpList.get(i);
                // Only companies with join status 1 contribute names; all others are left out.
                if (1 == corpInfo.getJoinstatus()) {
                    corpNameList.add(corpInfo.getName());
                }
            }
        }
        return corpNameList;
    }

    /**
     * 获取公司列表
     *
     * @return
     */
    public List<CorpInfo> getCorpInfoList() {
        // Returns the field itself, so changes made through it are seen by every position lookup
        // that reads corpList.
        return corpList;
    }


    public List<KuContacts> getKuContactList() {
        return kuContactList;
    }

    /**
     * 获取公司的position偏移
     */
    public PositionFix getCorpPositionFix() {
        return mCorpPositionFix;
    }

    /**
     * 获取酷联系人的position偏移
     */
    public PositionFix getKuPositionFix() {
        return mKuPositionFix;
    }

    /**
     * 设置是否使用缓存
     */
    public void useCorpListCache(boolean useCorpListCache) {
        this.useCorpListCache = useCorpListCache;
    }

    /**
     * 设置是否使用缓存
     */
    public void useContactsCache(boolean useContactsCache) {
        this.useContactsCache = useContactsCache;
    }


    /**
     * 获取数据
     */
    public void refreshData() {
        //当正在获取数据的过程中，不重复调用此方法
        if (!isLoading) {
            // The alphabet index is hidden while loading and shown again in parseKuContacts.
            mView.hideViewByIds(R.id.rlyAlphabet);
            // isLoading is cleared in parseKuContacts, or in loadData when the reload is skipped,
            // so further refreshes stay blocked until then.
            isLoading = true;
            loadData();
        }
    }

    //全部加载数据
    private void loadData() {
        // Skips the reload only when companies exist, neither request failed last time and both
        // caches are turned off. Then only the pb count is requested, and isLoading is released
        // here because parseKuContacts will not run.
        if (corpList.size() != 0 && !getCorpsDataFail && !getContactsDataFail && !useContactsCache && !useCorpListCache) {
            isLoading = false;
            getPbApplyNum();
        } else {
            mView.updateUI();
            getCorpListWithCache(useCorpListCache);
        }
        // The invite list is fetched on every load, whichever branch ran above.
        getCorpListInviteMe();
    }

    /**
     * 获取本地公司列表数据
     */
    public void getCorpListWithCache(boolean getCache) {
        List<CorpInfo> infos = IBOSContext.getInstance().getCorpList();
        // The cache is used only when allowed and non-empty; an empty cached list falls through to
        // the network request.
        if (getCache && infos != null && !infos.isEmpty()) {
            corpList.clear();
            corpList.addAll(infos);
            sortCorpListAsCache();
            getCorpsDataFail = false;
            // Cached companies count as a good load, so the failure flag is cleared before
            // positions are rebuilt.
            addCorpListToContacts();
        } else {
            getCorpList();
        }
    }

    /**
     * 获取邀请我的公司列表
     */
    public void getCorpListInviteMe() {
        IBOSApi.getCorpInviteSelfList(mView.getViewContext(), new RespListener<List<CorpInfo>>() {
            @Override
            public void onResponse(int errCode, List<CorpInfo> response) {
                // On an error code, mInviteSelfList and the badge count are left as they were.
                if (errCode == IBOSConst.CODE_SUCCESS) {
                    mInviteSelfList.clear();
                    if (response != null && response.size() > 0) {
                        mInviteSelfList.addAll(response);
                    }
                    //统计未处理的邀请
                    int inviteSelfMsgCount = 0;
                    for (CorpInfo corpInfo : mInviteSelfList) {
                        // Status 0 counts as an unhandled invite; for example, statuses 0, 1, 0
                        // report 2.
                        if (corpInfo.getStatus() == 0) {
                            inviteSelfMsgCount++;
                        }
                    }
                    // This runs in a response callback, so the view reference is checked before
                    // use.
                    if (mView != null) {
                        mView.updateInviteMeMsgCount(inviteSelfMsgCount);
                    }
                }
            }

        });
    }

    private void addCorpListToContacts() {
        if (corpList.size() > 0) {
            for (CorpInfo corpInfo : corpList) {
                List<DepartmentVo> deps = corpInfo.getDeptlist();
                if (deps != null) {
                    // Stores a separate list, so later changes to the CorpInfo's own list do not
                    // alter the cached departments.
                    List<DepartmentVo> backDeps = new ArrayList<>();
                    backDeps.addAll(deps);
                    mCorpTopBranchCache.put(corpInfo.getCorpid(), backDeps);
                }

            }
            // Must run before getCorpItemCount below, which reads the last entry of
            // mCorpRealPositionList.
            initCorpListPositionFix();
        }

        //通过getCorpItemCount()重新获取kucontact position
        mKuPositionFix.initFixOffset(getCorpItemCount() + OFFSET_CORP);
        if (mView != null) {
            mView.updateUI();
        }
        // Contacts load only after company rows are placed, so their positions use the new offset.
        getContactsWithCache(useContactsCache);
    }

    /**
     * 判断我是否在部门内部
     *
     * @param corpId
     * @param topDepartmentId
     * @return
     */
    public boolean isIamInDepart(String corpId, String topDepartmentId) {
        // Missing ids give false rather than a lookup.
        if (corpId == null || topDepartmentId == null) {
            return false;
        }
        boolean result = false;
        List<DepartmentVo> departmentVos = mCorpTopBranchCache.get(corpId);
        if (departmentVos != null) {
            for (DepartmentVo vo : departmentVos) {
                if (vo.getDeptid().equals(topDepartmentId)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }


    /**
     * 获取公司列表
     */
    private void getCorpList() {
        IBOSApi.getCorpList(mView.getViewContext(), new RespListener<List<CorpInfo>>() {

            @Override
            public void onResponse(int errCode, List<CorpInfo> response) {
                if (errCode == IBOSConst.CODE_SUCCESS) {
                    // A successful fetch re-enables the cache for later loads, since the result is
                    // stored in IBOSContext below.
                    useCorpListCache = true;
                    corpList.clear();
                    // Contacts are cleared as well, since their rows sit after the company rows
                    // that are about to change.
                    kuContactList.clear();

                    //重置偏移配置
                    mCorpPositionFix.initFixOffset(OFFSET_CORP);
                    // corpList was just cleared, so getCorpItemCount returns 0 and the contact
                    // offset is OFFSET_CORP until addCorpListToContacts recomputes it.
                    mKuPositionFix.initFixOffset(OFFSET_CORP + getCorpItemCount());
                    if (response != null) {
                        corpList.addAll(response);
                        sortCorpListAsCache();
                        //缓存本次查询的内容
                        IBOSContext.getInstance().setCorpList(corpList);
                    }
                    getCorpsDataFail = false;
                    addCorpListToContacts();
                } else {
                    // On failure corpList keeps its previous contents and is laid out again. The
                    // flag makes the next loadData take the reload branch.
                    getCorpsDataFail = true;
                    addCorpListToContacts();
                }
            }
        });
    }

    private void sortCorpListAsCache() {
        // The saved order is read per user id from the commData preferences as comma-separated
        // id:boolean pairs. An empty value leaves corpList in its current order.
        String finalSortInfo = (String) SharedPreferencesUtil.getParam(mView.getViewContext(), "commData", mView.getViewContext().getResources().getString(R.string.bench_corplist_sort, IBOSApp.user.uid), "");
        if (!TextUtils.isEmpty(finalSortInfo)) {
            List<String> infoList = Arrays.asList(finalSortInfo.split(","));
            final List<String> corpInfo = new ArrayList<String>(infoList.size());
            final List<Boolean> corpCheckInfo = new ArrayList<Boolean>(infoList.size());
            String splitTypeDo = ":";
            for (String infoItem : infoList) {
                // Each entry needs a colon. The part before it is the corp id, and the part after
                // is read with Boolean.valueOf, so anything but "true" in any case becomes false.
                String[] splitTmp = infoItem.split(splitTypeDo);
                corpInfo.add(splitTmp[0]);
                corpCheckInfo.add(Boolean.valueOf(splitTmp[1]));
            }

            int size = corpInfo.size();
            final HashMap<String, Integer> hashMap = new HashMap<>(size);
            //缓存是否可点击信息
            final HashMap<String, Boolean> checkedInfoMap = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                // A repeated id keeps the index of its last occurrence, since put overwrites.
                hashMap.put(corpInfo.get(i), i);
                checkedInfoMap.put(corpInfo.get(i), corpCheckInfo.get(i));
            }

            // Ranks companies by their index in the saved order and puts those missing from it
            // last. Collections.sort is stable, so unranked companies keep their relative order.
            // Example: saved "b:true,a:false" with corpList a, c, b sorts to b, a, c.
            Collections.sort(corpList, new Comparator<CorpInfo>() {
                @Override
                public int compare(CorpInfo lhs, CorpInfo rhs) {
                    Integer iLhs = hashMap.get(lhs.getCorpid());
                    Integer iRhs = hashMap.get(rhs.getCorpid());
                    // 不在排序缓存中的公司排在最后
                    int ret = 1;
                    if (iLhs != null) {
                        if (iRhs == null) {
                            ret = -1;
                        } else {
                            if (iLhs.compareTo(iRhs) == 1) {
                                ret = 1;
                            } else if (iLhs.compareTo(iRhs) == -1) {
                                ret = -1;
                            } else {
                                ret = 0;
                            }
                        }
                    } else if (iRhs == null) {
                        ret = 0;
                    }
                    return ret;
                }
            });
        }
    }

    /**
     * 获取本地酷联系人数据
     */
    public void getContactsWithCache(boolean getCache) {
        List<KuContacts> infos = IBOSContext.getInstance().getKuContactList();
        // Same cache rule as for companies; cached contacts clear the failure flag.
        if (getCache && infos != null && !infos.isEmpty()) {
            getContactsDataFail = false;
            kuContactList.clear();
            kuContactList.addAll(infos);
            parseKuContacts(kuContactList);
        } else {
            initKuContacts();
        }
    }

    /**
     * 初始化酷联系人列表
     */
    private void initKuContacts() {
        IBOSApi.contactList(mView.getViewContext(), new RespListener<List<KuContacts>>() {

            @Override
            public void onResponse(int errCode, List<KuContacts> response) {
                if (errCode == IBOSConst.CODE_SUCCESS) {
                    // Any success re-enables the contact cache; a null body still finishes the
                    // chain with null, so the screen updates and isLoading is released.
                    useContactsCache = true;
                    if (response != null) {
                        kuContactList.clear();
                        kuContactList.addAll(response);
                        parseKuContacts(kuContactList);
                    } else {
                        parseKuContacts(null);
                    }
                } else {
                    // Failure also finishes the chain, leaving kuContactList as it was, and the
                    // flag makes the next loadData take the reload branch.
                    getContactsDataFail = true;
                    parseKuContacts(null);
                }
            }
        });
    }

    /**
     * 处理酷联系人列表
     *
     * @param contactsVos
     */
    private void parseKuContacts(final List<KuContacts> contactsVos) {
        // Null skips lettering and sorting, but the UI step below still runs.
        if (contactsVos != null) {
            setKuContactsLetter(contactsVos);
            // Sorts in place; called with kuContactList, this is the order used for contact rows
            // and findLetterFirstPosition.
            Collections.sort(contactsVos, new ContactPinyinComparator());
        }
        ((Activity) mView.getViewContext()).runOnUiThread(new Runnable() {
            public void run() {
                isLoading = false;
                mView.updateUI();
                mView.showViewByIds(R.id.rlyAlphabet);
                getPbApplyNum();
            }
        });
    }

    public void getPbApplyNum() {
        IBOSApi.getPbNumber(mView.getViewContext(), new RespListener<Integer>() {
            @Override
            public void onResponse(int errCode, Integer response) {
            }
        });
    }

    /**
     * 设置首字母数据
     *
     * @param list
     */
    private void setKuContactsLetter(List<KuContacts> list) {
        for (int i = 0; i < list.size(); i++) {
            KuContacts user = list.get(i);
            // Empty names get the placeholder so that substring(0, 1) below always has a character
            // and the contact still gets a letter.
            if (TextUtils.isEmpty(user.getRealname())) {
                user.setRealname(EMPTY_REALNAME_VALUE);
            }
            String pinyin = PinyinHelper.getInstance().getFirstPinyins(user.getRealname().substring(0, 1));
            String sortString = pinyin.toUpperCase(Locale.ROOT);
            // 正则表达式，判断首字母是否是A-Z
            if (sortString.matches(PATTERN_LETTER)) {
                user.setFirstLetter(sortString);
            } else {
                user.setFirstLetter(UNKNOW_LETTER);
            }
        }
    }

    /**
     * 获取搜索点击事件
     *
     * @return
     */
    public View.OnClickListener getSearchOnClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mView.onSearchClick();
            }
        };
    }

    /**
     * 获取群聊点击事件
     *
     * @return
     */
    public View.OnClickListener getGroupChatOnClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mView.navigateToGroupChat();
            }
        };
    }

    /**
     * 获取花名册点击事件
     *
     * @return
     */
    public View.OnClickListener getRosterOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView.navigateToRoster();
            }
        };
    }

    /**
     * 获取手机通讯录点击事件
     *
     * @return
     */
    public View.OnClickListener getPhoneContactOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView.navigateToPhoneContact();
            }
        };
    }


    /**
     * 获取名片夹点击事件
     *
     * @return
     */
    public View.OnClickListener getCardFolderOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mView.navigateToCardFolder();
            }
        };
    }

    /**
     * 获取公司点击事件
     *
     * @return
     */
    public View.OnClickListener getCorpManagerOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag must hold a CorpInfo here, and a KuContacts for the
                // contact listeners below; any other tag type throws ClassCastException at the
                // cast.
                CorpInfo corpInfo = (CorpInfo) v.getTag();
                mView.navigateToManagerCorp(corpInfo);
            }
        };
    }

    /**
     * 获取公司Item点击事件
     *
     * @return
     */
    public View.OnClickListener getCorpItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CorpInfo corpInfo = (CorpInfo) view.getTag();
                // Join status 1 opens the company's contacts, 0 opens the review page, and any
                // other status does nothing.
                if (corpInfo.getJoinstatus() == 1) {
                    mView.navigateToCompanyContact(corpInfo);
                } else if (corpInfo.getJoinstatus() == 0) {
                    mView.navigateToReviewCompanyContact(corpInfo);
                }

            }
        };
    }

    /**
     * 获取分公司的分支公司/部门的点击的回调方法
     *
     * @return
     */
    public View.OnClickListener obtainSubCorpListener() {
        // Returns null here, so callers get no listener unless a subclass overrides this.
        return null;
    }

    /**
     * 获取短信点击事件
     *
     * @return
     */
    public View.OnClickListener getSendSmsListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KuContacts user = (KuContacts) view.getTag();
                mView.navigateToSendSms(user);
            }
        };
    }

    /**
     * 获取电话点击事件
     *
     * @return
     */
    public View.OnClickListener getCallListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KuContacts user = (KuContacts) view.getTag();
                mView.navigateToCall(user);
            }
        };
    }

    /**
     * 获取发消息点击事件
     *
     * @return
     */
    public View.OnClickListener getSendMsgListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KuContacts user = (KuContacts) view.getTag();
                mView.navigateToSendMsg(user);
            }
        };
    }


    /**
     * 获取酷联系人点击事件
     *
     * @return
     */
    public View.OnClickListener getKuContactListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KuContacts user = (KuContacts) view.getTag();
                mView.navigateToContactInfo(user);
            }
        };
    }

    /**
     * 获取没有公司Item点击事件
     *
     * @return
     */
    public View.OnClickListener getNoCorpListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.navigateToCompany();
            }
        };
    }

    public int findLetterFirstPosition(String letter) {
        // Returns the adapter position of the first contact with the given initial, or -1 when the
        // list is empty or nothing matches. The index into kuContactList is converted using the
        // contact offset.
        int result = -1;
        int len = kuContactList.size();
        if (len != 0) {
            for (int i = 0; i < len; i++) {
                KuContacts contacts = kuContactList.get(i);
                if (letter.equals(contacts.getFirstLetter())) {
                    result = i;
                    break;
                }
            }
        }
        if (result != -1) {
            result = mKuPositionFix.unPackToReal(result);
        }
        return result;
    }

    public List<Integer> getCorpRealPositionList() {
        return mCorpRealPositionList;
    }

    public boolean isCorpMatchPosition(int position) {
        // False whenever corpList or the header list is empty; otherwise a row is a header only if
        // its position is listed.
        return corpList.size() > 0 && mCorpRealPositionList.size() > 0 ? mCorpRealPositionList.contains(position) : false;
    }


    /**
     * 初始化一级部门position值
     */
    private void initCorpListPositionFix() {
        // Each header follows the previous header and its departments. Example: with the first
        // header at p and companies holding 3 and 0 departments, the headers land at p, p + 4 and
        // p + 5.
        int size = corpList.size();
        mCorpRealPositionList.clear();
        for (int i = 0; i < size; i++) {
            int corpPostion;
            if (i == 0) {
                corpPostion = mCorpPositionFix.unPackToReal(i);
            } else {
                CorpInfo previousCorp = corpList.get(i - 1);
                List<DepartmentVo> previousDeps = mCorpTopBranchCache.get(previousCorp.getCorpid());
                if (previousDeps == null || previousDeps.size() == 0) {
                    corpPostion = mCorpRealPositionList.get(i - 1) + 1;
                } else {
                    corpPostion = mCorpRealPositionList.get(i - 1) + previousDeps.size() + 1;
                }
            }
            mCorpRealPositionList.add(corpPostion);
        }
    }

    /**
     * 获取部门信息
     *
     * @param postion listview postion
     * @return
     */
    public DepartmentVo getDepartmentVo(int postion) {
        DepartmentVo departmentVo = null;
        int size = mCorpRealPositionList.size();
        for (int i = size - 1; i >= 0; i--) {
            int topDepartPosition = mCorpRealPositionList.get(i);
            // The first header strictly below the row owns it. The row's distance below that
            // header, minus one, indexes the company's cached departments. Example: with a header
            // at 6 and 2 departments, row 8 gives index 1 and row 9 gives null.
            if (postion > topDepartPosition) {
                //可以找到回退的公司
                CorpInfo corpInfo = corpList.get(i);
                if (postion - topDepartPosition - 1 < mCorpTopBranchCache.get(corpInfo.getCorpid()).size()) {
                    departmentVo = mCorpTopBranchCache.get(corpInfo.getCorpid()).get(postion - topDepartPosition - 1);
                }
                break;
            }
        }
        return departmentVo;
    }

    //--------------------------------------------滑动部分--------------------------------------
    public SwipeItemLayout.SwipeItemLayoutDelegate obtainSwipeDelegate() {
        return this;
    }


    @Override
    public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
        // Closes every other open row before recording this one, so at most one entry stays in
        // mOpenedSil.
        closeOpenedSwipeItemLayout();
        mOpenedSil.add(swipeItemLayout);
    }

    @Override
    public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
        mOpenedSil.remove(swipeItemLayout);
    }

    @Override
    public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
        closeOpenedSwipeItemLayout();
    }

    @Override
    public void closeOpenedSwipeItemLayout() {
        for (SwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        // Cleared after the loop so that rows closed here are no longer tracked.
        mOpenedSil.clear();
    }


    @Override
    public int getItemViewType(int realPosition) {
        int type;
        switch (realPosition) {
            case 0:
                //search
                type = ITEM_SEARCH;
                break;
            case 1:
                //static
                type = ITEM_STATIC;
                break;
            default:
                // Checks run in a fixed order: a header position wins first, then the last row
                // counts as the footer, and only then is the contact range tested.
                if (isCorpMatchPosition(realPosition)) {
                    type = ITEM_CORP;
                } else if (realPosition == getItemCount() - 1) {
                    //foot
                    type = ITME_FOOT_KU_NUM;
                } else if (realPosition >= getKuPositionFix().unPackToReal(0) && getKuContactList().size() > 0) {
                    //KuContact
                    type = ITEM_KU_CONTACT;
                } else {
                    //subCorp
                    if (getCorpInfoList().size() > 0) {
                        // Remaining rows lie between a company header and the contact range and
                        // show departments; with no companies the search type is returned instead.
                        type = ITEM_SUB_CORP;
                    } else {
                        type = ITEM_SEARCH;
                    }
                }
                break;
        }
        return type;
    }
}
