/*
 * Adds a file entry, with its icon and title, to the IM input's extension panel; clicking it opens
 * the file-send screen for the current conversation.
 */
package cn.obvizo.ui.widget.provider.rong;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.ui.activity.FileOperateAty;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * 文件发送
 */
public class SendFileProvider extends InputProvider.ExtendProvider {
    private static final String TITLE = "文件";

    public SendFileProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return ResourcesCompat.getDrawable(context.getResources(), R.drawable.rc_ic_file, null);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return TITLE;
    }

    @Override
    public void onPluginClick(View view) {
        // The current conversation is read at click time, so the screen targets whichever
        // conversation is open.
        view.getContext().startActivity(FileOperateAty.getFileSendOperateIntent(view.getContext(), getCurrentConversation()));
    }
}
