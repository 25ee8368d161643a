/*
 * Shows one phone-book group: the header, the member list, and the join and share controls, all
 * driven by two server calls. onCreate reads pbid and type, builds the header and loading footer,
 * then getPbGroup fills the group map and chains into getPbMember, whose first response fills
 * userList and runs setData. The group map and userList are shared by every later handler: clicks,
 * swipe removal, the more menus, sharing and the logo upload. isChange records any edit so that
 * back navigation restarts PhoneBookAty instead of simply returning. Results from the crop,
 * settings and card-import screens arrive in onActivityResult, which reloads the page or updates
 * it in place.
 */
package cn.obvizo.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.bo.PbGroupUser;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.PbGroupUserAdp;
import cn.obvizo.ui.card.BusinessCardAty;
import cn.obvizo.ui.card.CardHolderAty;
import cn.obvizo.ui.card.CreateCardAty;
import cn.obvizo.ui.share.ShareContentCallback;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.CircleImageView;
import cn.obvizo.ui.widget.SearchTitlePopupWindow;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.ui.widget.SwipeMenu;
import cn.obvizo.ui.widget.SwipeMenuCreator;
import cn.obvizo.ui.widget.SwipeMenuItem;
import cn.obvizo.ui.widget.SwipeMenuListView;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.LogUtils;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录群组详情
 */
@ContentView(R.layout.aty_phonebook_groups)
public class PhoneBookGroupsAty extends BaseAty {

	/**
	 * Header widgets: initHead looks them up in the inflated header layout, and initHeadMsg fills
	 * them once group data has arrived.
	 */
	private ImageView imgSeen;
	private TextView txtperson;
	private TextView txtintroduce;
	private TextView txtname;

	@ViewInject(R.id.pd_group_bottom)
	private LinearLayout ll_bottom;
	@ViewInject(R.id.hasjoin_share)
	private RelativeLayout ll_has;
	@ViewInject(R.id.Did_not_join)
	private LinearLayout ll_yet;
	/**
	 * ll_share and footViewLayout exist only while the share footer added by initShareFoot is
	 * attached.
	 */
	private RelativeLayout ll_share;
	private LinearLayout hearderViewLayout;
	private LinearLayout footViewLayout;
	private LinearLayout ll_background;

	private CircleImageView imgAvatar;

	private RelativeLayout ly_search;

	private PbGroupUserAdp adp;
	/**
	 * Field map parsed from the getPbGroup response, replaced on each reload; the code reads name,
	 * joinstatus, iscreator, introduction, visible, type, total, logo and pbid from it.
	 */
	private Map<String, String> group;
	/**
	 * Paging state: a fresh load resets offset to 0 and raises limit to 9999, and each later page
	 * adds limit to offset before fetching.
	 */
	private boolean haveMoreData = true;
	private int offset = 0;
	private int limit = 20;
	private String pbid;
	/**
	 * Launch mode from the Intent extras; the value "create" turns off scroll paging and enables
	 * the one-member share footer, and refeshPage clears it.
	 */
	private String type;
	private String groupName;

	/**
	 * Every member row loaded so far; list position p maps to userList.get(p - 1) because the
	 * header occupies position 0.
	 */
	private List<PbGroupUser> userList;

	private List<PbGroupUser> addList;

	/**
	 * Member count shown in the search hints, seeded from group "total" and lowered by one on each
	 * successful removal.
	 */
	private int total;

	private View rooterView;
	private LinearLayout loading;

	private TextView tipContext;
	private ProgressBar progressBar;

	/**
	 * NONE equals the platform's cancelled result value 0, so onActivityResult returns at once
	 * when a launched screen is cancelled.
	 */
	public static final int NONE = 0;
	/**
	 * Request codes for the camera, the gallery pick and the crop step of the logo flow.
	 */
	public static final int PHOTO_HRAPH = 1;// 拍照
	public static final int PHOTO_ZOOM = 2; // 缩放
	public static final int PHOTO_RESOULT = 3;// 结果
	public static final int MESSAGE = 2000;
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes for the settings screen and for both card-import screens, which share one code
	 * so they are handled the same way.
	 */
	private final int SET_PB_REQUESTCODE = 51;
	private final int LEADCARD_REQUESTCODE = 52;
	private final int REQUESTCODE = 55;
	private final int MIN_DATA = 20;

	private final int GET_NEW_LIST = 1;
	private final int GET_NEXT_LIST = 2;
	/**
	 * scrollFlag marks that the list has moved off its top, isVisibile that the loading footer was
	 * shown for it, and isGone that the bottom bar is currently hidden.
	 */
	private boolean scrollFlag = false;// 标记是否滑动
	private boolean isVisibile = false;
	private boolean isGone = false;
	/**
	 * Set after any change to the group so that the title back button and the hardware back key
	 * return to PhoneBookAty with CLEAR_TOP.
	 */
	private boolean isChange = false;

	private ShareDialog shareDialog;
	private ArrayList<String> cardidList;
	@ViewInject(R.id.pb_group_list)
	private SwipeMenuListView listView;
	@ViewInject(R.id.not_join)
	private RelativeLayout nJoin;
	@ViewInject(R.id.not_share)
	private RelativeLayout nShare;
	@ViewInject(R.id.hasjoin_share)
	private RelativeLayout hShare;
	@ViewInject(R.id.create_share)
	private RelativeLayout cShare;
	@ViewInject(R.id.view_search)
	private View vSearch;
	@ViewInject(R.id.share_text)
	private TextView txtshare;
	@ViewInject(R.id.head)
	private View head;
	private Animation inAnimation;
	private Animation outAnimation;

	/**
	 * Search popup anchored under the head view; onScroll shows it once the header leaves the top.
	 */
	private SearchTitlePopupWindow searchTitle;

	private static final String AVATAR_NAME = "pbAvatar.png";
	/**
	 * AVATAR_TEMP_DIR receives the camera output, and AVATAR_DIR receives the cropped JPEG that is
	 * uploaded.
	 */
	private String AVATAR_TEMP_DIR; // 通讯录群头像Temp目录
	private String AVATAR_DIR; // 通讯录头像目录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: getBundle sets pbid before initView builds the popup, and the header
		// and footer views must exist before initGroupData's responses fill them.
		super.onCreate(savedInstanceState);
		getBundle();
		initView();
		initGroupData();
	}

	private void getBundle() {
		// Without extras, pbid and type stay null.
		Bundle bundle = getIntent().getExtras();
		if (ObjectUtil.isNotEmpty(bundle)) {
			pbid = bundle.getString("pbid");
			type = bundle.getString("type");
		}
	}

	private void initWidget() {
		searchTitle = new SearchTitlePopupWindow(mContext, pbid);
	}

	private void initView() {
		// The trailing slash lets later code join the directory and AVATAR_NAME by plain string
		// concatenation.
		AVATAR_TEMP_DIR = FileUtils.getAvatarTempDir(this) + "/";
		AVATAR_DIR = FileUtils.getAvatarDir(this) + "/";
		// initLoadFoot must run before data arrives, because initHeadMsg and refeshListView write
		// to the loading, tipContext and progressBar views it creates.
		initHead();
		initLoadFoot();
		initWidget();
	}

	private void initGroupData() {
		// The wait dialog stays up through both requests; setData dismisses it on success, and
		// each error branch dismisses it on failure.
		showOpDialog(mContext, "请稍等。。。");
		IBOSApi.getPbGroup(mContext, pbid, new RespListener<String>() {
			@Override
			public void onResponse(int resultCode, String result) {
				if (resultCode == 0) {
					// On success the member fetch starts only after group holds data, because
					// setData reads it.
					group = new HashMap<String, String>();
					group = JsonTools.getMapStr(result);
					initListData(GET_NEW_LIST);
				} else {
					dismissOpDialog();
					Tools.openToastLong(mContext, "获取信息失败,请重试");
				}
			}

		});
	}

	// ListView数据获取
	private void initListData(final int getType) {
		// A fresh load fetches up to 9999 members in one call starting from offset 0.
		if (getType == GET_NEW_LIST) {
			offset = 0;
			limit = 9999;
			showOpDialog(mContext, "请稍等。。。");
		}
		// The fourth argument "0" goes to the server unchanged next to offset and limit.
		IBOSApi.getPbMember(mContext, pbid, String.valueOf(offset),
				String.valueOf(limit), "0", new RespListener<String>() {
					@Override
					public void onResponse(int resultCode, String result) {
						if (resultCode == 0) {
							if (getType == GET_NEW_LIST) {
								// A fresh load replaces userList completely and rebuilds the whole
								// page through setData.
								userList = new ArrayList<PbGroupUser>();
								userList = JsonTools.getListObject(result,
										PbGroupUser.class);
								setData();
							} else if (getType == GET_NEXT_LIST) {
								addList = null;
								addList = new ArrayList<PbGroupUser>();
								addList = JsonTools.getListObject(result,
										PbGroupUser.class);
								if (ObjectUtil.isNotEmpty(addList)
										&& addList.size() > 0) {
									// A page shorter than limit is the last one; with limit 20, a
									// reply of 12 rows stops paging while its rows are still
									// appended.
									if (addList.size() < limit) {
										haveMoreData = false;
									}
									userList.addAll(addList);
									refeshListView();
								} else {
									// An empty or null page also stops paging and switches the
									// footer to its end-of-list hint.
									haveMoreData = false;
									tipContext.setText("没有更多了哟!");
									progressBar.setVisibility(View.GONE);
								}
							}
						} else {
							dismissOpDialog();
							Tools.openToastLong(mContext, "获取群组列表失败,请重试");
						}
					}
				});
	}

	// 显示页面数据
	private void setData() {
		// initHeadMsg comes first because it sets the title and header from group; setListView
		// then attaches the adapter and listeners.
		initHeadMsg();
		shareGroup();
		setListView();
		dismissOpDialog();
	}

	// 初始化HeadView
	private void initHead() {
		// Any share footer still attached is detached before the header is added.
		if (ObjectUtil.isNotEmpty(footViewLayout)) {
			listView.removeFooterView(footViewLayout);
		}
		hearderViewLayout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.pb_group_haed, null);
		listView.addHeaderView(hearderViewLayout);
		ll_background = (LinearLayout) hearderViewLayout.findViewById(R.id.pd_big_title);
		txtname = (TextView) hearderViewLayout.findViewById(R.id.pb_group_name);
		txtintroduce = (TextView) hearderViewLayout.findViewById(R.id.pb_group_introduce);
		txtperson = (TextView) hearderViewLayout.findViewById(R.id.pb_group_person);
		imgAvatar = (CircleImageView) hearderViewLayout.findViewById(R.id.pb_group_avatar);
		imgSeen = (ImageView) hearderViewLayout.findViewById(R.id.pb_group_seen);
		ly_search = (RelativeLayout) hearderViewLayout.findViewById(R.id.pb_group_search);
		// Tapping the search row in the header opens member search scoped to this pbid.
		ly_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("type", "Member");
				b.putString("pbid", pbid);
				Tools.changeActivity(mContext, SearchPbAty.class, b);
			}
		});
	}

	// 初始化HeadView数据
	private void initHeadMsg() {
		groupName = group.get("name");
		// Only joined users (joinstatus "1") get the right-hand title button, and its menu depends
		// on iscreator.
		if (group.get("joinstatus").equals("1")) {
			setTitleCustomer(true, true, "返回", groupName, "更多", 0);
			setOnClickRight(new OnClickRight() {// 更多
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
			setTitleCustomer(true, false, "返回", groupName, null, 0);
		}
		// When isChange is set, back restarts PhoneBookAty with CLEAR_TOP so it shows fresh data;
		// otherwise it is a normal back press.
		setOnClickLeft(new OnClickLeft() {// 返回
					@Override
					public void onClickLeft() {
						if (isChange) {
							Intent intent = new Intent(mContext,
									PhoneBookAty.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						} else {
							onBackPressed();
						}
					}
				});
		// Only the creator can tap the avatar to replace the logo.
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
		// visible 0, 1 and 2 choose the all, joined and author icons; any other value leaves the
		// icon unchanged.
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
		default:
			break;
		}
		setLogo();
		// The member count shown comes from the group's total, not from userList.size().
		total = Integer.valueOf(group.get("total"));
		txtperson.setText("搜索共" + total + "位成员");
		searchTitle.setSearchText("搜索共" + total + "位成员");
		// Example: 25 loaded members on a non-create page keeps paging on and shows the footer; 5
		// members, or type "create", shows the end-of-list hint.
		if (userList.size() >= 20 && !"create".equals(type)) {
			haveMoreData = true;
			loading.setVisibility(View.VISIBLE);
		} else {
			haveMoreData = false;
			tipContext.setText("没有更多了哟!");
			progressBar.setVisibility(View.GONE);
		}
	}

	// 显示成员列表
	private void setListView() {
		// The adapter also receives visible so it can render rows by group visibility.
		adp = new PbGroupUserAdp(this);
		adp.setList(userList);
		adp.setVisible(group.get("visible"));
		listView.setAdapter(adp);
		// Swipe-to-remove is installed only for the creator.
		if (group.get("iscreator").equals("1")) {
			deleteListView();
		}
		changeToCard();
		// This runs after deleteListView, so its listener replaces the PauseOnScrollListener that
		// deleteListView set.
		setScrollListener();
	}

	private void setScrollListener() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// First visible position recorded at the last idle state, the baseline for hiding and
			// showing the bottom bar.
			int lastVisibleItemPosition = 0;// 标记上次滑动位置

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// At rest on the last row, which includes the footer, the next page is
					// requested when more data exists; with no more data, a hidden bottom bar is
					// animated back in.
					if (!"create".equals(type)
							&& view.getLastVisiblePosition() == (view
									.getCount() - 1) && haveMoreData) {
						loading.setVisibility(View.VISIBLE);
						offset += limit;
						initListData(GET_NEXT_LIST);
					} else if (!"create".equals(type)
							&& view.getLastVisiblePosition() == (view
									.getCount() - 1) && !haveMoreData
							&& isGone) {
						ll_bottom.startAnimation(inAnimation);
						isGone = false;
					}
					// Resetting the baseline at each stop means the bar reacts only to movement
					// within a single scroll gesture.
					lastVisibleItemPosition = view.getFirstVisiblePosition();// 记录上次位置为当前位置
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// scrollFlag turns on once the computed offset is above zero and off when it
				// returns to exactly zero.
				if (!scrollFlag && getScrollY(listView, firstVisibleItem) > 0) {
					// 判断滚动距离，标记是否已滑动
					scrollFlag = true;
				} else if (getScrollY(listView, firstVisibleItem) == 0) {
					scrollFlag = false;
				}
				// The loading footer shows once per scroll-away when not in create mode and hides
				// again at the top; isVisibile prevents repeated calls.
				if (scrollFlag && !isVisibile && !"create".equals(type)) {
					loading.setVisibility(View.VISIBLE);
					isVisibile = true;
				} else if (!scrollFlag) {
					loading.setVisibility(View.GONE);
					isVisibile = false;
				}
				// Position 0 is the header, so the popup search bar appears as soon as the header
				// scrolls out of view.
				if (firstVisibleItem > 0) {
					searchTitle.showAsDropDown(head);
				} else {
					searchTitle.dismiss();
				}
				// Example: baseline 5 and first visible 8 gives 3, which is above 2, so the bar
				// hides; moving to 3 gives -2, which is below -1, so it animates back.
				if (firstVisibleItem - lastVisibleItemPosition > 2 && !isGone) {
					ll_bottom.startAnimation(outAnimation);
					ll_bottom.setVisibility(View.GONE);
					isGone = true;
				} else if (firstVisibleItem - lastVisibleItemPosition < -1
						&& isGone) {
					ll_bottom.startAnimation(inAnimation);
					isGone = false;
				}
			}
		});
	}

	/**
	 * 获取滚动距离
	 */
	public int getScrollY(AbsListView view, int item) {
		// Estimates scroll distance as child height times first visible position minus the first
		// child's top; rows of 100 px, position 2 and top -30 give 230.
		int y = 0;
		int top = 0;
		View child = view.getChildAt(0);
		if (child != null) {
			int first = view.getFirstVisiblePosition();
			top = child.getTop();
			// For item above 0 a fixed constant is added to the same estimate; with no child
			// attached the result is 0.
			if (item > 0) {
				y = child.getHeight() * first - top + 669;
			} else {
				y = child.getHeight() * first - top;
			}
		}
		return y;
	}

	private void initLoadFoot() {
		// The footer holds a hint text and a spinner that the paging code switches between loading
		// and end states.
		rooterView = LayoutInflater.from(mContext).inflate(
				R.layout.pull_to_load_footer, null);
		loading = (LinearLayout) rooterView
				.findViewById(R.id.pull_to_load_footer_content);
		progressBar = (ProgressBar) rooterView
				.findViewById(R.id.pull_to_load_footer_progressbar);
		tipContext = (TextView) rooterView
				.findViewById(R.id.pull_to_load_footer_hint_textview);
		listView.addFooterView(rooterView);
		// The footer starts hidden, and the scroll and header logic decide when to show it.
		loading.setVisibility(View.GONE);
	}

	private void refeshListView() {
		// Called only for appended pages; it refreshes the rows and footer state, then dismisses
		// the wait dialog.
		adp.setList(userList);
		adp.notifyDataSetChanged();
		if (!haveMoreData) {
			tipContext.setText("没有更多了哟!");
			progressBar.setVisibility(View.GONE);
		} else {
			tipContext.setText("正在加载中");
			progressBar.setVisibility(View.VISIBLE);
		}
		dismissOpDialog();
	}

	// 点击成员跳转名片详情
	private void changeToCard() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracting 1 removes the header row; header taps give -1 and footer taps reach
				// userList.size(), and both are ignored.
				int _position = position - 1;
				if (_position != -1 && _position < userList.size()) {
					// A card opens only if the viewer has joined or the group is public (visible
					// "0"), and, when visible is "2", only for the viewer's own row.
					if ((group.get("joinstatus").equals("1") || (group.get(
							"visible").equals("0")))
							&& (!group.get("visible").equals("2") || userList
									.get(_position).getUid()
									.equals(IBOSApp.user.uid))) {
						SortBCard sortCard = new SortBCard();
						sortCard.setCardid(userList.get(_position).getCardid());
						sortCard.setAid(userList.get(_position).getAid());
						sortCard.setMobile(userList.get(_position).getMobile());
						sortCard.setRealName(userList.get(_position)
								.getRealname());
						bundle = new Bundle();
						bundle.putSerializable("sortCard", sortCard);
						Tools.changeActivity(mContext, BusinessCardAty.class,
								bundle);
					}
				}
			}
		});

	}

	// 删除群成员
	private void deleteListView() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
				// Each row gets one red "移除" action 90 dp wide.
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				deleteItem.setWidth(DisplayUtil.dip2px(mContext, 90));
				deleteItem.setTitle("移除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnScrollListener(new PauseOnScrollListener(
				LoadImageUtil.imageLoader, true, true));
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				// The current user's row cannot be removed; the toast calls that user the
				// initiator.
				if (userList.get(position).getUid().equals(IBOSApp.user.uid)) {
					Tools.openToastShort(mContext, "不能移除发起人");
				} else {
					showOpDialog(mContext, "正在删除。。。");
					IBOSApi.removePbMember(mContext, pbid, userList.get(
							position).getCardid(), new RespListener<String>() {
						@Override
						public void onResponse(int resultCode, String result) {
							dismissOpDialog();
							if (resultCode == 0) {
								// After a successful server removal, the count, both hints and the
								// row are updated in place without a reload.
								total -= 1;
								txtperson.setText("搜索共" + total + "位成员");
								searchTitle.setSearchText("搜索共" + total + "位成员");
								isChange = true;
								// The captured position is used after the async reply, so it
								// assumes the list did not change in between.
								userList.remove(position);
								adp.setList(userList);
								adp.notifyDataSetChanged();
							} else {
								Tools.openToastShort(mContext, "删除失败,请重试");
							}
						}
					});
				}
			}
		});
	}

	// 成员列表底部属性部分的数据加载
	private void shareGroup() {
		// 新创建且只有一个成员时显示分享底部
		if ("create".equals(type) && userList.size() == 1) {
			// Marks the page as changed so back navigation refreshes PhoneBookAty.
			isChange = true;
			initShareFoot();
		} else {
			removeFoot();
		}
		// Joined users see the share bar (hidden on the one-member create page), and others see
		// the join bar with a join prompt.
		if (group.get("joinstatus").equals("1")) {
			if ("create".equals(type) && userList.size() == 1) {
				ll_bottom.setVisibility(View.GONE);
			} else {
				txtshare.setText("你可以分享给朋友一起来换名片哦!");
				ll_bottom.setVisibility(View.VISIBLE);
			}
			ll_yet.setVisibility(View.GONE);
			ll_has.setVisibility(View.VISIBLE);
		} else {
			txtshare.setText("赶快加入，分享朋友一起来换名片!");
			ll_bottom.setVisibility(View.VISIBLE);
			ll_yet.setVisibility(View.VISIBLE);
			ll_has.setVisibility(View.GONE);
		}
		// Animations are loaded here, so the scroll listener can use inAnimation and outAnimation
		// only after the first setData.
		setAnimation();
	}

	// 滑动时底部栏的显示/隐藏动画
	private void setAnimation() {
		inAnimation = AnimationUtils.loadAnimation(this,
				R.anim.photo_dialog_in_anim);
		outAnimation = AnimationUtils.loadAnimation(this,
				R.anim.top_fade_out);
		// Only the slide-in animation restores visibility at its end; the slide-out path sets GONE
		// directly in onScroll.
		inAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				ll_bottom.setVisibility(View.VISIBLE);
			}
		});
	}

	// 创建时添加分享底部
	private void initShareFoot() {
		// The share footer is inflated anew on each call and is tapped to open the share dialog.
		footViewLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.pb_group_foot, null);
		listView.addFooterView(footViewLayout);
		ll_share = (RelativeLayout) footViewLayout.findViewById(R.id.create_share);
		ll_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog();
			}
		});
	}

	// 移除分享底部
	private void removeFoot() {
		// Safe to call when no footer was ever added, because footViewLayout is then null.
		if (ObjectUtil.isNotEmpty(footViewLayout)) {
			listView.removeFooterView(footViewLayout);
		}
	}

	// 设置群Logo
	private void setLogo() {
		boolean flag = true;
		// A non-empty logo URL is loaded at 50x50, and flag then stops the default avatar from
		// overwriting it.
		if (ObjectUtil.isNotEmpty(group.get("logo"))) {
			String logoURL = group.get("logo");
			Picasso.with(mContext).load(logoURL).resize(50, 50)
					.into(imgAvatar);
			flag = false;
		}
		// type 0 to 3 chooses the default avatar and header background; any other type leaves both
		// unchanged.
		switch (Integer.valueOf(group.get("type"))) {
		case 0:
			if (flag) {
				imgAvatar.setImageResource(R.drawable.pb_exp_ava);
			}
			ll_background.setBackgroundResource(R.drawable.pb_exp_bg);
			break;
		case 1:
			if (flag) {
				imgAvatar.setImageResource(R.drawable.pb_sch_ava);
			}
			ll_background.setBackgroundResource(R.drawable.pb_sch_bg);
			break;
		case 2:
			if (flag) {
				imgAvatar.setImageResource(R.drawable.pb_hob_ava);
			}
			ll_background.setBackgroundResource(R.drawable.pb_hob_bg);
			break;
		case 3:
			if (flag) {
				imgAvatar.setImageResource(R.drawable.pb_oth_ava);
			}
			ll_background.setBackgroundResource(R.drawable.pb_oth_bg);
			break;
		default:
			break;
		}
	}

	// 菜单栏的点击事件
	@OnClick({ R.id.view_search, R.id.not_join, R.id.not_share,
			R.id.hasjoin_share, R.id.create_share })
	public void clickEvent(View v) {
		// Handles the bottom-bar and search views injected by @OnClick; all three share entries
		// open the same share dialog.
		switch (v.getId()) {
		case R.id.view_search:
			Bundle bundle = new Bundle();
			bundle.putString("type", "Member");
			bundle.putString("pbid", pbid);
			Tools.changeActivity(mContext, SearchPbAty.class, bundle);
			break;
		case R.id.not_join:
			showOpDialog(mContext, "发送中。。。");
			// A join request only reports failure; on success the page is not reloaded.
			IBOSApi.joinPbGroup(mContext, pbid, new RespListener<String>() {
				@Override
				public void onResponse(int resultCode, String result) {
					dismissOpDialog();
					if (resultCode != 0) {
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
		default:
			break;
		}
	}

	// 分享界面的显示
	private void shareDialog() {
		// The message combines the current user's name and the group name and is used for both
		// external and in-app sharing.
		final String msg = IBOSApp.user.userinfo.userName + "推荐你加入【"
				+ group.get("name") + "】通讯录，一起来交换名片吧！【酷办公】";
		shareDialog = new ShareDialog(mContext).builder().show();
		shareDialog.setShareContentCallback(new ShareContentCallback() {

			@Override
			public void onOtherSharePlatform(Platform platForm,
					Platform.ShareParams shareParams) {
				// Only the last setShareType call takes effect; title, text, a share page URL
				// built from pbid, and the logo image are then filled in.
				shareParams.setShareType(1);
				shareParams.setShareType(4);
				shareParams.setTitle(group.get("name"));
				shareParams.setText(msg);
				shareParams.setUrl("http://app.contactshare.example/page/phonebooks/share.html?id=" + pbid);
				shareParams.setImageUrl(group.get("logo"));
				super.onOtherSharePlatform(platForm, shareParams);
			}

			@Override
			public void onIbosSharePlatform(Context mContext, IbosShare params) {
				// In-app sharing sends the whole group map as JSON under type "phonebook".
				params.setExtra(JSONObject.toJSONString(group));
				params.setType("phonebook");
				params.setContent(msg);
				super.onIbosSharePlatform(mContext, params);
			}
		});
	}

	/**
	 * The indexes of these labels match the switch cases in moreDialog1 and moreDialog2.
	 */
	private final String[] item1 = new String[] { "设置", "从名片夹导入", "帮朋友录入名片", "解散通讯录" };
	private final String[] item2 = new String[] { "从名片夹导入", "帮朋友录入名片", "退出通讯录" };

	// 创建者拥有的四个更多选项
	private void moreDialog1() {
		ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
		dialog.addSheetItem(item1, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				switch (which) {
				case 0:
					Bundle set = new Bundle();
					// The group map goes to the settings screen, whose result returns through
					// SET_PB_REQUESTCODE to refeshPage.
					set.putSerializable("group", (Serializable) group);
					Tools.changeActivityForResult(PhoneBookGroupsAty.this,
							SetPhoneBookAty.class, set, SET_PB_REQUESTCODE);
					break;
				case 1:
					Bundle add = new Bundle();
					add.putString("type", "addGroup");
					add.putString("pbid", pbid);
					// The card ids of every loaded member are passed along with pbid to the card
					// holder screen.
					cardidList = new ArrayList<String>();
					for (int i = 0; i < userList.size(); i++) {
						cardidList.add(userList.get(i).getCardid());
					}
					add.putStringArrayList("cardidList", cardidList);
					Tools.changeActivityForResult(PhoneBookGroupsAty.this,
							CardHolderAty.class, add, LEADCARD_REQUESTCODE);
					break;
				case 2:
					Bundle create = new Bundle();
					create.putString("type", "PbCreateOther");
					create.putString("pbid", pbid);
					Tools.changeActivityForResult(PhoneBookGroupsAty.this,
							CreateCardAty.class, create, LEADCARD_REQUESTCODE);
					break;
				case 3:
					// "delete" sends the confirmation to deleteGroup, and every other value sends
					// it to exitGroup.
					showSelectDialog("解散群组", "是否解散 " + groupName + "群", "delete");
					break;
				default:
					break;
				}
			}
		}).show();
	}

	// 已加入群组但不是创建者所具有的三个更多选项
	private void moreDialog2() {
		ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
		dialog.addSheetItem(item2, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				switch (which) {
				case 0:
					Bundle add = new Bundle();
					add.putString("type", "addGroup");
					add.putString("pbid", pbid);
					cardidList = null;
					cardidList = new ArrayList<String>();
					for (int i = 0; i < userList.size(); i++) {
						cardidList.add(userList.get(i).getCardid());
					}
					add.putStringArrayList("cardidList", cardidList);
					Tools.changeActivityForResult(PhoneBookGroupsAty.this,
							CardHolderAty.class, add, LEADCARD_REQUESTCODE);
					break;
				case 1:
					Bundle create = new Bundle();
					create.putString("type", "PbcreateOther");
					create.putString("pbid", pbid);
					Tools.changeActivityForResult(PhoneBookGroupsAty.this,
							CreateCardAty.class, create, LEADCARD_REQUESTCODE);
					break;
				case 2:
					showSelectDialog("退出群组", "是否退出 " + groupName + "群", "exit");
					break;
				default:
					break;
				}
			}
		}).show();
	}

	// 提示确定退出或是解散
	private void showSelectDialog(String title, String msg, final String outType) {
		// The negative button is set with empty text and a null listener; only the positive button
		// acts.
		AlertDialog aDialog = new AlertDialog(this).builder();
		aDialog.setTitle(title);
		aDialog.setMsg(msg);
		aDialog.setCanceledOnTouchOutside(true);
		aDialog.setNegativeButton("", null);
		aDialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (outType.equals("delete")) {
					deleteGroup();
				} else {
					exitGroup();
				}
			}

		});
		aDialog.show();
	}

	// 解散群组
	private void deleteGroup() {
		showOpDialog(mContext, "解散中。。。");
		// On success the app returns to PhoneBookAty with CLEAR_TOP and closes this screen; on
		// failure it stays open.
		IBOSApi.deletePbGroup(mContext, pbid, new RespListener<String>() {
			@Override
			public void onResponse(int resultCode, String result) {
				dismissOpDialog();
				if (resultCode == 0) {
					Intent intent = new Intent(mContext, PhoneBookAty.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					Tools.openToastLong(mContext, "你解散了" + groupName + "群");
					finish();
				} else {
					Tools.openToastLong(mContext, "解散失败,请重试");
				}
			}
		});
	}

	// 退出小组
	private void exitGroup() {
		showOpDialog(mContext, "正在退出。。。");
		IBOSApi.exitPbGroup(mContext, pbid, new RespListener<String>() {
			@Override
			public void onResponse(int resultCode, String result) {
				dismissOpDialog();
				if (resultCode == 0) {
					Intent intent = new Intent(mContext, PhoneBookAty.class);
					// REQUESTCODE (55) is used as the result code the caller receives, not as a
					// request code.
					setResult(REQUESTCODE, intent);
					Tools.openToastLong(mContext, "你已退出" + groupName + "群");
					finish();
				} else {
					Tools.openToastLong(mContext, "退出失败,请重试");
				}
			}
		});
	}

	// 更换logo弹出框
	private void photoDialog() {
		// Gallery picks return under PHOTO_ZOOM, and camera shots are written to the temp file and
		// return under PHOTO_HRAPH.
		final String[] item = { "从相册选择", "拍照" };
		ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
		dialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				switch (which) {
				case 0:
					Intent intentPhoto = new Intent(Intent.ACTION_GET_CONTENT,
							null);
					intentPhoto.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							IMAGE_UNSPECIFIED);
					startActivityForResult(intentPhoto, PHOTO_ZOOM);

					break;
				case 1:
					Intent intentCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intentCamera.putExtra(
							MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(AVATAR_TEMP_DIR, AVATAR_NAME)));
					startActivityForResult(intentCamera, PHOTO_HRAPH);
					break;
				default:
					break;
				}
			}
		}).show();
	}

	/**
	 * 剪切图片
	 */
	private void startPhotoZoom(Uri uri) {
		// Both photo paths end here: a square crop at 140x140 returned inline as bitmap data under
		// PHOTO_RESOULT.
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

	// 上传图片结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results stop here, before the crop, the reload or the super call.
		if (resultCode == NONE)
			return;
		// 拍照
		if (requestCode == PHOTO_HRAPH) {
			// Camera output is read back from the fixed temp path, because the capture Intent
			// wrote it there.
			File picture = new File(AVATAR_TEMP_DIR + AVATAR_NAME);
			startPhotoZoom(Uri.fromFile(picture));
		}
		if (requestCode == PHOTO_ZOOM) {
			startPhotoZoom(data.getData());
		}
		// 读取裁剪结果及其他页面返回
		switch (requestCode) {
		// A crop result without data returns without calling super; otherwise the bitmap goes to
		// updateLoge.
		case PHOTO_RESOULT:
			if (data != null) {
				Bundle extras = data.getExtras();
				updateLoge(extras);
				break;
			}
			return;
		case SET_PB_REQUESTCODE:
			// Settings results without data count as a failed update.
			if (ObjectUtil.isNotEmpty(data)) {
				Bundle getChange = data.getExtras();
				refeshPage(getChange);
			} else {
				Tools.openToastShort(mContext, "更新失败");
			}
			break;
		case LEADCARD_REQUESTCODE:
			// After an import the page reloads completely; the share footer is removed first so
			// shareGroup decides again whether to add it.
			isChange = true;
			removeFoot();
			initGroupData();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 上传LOGO
	private void updateLoge(Bundle extras) {
		// Without a cropped bitmap, or when it cannot be saved, nothing is uploaded.
		Bitmap photo = extras == null ? null : (Bitmap) extras.getParcelable("data");
		if (photo == null)
			return;
		// The bitmap is stored as full-quality JPEG bytes under AVATAR_NAME, and that file is what
		// gets uploaded.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		try {
			FileUtils.saveToSDCard(AVATAR_DIR, AVATAR_NAME, baos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e(SetPhoneBookAty.class, "logo保存失败");
			return;
		}
		// The new logo appears locally before the upload finishes and is not reverted if the
		// upload fails.
		imgAvatar.setImageBitmap(photo);
		showOpDialog(mContext, "上传中");
		IBOSApi.sendPbAvatar(this, group.get("pbid"), AVATAR_DIR + AVATAR_NAME,
				new RespListener<String>() {
					@Override
					public void onResponse(int resultCode, String result) {
						dismissOpDialog();
						if (resultCode == 0) {
							isChange = true;
							// The response body is stored as the new logo value, so later shares
							// use it.
							group.put("logo", result);
						} else {
							Tools.openToastLong(mContext, "上传失败,请检查网络");
						}
					}
				});
	}

	private void refeshPage(Bundle getChange) {
		isChange = true;
		// Clearing type turns off create-mode behaviour for every later reload.
		type = "";
		// "change" triggers a full reload; otherwise "logoChange" updates only the stored logo and
		// the avatar image.
		if (getChange.getBoolean("change")) {
			initGroupData();
		} else if (getChange.getBoolean("logoChange")) {
			group.put("logo", getChange.getString("logoUrl"));
			Picasso.with(mContext).load(group.get("logo")).resize(50, 50)
					.into(imgAvatar);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with isChange set restarts PhoneBookAty with CLEAR_TOP and consumes the key; all
		// other keys go to the default handling.
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (isChange) {
				Intent intent = new Intent(mContext, PhoneBookAty.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
		}
			break;
		default: {
			result = super.onKeyDown(keyCode, event);
		}
		}
		return result;
	}

}
