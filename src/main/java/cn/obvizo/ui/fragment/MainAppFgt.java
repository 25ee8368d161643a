/*
 * Shows a two-page pager that switches between a personal page and a company page, with a tab row,
 * a sliding indicator and a header whose title and buttons follow the selected page. Setup binds
 * the views, then loads the companies (from the app context cache, otherwise from the server), and
 * sizes the indicator last. The company list, the chosen company's token, id and name, and the
 * flag and noCompany state are shared by the page listener, the click handler and a broadcast
 * receiver that reloads or edits them when companies are created, modified, quit, deleted or
 * chosen. A chosen company is also written to the app-wide user object and broadcast within the
 * app.
 */
package cn.obvizo.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.CorpCreateVo;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.AppSettingAty;
import cn.obvizo.ui.widget.ComPopupWindow;
import cn.obvizo.ui.widget.adapter.AppFragmentPagerAdapter;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class MainAppFgt extends BaseFgt {

  protected static final boolean Corpinfo = false;
  /**
   * 标签宽度（屏幕宽度的一半）
   */
  private int tab_width;

  private Resources resources;

  private View root;

  /**
   * 公司名称
   */
  private String titleName;

  /**
   * Token of the company on display; while it is null, the settings click falls back to the first
   * listed company.
   */
  private String corpToken;

  private String corpName;

  /**
   * Compared against the ids in create and modify broadcasts to decide whether the header title
   * must change.
   */
  private String corpId;
  /**
   * fragment的集合
   */
  private List<Fragment> fgts;

  @Bind(R.id.viewPager_app)
  ViewPager viewPager;
  /**
   * 切换公司
   */
  @Bind(R.id.ll_company)
  LinearLayout ll_company;
  /**
   * 切换到个人
   */
  @Bind(R.id.ll_personal)
  LinearLayout ll_personal;
  /**
   * 公司图标
   */
  @Bind(R.id.img_company_appIcon)
  ImageView companyIcon;
  /**
   * 个人图标
   */
  @Bind(R.id.img_personal_appIcon)
  ImageView personalIcon;
  /**
   * 公司标题
   */
  @Bind(R.id.tv_company_title)
  TextView companyTitle;
  /**
   * 个人标题
   */
  @Bind(R.id.tv_personal_title)
  TextView personalTitle;
  /**
   * 设置按钮
   */
  @Bind(R.id.txtLeft)
  TextView txtLeft;
  /**
   * 切换公司按钮
   */
  @Bind(R.id.txtTitleRight)
  TextView txtRight;
  /**
   * 标题文本
   */
  @Bind(R.id.txtTitle)
  TextView txtTitle;
  /**
   * 标题
   */
  @Bind(R.id.rl_head)
  View layout_head;
  /**
   * 滑动指示
   */
  @Bind(R.id.img_indrector)
  ImageView img_indrector;

  /**
   * 监听自己状态的广播
   */
  private MainAppBroadCastReceiver receiver;

  /**
   * 是否多次切换公司时实现改变标题
   */
  private boolean isFrist=true;
  /**
   * 判断是否第一次点击
   */
  private boolean mOnce;
  /**
   * 判断是否有企业
   */
  private boolean noCompany;
  public static final int WHAT_CORP_OTHER = 10;
  public static final int WHAT_CORP_QUIT = 11;
  /**
   * Holds only companies with a non-empty token, because both loading paths drop the others.
   */
  private List<CorpInfo> comList = new ArrayList<CorpInfo>();
  public MainAppFgt() {

  }

  /**
   * Views must be bound before initView touches them, and initIndicator runs after initView
   * because it reads the cached resources.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    mActivity = getActivity();
    fgtManager = mActivity.getSupportFragmentManager();
    root = inflater.inflate(R.layout.fgt_app, container, false);
    ButterKnife.bind(this, root);
    initView();
    initHandler();
    initData();
    initIndicator();
    return root;
  }

  /**
   * 初始化视图
   */
  private void initView() {
    resources = mActivity.getResources();
    //用户以个人的名称显示文本
    txtTitle.setText(IBOSApp.user.userinfo.userName);
    txtLeft.setVisibility(View.GONE);
    txtRight.setVisibility(View.VISIBLE);
    // Explicit bounds are needed because setCompoundDrawables, unlike its intrinsic-bounds
    // variant, does not size the drawable itself.
    Drawable drawable = getResources().getDrawable(R.drawable.switch_company);
    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    txtRight.setCompoundDrawables(null, null, drawable, null);
  }

  private void initHandler() {
    // With no looper argument the handler uses the looper of the thread running onCreateView, so
    // its messages and posted runnables run on the UI thread.
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case WHAT_CORP_OTHER:
            getCompanyList();
            break;
          // Falls into default, which only breaks, so both message codes reload the list.
          case WHAT_CORP_QUIT:
            getCompanyList();
          default:
            break;
        }
        super.handleMessage(msg);
      }
    };
  }

  private void initData() {
    // Page 0 is personal and page 1 is company; the tab clicks and onPageSelected depend on these
    // indexes.
    fgts = new ArrayList<>();
    fgts.add(new PerApplyFgt());
    fgts.add(new ComApplyFgt());
    viewPager.setAdapter(new AppFragmentPagerAdapter(fgtManager, fgts));
    viewPager.setOnPageChangeListener(new AppOnPageChangeListener());
    //查询企业列表
    List<CorpInfo> list = IBOSContext.getInstance().getCorpList();
    if (ObjectUtil.isNotEmpty(list)) {
      comList.clear();
      comList.addAll(list);
      // Removing at i shifts the next entry into slot i, so i is stepped back to recheck that
      // slot. For tokens a, empty, empty, b the loop removes index 1 twice and ends with a, b.
      for (int i = 0; i < comList.size(); i++) {
        String corptoken = comList.get(i).getCorptoken();
        if (TextUtils.isEmpty(corptoken)) {
          comList.remove(i);
          i--;
        }
      }
      defaultCompanyTitle();// 默认公司标题名称

    } else {
      getCompanyList();// 默认公司标题名称
    }
  }

  private void getCompanyList() {
    // The fetch is asynchronous. Only a success code touches the list: it is cleared first, so a
    // successful null or empty reply leaves the header in its no-company state. A failure leaves
    // the previous list and header unchanged.
    IBOSApi.getCorpList(mActivity, new RespListener<List<CorpInfo>>() {
      @Override
      public void onResponse(int responseCode, List<CorpInfo> company) {
        if (responseCode == IBOSConst.CODE_SUCCESS) {
          comList.clear();
          if (company != null && company.size() > 0) {
            comList.addAll(company);
            for (int i = 0; i < comList.size(); i++) {
              String corptoken = comList.get(i).getCorptoken();
              if (TextUtils.isEmpty(corptoken)) {
                comList.remove(i);
                i--;
              }
            }
          }
          defaultCompanyTitle();
        }
      }
    });
  }

  /**
   * 头部点击事件
   */
  @OnClick({R.id.txtLeft, R.id.txtTitleRight, R.id.ll_personal, R.id.ll_company})
  public void clickEvent(View v) {
    //跳转界面传递数据，是否在home界面
    switch (v.getId()) {
      case R.id.ll_company://选择企业
        viewPager.setCurrentItem(1);
        break;
      case R.id.ll_personal://个人
        viewPager.setCurrentItem(0);
        break;
      case R.id.txtLeft://跳转权限界面
        Intent intent = new Intent();
        // flag is true while the company page is showing, so the settings screen gets 1 for the
        // company page and 0 for the personal page.
        if (!flag) {
          intent.putExtra("flag", 0);
        } else {
          intent.putExtra("flag", 1);
        }
        if (corpToken != null) {
          intent.putExtra("corpToken", corpToken);
          intent.putExtra("corpId", corpId);
        } else {
          // If there is no chosen company and the list is also empty, no token or id extra is
          // added.
          if (comList != null && comList.size() > 0) {
            intent.putExtra("corpToken", comList.get(0).getCorptoken());
            intent.putExtra("corpId", comList.get(0).getCorpid());
          }
        }
        intent.putExtra("corpName", corpName);
        intent.setClass(mActivity, AppSettingAty.class);
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.bottom_fade_in, android.R.anim.fade_out);
        break;
      case R.id.txtTitleRight://切换公司
        // mOnce is true when no company choice is saved for this user, meaning the stored value is
        // the default -1.
        mOnce = ((String) SharedPreferencesUtil.getParam(mActivity, "comStatus", IBOSApp.user.uid, "-1")).equals("-1") ? true : false;
        ComPopupWindow menuWindow = new ComPopupWindow(mActivity, comList, mOnce);
        menuWindow.showAsDropDown(txtRight);
        menuWindow.showAtLocation(txtRight, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        break;

    }
  }

  /**
   * 页面滑动监听
   */
  public class AppOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_indrector
              .getLayoutParams();
      // For a 1080-pixel screen tab_width is 540: at position 0 with offset 0.5 the margin is 270,
      // and at position 1 with offset 0 it is 540, under the second tab.
      lp.leftMargin = tab_width * position + (int) (tab_width * positionOffset);
      img_indrector.setLayoutParams(lp);

    }

    @Override
    public void onPageSelected(int position) {
      // Both tabs are reset to inactive first, so only the selected one ends up highlighted.
      companyIcon.setImageResource(R.drawable.com_normal);
      companyTitle.setTextColor(resources.getColor(R.color.common_gray));
      personalIcon.setImageResource(R.drawable.user_normal);
      personalTitle.setTextColor(resources.getColor(R.color.common_gray));
      switch (position) {
        case 0:// 切换到个人
          personalIcon.setImageResource(R.drawable.user_active);
          personalTitle.setTextColor(resources.getColor(R.color.tab_blue));
          // setHeadAnimation runs before flag is updated, so it still sees the page being left.
          // Leaving the personal page shows the company name and the switch button, and leaving
          // the company page restores the user name.
          setHeadAnimation(position);
          flag=false;
          break;
        case 1:
          companyIcon.setImageResource(R.drawable.com_active);
          companyTitle.setTextColor(resources.getColor(R.color.tab_blue));
          setHeadAnimation(position);
          // Only the first visit with a known titleName copies it into corpName and the header;
          // later visits keep names set by broadcasts.
          if (isFrist && titleName != null) {
            corpName = titleName;
            txtTitle.setText(titleName);
            isFrist = false;
          }

          // With no company this overrides what setHeadAnimation just set, so the header shows
          // fixed text and no buttons.
          if (noCompany) {
            txtTitle.setText("企业");
            txtLeft.setVisibility(View.GONE);
            txtRight.setVisibility(View.GONE);
          }
          flag=true;
          break;
        default:
          break;
      }
    }

  }

  private boolean flag;

  /**
   * 切换界面头部动画
   *
   * @param position
   */
  public void setHeadAnimation(int position) {
    txtLeft.setVisibility(View.GONE);
    //设置头部
    if(flag) {
      txtTitle.setText(IBOSApp.user.userinfo.userName);
      txtRight.setVisibility(View.GONE);
    }else {
      txtTitle.setText(corpName);
      txtRight.setVisibility(View.VISIBLE);
    }

    // setAnimation attaches the slide-in so it plays when the header is next drawn.
    layout_head.setAnimation(AnimationUtils.loadAnimation(
            mActivity, R.anim.slide_in_top));

  }

  /**
   * 初始化指示条宽度
   */
  private void initIndicator() {
    DisplayMetrics dm = new DisplayMetrics();
    mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

    int screenW = dm.widthPixels;
    // Each of the two tabs is half the screen width. The new layout params make the indicator one
    // tab wide and keep its height, and onPageScrolled moves it in steps of this width.
    tab_width = screenW / 2;
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tab_width,
            img_indrector.getLayoutParams().height);
    img_indrector.setLayoutParams(lp);
    //设置默认为个人
    viewPager.setCurrentItem(0);
    txtRight.setVisibility(View.GONE);
    personalIcon.setImageResource(R.drawable.user_active);
    personalTitle.setTextColor(resources.getColor(R.color.tab_blue));
  }

  /**
   * 设置默认企业标题
   */

  private void defaultCompanyTitle() {
    // With no saved choice the first company is taken. Otherwise it takes the company whose id
    // equals the saved id, or the first one if that id is no longer listed. For saved id c2 and
    // list c1, c2 it picks c2; once c2 is removed it picks c1.
    if (comList != null && comList.size() > 0) {
      String cid;
      String corpToken = "";
      String mCorpid = "";
      CorpInfo info=null;
      noCompany = false;
      txtLeft.setVisibility(View.GONE);
      txtRight.setVisibility(View.VISIBLE);
      cid = (String) SharedPreferencesUtil.getParam(mActivity, "comStatus", IBOSApp.user.uid, "-1");
      if (cid.equals("-1")) {
        titleName = comList.get(0).getShortname();
        corpToken = comList.get(0).getCorptoken();
        mCorpid = comList.get(0).getCorpid();
        comList.get(0).getRole();
        info=comList.get(0);
      } else {
        // The loop does not stop at a match, so if ids repeat, the last match wins.
        for (int i = 0; i < comList.size(); i++) {
          String corpid = comList.get(i).getCorpid();
          if (cid.equals(corpid)) {
            info=comList.get(i);
            titleName = comList.get(i).getShortname();
            corpToken = comList.get(i).getCorptoken();
            mCorpid = comList.get(i).getCorpid();
            comList.get(i).getRole();
          }
        }
        if (info == null) {
          info = comList.get(0);
          titleName = info.getShortname();
          corpToken = info.getCorptoken();
          mCorpid = info.getCorpid();
        }
      }
      // The choice is stored in the fragment and in the user object, then broadcast restricted to
      // this app's package with the chosen company attached.
      this.corpToken = corpToken;
      corpId = mCorpid;
      IBOSApp.user.currentCorpToken=corpToken;
      IBOSApp.user.shortName = titleName;
      Intent intent = new Intent();
      intent.setAction("action_app_status");
      intent.putExtra("msg", "corpinfo");
      intent.putExtra("obj",info);
      intent.setPackage(mActivity.getPackageName());
      mActivity.sendBroadcast(intent);

    } else {
      txtRight.setVisibility(View.GONE);
      txtLeft.setVisibility(View.GONE);
      txtTitle.setText("企业");
      noCompany = true;
      Intent intent = new Intent();
      intent.setAction("action_app_status");
      intent.putExtra("msg", "noCompany");
      mActivity.sendBroadcast(intent);
    }
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    IntentFilter filter = new IntentFilter();
    filter.addAction("action_myinfo_update");
    filter.addAction("action_app_status");
    filter.addAction("action_delete_corp");
    filter.addAction("action_create_corp");
    filter.addAction("action_corpinfo_modify");
    filter.addAction("action_quit_corp");
    receiver = new MainAppBroadCastReceiver();
    // From API 33 the export state is passed explicitly; RECEIVER_NOT_EXPORTED keeps other apps'
    // broadcasts from reaching this receiver.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      getActivity().registerReceiver(receiver,filter);
    }
    super.onCreate(savedInstanceState);
  }
  /**
   * 主应用模块界面广播
   */
  private class MainAppBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null) {
        String action = intent.getAction();
        if("action_create_corp".equals(action)){
          CorpCreateVo vo=(CorpCreateVo)intent.getSerializableExtra("corp");
          if(vo==null)
            return;
          // The new company's name replaces the title only if it is the current company or no
          // company is chosen yet; the list is then reloaded from the server.
          if(vo.getCorpid().equals(corpId)||TextUtils.isEmpty(corpId)){
            txtTitle.setText(vo.getShortname());
          }
          txtLeft.setVisibility(View.GONE);
          txtRight.setVisibility(View.VISIBLE);
          getCompanyList();
        }else if("action_quit_corp".equals(action)||action.equals("action_delete_corp")){
          CorpInfo info=(CorpInfo) intent.getSerializableExtra("corp");
          if(info==null)
            return;
          // Quit and delete share one path, and the list change is deferred to the handler.
          quitAndDeleteCorp(info);
        }else if("action_corpinfo_modify".equals(action)){
          CorpInfo info=(CorpInfo)intent.getSerializableExtra("corp");
          if(info==null)
            return;
          // Only a change to the displayed company updates the header and user object; the list is
          // reloaded in every case through WHAT_CORP_OTHER.
          if(info.getCorpid().equals(corpId)){
            titleName=info.getShortname();
            corpToken=info.getCorptoken();
            IBOSApp.user.currentCorpToken=corpToken;
            IBOSApp.user.shortName=titleName;
            txtTitle.setText(info.getShortname());
            corpName=info.getShortname();
            IBOSApp.user.shortName=info.getShortname();
          }
          handler.sendEmptyMessage(WHAT_CORP_OTHER);
        }else if("action_myinfo_update".equals(action)){
          txtTitle.setText(IBOSApp.user.userinfo.userName);
        }
        // msg is checked apart from the action, so a choiceCompany message on any registered
        // action switches the company; it must carry a CorpInfo in obj.
        String msg=intent.getStringExtra("msg");
        if(msg!=null&&msg.equals("choiceCompany")){
          CorpInfo company=(CorpInfo)intent.getSerializableExtra("obj");
          corpName = company.getShortname();
          corpToken = company.getCorptoken();
          IBOSApp.user.currentCorpToken=corpToken;
          corpId = company.getCorpid();
          txtTitle.setText(company.getShortname());
        }

      }
    }
  }

  /**
   * Removes the company on the UI thread, then reruns defaultCompanyTitle to pick what to show. A
   * single-entry list is emptied without comparing ids, which leads to the no-company header.
   */
  public void quitAndDeleteCorp(final CorpInfo info) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (comList != null) {
          if (comList.size() == 1) {
            comList.clear();
          } else if (comList.size() > 1) {
            for (int i = 0; i < comList.size(); i++) {
              if (info.getCorpid().equals(comList.get(i).getCorpid())) {
                comList.remove(i);
                i--;
              }
            }
            // When the removed company was the one on display, the saved choice is reset to -1, so
            // defaultCompanyTitle falls back to the first remaining company.
            if (corpToken != null&&corpToken.equals(info.getCorptoken())) {
              SharedPreferencesUtil.setParam(mActivity, "comStatus", IBOSApp.user.uid, "-1");
              txtTitle.setText(comList.get(0).getShortname());
              corpName = comList.get(0).getShortname();
            }

          }
          defaultCompanyTitle();
        }

      }
    });
  }

  private void corpExperience(final CorpCreateVo vo) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        txtTitle.setText(vo.getShortname());
        txtLeft.setVisibility(View.GONE);
        txtRight.setVisibility(View.VISIBLE);
        corpToken = vo.getCorptoken();
        corpName = vo.getShortname();
        // 添加到私有属性对列表
        CorpInfo info = new CorpInfo();
        info.setCorpid(vo.getCorpid());
        info.setShortname(vo.getShortname());
        info.setCorptoken(vo.getCorptoken());
        if (comList != null && comList.size() > 0) {
          boolean exists = false;
          for (CorpInfo corp : comList) {
            if (corp.getCorpid().equals(vo.getCorpid())) {
              exists = true;
              break;
            }
          }
          if (!exists) {
            comList.add(info);
          }
        } else {
          comList.add(info);
        }
        noCompany = false;
      }
    });
  }

  @Override
  public void onDestroy() {
    // The receiver registered in onCreate is removed here; if it stayed registered, broadcasts
    // would still reach this destroyed fragment.
    ButterKnife.unbind(this);
    if(receiver!=null) {
      mActivity.unregisterReceiver(receiver);
    }
    super.onDestroy();
  }
}
