/*
 * Binds each FwComment to a recycled comment row: it parses the sender and recipient user JSON
 * strings, shows the sender name, the reply target, the emoji-formatted content, the hour-minute
 * time and the sender avatar. A tap on the row reports the row position to the listener given
 * through setPassOnclickListener. Row views are reused through a Holder kept in the view tag. That
 * listener has to be set before any row can be tapped, since onClick calls it directly.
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
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.FieldWorkTools;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.LoadImageUtil;

public class CommentAdp extends CommonAdp<FwComment> {

    public CommentAdp(Context context) {
        super(context);
    }

    /**
     * Receives the position of a tapped row; it is called without a null check, so it must be set
     * before rows are clicked.
     */
    private RestoreOnClickListener rListener;

    public void setPassOnclickListener(RestoreOnClickListener rListener) {
        this.rListener = rListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int id = position;
        Holder holder;
        // Only a fresh view is inflated and has its children looked up; recycled views get their
        // Holder back from the tag, which saves the findViewById calls.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.fw_one_user_comment, null);
            holder.formName = (TextView) convertView.findViewById(R.id.tv_comment_formname);
            holder.toName = (TextView) convertView.findViewById(R.id.tv_comment_toname);
            holder.restore = (TextView) convertView.findViewById(R.id.tv_restore_text);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.img_comment_avatar);
            holder.lay = (RelativeLayout) convertView.findViewById(R.id.lay_comment);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        FwComment com = mList.get(position);
        // Both users arrive as JSON strings on the comment and are parsed into FwCommentUser on
        // every bind.
        FwCommentUser fromUser = JsonTools.getObject(com.getFromuser(), FwCommentUser.class);
        FwCommentUser toUser = JsonTools.getObject(com.getTouser(), FwCommentUser.class);
        holder.formName.setText(fromUser.getName());
        // When sender and recipient have the same name, the comment is not a reply: the reply
        // marker is hidden and the target shows only " :". For example, "Li" to "Li" shows "Li :",
        // while "Li" to "Wang" shows the marker and "Wang :".
        if (fromUser.getName().equals(toUser.getName())) {
            holder.restore.setVisibility(View.GONE);
            holder.toName.setText(" :");
        } else {
            holder.restore.setVisibility(View.VISIBLE);
            holder.toName.setText(toUser.getName() + " :");
        }
        holder.content.setText(FieldWorkTools.showface(mContext, com.getContent()));
        // The creation time is in seconds; multiplying by the long 1000L turns it into
        // milliseconds as a long before formatting.
        holder.time.setText(DateUtil.getHourMin(com.getCreatetime() * 1000L));
        LoadImageUtil.displayImage(fromUser.getAvatar(), holder.avatar, R.drawable.ic_avatar_default);
        // A new listener is attached on every bind, which replaces the one from the view's
        // previous row, so the captured position always matches the row now shown.
        holder.lay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rListener.restoreOnclik(id);
            }
        });
        return convertView;
    }

    /**
     * Implemented by the host to react to a tap on the comment at the given list position.
     */
    public interface RestoreOnClickListener {
        void restoreOnclik(int id);
    }

    private final class Holder {
        public TextView formName;
        public TextView toName;
        public TextView restore;
        public TextView content;
        public TextView time;
        public RoundImageView avatar;
        public RelativeLayout lay;
    }
}
