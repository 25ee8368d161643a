/*
 * Runs a picture picker in single or multi-select mode and returns the chosen files to the caller
 * as file URIs. A presenter chosen from the launch intent owns the folder and selection state and
 * calls back into this activity through the view interfaces. Most UI refreshes go through a
 * main-thread Handler: selection changes queue count, bottom-bar and size messages that
 * handleMessage runs later. Delayed size messages are replaced on each change, so rapid toggles
 * cause one file-size scan. Results from the preview, folder and annotation screens arrive in
 * onActivityResult. They either finish this screen or feed new state back through the handler.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.bo.SaveSelectState;
import cn.obvizo.library.picture.BasePictureSelectPresenter;
import cn.obvizo.library.picture.PictureMultiSelectAdapter;
import cn.obvizo.library.picture.PictureMultiSelectPresenter;
import cn.obvizo.library.picture.PictureSingleSelectPresenter;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 图片选择界面，支持单选和多选
 */
public class SelectPictureAty extends SwipeBackAty implements Handler.Callback, View.OnClickListener, PictureMultiSelectPresenter.ISelectMultiPictureView, PictureSingleSelectPresenter.ISelectSinglePictureView {

    /**
     * Message codes for handleMessage; the request codes below share small values but are a
     * separate namespace.
     */
    private static final int EVENT_PREVIEW_SEND = 0;      //预览后直接返回所选图片
    private static final int EVENT_PREVIEW_SELECT = 1;    //预览后以ArrayList<SaveSelectState>更新选中状态
    private static final int EVENT_CACULATE_SELECT_SIZE = 2;  //统计图片大小的值
    private static final int EVENT_UPDATE_BOTTOM_UI = 3;   //跟新底部的UI
    private static final int EVENT_CACULATE_SELECT_COUNT = 4;   //计算选中的数量
    private static final int CODE_REQUEST_CHANGE_PICTURE_DIRS = 1;   //更换图片文件夹请求码
    private static final int CODE_REQUEST_PREVIEW_PICTURES = 2;   //预览图片请求码
    private static final String KEY_SEND_ORIGIN = "sendOrigin";
    private static final String KEY_SINGLE_SELECT = "key_single_select";

    public static final String INTENT_MAX_NUM = "intent_max_num";
    /**
     * Static, so the value read from one launch's intent becomes the default for the next launch
     * that omits the extra.
     */
    private static int MAX_NUM = 9;
    /**
     * A child screen's result code that is passed straight back to this screen's caller along with
     * its data.
     */
    private static final int RESULT_CODE_SELECT_ANNOTATION = 10;
    @Bind(android.R.id.list)
    GridView mGridView;
    @Bind(android.R.id.button1)
    Button mButOK;
    @Bind(R.id.txtLeft)
    TextView mTvLeft;
    @Bind(R.id.rc_checkbox)
    CheckBox mCbCheckedSize;
    @Bind(R.id.tv_select_size)
    TextView mTvSelectSize;
    @Bind(R.id.rl_bottom)
    View mRlBottom;
    @Bind(R.id.btn_annotation)
    Button btnAnnotation;
    /**
     * Created during activity construction on the main thread, so every message is handled there
     * by handleMessage.
     */
    private Handler mHandler = new Handler(this);
    private BaseAdapter mAdapter;
    private BasePictureSelectPresenter mPresenter;

    /**
     * The only launcher shown; an intent without this flag opens in multi-select mode.
     */
    public static Intent getPictureSingleSelectIntent(Context context) {
        Intent intent = new Intent(context, SelectPictureAty.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SINGLE_SELECT, true);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_select_pictures);
        ButterKnife.bind(this);
        boolean isSingleSelect = getIntent().getBooleanExtra(KEY_SINGLE_SELECT, false);
        if (isSingleSelect) {
            mPresenter = new PictureSingleSelectPresenter();
        } else {
            mPresenter = new PictureMultiSelectPresenter();
        }
        // The presenter calls back into this activity from its init methods, so it must be
        // attached before any of them run.
        mPresenter.attach(this);
        tintManager.setTintColor(R.color.title_bg);
        tintManager.setStatusBarTintResource(R.color.title_bg);
        mPresenter.initHead();
        mPresenter.initBottomUI();
        // Read before pictures load, so the limit is in place before the first selection can
        // happen.
        MAX_NUM = getIntent().getIntExtra(INTENT_MAX_NUM, MAX_NUM);
        mPresenter.initPictureAndFolders();
        mCbCheckedSize.setOnCheckedChangeListener(mOnCheckChangeListener);
    }

    /**
     * When checked, any pending size scan is replaced by one 30 ms later, so quick toggling scans
     * the files only once.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                if (mHandler.hasMessages(EVENT_CACULATE_SELECT_SIZE)) {
                    mHandler.removeMessages(EVENT_CACULATE_SELECT_SIZE);
                }
                mHandler.sendEmptyMessageDelayed(EVENT_CACULATE_SELECT_SIZE, 30);
            } else {
                // When unchecked, drop any pending scan and show the zero text without scanning files.
                mHandler.removeMessages(EVENT_CACULATE_SELECT_SIZE);
                mTvSelectSize.setText(getString(R.string.pattern_picture_size_zero));
            }
        }
    };

    @Override
    public void hideBottomUI() {
        mRlBottom.setVisibility(View.GONE);
    }



    @Override
    public boolean handleMessage(Message msg) {
        // If the views are not bound, the message is consumed and ignored, so late messages cannot
        // touch missing views.
        if (mCbCheckedSize == null) return true;
        switch (msg.what) {
            case EVENT_PREVIEW_SEND:
                ArrayList<String> arrayList = (ArrayList<String>) msg.obj;
                if (arrayList != null && arrayList.size() > 0) {
                    Intent intent = new Intent();
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (String path : arrayList) {
                        uris.add(Uri.parse("file://" + path));
                    }
                    // Originals are requested if either this screen's checkbox or the preview
                    // screen asked for them.
                    intent.putExtra(KEY_SEND_ORIGIN, mCbCheckedSize.isChecked() || mPresenter.isSendOriginOnPreview());
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, uris);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case EVENT_PREVIEW_SELECT:
                // Replaces the selection states with those edited in preview, then queues a
                // recount, which in turn queues the bottom-bar refresh and, when checked, the size
                // scan.
                mPresenter.setCurrentStateList((ArrayList<SaveSelectState>) msg.obj);
                sendEmptyMessage(EVENT_CACULATE_SELECT_COUNT);
                mAdapter.notifyDataSetChanged();
                break;
            case EVENT_CACULATE_SELECT_SIZE:
                if (mTvSelectSize != null) {
                    long totalSize = 0;
                    // Sums on-disk lengths of selected entries only; a missing file reports length
                    // 0, so it adds nothing.
                    Iterator iterator = mPresenter.getCurrentStateList().iterator();
                    while (iterator.hasNext()) {
                        SaveSelectState ps = (SaveSelectState) iterator.next();
                        if (ps.isSelect()) {
                            File file = new File(ps.getPath());
                            totalSize += file.length();
                        }
                    }
                    String result;
                    // If nothing is selected, or all selected files are empty or missing, the zero
                    // text is shown instead of a formatted size.
                    if (totalSize == 0)
                        result = getString(R.string.pattern_picture_size_zero);
                    else
                        result = String.format(getString(R.string.pattern_picture_size), FileUtils.getExactFormatSize(totalSize));
                    mTvSelectSize.setText(result);
                }
                break;
            case EVENT_UPDATE_BOTTOM_UI:
                // Only the multi-select presenter has a bottom bar to refresh.
                if (mPresenter instanceof PictureMultiSelectPresenter) {
                    updateBottomUI((PictureMultiSelectPresenter) mPresenter);
                }
                break;
            case EVENT_CACULATE_SELECT_COUNT:
                mPresenter.caculateSelectCount();
                sendEmptyMessage(EVENT_UPDATE_BOTTOM_UI);
                if (mCbCheckedSize.isChecked()) {
                    sendEmptyMessage(EVENT_CACULATE_SELECT_SIZE);
                }
                break;
        }
        return true;
    }

    @Override
    public void updateBottomUI(PictureMultiSelectPresenter presenter) {
        if (mTvSelectSize == null)
            return;
        int selectSize = presenter.getSelectCount();
        Resources resource = getResources();
        // The OK button's selected flag records whether anything was selected, so colours change
        // only on a transition from 0 to more, or from more to 0.
        if (mButOK.isSelected()) {
            if (selectSize == 0) {
                mButOK.setSelected(false);
                mButOK.setTextColor(resource.getColor(R.color.c_picture_ok_select));
                mTvSelectSize.setTextColor(resource.getColor(R.color.c_yuantu_no));
            }
        } else {
            if (selectSize > 0) {
                mButOK.setSelected(true);
                mButOK.setTextColor(resource.getColor(R.color.white));
                mTvSelectSize.setTextColor(resource.getColor(R.color.c_yuantu));
            }
        }
        mButOK.setText(String.format(resource.getString(R.string.rc_send_format), String.valueOf(selectSize)));
        // Annotation is offered only when exactly one picture is selected; with 2 selected it
        // turns grey and unselected, and onClick then ignores it.
        if (presenter.getSelectCount() == 1) {
            btnAnnotation.setSelected(true);
            btnAnnotation.setTextColor(ResourcesCompat.getColor(getResources(), R.color.blue, null));
        } else {
            btnAnnotation.setSelected(false);
            btnAnnotation.setTextColor(ResourcesCompat.getColor(getResources(), R.color.c_yuantu_no, null));
        }
    }

    @Override
    public void sendEmptyMessage(int what) {
        mHandler.sendEmptyMessage(what);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel from any child screen also closes this one as cancelled.
        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            finish();
        }
        // Annotation output is handed to this screen's caller unchanged.
        if (resultCode == RESULT_CODE_SELECT_ANNOTATION) {
            setResult(RESULT_CODE_SELECT_ANNOTATION, data);
            finish();
        }
        if (requestCode == CODE_REQUEST_PREVIEW_PICTURES) {
            if (data == null)
                return;
            // Preview returns either edited selection states under BACK_RESULT or a final path
            // list under PREVIEW_RESULT. The first updates this grid and the second sends
            // immediately.
            if (data.getParcelableArrayListExtra("BACK_RESULT") != null) {
                Message msg = Message.obtain();
                msg.what = EVENT_PREVIEW_SELECT;
                msg.obj = data.getParcelableArrayListExtra("BACK_RESULT");
                mHandler.sendMessage(msg);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
                Message msg = Message.obtain();
                msg.what = EVENT_PREVIEW_SEND;
                // Stored before the message is queued, so handleMessage sees the preview's
                // original-size choice when it builds the result.
                mPresenter.setSendOriginOnPreview(data.getBooleanExtra(KEY_SEND_ORIGIN, false));
                msg.obj = data.getSerializableExtra("PREVIEW_RESULT");
                mHandler.sendMessage(msg);
            }

        } else if (requestCode == CODE_REQUEST_CHANGE_PICTURE_DIRS) {
            // The presenter decides from the result code whether to switch folders.
            mPresenter.onSelectedFolderResult(resultCode);
        }
    }

    @Override
    @OnClick({android.R.id.button1, R.id.btn_annotation})
    public void onClick(View view) {
        switch (view.getId()) {
            case android.R.id.button1:
                // The checkbox state tells the presenter whether originals were requested.
                mPresenter.sendSelectImages(mCbCheckedSize.isChecked());
                break;
            case R.id.btn_annotation:
                if (btnAnnotation.isSelected()) {
                    mPresenter.clickOnAnnotation();
                }
                break;
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Detached before the superclass teardown so the presenter drops its view reference.
        mPresenter.detach();
        super.onDestroy();
    }

    @Override
    public void initSingleSelectCurrentFolderUI(PictureSingleSelectPresenter presenter, BaseAdapter adapter) {
        this.mAdapter = adapter;
        mGridView.setAdapter(mAdapter);
        setTitleCustomer(true, true, "返回", mPresenter.getCurrentFolder().getFolderName(), "取消", true);
    }

    @Override
    public void initMultiCurrentFolderUI(PictureMultiSelectPresenter presenter) {
        // Resets the send button to a count of 0 and titles the screen as folder name plus entry
        // count, for example Camera(12) for 12 entries.
        String pattern = getResources().getString(R.string.rc_send_format);
        mButOK.setText(String.format(pattern, String.valueOf(0)));
        setTitleCustomer(true, true, "返回", String.format("%s(%s)", mPresenter.getCurrentFolder().getFolderName(), mPresenter.getCurrentStateList().size()), "取消", true);
        mTvSelectSize.setText(getString(R.string.pattern_picture_size_zero));
        mAdapter = new PictureMultiSelectAdapter(presenter);
        mGridView.setAdapter(mAdapter);
    }

    @Override
    public void onPictureSelected(PictureMultiSelectPresenter presenter, int position, boolean isChecked, CompoundButton compoundButton) {
        int selectSize = presenter.getSelectCount();
        // Any size scan is pushed back to 100 ms after the latest toggle. This happens before the
        // limit check, so a rejected pick also rescans.
        if (mCbCheckedSize.isChecked()) {
            if (mHandler.hasMessages(EVENT_CACULATE_SELECT_SIZE)) {
                mHandler.removeMessages(EVENT_CACULATE_SELECT_SIZE);
            }
            mHandler.sendEmptyMessageDelayed(EVENT_CACULATE_SELECT_SIZE, 100);
        }
        if (isChecked) {
            // With MAX_NUM 9 and 9 already selected, checking a tenth unchecks its box and returns
            // with the count unchanged.
            if (selectSize >= MAX_NUM) {
                compoundButton.setChecked(false);
                return;
            }
            // The count and the state flag at this position are updated together, so later
            // recounts and size scans agree with the grid.
            presenter.setSelectCount(++selectSize);
            presenter.getCurrentStateList().get(position).setIsSelect(true);
        } else {
            presenter.setSelectCount(--selectSize);
            presenter.getCurrentStateList().get(position).setIsSelect(false);
        }
        sendEmptyMessage(EVENT_UPDATE_BOTTOM_UI);
        String pattern = getResources().getString(R.string.rc_send_format);
        // The button text is set at once, while the colour changes wait for the queued bottom-bar
        // message.
        mButOK.setText(String.format(pattern, String.valueOf(selectSize)));
        notifyDataSetChanged();
    }
}
