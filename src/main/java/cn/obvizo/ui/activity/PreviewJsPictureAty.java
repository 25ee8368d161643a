/*
 * Shows a swipeable full-screen gallery of image URLs handed over in an intent.
 * getJsImagePreviewIntent packs the URL list and a start index into the extras, and onCreate reads
 * them back before initView hooks a ViewPager to PreviewAdapter. The adapter builds one
 * PicturePreviewFragment per URL, parsed as a Uri, and takes its page count from the same list.
 * onPageSelected keeps mCurrentPicIndex in step with swipes, and onDestroy empties the list unless
 * the activity is only being recreated.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.fragment.PicturePreviewFragment;

import java.util.ArrayList;

/**
 * description: 预览js提供的图片列表
 */
public class PreviewJsPictureAty extends SwipeBackAty implements ViewPager.OnPageChangeListener {

    private static final String KEY_IMAGE_URLS = "image_urls";
    private static final String KEY_CURRENT_INDEX = "current_index";

    private int mCurrentPicIndex = 0;

    private ArrayList<String> mImageUrls;

    /**
     * The extras keys here must match the ones onCreate reads, so callers should build the intent
     * through this method.
     */
    public static Intent getJsImagePreviewIntent(Context context, ArrayList<String> urls, int currentIndex) {
        Intent intent = new Intent(context, PreviewJsPictureAty.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(KEY_IMAGE_URLS, urls);
        bundle.putInt(KEY_CURRENT_INDEX, currentIndex);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_js_preview);
        ButterKnife.bind(this);

        // The intent must carry the list, because getCount and getItem use it with no null check.
        mImageUrls = (ArrayList) getIntent().getParcelableArrayListExtra(KEY_IMAGE_URLS);
        // A missing index falls back to 0, which is the first image.
        mCurrentPicIndex = getIntent().getIntExtra(KEY_CURRENT_INDEX, 0);
        initView();
    }

    private void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.rc_pager);
        viewPager.setAdapter(new PreviewAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(this);
        // The page is chosen after the adapter is set, so the pager already knows how many pages
        // there are.
        viewPager.setCurrentItem(mCurrentPicIndex);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPicIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class PreviewAdapter extends FragmentPagerAdapter {
        PreviewAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its fragment manager has no fragment
            // stored for the position yet.
            return PicturePreviewFragment.getPicturePreviewFragment(Uri.parse(mImageUrls.get(position)));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may hand back a fragment restored by the fragment manager rather than
            // a new one from getItem, so the Uri is applied here on every call to cover both
            // cases.
            PicturePreviewFragment pictureFragment = (PicturePreviewFragment) super.instantiateItem(container, position);
            if (pictureFragment != null) {
                pictureFragment.initPhoto(Uri.parse(mImageUrls.get(position)), container.getContext().getApplicationContext());
            }
            return pictureFragment;
        }

        @Override
        public int getCount() {
            return mImageUrls.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The list is the intent's own: a screen recreated after a configuration change reads it
        // again.
        if (mImageUrls != null && !isChangingConfigurations()) {
            mImageUrls.clear();
        }
    }
}
