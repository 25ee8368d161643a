/*
 * A bottom comment box for a fieldwork entry, built as a focusable PopupWindow around an input
 * field, an emoticon toggle, a send/cancel button and a paged emoticon grid. The constructor
 * stores the entry's fwid and author uid, wires the views, configures the window and toggles the
 * soft keyboard. The button's label doubles as its state: it reads cancel while the input is empty
 * and send otherwise, and the click handler chooses its action by that label. Sending posts the
 * text through IBOSApi.sendComment; on success it broadcasts a refresh for the entry and closes
 * the window.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.db.entities.FieldworkInfo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.face.CirclePageIndicator;
import cn.obvizo.ui.face.FaceAdp;
import cn.obvizo.ui.face.FaceMap;
import cn.obvizo.ui.face.FacePageAdeapter;
import cn.obvizo.ui.face.JazzyViewPager;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.FieldWorkTools;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PopComment extends PopupWindow{

    private View conentView;//主view对象
    private Context context;
    private String fwid;

    private EditText mEtMsg;
    private String uid; //所发送评论的日志uid
    private ImageView face;
    private Button comment_btn;
    private LinearLayout mllFace;
    private JazzyViewPager mFaceViewPager;
    private int mCurrentPage = 0;
    private List<String> mKeyList;
    /**
     * Static, so the last chosen emoticon index is shared by every instance.
     */
    public static int defaultCount = 0 ;     //最近选中的表情序号

    /**
     * True while the emoticon panel is shown in place of the keyboard; clicks on the face icon and
     * on the input flip it.
     */
    private boolean isFaceShow = false;


    public PopComment(Context context, FieldworkInfo fwInfo) {
        this.context = context;
		fwid = fwInfo.getFwid();  //设置下相应的FieldworkInfo
		uid = fwInfo.getUid();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        conentView = inflater
                .inflate(R.layout.fw_comment_pop, null);
        initview();
        setting();
        Keyboard();
    }

    private void initview(){
        mEtMsg = (EditText)conentView.findViewById(R.id.comment_et);
        face = (ImageView)conentView.findViewById(R.id.face);
        comment_btn = (Button)conentView.findViewById(R.id.comment_btn);
        mllFace = (LinearLayout)conentView.findViewById(R.id.face_ll);
        mFaceViewPager = (JazzyViewPager)conentView.findViewById(R.id.face_pager);


        // Keys are copied into a list so an emoticon index maps to its text. The grid click reads
        // the drawable from the values of a freshly built map at the same index, so keys and
        // values must keep the same order.
        Set<String> keySet = FaceMap.initFaceMap().keySet();
        mKeyList = new ArrayList<>();
        mKeyList.addAll(keySet);

        mEtMsg.setOnClickListener(new itemOnClick());
        face.setOnClickListener(new itemOnClick());
        comment_btn.setOnClickListener(new itemOnClick());
        comment_btn.setText("取消");

        initFacePage();

        mEtMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every text change, so the label always reflects whether the box
                // is empty.
                if(ObjectUtil.isNotEmpty(mEtMsg.getText().toString())){
                    comment_btn.setText("发送");
                }else{
                    comment_btn.setText("取消");
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    private void setting(){
        // 设置SelectPicPopupWindow的View
        this.setContentView(conentView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        // ADJUST_RESIZE lets the window resize when the soft keyboard shows.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setOutsideTouchable(false); //点击外部PopupWindow不消失
        this.setFocusable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    private void initFacePage(){
        List<View> lv = new ArrayList<>();
        // One grid page per FaceMap.PAGE_MANY. The indicator's page listener keeps mCurrentPage in
        // step, and the grid click uses it to turn a cell position into an emoticon index.
        for (int i = 0; i < FaceMap.PAGE_MANY; i++) {
            lv.add(getGridView(i));
        }
        FacePageAdeapter adapter = new FacePageAdeapter(lv,mFaceViewPager);
        mFaceViewPager.setAdapter(adapter);
        mFaceViewPager.setCurrentItem(mCurrentPage);
        CirclePageIndicator mIndicator = (CirclePageIndicator) conentView.findViewById(R.id.indicator);
        mIndicator.setViewPager(mFaceViewPager);
        adapter.notifyDataSetChanged();
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;

            }
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }
    private GridView getGridView(final int i) {
        GridView gv = new GridView(context);
        gv.setNumColumns(7);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置GridView点击的背景颜色为透明
        gv.setBackgroundColor(Color.TRANSPARENT);
        gv.setCacheColorHint(Color.TRANSPARENT);
        gv.setHorizontalSpacing(1);
        gv.setVerticalSpacing(1);
        gv.setLayoutParams(new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT));
        gv.setGravity(Gravity.CENTER);
        gv.setAdapter(new FaceAdp(context, i));
        // Move events are swallowed so each page stays fixed; down and up events pass through, so
        // taps still select items.
        gv.setOnTouchListener(forbidenScroll());
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with "hi[smile]" and the cursor at 9, the ']' leads back to '[' at 2,
                // and 2 to 9 is deleted, leaving "hi". A ']' with no '[' before it removes just
                // that one character, and at cursor 0 nothing is removed.
                if (position == FaceMap.PAGE_NUM){       // 删除键的位置
                    // 如果是删除，删除掉光标前的一个char或整个表情
                    int selection = mEtMsg.getSelectionStart();
                    String text = mEtMsg.getText().toString();
                    if (selection > 0) {
                        String charBeforeCursor = text.substring(selection - 1, selection);
                        if ("]".equals(charBeforeCursor)) {
                            int start = text.lastIndexOf("[", selection - 1);
                            int end = selection;
                            if (start >= 0) {
                                mEtMsg.getText().delete(start, end);
                                return;
                            }
                        }
                        mEtMsg.getText().delete(selection - 1, selection);
                    }
                }
                else {
                    // Page number times PAGE_NUM plus the cell gives the index into both the key
                    // list and the drawable ids; on page 1, cell 3 maps to PAGE_NUM + 3.
                    int count = mCurrentPage * FaceMap.PAGE_NUM + position;
                    PopComment.defaultCount= count;
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) FaceMap.initFaceMap().values().toArray()[count]);
                    if (bitmap != null) {
                        int rawHeigh = bitmap.getHeight();
                        int rawWidth = bitmap.getWidth();
                        int newHeight = DisplayUtil.dip2px(context, 30);  //表情的高
                        int newWidth = DisplayUtil.dip2px(context, 30); //表情的宽
                        // 计算缩放因子
                        float heightScale = ((float) newHeight) / rawHeigh;
                        float widthScale = ((float) newWidth) / rawWidth;
                        // 新建立矩阵
                        Matrix matrix = new Matrix();
                        matrix.postScale(widthScale, heightScale);
                        // 压缩后图片的宽和高以及kB大小均会变化
                        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeigh, matrix, true);
                        ImageSpan imageSpan = new ImageSpan(context, newBitmap);
                        String emojiStr = mKeyList.get(count);
                        SpannableString spannableString = new SpannableString(emojiStr);
                        // The image span covers the key from its '[' to its ']' inclusive, so the
                        // text still holds the key while the box draws the picture. append adds it
                        // at the end of the text, not at the cursor.
                        spannableString.setSpan(imageSpan, emojiStr.indexOf('['), emojiStr.indexOf(']')+1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mEtMsg.append(spannableString);
                    } else {
                        // 在光标处插入表情文字并移动光标
                        String ori = mEtMsg.getText().toString();
                        int index = mEtMsg.getSelectionStart();
                        StringBuilder stringBuilder = new StringBuilder(ori);
                        stringBuilder.insert(index, mKeyList.get(count));
                        mEtMsg.setText(stringBuilder.toString());
                        mEtMsg.setSelection(index + mKeyList.get(count).length());
                    }
                }
            }
        });
        return gv;
    }
    private View.OnTouchListener forbidenScroll() {          //禁止GridView滚动
        return new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_MOVE){
                    return true;
                }
                return false;
            }
        };
    }

    //发送评论
    private void Send(){
        // The progress dialog is closed on any response; on failure the window stays open with the
        // text intact.
        Tools.showOpDialog(context, "发送中...", false);
        IBOSApi.sendComment(context, fwid, "0", uid, IBOSApp.user.uid, "fieldwork", mEtMsg.getText().toString(), new RespListener<String>() {
            @Override
            public void onResponse(int code, String response) {
                Tools.dismissOpDialog();
                if (code == IBOSConst.CODE_SUCCESS) {
                    Tools.openToastLong(context, "评论成功");
                    FieldWorkTools.sendFreshAction(context, fwid); //发送刷新日志的广播
                    InputWindowUtil.forceHideInputWindow(context, mEtMsg);
                    dismiss();  //发送成功后关闭弹窗
                } else {
                    Tools.openToastLong(context, "评论失败");
                }
            }
        });
    }

    //显示软键盘
    private void Keyboard(){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it shows the keyboard only if it
        // is hidden at construction.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 显示键盘
    }

    /**
     * A separate stateless instance is made for each view; the switch on the view id picks the
     * action.
     */
    private class itemOnClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.face:
                    // The emoticon panel and the keyboard are kept exclusive: opening one hides
                    // the other, and isFaceShow records which one is up.
                    if (!isFaceShow){
                        InputWindowUtil.forceHideInputWindow(context,mEtMsg);
                        mllFace.setVisibility(View.VISIBLE);
                        isFaceShow = true;
                    }else {
                        mllFace.setVisibility(View.GONE);
                        InputWindowUtil.forceShowInputWindow(context,mEtMsg);
                        isFaceShow = false;
                    }

                    break;
                case R.id.comment_btn:
                    // The decision rests on the label text, which the text watcher keeps in step
                    // with the input.
                    if ("取消".equals(comment_btn.getText().toString())){
                        InputWindowUtil.forceHideInputWindow(context,mEtMsg);
                        dismiss();
                    }else {
                        Send();
                    }
                    break;
                case R.id.comment_et:
                    // Tapping the input always hides the panel and brings the keyboard back.
                    mllFace.setVisibility(View.GONE);
                    InputWindowUtil.forceShowInputWindow(context,mEtMsg);
                    isFaceShow = false;
                    break;
                default:
                    break;
            }
        }
    }

}
