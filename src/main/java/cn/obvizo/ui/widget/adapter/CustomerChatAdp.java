package cn.obvizo.ui.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.library.service.AppService;
import cn.obvizo.ui.activity.WebViewAty;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a list of Rong messages. Each row shows the logo of the module whose code equals the
 * message target id, a one-line summary of the content, and a red marker while a link in the
 * message is unread.
 */
public class CustomerChatAdp extends CommonAdp<Message> {

    public CustomerChatAdp(Context context, String type) {
        super(context);
        this.type = type;
    }

    /**
     * Prefix of the cache key that holds a message's read state. The key is type followed by the
     * message id, so adapters built with different type values keep separate read states for the
     * same message.
     */
    private String type;

    /**
     * Puts the given messages in front of the current ones, keeping their order. Creates the list
     * if none exists yet. The caller still has to refresh the view.
     */
    public void addFlushData(List<Message> list) {
        if (this.mList == null) this.mList = new ArrayList<>();
        this.mList.addAll(0, list);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.customer_chat_item,
                    null);
            holder = new ViewHolder();
            holder.imgLogo = (ImageView) convertView.findViewById(R.id.conversation_message_other_portrait);
            holder.redLogo = (ImageView) convertView.findViewById(R.id.imgRed);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Message msg = mList.get(position);
        try {
            Module module = AppService.getModuleByCode(msg.getTargetId());
            if (ObjectUtil.isNotEmpty(module)) {
                LoadImageUtil.displayImage(module.getLogo(), holder.imgLogo, R.drawable.ic_avatar_default);
            } else {
                holder.imgLogo.setImageResource(R.drawable.ic_logo);
            }
            holder.redLogo.setVisibility(View.GONE);
            MessageContent ms = msg.getContent();
            String readString;
            if (ms instanceof TextMessage) {
                TextMessage txtmsg = (TextMessage) ms;
                String content = txtmsg.getContent();
                String urlStr = txtmsg.getExtra();
                // A non-empty extra marks the text message as a link. The extra is kept as the
                // view tag and opened on tap.
                if (!TextUtils.isEmpty(urlStr)) {
                    readString = IBOSApp.mCache.getAsString(type + msg.getMessageId());
                    // The marker is hidden only when the cache holds a non-empty value other than
                    // "no". A missing key or "no" counts as unread; both click handlers store
                    // "yes".
                    if (!TextUtils.isEmpty(readString) && !"no".equals(readString)) {
                        holder.redLogo.setVisibility(View.GONE);
                    } else {
                        holder.redLogo.setVisibility(View.VISIBLE);
                    }
                    holder.txtContent.setTag(urlStr);
                    holder.txtContent.setOnClickListener(new MyMSGClickListener(msg));
                }
                holder.txtContent.setText(content);
            } else if (ms instanceof ImageMessage) {
                holder.txtContent.setText("[图片]");
            } else if (ms instanceof VoiceMessage) {
                holder.txtContent.setText("[语音]");
            } else if (ms instanceof RichContentMessage) {
                holder.txtContent.setText("图文");
            } else {
                holder.txtContent.setText("");
            }
            // Without LinkMovementMethod, ClickableSpan taps would not reach MyURLSpan.
            holder.txtContent.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = holder.txtContent.getText();
            // URL spans already in the text are swapped for MyURLSpan, so a tap records the read
            // state before opening the page. clearSpans drops every copied span, so only the
            // MyURLSpans end up on the text.
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) holder.txtContent.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();

                for (URLSpan url : urls) {
                    // Any message whose text holds at least one URL gets the same unread rule as a
                    // message with an extra.
                    readString = IBOSApp.mCache.getAsString(type + msg.getMessageId());
                    if (!TextUtils.isEmpty(readString) && !"no".equals(readString)) {
                        holder.redLogo.setVisibility(View.GONE);
                    } else {
                        holder.redLogo.setVisibility(View.VISIBLE);
                    }
                    MyURLSpan myURLSpan = new MyURLSpan(msg, url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.txtContent.setText(style);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private class MyMSGClickListener implements View.OnClickListener {

        Message msg;

        MyMSGClickListener(Message m) {
            this.msg = m;
        }

        @Override
        public void onClick(View v) {
            // The read flag is written before the page opens, and the refresh afterwards hides the
            // marker.
            IBOSApp.mCache.put(type + msg.getMessageId(), "yes");
            Intent intent = new Intent(v.getContext(), WebViewAty.class);
            // A null tag becomes the text "null" here.
            intent.putExtra("url", String.format("%s", v.getTag()));
            // NEW_TASK is needed when the view's context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            v.getContext().startActivity(intent);
            notifyDataSetChanged();
        }
    }

    private class MyURLSpan extends ClickableSpan {

        Message msg;
        private String mUrl;

        MyURLSpan(Message m, String url) {
            this.msg = m;
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // Same order of flag then refresh as MyMSGClickListener, but here the refresh runs
            // before the activity starts.
            IBOSApp.mCache.put(type + msg.getMessageId(), "yes");
            notifyDataSetChanged();
            Intent intent = new Intent(widget.getContext(), WebViewAty.class);
            // A null url becomes "null".
            intent.putExtra("url", "" + mUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            widget.getContext().startActivity(intent);
        }
    }

    static class ViewHolder {
        private ImageView imgLogo;
        private TextView txtContent;
        private ImageView redLogo;
    }
}
