/*
 * Binds each FwComment to a compact row that shows only "sender :" and the emoji-formatted
 * content. The sender is parsed from the comment's JSON string, and the row's views are cached in
 * a ViewHolder stored in the view tag.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.FwComment;
import cn.obvizo.library.bo.FwCommentUser;
import cn.obvizo.util.FieldWorkTools;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.ObjectUtil;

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
        FwComment com = mList.get(position);
        FwCommentUser fromUser = JsonTools.getObject(com.getFromuser(), FwCommentUser.class);
        FwCommentUser toUser = JsonTools.getObject(com.getTouser(), FwCommentUser.class);
        // If the sender cannot be parsed or is empty, the name is cleared; without this, a
        // recycled view would keep the previous row's name.
        if (ObjectUtil.isNotEmpty(fromUser)) {
            holder.name.setText(fromUser.getName() + " :");
        }else{
            holder.name.setText("");
        }
        // showface turns the raw text into displayable content with face images, using the
        // adapter's context.
        holder.content.setText(FieldWorkTools.showface(mContext, com.getContent()));
        // Giving the row a listener makes it clickable, so taps stop at this row and the listener
        // does nothing with them.
        holder.commentRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView content;
        RelativeLayout commentRL;
    }
}
