/*
 * Lets the user page through candidate pictures, mark or unmark each one, choose whether to send
 * originals, and hand the choice back to the caller. The intent supplies a SaveSelectState list,
 * an initial selected count and a start position. The pager shows one preview fragment per entry,
 * and onPageSelected matches the right-hand toggle and size text to the current entry.
 * mOnClickRight flips the current entry and rebuilds the send and annotation buttons from a
 * recount. Back, the left text, send and annotation each finish with a result whose contents
 * differ by path.
 */
package cn.obvizo.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.bo.SaveSelectState;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.fragment.PicturePreviewFragment;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.ToolbarBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class PreviewSelectPictureAty extends SwipeBackAty implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Result extra key telling the caller whether the original-picture checkbox was checked when
     * send was pressed.
     */
    private static final String KEY_SEND_ORIGIN = "sendOrigin";
    /**
     * 分割图调用添加批注通知码
     */
    private static final int RESULT_CODE_SELECT_ANNOTATION = 10;
    /**
     * Index into mSelectedPics of the visible page, used by the toggle, the checkbox and the size
     * text.
     */
    private int mCurrentPicIndex = 0;

    /**
     * 发送按钮
     */
    @Bind(R.id.rc_send)
    Button mButtonSend;
    /**
     * 原图选择
     */
    @Bind(R.id.rc_checkbox)
    CheckBox mCheckBox;
    /**
     * 图片大小
     */
    @Bind(R.id.tv_select_size)
    TextView mTvSize;
    @Bind(R.id.txtRight)
    TextView mTvRight;
    @Bind(R.id.txtLeft)
    TextView mTvLeft;
    @Bind(R.id.btn_annotation)
    Button btnAnnotation;

    /**
     * 当前被选中的图片数量
     */
    private int mCurrentSelectSize;

    /**
     * One state per page, in page order; the toggle changes entries in place, and back returns the
     * whole list.
     */
    private ArrayList<SaveSelectState> mSelectedPics;

    @Override
    public void onBackPressed() {
        // Returns every state, unselected ones included, under BACK_RESULT with result code 1.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("BACK_RESULT", mSelectedPics);
        setResult(1, intent);
        super.onBackPressed();
    }

    /**
     * true makes the send button selected, white and clickable; false gives it the unselected
     * colour and blocks clicks.
     */
    private void toogleCurrentSelectState(boolean flag) {
        if (!flag) {
            mButtonSend.setSelected(false);
            mButtonSend.setTextColor(ResourcesCompat.getColor(getResources(), R.color.c_picture_ok_select, null));
            mButtonSend.setClickable(false);
        } else {
            mButtonSend.setSelected(true);
            mButtonSend.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
            mButtonSend.setClickable(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_ac_preview);
        ButterKnife.bind(this);
        setTitleCustomer(true, true, "返回", "", "", true);
        //左上角返回按钮设置
        Drawable left = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_back, null);
        // setCompoundDrawables draws nothing unless a drawable has bounds, so each one is given
        // its minimum size first.
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        mTvLeft.setCompoundDrawables(left, null, null, null);

        mTvRight.setVisibility(View.VISIBLE);
        // 设置右方图标--已选择
        Drawable drawableRight = ResourcesCompat.getDrawable(getResources(), R.drawable.picture_selected, null);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        mTvRight.setCompoundDrawables(null, null, drawableRight, null);

        mSelectedPics = getIntent().getParcelableArrayListExtra("ArrayList");
        // A missing count defaults to 0, which leaves send disabled in initView.
        mCurrentSelectSize = getIntent().getIntExtra("select_size", 0);
        mCurrentPicIndex = getIntent().getIntExtra("preview_position", 0);

        initView();
    }

    /**
     * The annotation button is active only when exactly one picture is selected; for 0 or 2 it is
     * inactive, and onClick then ignores it.
     */
    public void updateAnnotationButton(int selectSize) {
        if (selectSize == 1) {
            btnAnnotation.setSelected(true);
            btnAnnotation.setTextColor(ResourcesCompat.getColor(getResources(), R.color.blue, null));
        } else {
            btnAnnotation.setSelected(false);
            btnAnnotation.setTextColor(ResourcesCompat.getColor(getResources(), R.color.c_yuantu_no, null));
        }
    }

    /**
     * 添加选择监听
     */
    private ToolbarBuilder.OnClickRight mOnClickRight = new ToolbarBuilder.OnClickRight() {
        @Override
        public void onClickRight() {
            // The first count decides whether a new selection is allowed under the limit of 9.
            int selectSize = 0;
            for (SaveSelectState saveSelectState : mSelectedPics) {
                if (saveSelectState.isSelect()) selectSize++;
            }
            // Unmarking is always allowed, and marking only while fewer than 9 are selected; for
            // example, with 9 already selected a tap on an unmarked picture changes nothing.
            if (mTvRight.isSelected() || selectSize < 9) {
                mTvRight.setSelected(!mTvRight.isSelected());
                mSelectedPics.get(mCurrentPicIndex).setIsSelect(mTvRight.isSelected());
                // The count is taken again after the toggle, so the button text shows the new
                // total.
                selectSize = 0;
                for (SaveSelectState saveSelectState : mSelectedPics) {
                    if (saveSelectState.isSelect()) selectSize++;
                }

                String total = getResources().getString(R.string.rc_send_format);
                String message = String.format(total, selectSize);
                mButtonSend.setText(message);

                // With none selected, send stops taking clicks; otherwise it is made clickable
                // again through toogleCurrentSelectState.
                if (selectSize < 1) {
                    mButtonSend.setTextColor(ResourcesCompat.getColor(getResources(), R.color.c_preview_send_txt, null));
                    mButtonSend.setClickable(false);
                } else {
                    mButtonSend.setTextColor(Color.WHITE);
                    mButtonSend.setClickable(true);
                    toogleCurrentSelectState(true);
                }
                updateAnnotationButton(selectSize);
            }
        }
    };

    private void initView() {
        setOnClickRight(mOnClickRight);
        ViewPager viewPager = (ViewPager) findViewById(R.id.rc_pager);

        // The starting state of both buttons comes from the count passed in, not from a count of
        // the list.
        toogleCurrentSelectState(mCurrentSelectSize > 0);
        updateAnnotationButton(mCurrentSelectSize);
        String total = getResources().getString(R.string.rc_input_send);
        // The label text is followed by the count in parentheses; for example, a count of 3 gives
        // "<label>(3)".
        String message = String.format(Locale.CHINA, "%s(%d)", total, mCurrentSelectSize);
        mButtonSend.setText(message);
        mButtonSend.setOnClickListener(this);

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // Checking the original box also marks the current picture, but that goes through
                // mOnClickRight and its limit of 9, so the picture can stay unmarked.
                if (checked) {
                    //如果当前图片未选中，点击原图时选中
                    if (!mTvRight.isSelected()) {
                        mOnClickRight.onClickRight();
                    }
                    mTvSize.setTextColor(getResources().getColor(R.color.c_yuantu_no));
                    // Shows the file size of the picture currently on screen.
                    String path = mSelectedPics.get(mCurrentPicIndex).getPath();
                    updatePictureSize(path);
                } else {
                    // Unchecking shows the zero-size text instead of a measured size.
                    mTvSize.setTextColor(getResources().getColor(R.color.c_yuantu));
                    mTvSize.setText(getString(R.string.pattern_picture_size_zero));
                }
            }
        });

        viewPager.setAdapter(new PreviewAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(mCurrentPicIndex);
        // setCurrentItem reports no change for the page already shown (the first), so that page's
        // toggle is set here.
        onPageSelected(viewPager.getCurrentItem());
    }

    class PreviewAdapter extends FragmentPagerAdapter {

        PreviewAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's Uri comes from the entry at the same position, which keeps pages and
            // states aligned.
            Uri uri = mSelectedPics.get(position).getUri();
            return PicturePreviewFragment.getPicturePreviewFragment(uri);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fragment reused from the fragment manager skips getItem, so the Uri is applied
            // again here.
            PicturePreviewFragment pictureFragment = (PicturePreviewFragment) super.instantiateItem(container, position);
            if (pictureFragment != null) {
                Uri uri = mSelectedPics.get(position).getUri();
                pictureFragment.initPhoto(uri, container.getContext().getApplicationContext());
            }
            return pictureFragment;
        }

        @Override
        public int getCount() {
            return mSelectedPics.size();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 更改图片大小
     *
     * @param path
     */
    private void updatePictureSize(String path) {
        // File.length returns 0 for a missing file, so a bad path shows a zero size rather than
        // failing.
        File f = new File(path);
        long sizeL = f.length();
        String size = String.format(getString(R.string.pattern_single_picture_size), FileUtils.getExactFormatSize(sizeL));
        mTvSize.setText(size);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPicIndex = position;
        // The toggle mirrors the stored state of the new page; the size is measured again only
        // while originals are chosen.
        boolean selected = mSelectedPics.get(position).isSelect();
        mTvRight.setSelected(selected);
        if (mCheckBox.isChecked()) {
            String path = mSelectedPics.get(position).getPath();
            updatePictureSize(path);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.rc_send, R.id.txtLeft, R.id.btn_annotation, R.id.txtRight})
    @Override
    public void onClick(View view) {
        // Paths of all selected entries are collected before branching, for the left-text and send
        // results.
        ArrayList<String> sendUri = new ArrayList<>();
        for (SaveSelectState state : mSelectedPics) {
            if (state.isSelect()) sendUri.add(state.getPath());
        }
        // The annotation result is sent only while the button is active, meaning exactly one
        // picture is selected; it returns that picture's state with code 10.
        if (view.getId() == R.id.btn_annotation && btnAnnotation.isSelected()) {
            ArrayList<SaveSelectState> list = new ArrayList<>();
            for (SaveSelectState state : mSelectedPics) {
                if (state.isSelect()) {
                    list.add(state);
                }
            }
            Intent intent = new Intent();
            intent.putExtra("BACK_RESULT", list);
            setResult(RESULT_CODE_SELECT_ANNOTATION, intent);
            finish();
        } else if (view.getId() == R.id.txtLeft) {
            Intent intent = new Intent();
            intent.putExtra("BACK_RESULT", sendUri);
            setResult(1, intent);
            finish();
        } else if (view.getId() == R.id.rc_send) {
            Intent data = new Intent();
            // Send returns the original flag together with the selected paths under
            // PREVIEW_RESULT.
            data.putExtra(KEY_SEND_ORIGIN, mCheckBox.isChecked());
            data.putExtra("PREVIEW_RESULT", sendUri);
            setResult(1, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is the intent's own: a screen recreated after a configuration change reads it
        // again.
        if (mSelectedPics != null && !isChangingConfigurations()) {
            mSelectedPics.clear();
        }
    }
}
