/*
 * Shows one fieldwork record in full and lets the current user comment on it, like it, share it,
 * play its voice note or delete it. onCreate binds the views and reads the record id from the
 * intent, then starts two independent requests. The record fetch runs initData on success, filling
 * the header, image grid, map, emoji pager and comment list; the like-list fetch fills the avatar
 * row. Comments are paged into comList: reaching the bottom of the scroll appends a page, and
 * sending a comment fetches one item and inserts it at the front. LOAD, haveMoreData and
 * COMMENT_TYPE coordinate those requests, fromUser and comId remember which comment a reply
 * targets, and one MediaPlayer with one AnimationDrawable serves voice playback until stopPlayer
 * or onDestroy releases it.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.base.ShareContentCallback;
import cn.obvizo.library.bo.FwComment;
import cn.obvizo.library.bo.FwCommentUser;
import cn.obvizo.library.bo.FwListData;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.db.entities.FieldworkInfo;
import cn.obvizo.library.db.entities.FwLikelist;
import cn.obvizo.library.db.entities.ImageTape;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.LocationActivity;
import cn.obvizo.ui.face.CirclePageIndicator;
import cn.obvizo.ui.face.FaceAdp;
import cn.obvizo.ui.face.FaceMap;
import cn.obvizo.ui.face.FacePageAdeapter;
import cn.obvizo.ui.face.JazzyViewPager;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.ListViewForScrollView;
import cn.obvizo.ui.widget.MoreDialog;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.ui.widget.adapter.CommentAdp;
import cn.obvizo.ui.widget.adapter.ImageAdp;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.FieldWorkTools;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 外勤详情
 */
public class FieldworkMsg extends BaseAty {
    @Bind(R.id.user_avatar)
    ImageView imgAvatar;
    @Bind(R.id.user_name)
    TextView tvName;
    @Bind(R.id.user_job)
    TextView tvJob;
    @Bind(R.id.txtTime)
    TextView tvTime;
    @Bind(R.id.tvDelete)
    TextView tvDelete;
    @Bind(R.id.txtContent)
    TextView tvContent;
    @Bind(R.id.msg_gridview)
    GridView gridView;
    @Bind(R.id.ll_likes)
    LinearLayout layLikes;
    @Bind(R.id.txtLikes)
    TextView tvLikes;
    @Bind(R.id.sv_message)
    ScrollView scrollView;
    /**
     * Its centre and zoom come from SetMap. Tapping it opens LocationActivity with the coordinates
     * that SetMap stored.
     */
    @Bind(R.id.getMap)
    MapView getMap;
    @Bind(R.id.rl_tape)
    RelativeLayout lay_tape;
    @Bind(R.id.tape_time)
    TextView tvTapeTime;
    /**
     * Tapping this row toggles voice playback through startTape.
     */
    @Bind(R.id.start_tape)
    RelativeLayout run_tape;
    @Bind(R.id.img_tape_Anima)
    ImageView playAnima;
    @Bind(R.id.face)
    ImageView face;
    @Bind(R.id.comment_et)
    EditText mEditTextContent;
    @Bind(R.id.comment_btn)
    Button btnSend;
    @Bind(R.id.imgBack)
    ImageView imgBack;
    @Bind(R.id.imgShare)
    ImageView imgShare;
    @Bind(R.id.img_more)
    ImageView imgMore;

    /**
     * After initData this holds the record's image list, or an empty list when the record has
     * none.
     */
    private List<ImageTape> imgList;
    /**
     * Its current size is the offset used for the next page request. comadp is notified after
     * every addAll.
     */
    private List<FwComment> comList;
    private ImageAdp imgAdp;
    private CommentAdp comadp;
    /**
     * Starts as the list item passed in the intent and is replaced by the server copy before
     * initData reads it.
     */
    private FwListData data;
    private FieldworkInfo fwInfo;
    /**
     * uid is the record owner's id and toUid is the recipient of the next comment, defaulting to
     * the owner. tapePath is the download directory plus a trailing slash, used as the prefix for
     * the local voice file.
     */
    private String uid, fwid, tapePath, toUid;
    /**
     * Parsed from the record's location in SetMap. They stay 0 when the record has no location,
     * and that is what the map tap then passes on.
     */
    private double latitude, longitude;
    private ImageTape tape;
    /**
     * Index into comList of the comment being replied to; it is only read while fromUser is
     * non-null.
     */
    private int comId;
    /**
     * Non-null only while a reply is pending. It is set from the tapped comment's author and
     * cleared by a successful send or by tapping the record body.
     */
    private FwCommentUser fromUser;
    /**
     * True while playback is considered active. startTape reads it to decide between start and
     * stop, and the completion and failure paths reset it.
     */
    private boolean isPlay = false;
    /**
     * The emoji page currently on screen, kept current by the indicator. getGridView uses it to
     * turn a grid position into an index into the face map.
     */
    private int mCurrentPage = 0;
    private AnimationDrawable animationDrawable;
    private ShareDialog shareDialog;
    private MoreDialog moreDialog;
    /**
     * The footer's progress bar and hint text are created in initLoadFoot, so they are null until
     * setComList has run.
     */
    private ProgressBar progressBar;
    private TextView tipContext;

    /**
     * Tracks whether the emoji panel, rather than the keyboard, is showing, so the face button can
     * toggle between them.
     */
    private boolean isFaceShow = false;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Set just before a scroll-triggered page request and cleared when a TYPE_LOAD response
     * arrives, whether it succeeded or failed.
     */
    private boolean LOAD = false;
    /**
     * Selects how refreshComment builds its request. Callers set it immediately before each call,
     * and the callback reads a captured copy.
     */
    private int COMMENT_TYPE = 1;
    private final int TYPE_CREATE = 0;
    private final int TYPE_LOAD = 1;
    /**
     * Passed unchanged to getComment as its sort flag.
     */
    private final int isdesc = 1;
    /**
     * Written by refreshComment before each request: 0 for TYPE_CREATE, comList.size() for
     * TYPE_LOAD.
     */
    private int offset;

    @Bind(R.id.lv_comment)
    ListViewForScrollView comListView;
    @Bind(R.id.face_ll)
    LinearLayout mllFace;
    @Bind(R.id.face_pager)
    JazzyViewPager mFaceViewPager;
    /**
     * The face map's keys in its keySet iteration order. getGridView picks a marker string from it
     * by the same index it uses on the map's values.
     */
    private List<String> mKeyList;
    /**
     * Only the starting value; refreshComment overwrites it with 1 or 20 before every request.
     */
    private int limit = 10;
    /**
     * Cleared when a page returns fewer items than were requested, which stops further
     * scroll-triggered loads.
     */
    private boolean haveMoreData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: bind must precede any view access, and getIntentData must set fwid
        // before both requests use it. The two requests run independently, so the like row may
        // fill before or after the record itself.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fw_ones_msg);
        ButterKnife.bind(this);
        getIntentData();
        getFieldworkData();
        getLikes();
    }

    private void getIntentData() {
        // Both keys are optional. Without "fwid" the field stays null and both requests go out
        // with that null id.
        bundle = getIntent().getExtras();
        if (bundle.containsKey("fwid")) {
            fwid = bundle.getString("fwid");
        }
        // The record passed in the intent is only provisional, because a successful fetch in
        // getFieldworkData overwrites data.
        if (bundle.containsKey("fieldworkMessage")) {
            data = (FwListData) bundle.getSerializable("fieldworkMessage");
        }
    }

    private void getFieldworkData() {
        // On success the fetched record replaces data and initData runs. On failure only a toast
        // appears and initData is not called, so the screen stays unfilled even if data came from
        // the intent.
        IBOSApi.getFieldwork(mContext, fwid, new RespListener<FwListData>() {
            @Override
            public void onResponse(int responseCode, FwListData fwData) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    data = fwData;
                    initData();
                } else {
                    Tools.openToastLong(FieldworkMsg.this, "加载数据失败");
                }
            }
        });
    }

    private void initData() {
        // The prefix is fixed here so that startTape can look for an already downloaded copy of
        // the voice file.
        tapePath = FileUtils.getDownLoadDir(mContext) + "/";
        // Nothing is filled in when the record is empty, so all the setup calls below are skipped
        // as well.
        if (ObjectUtil.isNotEmpty(data)) {
            fwInfo = data.getFieldwork();
            // createtime is in seconds and the formatters take milliseconds. The long literal
            // makes the product long even if createtime is an int, so for example 1,500,000,000
            // becomes 1,500,000,000,000 without overflowing.
            tvTime.setText(DateUtil.getMonthAndDay(fwInfo.getCreatetime() * 1000L) + " " + DateUtil.getHourMin(fwInfo.getCreatetime() * 1000L));
            uid = fwInfo.getUid();
            // Comments go to the record's owner by default, until a reply is chosen in the comment
            // list.
            toUid = uid;
            Picasso.with(mContext).load(fwInfo.getAvatar()).into(imgAvatar);
            tvName.setText(fwInfo.getRealname());
            if (ObjectUtil.isNotEmpty(data.getFieldworkImage())) {
                imgList = data.getFieldworkImage();
            } else {
                imgList = new ArrayList<>();
            }

            if (ObjectUtil.isNotEmpty(data.getFieldworkVoice())) {
                // Only the first voice entry is used. When one exists the tape row is shown and
                // the text body is hidden, so the screen shows either the voice note or the text.
                tape = data.getFieldworkVoice().get(0);
                lay_tape.setVisibility(View.VISIBLE);
                tvTapeTime.setText("[录音]");
                tvContent.setText("");
                tvContent.setVisibility(View.GONE);
            } else {
                lay_tape.setVisibility(View.GONE);
                // The body passes through FieldWorkTools.showface before display, while the voice
                // branch clears and hides it.
                tvContent.setText(FieldWorkTools.showface(mContext, fwInfo.getContent()));
                tvContent.setVisibility(View.VISIBLE);
            }
            // The delete action is offered only when the logged-in user's uid equals the record's
            // owner uid. This needs IBOSApp.user.uid to be non-null.
            if (IBOSApp.user.uid.equals(uid)) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.GONE);
            }

            // The adapter and footer are always created. With no comments in the payload, the
            // first page is loaded.
            if (ObjectUtil.isNotEmpty(data.getCommentList())) {
                // setComList runs in both branches, so comadp and the footer views exist before
                // any refreshComment callback uses them.
                comList = data.getCommentList();
                setComList();
            } else {
                comList = new ArrayList<>();
                setComList();
                COMMENT_TYPE = TYPE_LOAD;
                // With an empty comList this first load requests offset 0 and limit 20.
                refreshComment();
            }
            // Scrolls back to the top after the content has been filled in.
            scrollView.smoothScrollTo(0, 0);

            // The following setups run only after a successful fetch, so the input watcher, emoji
            // pager, map and image grid stay inactive until then.
            initView();

            initFacePage();

            SetMap();

            setGridView();

            setScrollView();

        }
    }

    private void initView() {
        // The send button doubles as a close button. Its label is the send string while the box
        // has text and the cancel string while it is empty, and clickEvent compares that label to
        // choose between sending and closing.
        mEditTextContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (ObjectUtil.isNotEmpty(mEditTextContent.getText().toString())) {
                    btnSend.setText(getString(R.string.rc_input_send));
                } else {
                    btnSend.setText(getString(R.string.rc_dialog_cancel));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void SetMap() {
        // location is read as "longitude,latitude". For example "116.40,39.90" stores longitude
        // 116.40 and latitude 39.90, and the GeoPoint receives about 39900000 and 116400000
        // micro-degrees.
        if (ObjectUtil.isNotEmpty(fwInfo.getLocation())) {
            String[] strarray = fwInfo.getLocation().split(",");
            longitude = Double.parseDouble(strarray[0]);
            latitude = Double.parseDouble(strarray[1]);
            GeoPoint point = new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
            getMap.getController().setCenter(point);
            // The map is centred at a fixed zoom level of 14 with its built-in zoom buttons
            // hidden.
            getMap.getController().setZoom(14);
            getMap.setBuiltInZoomControls(false);
        }
    }


    private void setGridView() {
        // A new adapter is created on every call and given imgList, which initData has already
        // made non-null.
        imgAdp = new ImageAdp(mContext);
        imgAdp.setList(imgList);
        gridView.setAdapter(imgAdp);
    }

    private void setScrollView() {
        // Paging is driven by touch moves on the ScrollView rather than by list scrolling, because
        // the comment list sits inside this ScrollView.
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_MOVE:
                        // 判断滚动到底部
                        int scrollY = view.getScrollY();
                        int height = view.getHeight();
                        int scrollViewMeasuredHeight = scrollView.getChildAt(0)
                                .getMeasuredHeight();
                        // The bottom is reached when the scroll offset plus the visible height
                        // equals the child's measured height, for example 1200 + 800 == 2000. The
                        // test uses ==, so it fires only on a move event that lands exactly on the
                        // bottom.
                        if (scrollY + height == scrollViewMeasuredHeight) {
                            // LOAD blocks a second page request while one is in flight. It is
                            // cleared when a TYPE_LOAD response arrives.
                            if (haveMoreData && !LOAD) {
                                LOAD = true;
                                COMMENT_TYPE = TYPE_LOAD;
                                // The footer switches to its loading state before the request goes
                                // out and is updated again by the response.
                                tipContext.setText("正在加载中");
                                progressBar.setVisibility(View.VISIBLE);
                                refreshComment();
                            }
                        }
                        break;
                    default:
                        break;

                }
                // Returning false leaves the event to the ScrollView, so scrolling itself is
                // unaffected.
                return false;
            }
        });
    }

    private void refreshComment() {
        // TYPE_CREATE asks for offset 0 and limit 1, and its result is put at the front of
        // comList. TYPE_LOAD asks for the next 20 items starting at comList.size(), and its result
        // is appended. For example, with 25 comments loaded, a load requests offset 25 and limit
        // 20.
        if (COMMENT_TYPE == TYPE_CREATE) {// 创建
            offset = 0;
            limit = 1;
        } else if (COMMENT_TYPE == TYPE_LOAD) {// 加载
            offset = comList.size();
            limit = 20;
        }
        // The request type and limit are captured here, so the branch taken follows their values
        // when the request was made.
        final int type = COMMENT_TYPE;
        final int pageLimit = limit;
        IBOSApi.getComment(mContext, fwid, "fieldwork", isdesc, offset, limit, new RespListener<List<FwComment>>() {
            @Override
            public void onResponse(int responseCode, List<FwComment> list) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if (type == TYPE_CREATE) {
                        // A created comment is inserted at index 0 and changes neither LOAD nor
                        // haveMoreData; the footer text is only refreshed when the list has
                        // already ended.
                        comList.addAll(0, list);
                        comadp.notifyDataSetChanged();
                        if (!haveMoreData) {
                            tipContext.setText("已经是最底部了");
                        }
                    } else if (type == TYPE_LOAD) {
                        LOAD = false;
                        comList.addAll(list);
                        comadp.notifyDataSetChanged();
                        // A page shorter than requested marks the end. For example, a reply of 12
                        // items to a limit of 20 turns 25 comments into 37 and sets haveMoreData
                        // to false. A page of exactly 20 keeps loading enabled, and a later empty
                        // page then ends it.
                        if (list.size() < pageLimit) {
                            haveMoreData = false;
                            progressBar.setVisibility(View.GONE);
                            // The no-comments hint appears only when the list is still empty after
                            // the last page.
                            if (comList.size() == 0) {
                                tipContext.setText("暂无评论");
                            } else {
                                tipContext.setText("已经是最底部了");
                            }
                        } else {
                            haveMoreData = true;
                            tipContext.setText("正在加载中");
                        }
                    }
                } else {
                    // Only a failed load clears LOAD, so a later scroll can retry it. A failed
                    // create leaves comList as it was.
                    if (type == TYPE_LOAD) {
                        LOAD = false;
                    }
                    progressBar.setVisibility(View.GONE);
                    tipContext.setText("加载评论失败失败,请重试");
                }
            }
        });
    }

    private void setComList() {
        // initLoadFoot runs before setAdapter below. Android before API 19 accepts a footer only
        // before the adapter is set.
        initLoadFoot();
        comadp = new CommentAdp(mContext);
        comadp.setList(comList);
        // position indexes comList. The comment's fromuser JSON is parsed into fromUser, and the
        // hint names that user, which marks the next send as a reply to that comment.
        comadp.setPassOnclickListener(new CommentAdp.RestoreOnClickListener() {
            @Override
            public void restoreOnclik(int position) {
                comId = position;
                fromUser = null;
                fromUser = JsonTools.getObject(comList.get(position).getFromuser(), FwCommentUser.class);
                mEditTextContent.setText("");
                mEditTextContent.setHint("回复@" + fromUser.getName() + ":");
            }
        });
        comListView.setAdapter(comadp);

    }

    private void initLoadFoot() {
        // The footer is inflated without a parent; addFooterView then places it at the end of the
        // comment list.
        View rooterView = LayoutInflater.from(mContext).inflate(R.layout.pull_to_load_footer, null);
        progressBar = (ProgressBar) rooterView.findViewById(R.id.pull_to_load_footer_progressbar);
        tipContext = (TextView) rooterView.findViewById(R.id.pull_to_load_footer_hint_textview);
        comListView.addFooterView(rooterView);
    }

    private void sendComment() {
        // A pending reply uses the chosen comment's relatedid and author as the target. Otherwise
        // relatedid is "0" and toUid is set to the logged-in user's uid.
        String send = mEditTextContent.getText().toString();
        String relatedid;
        if (ObjectUtil.isNotEmpty(fromUser)) {
            relatedid = comList.get(comId).getRelatedid();
            toUid = comList.get(comId).getFromuid();
        } else {
            relatedid = "0";
            toUid = IBOSApp.user.uid;
        }
        // Empty input shows a toast and sends nothing. The button label already routes an empty
        // box to the close action, so this check is a second guard.
        if (ObjectUtil.isNotEmpty(mEditTextContent.getText())) {
            showOpDialog(mContext, "评论中...", false);
            IBOSApi.sendComment(mContext, fwid, relatedid, uid, toUid, "fieldwork", send, new RespListener<String>() {
                @Override
                public void onResponse(int responseCode, String s) {
                    dismissOpDialog();
                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                        // After a successful send the refresh broadcast goes out, the keyboard
                        // hides, the reply state resets, and refreshComment fetches one item with
                        // TYPE_CREATE.
                        FieldWorkTools.sendFreshAction(mContext, fwid);
                        InputWindowUtil.forceHideInputWindow(mContext, mEditTextContent);
                        mEditTextContent.setText("");
                        mEditTextContent.setHint("说点什么...");
                        fromUser = null;
                        COMMENT_TYPE = TYPE_CREATE;
                        refreshComment();
                    } else {
                        Tools.openToastLong(FieldworkMsg.this, "评论失败");
                    }
                }
            });
        } else {
            Toast.makeText(getApplication(), "请输入评论内容", Toast.LENGTH_SHORT).show();
        }
    }


    @OnClick({R.id.comment_btn, R.id.face, R.id.comment_et, R.id.getMap,
            R.id.imgBack, R.id.txtContent, R.id.start_tape, R.id.tvDelete,
            R.id.img_more, R.id.imgShare})
    public void clickEvent(View view) {
        Bundle map;
        // One handler serves all ten clickable views bound in onCreate, and it is chosen by view
        // id.
        switch (view.getId()) {
            case R.id.comment_btn:
                // A label equal to the cancel string means the box is empty, so the tap closes the
                // emoji panel and the keyboard instead of sending.
                if (getString(R.string.rc_dialog_cancel).equals(btnSend.getText().toString())) {
                    mllFace.setVisibility(View.GONE);
                    InputWindowUtil.forceHideInputWindow(mContext, mEditTextContent);
                    isFaceShow = false;
                } else {
                    sendComment();
                }
                break;
            case R.id.face:
                // Toggles between the emoji panel and the keyboard, hiding one before showing the
                // other, and isFaceShow records which one is now showing.
                if (!isFaceShow) {
                    InputWindowUtil.forceHideInputWindow(mContext, mEditTextContent);
                    mllFace.setVisibility(View.VISIBLE);
                    isFaceShow = true;
                } else {
                    mllFace.setVisibility(View.GONE);
                    InputWindowUtil.forceShowInputWindow(mContext, mEditTextContent);
                    isFaceShow = false;
                }
                break;
            case R.id.comment_et:
                mllFace.setVisibility(View.GONE);
                InputWindowUtil.forceShowInputWindow(mContext, mEditTextContent);
                isFaceShow = false;
                break;
            case R.id.getMap:
                // LocationActivity receives the coordinates stored by SetMap, together with the
                // "message" type.
                map = new Bundle();
                map.putString("type", "message");
                map.putDouble("latitude", latitude);
                map.putDouble("longitude", longitude);
                Tools.changeActivity(mContext, LocationActivity.class, map);
                break;
            case R.id.imgBack:
                InputWindowUtil.forceHideInputWindow(mContext, mEditTextContent);
                finish();
                break;
            case R.id.imgShare:
                shareFieldwork();
                break;
            case R.id.txtContent:
                // Tapping the record body drops any pending reply, so the next comment goes to the
                // record's owner.
                fromUser = null;
                mEditTextContent.setText("");
                mEditTextContent.setHint("说点什么...");
                toUid = uid;
                break;
            case R.id.start_tape:
                startTape();
                break;
            case R.id.tvDelete:
                showDeleteDialog();
                break;
            case R.id.img_more:
                // A fresh MoreDialog is built on each tap, with its like state taken from fwInfo.
                // It is kept in moreDialog so that the like callbacks and itemsOnClick can update
                // or dismiss it.
                moreDialog = null;
                if (ObjectUtil.isNotEmpty(fwInfo)) {
                    if (fwInfo.getLikes() == 0) {
                        moreDialog = new MoreDialog(mContext, imgMore, false, itemsOnClick, fwInfo);
                    } else {
                        moreDialog = new MoreDialog(mContext, imgMore, true, itemsOnClick, fwInfo);
                    }
                }
                break;
        }
    }

    private void sendLike() {
        // fwInfo.getLikes() is treated as the current user's flag: 0 adds a like, and any other
        // value removes it.
        if (fwInfo.getLikes() == 0) {// 未点赞
            addLike();
        } else {// 已点赞
            delLike();
        }
    }

    private void addLike() {
        Tools.showOpDialog(mContext, "点赞中", false);
        IBOSApi.addLike(mContext, fwid, "fieldwork", IBOSApp.user.uid, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String t) {
                Tools.dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    FieldWorkTools.sendFreshAction(mContext, fwid);
                    // Setting the flag and the dialog state together makes the next like tap take
                    // the opposite action.
                    fwInfo.setLikes(1);
                    moreDialog.setLike();
                } else {
                    Tools.openToastLong(mContext, "点赞失败，请重试");
                }
            }
        });
    }

    private void delLike() {
        Tools.showOpDialog(mContext, "取消中...", false);
        IBOSApi.delLike(mContext, fwid, "fieldwork", IBOSApp.user.uid, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String t) {
                Tools.dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    FieldWorkTools.sendFreshAction(mContext, fwid);
                    // Mirrors addLike: clearing the flag makes the next tap add the like again.
                    fwInfo.setLikes(0);
                    moreDialog.setDisLike();
                } else {
                    Tools.openToastLong(mContext, "取消失败，请重试");
                }
            }
        });
    }

    private void startTape() {
        // The local copy is expected at the download directory plus the voice file's name.
        String url = tapePath + tape.getFilename();
        // Each tap first stops any running animation and player. Then, if isPlay was false,
        // playback starts; if it was true, only the flag is cleared, so a second tap works as
        // stop.
        if (ObjectUtil.isNotEmpty(animationDrawable)) {
            playAnima.setImageResource(R.drawable.voice_play_3);
            animationDrawable.stop();
            animationDrawable = null;
        }
        if (ObjectUtil.isNotEmpty(mMediaPlayer)) {
            stopPlayer();
        }
        if (!isPlay) {
            playAnima.setImageResource(R.drawable.animation_play_recording);
            // The cast requires animation_play_recording to be an animation-list drawable.
            animationDrawable = (AnimationDrawable) playAnima.getDrawable();
            animationDrawable.start();
            isPlay = true;
            // A downloaded local file is preferred. Otherwise the remote src is streamed, and if
            // neither exists a toast is shown.
            if (FieldWorkTools.fileExists(url)) {
                playSoundFile(url, playAnima);
            } else {
                if (ObjectUtil.isNotEmpty(tape.getSrc())) {
                    playSoundFile(tape.getSrc(), playAnima);
                } else {
                    Tools.openToastShort(mContext, "录音不存在");
                }
            }
        } else {
            isPlay = false;
        }
    }

    public void playSoundFile(String url, final ImageView playAnima) {
        // The field is overwritten with a new player, so the previous one must already be
        // released, as startTape does through stopPlayer.
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(url);
            // prepareAsync() prepares off the calling thread and playback starts once prepared.
            // Failures stop the animation and show a message.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    onPlayFailed();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });
            mMediaPlayer.prepareAsync();
            // On completion isPlay resets, the player is released and the static icon returns, so
            // the next tap starts playback from the beginning.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlay = false;
                    stopPlayer();
                    if (animationDrawable != null) {
                        playAnima.setImageResource(R.drawable.voice_play_3);
                        animationDrawable.stop();
                        animationDrawable = null;
                    }
                }
            });
        } catch (Exception e) {
            // setDataSource can throw for an unreadable path or URL, and that failure takes the
            // same cleanup path as an asynchronous error.
            e.printStackTrace();
            onPlayFailed();
        }
    }

    private void onPlayFailed() {
        // Shared failure path: it resets the flag, releases the player, stops the animation if
        // there is one, and tells the user.
        isPlay = false;
        stopPlayer();
        if (animationDrawable != null) {
            playAnima.setImageResource(R.drawable.voice_play_3);
            animationDrawable.stop();
            animationDrawable = null;
        }
        Tools.openToastShort(mContext, "录音播放失败");
    }

    public void stopPlayer() {
        // Does nothing when no player exists. Otherwise it stops a playing player, releases it and
        // nulls the field, so a later call cannot release it twice.
        if (ObjectUtil.isNotEmpty(mMediaPlayer)) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the activity is torn down, so audio does not continue after
        // the screen closes.
        stopPlayer();
        super.onDestroy();
    }

    private void shareFieldwork() {
        // The dialog is shown first, and its callback fills in per-platform parameters before
        // handing them to the superclass implementation.
        shareDialog = new ShareDialog(mContext)
                .builder()
                .show();
        shareDialog.setShareContentCallback(new ShareContentCallback() {
            @Override
            public void onOtherSharePlatform(Platform platform, Platform.ShareParams shareParams) {
                shareParams.setShareType(Platform.SHARE_TEXT);
                shareParams.setShareType(Platform.SHARE_WEBPAGE);
                // The title uses the logged-in user's name, the text is the record's creation time
                // (converted from seconds to milliseconds) followed by its address, and the URL
                // carries the record's fwid.
                shareParams.setTitle(IBOSApp.user.userinfo.userName + "的外勤记录!");
                shareParams.setText(DateUtil.get10sDateStr(fwInfo.getCreatetime()*1000L)+"--"+fwInfo.getAddress());
                shareParams.setImageUrl(IBOSApp.user.userinfo.userAvatar);
                shareParams.setUrl("http://app.fieldwork.example/page/fieldwork/share.html?id=" + fwInfo.getFwid());
                super.onOtherSharePlatform(platform, shareParams);
            }

            @Override
            public void onIbosSharePlatform(Context context, IbosShare params) {
                params.setType("fieldword");
                // The in-app share carries the whole fwInfo serialised with fastjson as its extra
                // payload.
                params.setExtra(JSONObject.toJSONString(fwInfo));
                params.setContent(fwInfo.getRealname() + "的外勤");
                super.onIbosSharePlatform(context, params);
            }
        });
    }

    private void showDeleteDialog() {
        AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle("删除外勤");
        aDialog.setMsg("是否删除此外勤？");
        aDialog.setCanceledOnTouchOutside(true);
        // Cancelling passes no listener, so only confirming reaches deleteFieldWork.
        aDialog.setNegativeButton("取消", null);
        aDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFieldWork();
            }
        });
        aDialog.show();
    }

    private void deleteFieldWork() {
        showOpDialog(mContext, "正在删除...", false);
        IBOSApi.deletefieldwork(mContext, fwid, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String msg) {
                dismissOpDialog();
                if (IBOSConst.CODE_SUCCESS == responseCode) {
                    // On success a delete broadcast for this fwid goes out and the screen closes;
                    // on failure it stays open with a toast.
                    FieldWorkTools.sendDeleteAction(mContext, fwid);
                    finish();
                } else {
                    Tools.openToastLong(mContext, "删除失败");
                }
            }
        });
    }

    private void getLikes() {
        // A failed request is shown as an empty list, so the count reads 0.
        IBOSApi.getLikelist(mContext, fwid, "fieldwork", new RespListener<List<FwLikelist>>() {
            @Override
            public void onResponse(int responseCode, List<FwLikelist> likesList) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    ShowLikeImg(likesList);
                } else {
                    List<FwLikelist> list = new ArrayList<FwLikelist>();
                    ShowLikeImg(list);
                }
            }
        });
    }

    private void ShowLikeImg(List<FwLikelist> likesList) {
        // Formatting with a fixed Locale.CHINA keeps the count in ASCII digits whatever the device
        // locale is.
        tvLikes.setText(String.format(Locale.CHINA, "%d", likesList.size()));
        // Adds one 23dp round avatar per like to layLikes. Views are only added, never removed,
        // and getLikes calls this once per screen.
        for (int i = 0; i < likesList.size(); i++) {
            RoundImageView image = new RoundImageView(FieldworkMsg.this);
            Picasso.with(mContext).load(likesList.get(i).getAvatar()).into(image);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 23), DisplayUtil.dip2px(mContext, 23));
            layLikes.addView(image, layoutParams);
        }
    }

    /**
     * Handles the like and share items of MoreDialog. Each starts its action and then closes the
     * popup.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_like:
                    sendLike();
                    moreDialog.dismissPopup();
                    break;
                case R.id.pop_share:
                    shareFieldwork();
                    moreDialog.dismissPopup();
                    break;
            }
        }
    };

    private void initFacePage() {
        // Builds FaceMap.PAGE_MANY grid pages. mKeyList is filled from the keySet here, and
        // getGridView pairs it by index with values().toArray().
        Set<String> keySet = FaceMap.initFaceMap().keySet();
        mKeyList = new ArrayList<>();
        mKeyList.addAll(keySet);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < FaceMap.PAGE_MANY; i++) {
            views.add(getGridView(i));
        }
        FacePageAdeapter adapter = new FacePageAdeapter(views, mFaceViewPager);
        mFaceViewPager.setAdapter(adapter);
        mFaceViewPager.setCurrentItem(mCurrentPage);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(mFaceViewPager);
        adapter.notifyDataSetChanged();
        // Only page selection matters: it keeps mCurrentPage current for the index arithmetic in
        // getGridView.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private GridView getGridView(int page) {
        GridView faceGrid = new GridView(mContext);
        // Each page is a 7-column grid with a transparent selector and background, fed by a
        // FaceAdp for its page number.
        faceGrid.setNumColumns(7);
        faceGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        faceGrid.setBackgroundColor(Color.TRANSPARENT);
        faceGrid.setCacheColorHint(Color.TRANSPARENT);
        faceGrid.setHorizontalSpacing(1);
        faceGrid.setVerticalSpacing(1);
        faceGrid.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        faceGrid.setGravity(Gravity.CENTER);
        faceGrid.setAdapter(new FaceAdp(this, page));
        // Move events are consumed so the grid does not scroll on its own.
        faceGrid.setOnTouchListener(forbidenScroll());
        faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position PAGE_NUM acts as backspace, and any other position inserts an emoji.
                if (position == FaceMap.PAGE_NUM) {
                    int selection = mEditTextContent.getSelectionStart();
                    String text = mEditTextContent.getText().toString();
                    if (selection > 0) {
                        // tail runs from the character before the cursor to the end of the text.
                        // It equals "]" only when the cursor sits at the end and the last
                        // character is ']'. In that case the whole marker from the last '[' is
                        // removed. For example, "hi[smile]" with the cursor at 9 deletes 2..9. A
                        // cursor at 0 deletes nothing.
                        String tail = text.substring(selection - 1);
                        // 删除整个表情标记，否则只删除一个字符
                        int start = text.lastIndexOf("[");
                        if ("]".equals(tail) && start >= 0) {
                            int end = selection;
                            mEditTextContent.getText().delete(start, end);
                        } else {
                            mEditTextContent.getText().delete(selection - 1, selection);
                        }
                    }
                } else {
                    // The index counts across pages. For example, page 2 and position 3 with a
                    // PAGE_NUM of 20 give index 43 into both the map's values and mKeyList.
                    int faceIndex = mCurrentPage * FaceMap.PAGE_NUM + position;
                    // Each map value is a drawable resource id stored as text, so it is parsed to
                    // an int before decoding.
                    Bitmap bitmap = BitmapFactory
                            .decodeResource(
                                    mContext.getResources(),
                                    Integer.parseInt(FaceMap
                                            .initFaceMap().values()
                                            .toArray()[faceIndex]
                                            .toString()));
                    if (bitmap != null) {
                        int rawHeigh = bitmap.getHeight();
                        int rawWidth = bitmap.getWidth();
                        int newHeight = DisplayUtil.dip2px(FieldworkMsg.this, 30);
                        int newWidth = DisplayUtil.dip2px(FieldworkMsg.this, 30);
                        // 计算缩放因子
                        float heightScale = ((float) newHeight) / rawHeigh;
                        float widthScale = ((float) newWidth) / rawWidth;
                        // 新建立矩阵
                        Matrix matrix = new Matrix();
                        // Scales the bitmap to a 30dp square. For example, a 60px image where 30dp
                        // is 90px gets a factor of 1.5 on both axes.
                        matrix.postScale(widthScale, heightScale);
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0,
                                0, rawWidth, rawHeigh, matrix, true);
                        ImageSpan imageSpan = new ImageSpan(FieldworkMsg.this,
                                newBitmap);
                        // The span covers the marker from '[' through ']', so the text keeps the
                        // marker while the image is drawn over it.
                        String emojiStr = mKeyList.get(faceIndex);
                        SpannableString spannableString = new SpannableString(
                                emojiStr);
                        spannableString.setSpan(imageSpan,
                                emojiStr.indexOf('['),
                                emojiStr.indexOf(']') + 1,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The span is appended at the end of the text, wherever the cursor is.
                        mEditTextContent.append(spannableString);
                    } else {
                        // If decoding fails, the plain marker is inserted at the cursor instead
                        // and the cursor moves past it.
                        String ori = mEditTextContent.getText().toString();
                        int index = mEditTextContent.getSelectionStart();
                        StringBuilder stringBuilder = new StringBuilder(ori);
                        stringBuilder.insert(index, mKeyList.get(faceIndex));
                        mEditTextContent.setText(stringBuilder.toString());
                        mEditTextContent.setSelection(index
                                + mKeyList.get(faceIndex).length());
                    }
                }
            }
        });
        return faceGrid;
    }

    private View.OnTouchListener forbidenScroll() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true for ACTION_MOVE consumes the event for the grid, while taps and
                // other actions pass through to item clicks.
                return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
            }
        };
    }

}
