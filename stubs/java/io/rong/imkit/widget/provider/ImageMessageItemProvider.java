// Replacement for the chat kit's picture item template (io.rong.imkit.widget.provider.ImageMessageItemProvider), written for this project.
package io.rong.imkit.widget.provider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utils.RongUtils;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.message.ImageMessage;

@ProviderTag(messageContent = ImageMessage.class)
public class ImageMessageItemProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {

    @Override
    public View newView(Context context, ViewGroup group) {
        AsyncImageView image = new AsyncImageView(context);
        int size = RongUtils.dip2px(context, 120);
        image.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    @Override
    public void bindView(View v, int position, ImageMessage content, UIMessage message) {
        ((AsyncImageView) v).setResource(content.getThumUri());
    }

    @Override
    public Spannable getContentSummary(ImageMessage data) {
        return new SpannableString("[图片]");
    }

    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        Uri uri = content.getLocalUri() != null ? content.getLocalUri() : content.getRemoteUri();
        if (uri == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        try {
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
