// Replacement for the chat kit's conversation list (io.rong.imkit.fragment.ConversationListFragment), written for this project.
package io.rong.imkit.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utils.RongUtils;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's conversations, newest first, with unread counts. setUri(rong://pkg/conversationlist?private=false&...)
 * limits it to the types named in the query; without any, every type shows.
 */
public class ConversationListFragment extends Fragment {
    private final List<Conversation.ConversationType> types = new ArrayList<>();
    private final List<UIConversation> rows = new ArrayList<>();
    private ConversationAdp adapter;
    private TextView empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        ListView list = new ListView(context);
        adapter = new ConversationAdp();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation c = rows.get(position);
                RongIM.ConversationListBehaviorListener l = RongIM.getInstance().getConversationListBehaviorListener();
                if (l != null && l.onConversationClick(view.getContext(), view, c)) return;
                open(view.getContext(), c);
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationListBehaviorListener l = RongIM.getInstance().getConversationListBehaviorListener();
                return l != null && l.onConversationLongClick(view.getContext(), view, rows.get(position));
            }
        });
        root.addView(list);
        empty = new TextView(context);
        empty.setText("暂无消息");
        empty.setTextColor(0xFF999999);
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setEmptyView(empty);
        refresh();
        return root;
    }

    public void setUri(Uri uri) {
        types.clear();
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            // This stub only checks whether a type's query parameter is present and ignores its
            // value. RongIM's own list reads a value of "true" as gathering that type's
            // conversations into one aggregated row, so no type is ever aggregated here.
            if (uri.getQueryParameter(t.getName()) != null) types.add(t);
        }
        if (adapter != null) refresh();
    }

    /** Reloads the list from the client's store. */
    public void refresh() {
        if (adapter == null || RongIM.getInstance() == null) return;
        rows.clear();
        List<Conversation> list = RongIMClient.getInstance().getConversationList(
                types.toArray(new Conversation.ConversationType[types.size()]));
        for (Conversation c : list) {
            rows.add(UIConversation.obtain(c, RongIM.getInstance().getConversationTitle(c)));
        }
        adapter.notifyDataSetChanged();
    }

    /** Opens the conversation through the app's rong:// conversation screen, if it declares one. */
    private void open(Context context, UIConversation c) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon().appendPath("conversation")
                .appendPath(c.getConversationType().getName())
                .appendQueryParameter("targetId", c.getConversationTargetId())
                .appendQueryParameter("title", c.getUIConversationTitle()).build();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        refresh();
    }

    public void onEventMainThread(Event.OnMessageSendEvent event) {
        refresh();
    }

    public void onEventMainThread(Event.MessageRecallEvent event) {
        refresh();
    }

    public void onEventMainThread(Event.MessageDeleteEvent event) {
        refresh();
    }

    public void onEventMainThread(Event.ConversationChangedEvent event) {
        refresh();
    }

    private static class Holder {
        AsyncImageView portrait;
        TextView unread;
        TextView title;
        TextView summary;
        TextView time;
    }

    private class ConversationAdp extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public UIConversation getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder h;
            if (convertView == null) {
                h = new Holder();
                convertView = newRow(parent.getContext(), h);
                convertView.setTag(h);
            } else {
                h = (Holder) convertView.getTag();
            }
            final UIConversation c = rows.get(position);
            RongIM im = RongIM.getInstance();
            boolean person = c.getConversationType() == Conversation.ConversationType.PRIVATE
                    || c.getConversationType() == Conversation.ConversationType.SYSTEM;
            h.portrait.setResource(person ? im.getPortrait(c.getConversationTargetId()) : null);
            h.portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationListBehaviorListener l = RongIM.getInstance().getConversationListBehaviorListener();
                    if (l != null) l.onConversationPortraitClick(v.getContext(), c.getConversationType(), c.getConversationTargetId());
                }
            });
            h.portrait.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationListBehaviorListener l = RongIM.getInstance().getConversationListBehaviorListener();
                    return l != null && l.onConversationPortraitLongClick(v.getContext(), c.getConversationType(), c.getConversationTargetId());
                }
            });
            int unread = c.getUnReadMessageCount();
            h.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            h.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            h.title.setText(c.getUIConversationTitle());
            h.summary.setText(summary(c));
            h.time.setText(RongUtils.time(c.getUIConversationTime()));
            return convertView;
        }

        @SuppressWarnings("unchecked")
        private CharSequence summary(UIConversation c) {
            MessageContent content = c.getMessageContent();
            if (content == null) return "";
            IContainerItemProvider.MessageProvider provider = RongIM.getInstance().getMessageTemplate(content.getClass());
            CharSequence text = provider.getContentSummary(content);
            ProviderTag tag = RongIM.getProviderTag(provider);
            boolean group = c.getConversationType() == Conversation.ConversationType.DISCUSSION
                    || c.getConversationType() == Conversation.ConversationType.GROUP;
            if (group && (tag == null || tag.showSummaryWithName()) && !TextUtils.isEmpty(c.getConversationSenderId())) {
                UserInfo sender = RongIM.getInstance().getUserInfo(c.getConversationSenderId());
                String name = sender != null && sender.getName() != null ? sender.getName() : c.getConversationSenderId();
                return name + ": " + (text == null ? "" : text);
            }
            return text == null ? "" : text;
        }

        private View newRow(Context context, Holder h) {
            int p = RongUtils.dip2px(context, 10);
            int size = RongUtils.dip2px(context, 48);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(p, p, p, p);
            FrameLayout box = new FrameLayout(context);
            h.portrait = new AsyncImageView(context);
            h.portrait.setBackgroundColor(0xFFCCCCCC);
            box.addView(h.portrait, new FrameLayout.LayoutParams(size, size));
            h.unread = new TextView(context);
            h.unread.setTextSize(10);
            h.unread.setTextColor(Color.WHITE);
            h.unread.setPadding(p / 3, 0, p / 3, 0);
            h.unread.setBackground(RongUtils.bubble(context, Color.RED));
            box.addView(h.unread, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            row.addView(box, new LinearLayout.LayoutParams(size + p / 2, size + p / 2));
            LinearLayout middle = new LinearLayout(context);
            middle.setOrientation(LinearLayout.VERTICAL);
            middle.setPadding(p, 0, p, 0);
            h.title = new TextView(context);
            h.title.setTextSize(16);
            h.title.setTextColor(0xFF333333);
            h.title.setSingleLine(true);
            middle.addView(h.title);
            h.summary = new TextView(context);
            h.summary.setTextSize(13);
            h.summary.setTextColor(0xFF999999);
            h.summary.setSingleLine(true);
            h.summary.setEllipsize(TextUtils.TruncateAt.END);
            middle.addView(h.summary);
            row.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            h.time = new TextView(context);
            h.time.setTextSize(11);
            h.time.setTextColor(0xFF999999);
            row.addView(h.time);
            return row;
        }
    }
}
