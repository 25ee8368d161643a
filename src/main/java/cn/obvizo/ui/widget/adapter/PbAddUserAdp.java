/*
 * Lists PbApply join requests. Each row shows the applicant's avatar, name and source, plus either
 * pass and refuse buttons or a status label. getView binds rows through a recycled ViewHolder. The
 * buttons forward the row position to the listeners set through setPassOnclickListener and
 * setRefuseClickListenner; these are called directly, so they have to be set before a pending row
 * is tapped.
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
import cn.obvizo.library.bo.PbApply;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.ObjectUtil;

import com.squareup.picasso.Picasso;

public class PbAddUserAdp extends CommonAdp<PbApply> {

    private  PassOnClickListener plistener;
    private RefuseOnClickListener fListener;

    public PbAddUserAdp(Activity activity) {
        super(activity);
    }

    /**
     * Called with the row position when the pass button of a pending request is tapped.
     */
    public interface PassOnClickListener {
        void passOnclik(int position);
    }


    public void setPassOnclickListener(PassOnClickListener listener) {
        plistener = listener;
    }

    /**
     * Called with the row position when the refuse button of a pending request is tapped.
     */
    public interface RefuseOnClickListener {
        void refuseOnclick(int position);
    }

    public void setRefuseClickListenner(RefuseOnClickListener pListener) {
        fListener = pListener;
    }


    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A final copy of position, so the click handlers created below can capture it.
        final int id = position;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.mInflater.inflate(R.layout.item_pb_apply, null);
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
        PbApply user = mList.get(position);
        holder.name.setText(user.getName());
        // Picasso loads the avatar URL, or the default avatar resource when the URL is empty.
        if (ObjectUtil.isNotEmpty(user.getAvatar())){
            Picasso.with(activity).load(user.getAvatar()).into(holder.avatar);
        }else{
            Picasso.with(activity).load(R.drawable.ic_avatar_default).into(holder.avatar);
        }
        // The source line reads a fixed "from" prefix followed by the request's pbname.
        holder.bottom.setText("来自 ：" +user.getPbname());
        // The text size is 14sp.
        holder.bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        // Status "0" is pending: the button bar is shown and new handlers are attached on every
        // bind, so a recycled row reports its current position.
        if (user.getStatus().equals("0")){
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
        }else if(user.getStatus().equals("1")){
            // Status "1" hides the buttons and shows the passed label; any other status shows the
            // refused label.
            holder.switch_ll.setVisibility(View.GONE);
            holder.txtpass.setVisibility(View.VISIBLE);
            holder.txtpass.setText("已通过");
        }else {
            holder.switch_ll.setVisibility(View.GONE);
            holder.txtpass.setVisibility(View.VISIBLE);
            holder.txtpass.setText("已拒绝");
        }
        return convertView;
    }

    /**
     * The views of one row, found once per inflated layout.
     */
    private class ViewHolder {
        public LinearLayout item,switch_ll;
        public RoundImageView avatar;
        public TextView name, bottom,txtpass;
        public Button refuse,pass;
    }
}
