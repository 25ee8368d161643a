/*
 * Overrides only the tap: it picks the local file, then the remote address, then the thumbnail,
 * and opens the first one it finds in the app's picture preview as a one-image list.
 */
package cn.obvizo.ui.widget.provider.rong;

import android.net.Uri;
import android.view.View;

import cn.obvizo.ui.activity.PreviewJsPictureAty;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.message.ImageMessage;

import java.util.ArrayList;

/**
 * 图片消息：点击用应用内的图片预览打开大图
 */
@ProviderTag(messageContent = ImageMessage.class, showPortrait = true, showProgress = true)
public class ImageMessageItemCusProvider extends ImageMessageItemProvider {

    @Override
    public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        // 本地有原图时优先看本地的
        Uri uri = content.getLocalUri() != null ? content.getLocalUri() : content.getRemoteUri();
        if (uri == null) {
            uri = content.getThumUri();
        }
        // With no address of any kind, the tap does nothing.
        if (uri == null) {
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.add(uri.toString());
        // Index 0 points the preview at the only image in the list.
        view.getContext().startActivity(PreviewJsPictureAty.getJsImagePreviewIntent(view.getContext(), urls, 0));
    }
}
