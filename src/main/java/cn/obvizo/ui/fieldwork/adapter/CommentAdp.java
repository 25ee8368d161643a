/*
 * Lists the replies to a fieldwork post, one row per FwComment. getView recycles rows through
 * Holder, then parses each comment's fromuser and touser JSON strings into FwCommentUser objects.
 * A row shows the sender's avatar, the sender's name, the reply label with the recipient's name,
 * the content and the hour and minute it was written. Tapping a row passes its position to the
 * RestoreOnClickListener, which must be set with setPassOnclickListener before any row is tapped.
 */
package cn.obvizo.ui.fieldwork.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.ui.adapter.CommonAdp;
import cn.obvizo.ui.fieldwork.entity.FwComment;
import cn.obvizo.ui.fieldwork.entity.FwCommentUser;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.LoadImageUtil;

/**
 * 回复 的 回复列表
 */
public class CommentAdp extends CommonAdp<FwComment> {

	public CommentAdp(Context context) {
		super(context);
	}

	/**
	 * Receives row taps; it is not null-checked when a row is tapped.
	 */
	private RestoreOnClickListener rListener;

	public void setPassOnclickListener(RestoreOnClickListener rListener) {
		this.rListener = rListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// The final copy of the position is captured by the click listener below.
		final int id = position;

		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.fw_one_user_comment, null);

			holder.formName = (TextView) convertView.findViewById(R.id.tv_comment_formname);// 发起者
			holder.toName = (TextView) convertView.findViewById(R.id.tv_comment_toname);// 非发起者
			holder.restore = (TextView) convertView.findViewById(R.id.tv_restore_text);// 回复
			holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);// 回复内容
			holder.time = (TextView) convertView.findViewById(R.id.tv_comment_time);// 回复时间
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.img_comment_avatar);

			// 单条评论整个布局
			holder.lay = (RelativeLayout) convertView.findViewById(R.id.lay_comment);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		FwComment com = mList.get(position);
		FwCommentUser fromUser = JsonTools.getObject(com.getFromuser(), FwCommentUser.class);
		FwCommentUser toUser = JsonTools.getObject(com.getTouser(), FwCommentUser.class);
		holder.formName.setText(fromUser.getName());
		// Users are matched by name: when sender and recipient names are equal, the reply label is
		// hidden and the row reads "A :" instead of "A", the label and "B :".
		if (fromUser.getName().equals(toUser.getName())) {
			holder.restore.setVisibility(View.GONE);
			holder.toName.setText(" :");
		} else {
			holder.restore.setVisibility(View.VISIBLE);
			holder.toName.setText(toUser.getName() + " :");
		}
		holder.content.setText(com.getContent());
		// createtime is in seconds; multiplying by the long literal 1000 gives milliseconds in
		// long arithmetic, e.g. 90 becomes 90000.
		holder.time.setText(DateUtil.getHourMin(com.getCreatetime() * 1000l));
		LoadImageUtil.displayImage(fromUser.getAvatar(), holder.avatar, R.drawable.ic_avatar_default);

		// A new listener is attached on every bind, so a recycled row reports its current position
		// and not the one it held before.
		holder.lay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rListener.restoreOnclik(id);
			}
		});

		return convertView;
	}

	private final class Holder {
		public TextView formName;// 发起者
		public TextView toName;// 非发起者
		public TextView restore;// 回复
		public TextView content;// 回复内容
		public TextView time;// 回复时间
		public RoundImageView avatar;
		public RelativeLayout lay;// 布局
	}

	/**
	 * Implemented by the screen that hosts the list, so it can start a reply to the tapped
	 * comment.
	 */
	public interface RestoreOnClickListener {
		public void restoreOnclik(int position);
	}

}
