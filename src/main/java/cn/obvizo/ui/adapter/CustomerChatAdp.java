/*
 * Shows incoming chat messages as rows with a module logo and a one-line summary, and tracks
 * whether link-bearing messages have been opened. The logo comes from the module found by the
 * message's target id. Text messages show their content, and other content types show a fixed
 * label. Read state is kept in IBOSApp.mCache under the key type plus message id: a missing value
 * or "no" means unread, and "yes" means read. Tapping text that has an extra, or tapping a link
 * span, stores "yes", opens WebViewAty with the URL and calls notifyDataSetChanged, so the next
 * bind hides the red dot. addFlushData puts older batches in front of the current list.
 */
package cn.obvizo.ui.adapter;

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

public class CustomerChatAdp extends CommonAdp<Message> {

	/**
	 * Prefix for read-state cache keys, so adapters built with different types keep separate state
	 * for the same message id; for example type "news" and message id 42 give the key "news42".
	 */
	private String type;

	public CustomerChatAdp(Context context, String type) {
		super(context);
		this.type = type;
	}

	/**
	 * Inserting at index 0 places the loaded batch above the existing messages. This method does
	 * not refresh the list itself.
	 */
	public void addFlushData(List<Message> msgs) {
		if (mList == null) {
			mList = new ArrayList<Message>();
		}
		mList.addAll(0, msgs);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.customer_chat_item, null);
			holder = new ViewHolder();
			holder.imgLogo = (ImageView) convertView.findViewById(R.id.conversation_message_other_portrait);
			holder.txtContent = (TextView) convertView.findViewById(R.id.conversation_message_content_left_tv);
			holder.redLogo = (ImageView) convertView.findViewById(R.id.imgRed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Message msg = mList.get(position);
		// Any failure while binding is printed and the partly bound row is still returned.
		try {
			cn.obvizo.library.db.entities.Module module = AppService.getModuleByCode(msg.getTargetId());
			if (ObjectUtil.isNotEmpty(module)) {
				LoadImageUtil.displayImage(module.getLogo(), holder.imgLogo, R.drawable.ic_avatar_default);
			} else {
				holder.imgLogo.setImageResource(R.drawable.ic_logo);
			}
			// 默认隐藏小红点
			holder.redLogo.setVisibility(View.GONE);
			// Tag and listener are cleared on each bind, so a recycled row cannot reopen the URL
			// of the message it showed before.
			holder.txtContent.setTag(null);
			holder.txtContent.setOnClickListener(null);
			MessageContent msgContent = msg.getContent();
			if (msgContent instanceof TextMessage) {
				TextMessage textMessage = (TextMessage) msgContent;
				String msgStr = textMessage.getContent();
				String extra = textMessage.getExtra();
				// Only text messages with a non-empty extra get a red dot and a click target. The
				// extra is kept as the tag and read back as the URL.
				if (!TextUtils.isEmpty(extra)) {
					String isRead = IBOSApp.mCache.getAsString(type + msg.getMessageId());
					if (TextUtils.isEmpty(isRead) || "no".equals(isRead)) {
						holder.redLogo.setVisibility(View.VISIBLE);
					} else {
						holder.redLogo.setVisibility(View.GONE);
					}
					holder.txtContent.setTag(extra);
					holder.txtContent.setOnClickListener(new MyMSGClickListener(msg));
				}
				holder.txtContent.setText(msgStr);
			} else if (msgContent instanceof ImageMessage) {
				ImageMessage message = (ImageMessage) msgContent;
				holder.txtContent.setText("[图片]");
			} else if (msgContent instanceof VoiceMessage) {
				VoiceMessage message = (VoiceMessage) msgContent;
				holder.txtContent.setText("[语音]");
			} else if (msgContent instanceof RichContentMessage) {
				RichContentMessage message = (RichContentMessage) msgContent;
				holder.txtContent.setText("图文");
			} else {
				holder.txtContent.setText("");
			}
			// LinkMovementMethod is what routes taps to the ClickableSpan objects set below.
			holder.txtContent.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = holder.txtContent.getText();
			// URLSpans found in spannable text are swapped for MyURLSpan over the same ranges, so
			// tapping a link records the read state before opening WebViewAty.
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) holder.txtContent.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// Clearing the copy removes the original URLSpans; otherwise both spans would
				// cover each link.
				style.clearSpans();// should clear old spans
				for (URLSpan url : urls) {
					// A message that contains any link shows the red dot under the same unread
					// rule as messages with an extra.
					String isRead = IBOSApp.mCache.getAsString(type + msg.getMessageId());
					if (TextUtils.isEmpty(isRead) || "no".equals(isRead)) {
						holder.redLogo.setVisibility(View.VISIBLE);
					} else {
						holder.redLogo.setVisibility(View.GONE);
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

	/**
	 * Holds the message so the click can build the same cache key that getView checks.
	 */
	class MyMSGClickListener implements View.OnClickListener {

		Message msg;

		public MyMSGClickListener(Message mMsg) {
			msg = mMsg;
		}

		@Override
		public void onClick(View v) {
			// Marking the message read before notifyDataSetChanged ensures the rebind hides its
			// red dot.
			IBOSApp.mCache.put(type + msg.getMessageId(), "yes");
			Intent intent = new Intent(v.getContext(), WebViewAty.class);
			// The tag holds the extra string set in getView; concatenating with "" passes it on as
			// a String.
			intent.putExtra("url", "" + v.getTag());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			v.getContext().startActivity(intent);
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces a plain URL link so that a tap also marks its message read in the shared cache.
	 */
	class MyURLSpan extends ClickableSpan {

		Message msg;

		private String mUrl;

		MyURLSpan(Message mMsg, String url) {
			msg = mMsg;
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			// Same key and value as MyMSGClickListener, so both tap paths clear the red dot the
			// same way.
			IBOSApp.mCache.put(type + msg.getMessageId(), "yes");
			notifyDataSetChanged();
			Intent intent = new Intent(widget.getContext(), WebViewAty.class);
			intent.putExtra("url", "" + mUrl);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			widget.getContext().startActivity(intent);
		}
	}

	/**
	 * Caches the logo, text and red-dot views for a row.
	 */
	static class ViewHolder {
		private ImageView imgLogo;
		private TextView txtContent;
		private ImageView redLogo;
	}
}
