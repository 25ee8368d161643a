/*
 * Shows a system-type message thread for one target in a pull-down list, optionally with up to
 * three bottom menu buttons taken from a Module. The target and starting message id come from the
 * intent, or from the module's code and a cached id. initView builds the adapter and the pull
 * handler, then initData labels the buttons and loads the first page. History is fetched on
 * background threads in pages of 10 and handed back through mHandler, which updates the adapter
 * and list on the main thread. A bottom button either opens a popup of up to five sub-buttons or
 * acts directly; entries whose type is neither empty nor the click type open a web page.
 */
package cn.obvizo.ui.activity.chat;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.library.service.AppModuleButton;
import cn.obvizo.library.service.AppService;
import cn.obvizo.ui.activity.WebViewAty;
import cn.obvizo.ui.widget.CustomerPopWindow;
import cn.obvizo.ui.widget.DropDownListView;
import cn.obvizo.ui.widget.adapter.CustomerChatAdp;
import cn.obvizo.util.DisplayUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class CustomerChatAty extends BaseAty {
    
    /**
     * Upper bound for history paging: each request passes this value plus one, and each pull first
     * lowers it by 10. Example: starting at 35 the first load passes 36, then pulls pass 26, 16
     * and 6, after which the value is 5 and a pull only ends the spinner.
     */
    private int oldestMessageId = -1;// 最旧消息的id
    private String targetId;
    private String type;
    private CustomerChatAdp chatAdp;
    private String title;
    /**
     * Menu entries in display order; indexes 0 to 2 map to the first to third bottom button.
     */
    private List<AppModuleButton> buttons;
    private Module mModule;

    @Bind(R.id.lsvCustomer)
    DropDownListView listview;
    
    @Bind(R.id.customerLayout)
    LinearLayout customerBottomLayout;
    
    @Bind(R.id.firstBtn)
    Button firstBtn;
    
    @Bind(R.id.secondBtn)
    Button secondBtn;
    
    @Bind(R.id.thirdBtn)
    Button thirdBtn;
    
    @Bind(R.id.txtLeft)
    TextView txtLeft;
    
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    
    @Bind(R.id.txtTitleRight)
    TextView txtTitleRight;

    @Bind(R.id.btnTitleRight)
    Button btnTitleRight;
    
    /**
     * Created on the main thread while the activity is built, so results posted from the loader
     * threads are applied on the UI thread. what 0 is the first page, 2 is a page from a pull, and
     * -1 means there is nothing to add.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 进入界面获取消息数据
                    final List<Message> msgs = (List<Message>) msg.obj;
                    chatAdp.setList(msgs);
                    // Scrolling to position msgs.size(), the end of the new list, runs 500 ms
                    // after the adapter update.
                    mHandler.postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            listview.setSelection(msgs.size());
                        }
                    }, 500);
                    break;
                case 2:// 刷新消息状态
                    List<Message> reflushmsgs = (List<Message>) msg.obj;
                    chatAdp.addFlushData(reflushmsgs);
                    // Selects the position equal to the page size, then ends the pull animation.
                    listview.setSelection(reflushmsgs.size());
                    chatAdp.notifyDataSetChanged();
                    // 下拉动作结束
                    listview.onDropDownComplete();
                    break;
                case -1:
                    // Ends the pull even when no messages were added.
                    listview.onDropDownComplete();
                    break;
                default:
                    break;
            }
        }
    };
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_custom);
        ButterKnife.bind(this);
        getIntentData();
    }
    
    /**
     * 获取Intent中的参数
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle is treated as empty, so every lookup below returns its default.
        if (bundle == null) bundle = new Bundle();
        if(bundle == null ||  !bundle.containsKey("module")) {    //在聊天界面点击头像进入的时隐藏界面下的菜单布局
            customerBottomLayout.setVisibility(View.GONE);
        }
        String fromType = bundle.getString("fromtype");
        targetId = bundle.getString("targetId");
        // getInt yields 0 when the key is absent, and 0 is what triggers the cached-id lookup for
        // modules below.
        oldestMessageId = bundle.getInt("oldestMessageId");
        title = bundle.getString("title");
        if(!TextUtils.isEmpty(fromType) && "chat".equals(fromType)) {// 是从会话列表进入到客服界面的
            Intent in = new Intent();
            in.setAction("action_read_message");
            sendBroadcast(in);
        }
        mModule = (Module) bundle.getSerializable("module");
        Log.i("mMoudle", "" + mModule);
        if (mModule != null) {
            targetId = mModule.getCode();   //如果是通过模块信息进入，会话 Id 获取通过模块提供的code码
            // Only when no id was passed (0) is the id read from the cache key
            // "<code>moduleMsgId"; code "hr" reads "hrmoduleMsgId". An empty entry keeps 0.
            if (mModule.getCode().equals(targetId) && oldestMessageId == 0) {
                String mesgOlderCound = IBOSApp.mCache.getAsString(targetId + "moduleMsgId");
                if (!TextUtils.isEmpty(mesgOlderCound))
                    oldestMessageId = Integer.parseInt(mesgOlderCound);
            }
            // Buttons come from the module; if it has none, they are converted from its setting.
            buttons = mModule.getButtons();
            if (buttons == null)    //模块中没有button集合时，从setting中得到button集合
              buttons = AppService.changeSettingToButtons(mModule.getSetting());
        }

        // initView must run before initData, because it creates chatAdp, which the handler uses
        // once initData's loader posts its first page.
        initView();
        initData();
    }
    
    
    /***
     * 
     * 初始化控件
     */
    private void initView() {
        // With no menu entries the bottom bar stays hidden, even when a module was passed.
        if (buttons == null) {
            customerBottomLayout.setVisibility(View.GONE);
        }
        txtLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mModule != null) {

            txtTitle.setText(""+mModule.getName());
        } else {
            txtTitle.setText(""+title);
        }

        // The right-hand title link to the module detail screen exists only when a module was
        // passed.
        if (mModule == null) {
            txtTitleRight.setVisibility(View.GONE);
        } else {
            txtTitleRight.setVisibility(View.VISIBLE);
        }
        txtTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mModule != null) {
                    bundle = new Bundle();
                    bundle.putSerializable("module",mModule);
                    startJump(CustomerChatDetailAty.class,bundle);
                }
            }
        });
        listview.setDropDownStyle(true);
        chatAdp = new CustomerChatAdp(getApplicationContext(), targetId);
        listview.setAdapter(chatAdp);
        listview.setOnDropDownListener(new DropDownListView.OnDropDownListener() {

            @Override
            public void onDropDown() {
                // Without a target id a pull starts no load.
                if (!TextUtils.isEmpty(targetId))
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // Only ids above 10 allow another page. The id is lowered by 10 before
                            // the request, so the history is walked one page at a time.
                            if (oldestMessageId > 10) {
                                oldestMessageId = oldestMessageId - 10;
                                List<Message> msgs = RongIM.getInstance().getRongIMClient().getHistoryMessages(Conversation.ConversationType.SYSTEM, targetId, oldestMessageId + 1, 10);
                                if (msgs == null || msgs.isEmpty()) {
                                    mHandler.obtainMessage(-1).sendToTarget();
                                    return;
                                }
                                List<Message> myMsgs = new ArrayList<Message>();
                                // The returned list is reversed before it reaches the adapter, as
                                // is the first page in initData.
                                for (int i = msgs.size() - 1; i >= 0; i--) {
                                    myMsgs.add(msgs.get(i));
                                }
                                mHandler.obtainMessage(2, myMsgs).sendToTarget();
                            } else {
                                mHandler.obtainMessage(-1).sendToTarget();
                            }
                        }
                    }).start();
            }
        });
    }
    
    /***
     * 
     * 底部按钮的点击事件
     *
     * @param view 当前被点击的按钮
     */
    @OnClick({R.id.firstBtn, R.id.secondBtn, R.id.thirdBtn})
    public void btnOnClick(View view) {
        // A null or empty menu ignores taps. Each button reads the entry at its own slot, the same
        // slot initData labelled it from.
        if (buttons != null && !buttons.isEmpty()) {
            switch (view.getId()) {
                case R.id.firstBtn:
                    AppModuleButton moduleBtn = buttons.get(0);
                    showSubView(moduleBtn, firstBtn);
                    break;
                case R.id.secondBtn:
                    moduleBtn = buttons.get(1);
                    showSubView(moduleBtn, secondBtn);
                    break;
                case R.id.thirdBtn:
                    moduleBtn = buttons.get(2);
                    showSubView(moduleBtn, thirdBtn);
                    break;
                default:
                    break;
            }
        }
    }
    
    /***
     * 
     * 初始化数据 ，如果buttons不示null，按照几个button按钮设置按钮layout
     */
    private void initData() {
        if (buttons != null && !buttons.isEmpty()) {
            customerBottomLayout.setVisibility(View.VISIBLE);
            int size = buttons.size();
            // Sizes 1 to 3 reveal and label that many buttons in list order.
            switch(size) {
                case 1:
                    firstBtn.setVisibility(View.VISIBLE);
                    firstBtn.setText(buttons.get(0).name);
                    break;
                case 2:
                    firstBtn.setVisibility(View.VISIBLE);
                    secondBtn.setVisibility(View.VISIBLE);
                    firstBtn.setText(buttons.get(0).name);
                    secondBtn.setText(buttons.get(1).name);
                    break;
                case 3:
                    firstBtn.setVisibility(View.VISIBLE);
                    secondBtn.setVisibility(View.VISIBLE);
                    thirdBtn.setVisibility(View.VISIBLE);
                    firstBtn.setText(buttons.get(0).name);
                    secondBtn.setText(buttons.get(1).name);
                    thirdBtn.setText(buttons.get(2).name);
                    break;
            }
        }
        // The first page is loaded off the main thread and delivered as what 0.
        if (!TextUtils.isEmpty(targetId))
            new Thread(new Runnable() {

                @Override
                public void run() {
                    List<Message> msgs = RongIM.getInstance().getRongIMClient().getHistoryMessages(Conversation.ConversationType.SYSTEM, targetId, (oldestMessageId + 1), 10);
                    if (msgs == null || msgs.isEmpty()) {
                        mHandler.obtainMessage(-1).sendToTarget();
                        return;
                    }
                    List<Message> myMsgs = new ArrayList<Message>();
                    for (int i = msgs.size() - 1; i >= 0; i--) {
                        myMsgs.add(msgs.get(i));
                    }
                    mHandler.obtainMessage(0, myMsgs).sendToTarget();
                }
            }).start();
        
    }
    
    /**
     * 
     * 
     * 展示子布局
     *
     * @param appModuleButton 当前点击button数据
     * @param v 点击的数据
     */
      private void showSubView(AppModuleButton appModuleButton, Button v) {
          if (appModuleButton != null) {
              final List<AppModuleButton> sub_button = appModuleButton.sub_button;
              if(sub_button != null && !sub_button.isEmpty()) {     //根据子button数据生成相应view数据
                  /** 五个消息对应 msg1到msg5 */
                  String msg1 = null;
                  String msg2 = null;
                  String msg3 = null;
                  String msg4 = null;
                  String msg5 = null;
                  /** 控制高度 */
                  int h = DisplayUtil.dip2px(this, 48);
                  int i = 0;
                  final int size = sub_button.size();
                  msg1 = sub_button.get(i).name;
                  i++;
                  if (i < size) {
                      msg2 = sub_button.get(i).name;
                      h = DisplayUtil.dip2px(this, 100);
                      i++;
                  }
                  if (i < size) {
                      msg3 = sub_button.get(i).name;
                      h = DisplayUtil.dip2px(this, 150);
                      i++;
                  }
                  if (i < size) {
                      msg4 = sub_button.get(i).name;
                      h = DisplayUtil.dip2px(this, 200);
                      i++;
                  }
                  if (i < size) {
                      msg5 = sub_button.get(i).name;
                      h = DisplayUtil.dip2px(this, 250);
                  }
                  CustomerPopWindow customerPopWindow = new CustomerPopWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, h);
                  customerPopWindow.setViewData(msg1,msg2,msg3,msg4,msg5);
                  // Popup item N acts on sub-button N - 1, so each handler matches the msg slot
                  // filled above.
                  customerPopWindow.setOnBtnItemClickListener(new CustomerPopWindow.onBtnClickListener() {

                      @Override
                      public void onBtn5Click(TextView view) {
                          showViewData(view, sub_button.get(4));
                      }

                      @Override
                      public void onBtn4Click(TextView view) {
                          showViewData(view, sub_button.get(3));
                      }

                      @Override
                      public void onBtn3Click(TextView view) {
                          showViewData(view, sub_button.get(2));
                      }

                      @Override
                      public void onBtn2Click(TextView view) {
                          showViewData(view, sub_button.get(1));
                      }

                      @Override
                      public void onBtn1Click(TextView view) {
                          showViewData(view, sub_button.get(0));
                      }
                  });
                  //计算显示位置，在点击的button上方显示
                  Rect viewRect = new Rect();
                  v.getGlobalVisibleRect(viewRect);
                  // Placed 10 px right of the button's left edge, with its top one popup height
                  // (getHeight) above the button's top, so it sits just above the button.
                  customerPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, viewRect.left + 10, viewRect.top - customerPopWindow.getHeight());
              } else {      //如果没有子button数据，直接显示当前点击的数据
                   showViewData(v,appModuleButton);
              }
          }
        }
    
    /***
     * 
     * 展示布局的具体类型
     * 
     * @param view 当前被点击的view对象
     * @param module 根据当前实体类型展示view数据
     */
    private void showViewData(View view,AppModuleButton module) {
        if (view != null && module != null) {
            String type = module.type;
            Log.i("type", "" + type);
            // Any type that is non-empty and not TYPE_CLICK opens WebViewAty with the entry's url
            // and name; click entries and empty types do nothing here. The "" prefix stores the
            // text "null" when url or name is missing.
            if (!TextUtils.isEmpty(type) && !AppModuleButton.TYPE_CLICK.equals(type)) {
                bundle = new Bundle();
                bundle.putString("url",""+module.url);
                bundle.putString("title",""+module.name);
                Log.i("url",""+module.url+module.name);
                startJump(WebViewAty.class,bundle);
            }
        }
    }
    
}
