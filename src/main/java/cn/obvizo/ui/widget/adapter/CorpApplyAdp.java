/*
 * Lists join applications with the applicant's name, avatar and reason, plus a status area. A
 * pending application (status 0) shows pass and refuse buttons that report the row position to the
 * two listeners set by the host. Status 1 shows the approved label instead, and any other status
 * shows the refused label. Rows are recycled through a ViewHolder in the view tag, and both
 * listeners must be set before the buttons can be tapped.
 */
package cn.obvizo.ui.widget.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.Joinapply;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.ObjectUtil;

import com.squareup.picasso.Picasso;

public class CorpApplyAdp extends CommonAdp<Joinapply> {
    public CorpApplyAdp(Activity activity) {
        super(activity);
    }

    /**
     * Called with the row position when the pass button of a pending application is tapped.
     */
    private PassOnClickListener plistener;
    /**
     * Called with the row position when the refuse button of a pending application is tapped.
     */
    private RefuseOnClickListener fListener;

    public void setPassOnclickListener(PassOnClickListener plistener) {
        this.plistener = plistener;
    }

    public void setRefuseClickListenner(RefuseOnClickListener flistener) {
        this.fListener = flistener;
    }

    @Override
    public int getCount() {
        // Same count as the base adapter.
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int id = position;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_pb_apply, null);
            holder.item = (LinearLayout) convertView.findViewById(R.id.pb_user);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.pb_apply_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.pb_user_name);
            holder.bottom = (TextView) convertView.findViewById(R.id.pb_user_bottom);
            holder.txtpass = (TextView) convertView.findViewById(R.id.pb_pass_text);
            holder.switch_ll = (LinearLayout) convertView.findViewById(R.id.switch_btn);
            holder.refuse = (Button) convertView.findViewById(R.id.refuse);
            holder.pass = (Button) convertView.findViewById(R.id.pass);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Joinapply corp = mList.get(position);
        holder.name.setText(corp.getName());
        // An empty avatar loads the default drawable, so a recycled row never keeps the previous
        // applicant's picture.
        if (ObjectUtil.isNotEmpty(corp.getAvatar())) {
            Picasso.with(activity).load(corp.getAvatar()).into(holder.avatar);
        } else {
            Picasso.with(activity).load(R.drawable.ic_avatar_default).into(holder.avatar);
        }
        holder.bottom.setText(corp.getReason());
        // The reason text is forced to 14sp on every bind, whatever the layout sets.
        holder.bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Status 0 swaps in the button bar and hides the label. The listeners are re-created on
        // each bind so the captured position matches the row now shown.
        if (corp.getStatus() == 0) {
            holder.switch_ll.setVisibility(View.VISIBLE);
            holder.txtpass.setVisibility(View.GONE);
            holder.pass.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    plistener.passOnclik(id);
                }
            });
            holder.refuse.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    fListener.refuseOnclick(id);
                }
            });
        } else if (corp.getStatus() == 1) {
            holder.switch_ll.setVisibility(View.GONE);
            holder.txtpass.setVisibility(View.VISIBLE);
            holder.txtpass.setText("已通过");
        } else {
            holder.switch_ll.setVisibility(View.GONE);
            holder.txtpass.setVisibility(View.VISIBLE);
            holder.txtpass.setText("已拒绝");
        }
        return convertView;
    }

    private class ViewHolder {
        public RoundImageView avatar;
        public TextView name;
        public TextView bottom;
        public TextView txtpass;
        public Button pass;
        public Button refuse;
        public LinearLayout switch_ll;
        public LinearLayout item;
    }

    /**
     * Implemented by the host to approve the application at the given list position.
     */
    public interface PassOnClickListener {
        void passOnclik(int id);
    }

    /**
     * Implemented by the host to refuse the application at the given list position.
     */
    public interface RefuseOnClickListener {
        void refuseOnclick(int id);
    }
}
