/*
 * Shows upload and download records as two tabbed pages in a ViewPager, under a toolbar. The
 * toolbar's back action finishes the host activity, and its right button clears records. That
 * button is routed to whichever page fragment is current, found in the child fragment manager.
 */
package cn.obvizo.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.util.ToolbarBuilder;

/**
 * 传输列表：上传和下载记录两页
 */
public class TransferListFgt extends BaseFgt {

    /**
     * Its length is the page count; index 0 is the upload page and index 1 the download page.
     */
    private static final String[] TITLES = {"上传列表", "下载列表"};

    @Bind(R.id.tablayout)
    TabLayout mTablayout;
    @Bind(R.id.vp_transfer)
    ViewPager mViewPager;

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mRootView = inflater.inflate(R.layout.fgt_transfer_list, container, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolbarBuilder()
                .withBack(true)
                .withLeftClick(new ToolbarBuilder.OnClickLeft() {
                    @Override
                    public void onClickLeft() {
                        mActivity.finish();
                    }
                })
                .withTitle("传输列表")
                .showRight(true)
                .withRight("清空")
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        onRightButtonClick();
                    }
                })
                .show();
        mViewPager.setAdapter(new TransferAdapter(getChildFragmentManager()));
        // Tabs are built from the adapter's page titles, so the adapter must be set first.
        mTablayout.setupWithViewPager(mViewPager);
    }

    /**
     * 清空当前页的记录
     */
    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + item id, and
        // the item id defaults to the position. A page that has not been created yet yields null,
        // and nothing is cleared.
        Fragment current = getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + mViewPager.getId() + ":" + mViewPager.getCurrentItem());
        // The page must be a BaseFgt to take the call; any other fragment is ignored.
        if (current instanceof BaseFgt) {
            ((BaseFgt) current).onRightButtonClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Back runs the base handling and then also finishes the activity.
        super.onBackPressed();
        mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private class TransferAdapter extends FragmentPagerAdapter {

        TransferAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives the download page.
            return position == 0 ? new UploadFileFgt() : new DownloadFileFgt();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }
    }
}
