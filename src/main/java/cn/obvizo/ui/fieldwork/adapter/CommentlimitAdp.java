/*
 * Shows a post's comments in compact form inside a fieldwork list item. Each row reuses its
 * ViewHolder, parses the sender JSON with JsonTools and shows "name :" followed by the comment
 * text. Taps on a row are taken by an empty listener, so tapping a row does nothing.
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
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.ObjectUtil;

/**
 * 显示 listview 中的 回复
 */
public class CommentlimitAdp extends CommonAdp<FwComment> {

	public CommentlimitAdp(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.fw_one_comment, null);
			holder.commentRL = (RelativeLayout) convertView.findViewById(R.id.rl_comment);
			holder.name = (TextView) convertView.findViewById(R.id.tv_comment_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FwComment com = mList.get(position);

		FwCommentUser fromUser = JsonTools.getObject(com.getFromuser(), FwCommentUser.class);
		FwCommentUser toUser = JsonTools.getObject(com.getTouser(), FwCommentUser.class);

		// When the sender cannot be parsed or is empty, the name is cleared so a recycled row does
		// not keep the previous comment's name.
		if (ObjectUtil.isNotEmpty(fromUser))
			holder.name.setText(fromUser.getName() + " :");
		else
			holder.name.setText("");
		/** 评论内容 */
		holder.content.setText(com.getContent());
		// Setting a listener marks the row as clickable, so the row takes the tap itself; the
		// listener does nothing with it.
		holder.commentRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		return convertView;
	}

	private class ViewHolder {
		/** 评论的名字与内容 */
		RelativeLayout commentRL;
		TextView name, content;
	}
}
