/*
 * Lists join requests with the applicant's avatar, name and reason. The request status picks the
 * row's controls: 0 shows pass and refuse buttons, 1 shows the "已通过" label, and any other value
 * shows "已拒绝". Button taps report only the row position to the PassOnClickListener or the
 * RefuseOnClickListener, so those listeners must look the request up in the adapter's list
 * themselves.
 */
package cn.obvizo.ui.adapter;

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
    private PassOnClickListener plistener;
    private RefuseOnClickListener fListener;

    /**
     * The Activity is passed to CommonAdp; getView uses the inherited activity field as the
     * Picasso context.
     */
    public CorpApplyAdp(Activity activity) {
        super(activity);
    }

    public void setPassOnclickListener(PassOnClickListener plistener) {
        this.plistener = plistener;
    }

    public void setRefuseClickListenner(RefuseOnClickListener flistener) {
        this.fListener = flistener;
    }

    /**
     * Adds nothing; the row count is whatever CommonAdp reports.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int id = position;
        ViewHolder holder;
        // Inflates and caches the view lookups only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_pb_apply, null);
            holder.item = (LinearLayout) convertView.findViewById(R.id.pb_user);
            holder.avatar = (RoundImageView) convertView
                    .findViewById(R.id.pb_apply_avatar);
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
        // An empty avatar falls back to the bundled default drawable, so the recycled image view
        // never shows the previous applicant.
        if (ObjectUtil.isNotEmpty(corp.getAvatar())) {
            Picasso.with(activity).load(corp.getAvatar()).into(holder.avatar);
        } else {
            Picasso.with(activity).load(R.drawable.ic_avatar_default).into(holder.avatar);
        }
        holder.bottom.setText(corp.getReason());
        // The reason text is forced to 14sp on every bind, overriding whatever the layout sets.
        holder.bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // Status 0 is pending; only pending rows get fresh click listeners, bound to this row's
        // position.
        if (corp.getStatus() == 0) {
            holder.switch_ll.setVisibility(View.VISIBLE);
            holder.txtpass.setVisibility(View.GONE);
            // The position is captured in a final local so the callback reports the row that was
            // bound, not a later one.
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

    /**
     * Called with the row position when the pass button of a pending request is tapped.
     */
    public interface PassOnClickListener {
        public void passOnclik(int position);
    }

    /**
     * Called with the row position when the refuse button of a pending request is tapped.
     */
    public interface RefuseOnClickListener {
        public void refuseOnclick(int position);
    }

    /**
     * Caches the row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    private class ViewHolder {
        public LinearLayout item;
        public RoundImageView avatar;
        public TextView name;
        public TextView bottom;
        public Button pass, refuse;
        public TextView txtpass;
        public LinearLayout switch_ll;
    }

}
