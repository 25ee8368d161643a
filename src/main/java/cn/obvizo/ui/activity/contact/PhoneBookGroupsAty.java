/*
 * Shows one roster group: a header with name, introduction, avatar, visibility and member count, a
 * paged member list, and join, share and manage actions. onCreate reads pbid and type, builds the
 * views, then fetches the group map. Its response drives findPbMemberByDb, which shows stored
 * members and refreshes them from the server, or loads the first page remotely. Background work
 * posts results to the handler as message 3, which updates userList and the adapter. Most methods
 * read the shared group map, and isChange makes leaving broadcast a phonebook refresh.
 */
package cn.obvizo.ui.activity.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.res.ResourcesCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.ShareContentCallback;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.bo.PbGroupUser;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.library.service.PhoneBookService;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.card.BusinessCardAty;
import cn.obvizo.ui.activity.card.CardHolderAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.CircleImageView;
import cn.obvizo.ui.widget.SearchTitlePopupWindow;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.ui.widget.SwipeMenu;
import cn.obvizo.ui.widget.SwipeMenuCreator;
import cn.obvizo.ui.widget.SwipeMenuItem;
import cn.obvizo.ui.widget.SwipeMenuListView;
import cn.obvizo.ui.widget.adapter.PbGroupUserAdp;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PhoneBookGroupsAty extends SwipeBackAty {

    @Bind(R.id.head)
    View head;
    @Bind(R.id.view_search)
    View vSearch;
    @Bind(R.id.not_join)
    RelativeLayout nJoin;
    @Bind(R.id.not_share)
    RelativeLayout nShare;
    @Bind(R.id.hasjoin_share)
    RelativeLayout hShare;
    @Bind(R.id.pd_group_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.Did_not_join)
    LinearLayout ll_yet;
    @Bind(R.id.pb_group_list)
    SwipeMenuListView listView;
    @Bind(R.id.share_text)
    TextView txtshare;
    private static final String TAG = "PhoneBookGroupsAty";

    private SearchTitlePopupWindow searchTitle;
    /**
     * Set once getScrollY reports a positive distance and cleared when it reports 0; onScroll
     * shows the loading footer only while it is set.
     */
    private boolean scrollFlag;
    /**
     * Turned off when a page comes back shorter than limit, when the group is small or just
     * created, or when a page is empty; the idle-scroll handler requests another page only while
     * it is true.
     */
    private boolean haveMoreData = true;
    /**
     * Blocks a second next-page request while one is in flight; cleared when message 3 is handled,
     * the request fails, or an empty page returns.
     */
    private boolean isLoadingNext;
    private AbsListView.OnScrollListener scrollListener;
    private View rooterView;
    private LinearLayout loading;
    private ProgressBar progressBar;
    private TextView tipContext;
    /**
     * Start index sent with each member request: 0 for a fresh load, the adapter's current size
     * for the next page.
     */
    private int offset = 0;
    /**
     * Page size; a reply with fewer rows than this is taken as the last page.
     */
    private int limit = 200;
    /**
     * Remembers that onScroll already showed the loading footer, so it is shown once per scroll
     * away from the top.
     */
    private boolean isVisibile;
    /**
     * True while scrolling down has hidden the bottom bar; both scroll callbacks use it so each
     * animation plays once per change.
     */
    private boolean isGone;
    private Animation inAnimation;
    private Animation outAnimation;
    /**
     * Request codes for onActivityResult; they do not clash with the photo codes 1 to 3 declared
     * below.
     */
    private final int SET_PB_REQUESTCODE = 51;
    private final int LEADCARD_REQUESTCODE = 52;
    private final int REQUESTCODE = 55;
    /**
     * Modes for initListData: replace the list from offset 0, or append the next page.
     */
    private final int GET_NEW_LIST = 1;
    private final int GET_NEXT_LIST = 2;
    /**
     * String map from getPbGroup; keys read here include name, joinstatus, iscreator, visible,
     * type, total, logo, introduction and pbid.
     */
    private Map<String, String> group;
    private List<PbGroupUser> userList = new ArrayList<>();
    /**
     * Set by member removal, avatar upload, settings, card import and the new-group share footer;
     * when true, back navigation broadcasts action_update_phonebook and reopens PhoneBookAty.
     */
    private boolean isChange = false;
    private String groupName;
    private TextView txtname;
    private TextView txtintroduce;
    private TextView txtperson;
    private CircleImageView imgAvatar;
    public static final int PHOTO_HRAPH = 1;
    public static final int PHOTO_ZOOM = 2;
    public static final int PHOTO_RESOULT = 3;
    private ImageView imgSeen;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private static final String AVATAR_NAME = "pbAvatar.png";
    private String AVATAR_TEMP_DIR;
    private String AVATAR_DIR;
    private String pbid;
    /**
     * Launch extra; "create" turns off paging and the bottom bar's scroll behavior for a new
     * group, and refeshPage clears it.
     */
    private String type;
    /**
     * Member count from the group map, decremented locally on each removal so the header and
     * search texts stay in step.
     */
    private int total;
    private RelativeLayout ll_share;
    private ArrayList<String> cardidList;
    private PbGroupUserAdp adp;
    private LinearLayout footViewLayout;
    private LinearLayout ll_background;
    /**
     * Creator's More menu; moreDialog1 switches on the index, so the order is fixed: 0 settings, 1
     * add cards, 2 dissolve.
     */
    private static final String[] item1 = new String[]{"设置", "录入名片", "解散花名册"};
    /**
     * Member's More menu, indexed by moreDialog2: 0 add cards, 1 leave.
     */
    private static final String[] item2 = new String[]{"录入名片", "退出花名册"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_phonebook_groups);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, pbid and type stay null and every request is made with a null id.
        if (ObjectUtil.isNotEmpty(bundle)) {
            pbid = bundle.getString("pbid");
            type = bundle.getString("type");
        }
        // initView must run first, because the group response callbacks write to the header,
        // footer and search popup it creates.
        initView();
        initGroupData();
    }

    /**
     * 初始化搜索框
     */
    private void initWidget() {
        searchTitle = new SearchTitlePopupWindow(mContext, pbid);
    }

    private void initView() {
        // The trailing slash lets later code join the directory and AVATAR_NAME by plain
        // concatenation.
        AVATAR_TEMP_DIR = FileUtils.getAvatarTempDir(this) + "/";
        AVATAR_DIR = FileUtils.getAvatarDir(this) + "/";
        userList = new ArrayList<>();
        adp = new PbGroupUserAdp(this);
        // The adapter is handed userList; later code mutates userList and calls adp.setList again
        // to redraw.
        adp.setList(userList);
        listView.setAdapter(adp);
        // The header is added before the footers, so list position 0 is the header and member rows
        // start at position 1.
        initHead();
        initLoadFoot();
        initWidget();
    }

    /**
     * 获取群信息
     */
    private void initGroupData() {
        showWaitingDialog(mContext);
        IBOSApi.getPbGroup(mContext, pbid, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String data) {
                dismissOpDialog();
                // group is replaced on every successful load, so reloads after settings or card
                // import pick up new values.
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    group = new HashMap<>();
                    group = JsonTools.getMapStr(data);
                    findPbMemberByDb();
                } else {
                    dismissOpDialog();
                    Tools.openToastLong(mContext, "获取信息失败,请重试");
                }
            }
        });
    }


    /**
     * Shows locally stored members at once when there are any, then calls upadteMember to replace
     * them from the server; with nothing stored, it loads the first page from the server instead.
     */
    private void findPbMemberByDb() {
        List<PbGroupUser> list = PhoneBookService.getPbMemberList(pbid);
        if (list == null || list.size() == 0) {
            initListData(GET_NEW_LIST);
        } else {
            showWaitingDialog(mContext);
            userList.clear();
            userList.addAll(list);
            setData();
            upadteMember();
        }
    }

    /**
     * 群成员列表
     */
    private void initListData(final int getType) {
        if (getType == GET_NEW_LIST) {
            offset = 0;
            showWaitingDialog(mContext);
        } else {
            // Example: with 200 rows shown, the next request sends offset 200 and limit 200; a
            // reply of 150 rows then sets haveMoreData false.
            offset = adp.getList().size();
            isLoadingNext = true;
        }
        IBOSApi.getPbMember(mContext, pbid, String.valueOf(offset), String.valueOf(limit), "0", new RespListener<List<PbGroupUser>>() {

            @Override
            public void onResponse(int responseCode, final List<PbGroupUser> list) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if (getType == GET_NEW_LIST) {
                        // Members are stored locally only when joinstatus is "1", and the save
                        // runs on the executor thread so database work stays off the UI thread.
                        if ("1".equals(group.get("joinstatus"))) {
                            TaskExecutor.executeTask(new Runnable() {
                                @Override
                                public void run() {
                                    PhoneBookService.savePbGroupMember(pbid, list);
                                }
                            });
                        }
                        // A fresh load replaces the list on this thread and runs the full setData
                        // pass.
                        userList.clear();
                        userList.addAll(list);
                        setData();
                    } else if (getType == GET_NEXT_LIST) {
                        if (ObjectUtil.isNotEmpty(list) && list.size() > 0) {
                            if (list.size() < limit) {
                                haveMoreData = false;
                            }
                            // Saving runs on the executor thread. Message 3 takes the page back to
                            // the handler's thread, which appends it and refreshes the adapter.
                            TaskExecutor.executeTask(new Runnable() {
                                @Override
                                public void run() {
                                    if ("1".equals(group.get("joinstatus"))) {
                                        PhoneBookService.savePbGroupMember(pbid, list);
                                    }
                                    handler.obtainMessage(3, list).sendToTarget();
                                }
                            });
                        } else {
                            // An empty page ends paging and turns the footer into its end-of-list
                            // text.
                            haveMoreData = false;
                            isLoadingNext = false;
                            tipContext.setText("没有更多了哟!");
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                } else {
                    dismissOpDialog();
                    Tools.openToastLong(mContext, "获取群组列表失败,请重试");
                    // Clearing isLoadingNext on failure lets the next idle scroll at the bottom
                    // retry.
                    isLoadingNext = false;
                }
            }
        });
    }

    /**
     * Refreshes the stored first page: it fetches up to limit members from offset 0. It then
     * passes them to deleteUpdatePbMember on the executor thread and posts message 3 with arg1 1,
     * so the handler replaces userList rather than appending.
     */
    private void upadteMember() {
        offset = 0;
        IBOSApi.getPbMember(mContext, pbid, String.valueOf(offset), String.valueOf(limit), "0", new RespListener<List<PbGroupUser>>() {
            @Override
            public void onResponse(int responseCode, final List<PbGroupUser> list) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    // Example: 200 rows back gives haveMoreData true; 37 rows gives false.
                    haveMoreData = !(list.size() < limit);
                    TaskExecutor.executeTask(new Runnable() {
                        @Override
                        public void run() {
                            PhoneBookService.deleteUpdatePbMember(pbid, list);
                            handler.obtainMessage(3, 1, 0, list).sendToTarget();
                        }
                    });
                } else {
                    dismissOpDialog();
                    Tools.openToastLong(mContext, "更新成员列表失败,请重试");
                }
            }
        });
    }

    /**
     * The order matters: initHeadMsg fills the header and title, and shareGroup loads the
     * animations that the scroll listener from setListView plays.
     */
    private void setData() {
        initHeadMsg();
        shareGroup();
        setListView();
        dismissOpDialog();
    }

    private void initHead() {
        // footViewLayout is null on the first call, so nothing is removed then.
        if (ObjectUtil.isNotEmpty(footViewLayout)) {
            listView.removeFooterView(footViewLayout);
        }
        LinearLayout hearderViewLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.pb_group_haed, null);
        listView.addHeaderView(hearderViewLayout);
        ll_background = (LinearLayout) hearderViewLayout.findViewById(R.id.pd_big_title);
        txtname = (TextView) hearderViewLayout.findViewById(R.id.pb_group_name);
        txtintroduce = (TextView) hearderViewLayout.findViewById(R.id.pb_group_introduce);
        txtperson = (TextView) hearderViewLayout.findViewById(R.id.pb_group_person);
        imgAvatar = (CircleImageView) hearderViewLayout.findViewById(R.id.pb_group_avatar);
        imgSeen = (ImageView) hearderViewLayout.findViewById(R.id.pb_group_seen);
        RelativeLayout ly_search = (RelativeLayout) hearderViewLayout.findViewById(R.id.pb_group_search);
        // The header search row opens the same member search as the view_search click.
        ly_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "Member");
                bundle.putString("pbid", pbid);
                Tools.changeActivity(mContext, SearchPbAty.class, bundle);
            }
        });
    }

    private void initHeadMsg() {
        groupName = group.get("name");
        // Only joined users get the More button; creators get item1 and everyone else gets item2.
        if (group.get("joinstatus").equals("1")) {
            setTitleCustomer(true, true, "", groupName, "更多", 0);
            setOnClickRight(new ToolbarBuilder.OnClickRight() {
                @Override
                public void onClickRight() {
                    if (group.get("iscreator").equals("1")) {
                        moreDialog1();
                    } else {
                        moreDialog2();
                    }
                }
            });
        } else {
            setTitleCustomer(true, false, "", groupName, null, 0);
        }
        // With edits pending, the back button broadcasts and returns to PhoneBookAty with
        // CLEAR_TOP instead of a plain back.
        setOnClickLeft(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                if (isChange) {
                    Intent sentAction = new Intent("action_update_phonebook");
                    sendBroadcast(sentAction);
                    Intent intent = new Intent(mContext, PhoneBookAty.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    PhoneBookGroupsAty.this.onBackPressed();
                }
            }
        });
        // Only the creator can tap the avatar to change it.
        if ("1".equals(group.get("iscreator"))) {
            imgAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoDialog();
                }
            });
        }
        txtname.setText(groupName);
        txtintroduce.setText(group.get("introduction"));
        // visible picks the icon; values other than 0 to 2 leave it as it was.
        switch (Integer.valueOf(group.get("visible"))) {
            case 0:
                imgSeen.setImageResource(R.drawable.pb_all);
                break;
            case 1:
                imgSeen.setImageResource(R.drawable.pb_join);
                break;
            case 2:
                imgSeen.setImageResource(R.drawable.pb_author);
                break;
        }
        setLogo();
        total = Integer.valueOf(group.get("total"));
        String text = String.format(Locale.CHINA, "搜索共%d位成员", total);
        txtperson.setText(text);
        searchTitle.setSearchText(text);
        // Example: 12 members is below 20, so paging stops and the footer shows its end text; 200
        // members keeps paging on and shows the loading footer.
        int MIN_DATA = 20;
        if (userList.size() < MIN_DATA || "create".equals(type)) {
            haveMoreData = false;
            tipContext.setText("没有更多了哟!");
            progressBar.setVisibility(View.GONE);
        } else {
            haveMoreData = true;
            loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * listview设置滚动监听
     */
    private void setListView() {
        changeToCard();
        setScrollListener();
        adp.setList(userList);
        // Swipe-to-remove is installed only for the creator.
        if (group.get("iscreator").equals("1")) {
            deleteListView();
        }
    }

    private void setScrollListener() {
        listView.setOnScrollListener(scrollListener = new AbsListView.OnScrollListener() {
            // First visible position at the last idle state; onScroll measures movement from it to
            // decide whether the bottom bar hides or returns.
            int lastVisibleItemPosition = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // At rest on the last row: fetch the next page if more remain and none is
                        // loading; otherwise bring back a hidden bottom bar.
                        if (!"create".equals(type) && view.getLastVisiblePosition() == view.getCount() - 1 && haveMoreData && !isLoadingNext) {
                            loading.setVisibility(View.VISIBLE);
                            initListData(GET_NEXT_LIST);

                        } else if (!"create".equals(type) && view.getLastVisiblePosition() == view.getCount() - 1 && !haveMoreData && isGone) {
                            ll_bottom.startAnimation(inAnimation);
                            isGone = false;
                        }
                        lastVisibleItemPosition = view.getFirstVisiblePosition();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!scrollFlag && getScrollY(listView, firstVisibleItem) > 0) {
                    scrollFlag = true;
                } else if (getScrollY(listView, firstVisibleItem) == 0) {
                    scrollFlag = false;
                }

                if (scrollFlag && !isVisibile && !"create".equals(type)) {
                    loading.setVisibility(View.VISIBLE);
                    isVisibile = true;
                } else if (!scrollFlag) {
                    loading.setVisibility(View.GONE);
                    isVisibile = false;
                }

                // Once the first row has left the screen, the search popup drops below head; back
                // at the top, it is dismissed.
                if (firstVisibleItem > 0) {
                    searchTitle.showAsDropDown(head);
                } else {
                    searchTitle.dismiss();
                }

                // Example: idle at position 5, then scrolled to 8: 8 - 5 = 3 > 2 hides the bar.
                // Scrolled back to 3: 3 - 5 = -2 < -1 starts the in-animation, whose end listener
                // makes the bar visible.
                if ((firstVisibleItem - lastVisibleItemPosition) > 2 && !isGone) {
                    ll_bottom.startAnimation(outAnimation);
                    ll_bottom.setVisibility(View.GONE);
                    isGone = true;
                } else if ((firstVisibleItem - lastVisibleItemPosition) < -1 && isGone) {
                    ll_bottom.startAnimation(inAnimation);
                    isGone = false;
                }
            }
        });
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * messages posted from executor runnables are handled where views may be touched.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what == 3 is handled: put the members of a background update in the list
            // (arg1 1 replaces its rows) and redraw it.
            switch (msg.what) {
                // 刷新成员列表
                case 3:
                    if (msg.arg1 == 1) {
                        userList.clear();
                    }
                    // msg.obj is the page list; with arg1 0, it is appended after the existing
                    // rows.
                    userList.addAll((List<PbGroupUser>) msg.obj);
                    isLoadingNext = false;
                    refeshListView();
                    break;
                default:
                    break;
            }
        }


    };

    /**
     * Estimates scroll distance as minus the first child's top plus first visible position times
     * that child's height, treating rows as equal height. When item > 0, a constant 669 is added.
     * With no children, it returns 0. Example: position 3, height 120, top -40, item 3 gives 40 +
     * 360 + 669 = 1069.
     */
    public int getScrollY(AbsListView view, int item) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        if (item > 0) {
            return -top + firstVisiblePosition * c.getHeight() + 669;
        } else {
            return -top + firstVisiblePosition * c.getHeight();
        }
    }

    private void initLoadFoot() {
        rooterView = LayoutInflater.from(mContext).inflate(R.layout.pull_to_load_footer, null);
        loading = (LinearLayout) rooterView.findViewById(R.id.pull_to_load_footer_content);
        progressBar = (ProgressBar) rooterView.findViewById(R.id.pull_to_load_footer_progressbar);
        tipContext = (TextView) rooterView.findViewById(R.id.pull_to_load_footer_hint_textview);
        listView.addFooterView(rooterView);
        // The footer starts hidden; onScroll or initHeadMsg shows it.
        loading.setVisibility(View.GONE);
    }

    /**
     * Called from the handler after a page arrives: the footer shows either the end text or a
     * loading spinner, depending on haveMoreData, and any waiting dialog closes.
     */
    private void refeshListView() {
        adp.setList(userList);
        if (!haveMoreData) {
            tipContext.setText("没有更多了哟!");
            progressBar.setVisibility(View.GONE);
        } else {
            tipContext.setText("正在加载中");
            progressBar.setVisibility(View.VISIBLE);
        }
        dismissOpDialog();
    }

    /**
     * 点击进入名片
     */
    private void changeToCard() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                // Positions are shifted by the header row, so position 1 is userList index 0; the
                // header (id -1) and footer rows (id at or beyond size) are ignored. Example: with
                // 3 members, position 4 gives id 3 and is skipped.
                int id = position - 1;
                if (id == -1) {
                    return;
                }
                if (id >= userList.size()) {
                    return;
                }
                // A card opens only if the user has joined or visible is "0"; when visible is "2",
                // only the user's own row opens.
                if (group.get("joinstatus").equals("1") || group.get("visible").equals("0")) {
                    if (!group.get("visible").equals("2") || userList.get(id).getUid().equals(IBOSApp.user.uid)) {
                        SortBCard card = new SortBCard();
                        card.setCardid(userList.get(id).getCardid());
                        card.setAid(userList.get(id).getAid());
                        card.setMobile(userList.get(id).getMobile());
                        card.setRealName(userList.get(id).getRealname());
                        bundle = new Bundle();
                        bundle.putSerializable("sortCard", card);
                        Tools.changeActivity(mContext, BusinessCardAty.class, bundle);
                    }
                }
            }
        });
    }

    /**
     * 设置滑动删除
     */
    private void deleteListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // set item background
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(DisplayUtil.dip2px(mContext, 90));
                //set a title
                deleteItem.setTitle("移除");
                //set title size
                deleteItem.setTitleSize(getResources().getDimension(R.dimen.text_size_normal));
                deleteItem.setTitleColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        listView.setMenuCreator(creator);
        // PauseOnScrollListener pauses image loading during scrolls and flings and forwards events
        // to scrollListener, so paging and the bar still work. setScrollListener must run first so
        // that scrollListener is set.
        listView.setOnScrollListener(new PauseOnScrollListener(
                LoadImageUtil.imageLoader, true, true, scrollListener));
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(final int ps, SwipeMenu menu, int index) {
                // Only the creator gets this menu, so a row with the current user's uid is the
                // creator's own and is refused.
                if (userList.get(ps).getUid().equals(IBOSApp.user.uid)) {
                    Tools.openToastShort(mContext, "不能移除发起人");
                    return;
                }
                showOpDialog(mContext, "正在删除...", false);
                IBOSApi.removePbMember(mContext, pbid, userList.get(ps).getCardid(), new RespListener<String>() {

                    @Override
                    public void onResponse(int responseCode, String t) {
                        dismissOpDialog();
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            // On success, total and both search texts drop by one, isChange is
                            // set, and the row at ps is removed.
                            total = total - 1;
                            txtperson.setText(String.format(Locale.CHINA, "搜索共%d位成员", total));
                            searchTitle.setSearchText(String.format(Locale.CHINA, "搜索共%d位成员", total));
                            isChange = true;
                            userList.remove(ps);
                            adp.setList(userList);
                        } else {
                            Tools.openToastShort(mContext, "删除失败,请重试");
                        }

                    }
                });
            }
        });
    }

    /**
     * 分享群组
     */
    private void shareGroup() {
        // A new group holding only its creator gets the share footer and counts as changed; in
        // every other case, a previous share footer is removed.
        if ("create".equals(type) && userList.size() == 1) {
            isChange = true;
            initShareFoot();

        } else {
            removeFoot();
        }
        // Joined users see the share bar, hidden for that new single-member group, and the
        // joined-share row; others see the join prompt and join row instead.
        if (group.get("joinstatus").equals("1")) {
            if ("create".equals(type) && userList.size() == 1) {
                ll_bottom.setVisibility(View.GONE);
            } else {
                txtshare.setText("你可以分享给朋友一起来换名片哦!");
                ll_bottom.setVisibility(View.VISIBLE);
            }
            ll_yet.setVisibility(View.GONE);
            hShare.setVisibility(View.VISIBLE);
        } else {
            txtshare.setText("赶快加入，分享朋友一起来换名片!");
            ll_bottom.setVisibility(View.VISIBLE);
            ll_yet.setVisibility(View.VISIBLE);
            hShare.setVisibility(View.GONE);
        }

        // The animations are reloaded here, before setListView installs the listener that plays
        // them.
        setAnimation();
    }

    private void setAnimation() {
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.photo_dialog_in_anim);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.top_fade_out);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // The in-animation restores visibility only when it ends; the out-animation is paired
            // with an immediate GONE in onScroll.
            @Override
            public void onAnimationEnd(Animation animation) {
                ll_bottom.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * 群主分享
     */
    private void initShareFoot() {
        footViewLayout = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.pb_group_foot, null);
        // Added after the loading footer, so it sits below it; removeFoot and initHead take it off
        // again.
        listView.addFooterView(footViewLayout);
        ll_share = (RelativeLayout) footViewLayout.findViewById(R.id.create_share);
        ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                shareDialog();
            }
        });
    }

    private void removeFoot() {
        if (ObjectUtil.isNotEmpty(footViewLayout)) {
            listView.removeFooterView(footViewLayout);
        }
    }

    /**
     * A non-empty logo URL is loaded by Picasso at 50x50; without one, types 0 to 3 choose a
     * default avatar. Those types also choose the header background, and other type values change
     * neither. type must be numeric, because Integer.valueOf throws otherwise.
     */
    private void setLogo() {
        boolean useDefaultLogo = true;
        if (ObjectUtil.isNotEmpty(group.get("logo"))) {
            String url = group.get("logo");
            Picasso.with(mContext).load(url).resize(50, 50).into(imgAvatar);
            useDefaultLogo = false;
        }
        switch (Integer.valueOf(group.get("type"))) {
            case 0:
                if (useDefaultLogo) {
                    imgAvatar.setImageResource(R.drawable.pb_exp_ava);
                }
                ll_background.setBackgroundResource(R.drawable.pb_exp_bg);
                break;
            case 1:
                if (useDefaultLogo) {
                    imgAvatar.setImageResource(R.drawable.pb_sch_ava);
                }
                ll_background.setBackgroundResource(R.drawable.pb_sch_bg);
                break;
            case 2:
                if (useDefaultLogo) {
                    imgAvatar.setImageResource(R.drawable.pb_hob_ava);
                }
                ll_background.setBackgroundResource(R.drawable.pb_hob_bg);
                break;
            case 3:
                if (useDefaultLogo) {
                    imgAvatar.setImageResource(R.drawable.pb_oth_ava);
                }
                ll_background.setBackgroundResource(R.drawable.pb_oth_bg);
                break;
        }


    }

    /**
     * Routes clicks from the bound views: search opens SearchPbAty for members, not_join sends a
     * join request whose success toast says it awaits approval, and the share rows open
     * shareDialog.
     */
    @OnClick({R.id.view_search, R.id.not_join, R.id.not_share, R.id.hasjoin_share})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.view_search:

                Bundle bundle = new Bundle();
                bundle.putString("type", "Member");
                bundle.putString("pbid", pbid);
                Tools.changeActivity(mContext, SearchPbAty.class, bundle);
                break;
            case R.id.not_join:
                showOpDialog(mContext, "发送中...", false);
                IBOSApi.joinPbGroup(mContext, pbid, new RespListener<String>() {
                    @Override
                    public void onResponse(int responseCode, String t) {
                        dismissOpDialog();
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            Tools.openToastShort(mContext, "申请成功，请等待群主审批");
                        } else {
                            Tools.openToastShort(mContext, "申请失败,请重试");
                        }
                    }
                });
                break;
            case R.id.not_share:
                shareDialog();
                break;
            case R.id.hasjoin_share:
                shareDialog();
                break;
            case R.id.create_share:
                shareDialog();
                break;
        }
    }

    private void shareDialog() {
        // msg is shared by both callbacks and joins the sharer's user name with the group name.
        String msg = IBOSApp.user.userinfo.userName + "推荐你加入【" + group.get("name") + "】花名册，一起来交换名片吧！";
        ShareDialog shareDialog = new ShareDialog(mContext).builder().show();
        // Third-party platforms get a webpage share: the group name as title, msg as text, a share
        // page for pbid as link, and the group logo as image.
        shareDialog.setShareContentCallback(new ShareContentCallback() {
            @Override
            public void onOtherSharePlatform(Platform platform, Platform.ShareParams oldParams) {
                //设置分享内容
                oldParams.setShareType(Platform.SHARE_WEBPAGE);//分享网页
                oldParams.setTitle(group.get("name"));//分享标题
                oldParams.setText(msg);//分享文本
                String url = "http://share.example/page/phonebooks/share.html?id=" + pbid;
                oldParams.setUrl(url);//网友点进链接后，可以看到分享的详情
                oldParams.setImageUrl(group.get("logo"));//分享网络图片
                super.onOtherSharePlatform(platform, oldParams);
            }

            @Override
            public void onIbosSharePlatform(Context context, IbosShare params) {
                // The in-app share carries the whole group map as JSON in extra, tagged
                // "phonebook".
                params.setExtra(JSONObject.toJSONString(group));
                params.setType("phonebook");
                params.setContent(msg);
                super.onIbosSharePlatform(context, params);
            }
        });
    }

    /**
     * Settings opens SetPhoneBookAty with the group map, and its result returns under
     * SET_PB_REQUESTCODE. Add cards passes the current members' card ids to the card picker's
     * multi-select, and its result reloads the group. Dissolve asks for confirmation first.
     */
    private void moreDialog1() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                .builder();
        actionSheetDialog.addSheetItem(item1, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        Bundle set = new Bundle();
                        set.putSerializable("group", (Serializable) group);
                        Tools.changeActivityForResult(PhoneBookGroupsAty.this, SetPhoneBookAty.class, set, SET_PB_REQUESTCODE);
                        break;
                    case 1:
                        cardidList = new ArrayList<>();
                        for (int i = 0; i < userList.size(); i++) {
                            cardidList.add(userList.get(i).getCardid());
                        }
                        startActivityForResult(CardHolderAty.obtainMultiSelectPbIntent(PhoneBookGroupsAty.this, pbid, cardidList), LEADCARD_REQUESTCODE);
                        break;
                    case 2:
                        showSelectDialog("解散群组", String.format("是否解散 %s群", groupName), "delete");
                        break;
                }
            }
        }).show();
    }

    /**
     * Member version of the More sheet: add cards works as in moreDialog1, and leave asks for
     * confirmation.
     */
    private void moreDialog2() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                .builder();
        actionSheetDialog.addSheetItem(item2, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        cardidList = new ArrayList<>();
                        for (int i = 0; i < userList.size(); i++) {
                            cardidList.add(userList.get(i).getCardid());
                        }
                        startActivityForResult(CardHolderAty.obtainMultiSelectPbIntent(PhoneBookGroupsAty.this, pbid, cardidList), LEADCARD_REQUESTCODE);
                        break;
                    case 1:
                        showSelectDialog("退出群组", String.format("是否退出 %s群", groupName), "exit");
                        break;
                }
            }
        }).show();
    }

    private void showSelectDialog(String title, String msg,
                                  final String outType) {
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle(title);
        aDialog.setMsg(msg);
        aDialog.setCanceledOnTouchOutside(true);

        aDialog.setNegativeButton("", null);

        aDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "delete" dissolves the group; any other outType leaves it.
                if (outType.equals("delete")) {
                    deleteGroup();
                } else {
                    exitGroup();
                }

            }
        });
        aDialog.show();
    }

    private void deleteGroup() {
        showOpDialog(mContext, "解散中...", false);
        IBOSApi.deletePbGroup(mContext, pbid, new RespListener<String>() {

            @Override
            public void onResponse(int responseCode, String t) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    // Local group and member rows are deleted only after the server confirms; then
                    // PhoneBookAty is brought back with CLEAR_TOP and this screen finishes.
                    PhoneBookService.deletePbGroup(pbid);
                    PhoneBookService.deletePbGroupAllMember(pbid);
                    Intent intent2 = new Intent(mContext, PhoneBookAty.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                    Tools.openToastLong(mContext, String.format("你解散了%s群", groupName));
                    PhoneBookGroupsAty.this.finish();
                } else {
                    Tools.openToastLong(mContext, "解散失败,请重试");
                }

            }
        });
    }

    private void exitGroup() {
        showOpDialog(mContext, "正在退出...", false);
        IBOSApi.exitPbGroup(mContext, pbid, new RespListener<String>() {

            @Override
            public void onResponse(int responseCode, String t) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    PhoneBookService.deletePbGroup(pbid);
                    PhoneBookService.deletePbGroupAllMember(pbid);
                    Tools.openToastLong(mContext, String.format("你已退出%s群", groupName));
                    // Unlike deleteGroup, the phonebook list is told to refresh by broadcast and
                    // this screen just finishes.
                    Intent sentAction = new Intent("action_update_phonebook");
                    sendBroadcast(sentAction);
                    PhoneBookGroupsAty.this.finish();
                } else {
                    Tools.openToastLong(mContext, "退出失败,请重试");
                }

            }
        });
    }

    private void photoDialog() {
        String[] item = new String[]{"从相册选择", "拍照"};
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                .builder();
        actionSheetDialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        Intent intentPhoto = new Intent(Intent.ACTION_GET_CONTENT, null);
                        intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        // A null resolveActivity means no app handles the intent, and the choice
                        // does nothing.
                        if (intentPhoto.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(intentPhoto, PHOTO_ZOOM);
                        }
                        break;
                    case 1:
                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its image to the temp file, and onActivityResult reads
                        // it back from the same path for cropping.
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(AVATAR_TEMP_DIR, AVATAR_NAME)));
                        if (intentCamera.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(intentCamera, PHOTO_HRAPH);
                        }
                        break;
                }

            }

        }).show();
    }

    /**
     * Asks a crop activity for a 1:1 crop scaled to 140x140, and with return-data true, for the
     * bitmap in the result extras under "data", which updateLoge reads.
     */
    private void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 140);
        intent.putExtra("outputY", 140);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, PHOTO_RESOULT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored entirely, including the super call.
        if (resultCode != RESULT_CANCELED) {
            // Camera and gallery results both go on to cropping, and the cropped image comes back
            // as PHOTO_RESOULT.
            if (requestCode == PHOTO_HRAPH) {
                File picture = new File(AVATAR_TEMP_DIR + AVATAR_NAME);
                startPhotoZoom(Uri.fromFile(picture));
            }
            if (requestCode == PHOTO_ZOOM) {
                startPhotoZoom(data.getData());
            }
            switch (requestCode) {
                case PHOTO_RESOULT:
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        updateLoge(extras);
                    } else {
                        return;
                    }
                    break;
                case SET_PB_REQUESTCODE:
                    if (ObjectUtil.isNotEmpty(data)) {
                        Bundle getChange = data.getExtras();
                        refeshPage(getChange);
                    } else {
                        Tools.openToastShort(mContext, "更新失败");
                    }
                    break;
                // After cards are imported, the share footer is removed and the whole group is
                // reloaded.
                case LEADCARD_REQUESTCODE:
                    isChange = true;
                    removeFoot();
                    initGroupData();
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void updateLoge(Bundle extras) {
        Bitmap photo = extras == null ? null : (Bitmap) extras.getParcelable("data");
        // Without a cropped bitmap, or when it cannot be saved, nothing is uploaded.
        if (photo == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Written as a JPEG at quality 100 under AVATAR_NAME in AVATAR_DIR; the upload reads that
        // same file.
        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try {
            FileUtils.saveToSDCard(AVATAR_DIR, AVATAR_NAME, baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The new picture shows before the upload, so it stays on screen even if the upload fails.
        imgAvatar.setImageBitmap(photo);
        showOpDialog(mContext, "上传中", false);
        IBOSApi.sendPbAvatar(this, group.get("pbid"),
                AVATAR_DIR + AVATAR_NAME, new RespListener<String>() {

                    @Override
                    public void onResponse(int responseCode, String logo) {
                        dismissOpDialog();
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            isChange = true;
                            // The returned logo is stored in group so later shares use it.
                            group.put("logo", logo);
                        } else {
                            Tools.openToastLong(mContext, "上传失败,请检查网络");
                        }
                    }
                });
    }

    /**
     * Handles the settings result and clears type so create-only behavior stops. If change is
     * false, only a changed logo is applied; a null bundle or change true reloads the whole group.
     */
    private void refeshPage(Bundle getChange) {
        isChange = true;
        type = "";
        if (getChange != null && !getChange.getBoolean("change")) {
            if (getChange.getBoolean("logoChange")) {
                group.put("logo", getChange.getString("logoUrl"));
                Picasso.with(mContext).load(group.get("logo")).resize(50, 50).into(imgAvatar);
            }
        } else {
            initGroupData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same path as the toolbar back button when isChange is set: broadcast, reopen
        // PhoneBookAty with CLEAR_TOP, finish, and consume the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isChange) {
            Intent sentAction = new Intent("action_update_phonebook");
            sendBroadcast(sentAction);
            Intent intent = new Intent(mContext, PhoneBookAty.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
