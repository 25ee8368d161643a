/*
 * Settings screen that shows the cache size, toggles a stored download preference and clears the
 * temporary cache after confirmation. onCreate binds the views, shows the formatted cache size,
 * then attaches the checkbox listener before restoring the stored value, so every later check
 * change is written to the "commData" preferences. Tapping the file row flips the checkbox, which
 * persists through that same listener. Tapping the cache row opens a dialog whose confirm button
 * cleans the cache and resets the label.
 */
package cn.obvizo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.SharedPreferencesUtil;

public class MySettingAty extends SwipeBackAty {

    @Bind(R.id.ll_filesetting)
    View mVFileSetting;
    @Bind(R.id.ll_cachesetting)
    View mVCacheSetting;
    @Bind(R.id.cb_filedown)
    CheckBox mCbFileDown;
    @Bind(R.id.tv_cachesize)
    TextView mTvCacheSize;

    /**
     * Static so it holds no activity; it takes the context from the button on each change and
     * stores isChecked under the download key.
     */
    private static final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferencesUtil.setParam(buttonView.getContext(), "commData",
                            buttonView.getContext().getString(R.string.key_download), isChecked);
                }
            };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_my_setting);
        ButterKnife.bind(this);

        setTitleCustomer(true, false, "返回", getString(R.string.setting), null, true);

        mTvCacheSize.setText(FileUtils.getFormatedCacheSize(this));
        // Attached before setChecked, so restoring the stored value calls the listener only when
        // it differs from the current state, rewriting the same value.
        mCbFileDown.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // A missing key yields false, so the box starts unchecked on first launch.
        boolean isChecked = (Boolean) SharedPreferencesUtil.getParam(this, "commData",
                getString(R.string.key_download), false);
        mCbFileDown.setChecked(isChecked);
    }


    @OnClick({R.id.ll_filesetting, R.id.ll_cachesetting})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_filesetting:
                // Flipping the checkbox instead of writing the preference here lets the listener
                // persist the new state.
                mCbFileDown.setChecked(!mCbFileDown.isChecked());
                break;
            case R.id.ll_cachesetting:
                showClearCacheDialog();
                break;
        }
    }

    private void showClearCacheDialog() {
        new AlertDialog(this).builder()
                .setTitle(getString(R.string.clear_cache))
                .setMsg(getString(R.string.is_clear_cache))
                .setPositiveButton(getString(R.string.confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        FileUtils.cleanTmpCache(MySettingAty.this);
                        // The label is set to a fixed zero text rather than recomputing the size
                        // after cleaning.
                        mTvCacheSize.setText(getString(R.string.zero_cache));
                    }
                }).setNegativeButton(getString(R.string.cancel), null).show();

    }
}
