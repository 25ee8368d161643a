/*
 * Renders custom file messages in a conversation and handles taps on them. newView inflates the
 * bubble, binds a ViewHolder stored in the view's tag and remembers the context. The tap path
 * later uses that context for the download directory and for broadcasts. A tap resolves the file
 * name under the download directory and ignores names that land outside it. It then downloads the
 * file to that path or, if the file already exists, broadcasts its path and type.
 */
package cn.obvizo.ui.widget.provider.rong;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.FileUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.io.File;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registers this provider for FileMessage content and turns on the portrait and progress display
 * options.
 */
@ProviderTag(messageContent = FileMessage.class, showPortrait = true, showProgress = true)
public class FileMessageProvider extends IContainerItemProvider.MessageProvider<FileMessage> {
    /**
     * Set in newView and read on every tap, so onItemClick relies on newView having run first.
     */
    private Context context;
    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_share_file_msg, null);
        ViewHolder holder=new ViewHolder();
        ButterKnife.bind(holder,view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, FileMessage content, UIMessage message) {
        // The holder comes from the tag set in newView, so only views created there can be bound.
        ViewHolder holder= (ViewHolder) view.getTag();
        if (message.getMessageDirection() == Message.MessageDirection.SEND) {
            holder.llFileContainer.setBackgroundResource(R.drawable.right_pop_share);
        } else {
            holder.llFileContainer.setBackgroundResource(R.drawable.left_pop_share_no);

        }
        holder.tvFileName.setText(content.getName());
        holder.ivFileAvatar.setImageResource(FileUtils.getFileIconResourceId(content.getName()));
        holder.tvFileSize.setText(FileUtils.getExactFormatSize(content.getSize()).toLowerCase());
    }

    @Override
    public Spannable getContentSummary(FileMessage fileMessage) {
        return new SpannableString("这是一条自定义分享类消息");
    }

    @Override
    public void onItemClick(View view, int position, FileMessage fileMessage, UIMessage uiMessage) {
        // The path is built by joining strings, so a name containing .. segments could point
        // elsewhere. isInsideDir checks the resolved path before anything is read or downloaded.
        final File localfile = new File(FileUtils.getDownLoadDir(context)+"/"+fileMessage.getName());
        try {
            if (!isInsideDir(FileUtils.getDownLoadDir(context), localfile)) {
                return;
            }
            String url=fileMessage.getUri();
            // The download callbacks are empty, so the first tap only fetches the file. A later
            // tap, once the file exists, sends the success broadcast.
            if (!localfile.exists()) {
                downloadFile(fileMessage.getName(),url,context);
            } else {
                notifyFileDownloadSuccess(localfile.getAbsolutePath(),fileMessage.getType());
            }
        } catch (Exception e) {
            Log.e("FileMessageProvider", "file message tap failed", e);
        }
    }
    private void notifyFileDownloadSuccess(String filePath,String mimeType){
        // The broadcast action comes from a string resource, so receivers must register that same
        // value; the extras are filepath and mimetype.
        Intent intent=new Intent(context.getString(R.string.msg_update_downloadfile_success));
        Bundle bundle=new Bundle();
        bundle.putString("filepath",filePath);
        bundle.putString("mimetype",mimeType);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }
    @Override
    public void onItemLongClick(View view, int i, FileMessage fileMessage, UIMessage uiMessage) {

    }
    /**
     * Compares canonical paths, which resolves .. segments and symbolic links. The trailing
     * separator keeps a sibling such as /dl2 from passing for /dl. Example: base /dl/ accepts
     * /dl/a.pdf, but /dl/../a.pdf resolves to /a.pdf and is rejected. An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(String dir, File file) {
        try {
            String base = new File(dir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    private void downloadFile(String fileName, String url, Context context){
        // Repeats the containment check, so this method refuses outside paths whoever calls it.
        if (!isInsideDir(FileUtils.getDownLoadDir(context), new File(FileUtils.getDownLoadDir(context)+"/"+fileName))) {
            return;
        }
        RequestParams params = new RequestParams(url);
        // Auto-rename is off, so the file is saved exactly at the checked path that onItemClick
        // looks for later.
        params.setAutoRename(false);
        params.setSaveFilePath(FileUtils.getDownLoadDir(context)+"/"+fileName);
        x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }
        });
    }

    class ViewHolder{
        @Bind(R.id.iv_file_Avatar)
        RoundImageView ivFileAvatar;
        @Bind(R.id.tv_file_name)
        TextView tvFileName;
        @Bind(R.id.ll_file_container)
        LinearLayout llFileContainer;
        @Bind(R.id.tv_file_size)
        TextView tvFileSize;
    }
}
