/*
 * Shows one image on a black full-screen frame using Picasso. The URI comes either as a fragment
 * argument or later through initPhoto. While no view exists, initPhoto only stores the URI, and
 * onCreateView then loads whichever URI is stored, falling back to the argument.
 */
package cn.obvizo.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 预览一张图片（本地或网络），由图片预览页的 ViewPager 使用
 */
public class PicturePreviewFragment extends Fragment {

    private static final String KEY_URI = "uri";

    private ImageView mIvPicture;
    private Uri mUri;

    public static PicturePreviewFragment getPicturePreviewFragment(Uri uri) {
        PicturePreviewFragment fragment = new PicturePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_URI, uri);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 视图还没创建时先记下，创建后再加载
     */
    public void initPhoto(Uri uri, Context context) {
        mUri = uri;
        if (mIvPicture != null && uri != null) {
            // fit() sizes the image to the view's measured bounds, so Picasso waits for layout
            // before decoding.
            Picasso.with(context).load(uri).fit().centerInside().into(mIvPicture);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        mIvPicture = new ImageView(inflater.getContext());
        root.addView(mIvPicture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A URI set through initPhoto takes precedence, because the argument is read only when
        // none is stored.
        if (mUri == null && getArguments() != null) {
            mUri = getArguments().getParcelable(KEY_URI);
        }
        // The application context is passed to Picasso rather than the view's own context.
        initPhoto(mUri, inflater.getContext().getApplicationContext());
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, initPhoto only records the URI.
        mIvPicture = null;
    }
}
