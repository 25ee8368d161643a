/*
 * Lists join requests with avatar, name and "来自 ：" plus the source name, switching the row by
 * status: "0" shows pass and refuse buttons, "1" shows 已通过 and any other value shows 已拒绝. The
 * buttons report the row index to the callbacks installed through the two setters, so those must
 * be set before a pending row is tapped.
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
import cn.obvizo.library.bo.PbApply;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.ObjectUtil;

import com.squareup.picasso.Picasso;

public class PbAddUserAdp extends CommonAdp<PbApply> {
	private PassOnClickListener plistener;
	private RefuseOnClickListener fListener;

	/** 确认接口监听 **/
	public interface PassOnClickListener {
		void passOnclik(int position);
	}

	/** 拒绝接口监听 **/
	public interface RefuseOnClickListener {
		void refuseOnclick(int position);
	}

	public PbAddUserAdp(Activity act) {
		super(act);
	}

	public void setPassOnclickListener(PassOnClickListener listener) {
		plistener = listener;

	}

	public void setRefuseClickListenner(RefuseOnClickListener pListener) {
		fListener = pListener;

	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	private class ViewHolder {
		public LinearLayout item;
		public RoundImageView avatar;
		public TextView name, bottom, txtpass;
		public LinearLayout switch_ll;
		public Button refuse, pass;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final copy of the index for the button listeners created below.
		final int id = position;

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_pb_apply, null);
			holder.item = (LinearLayout) convertView.findViewById(R.id.pb_user);
			holder.avatar = (RoundImageView) convertView
					.findViewById(R.id.pb_apply_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.pb_user_name);
			holder.bottom = (TextView) convertView.findViewById(R.id.pb_user_bottom);

			holder.txtpass = (TextView) convertView.findViewById(R.id.pb_pass_text);
			holder.switch_ll = (LinearLayout) convertView
					.findViewById(R.id.switch_btn);
			holder.refuse = (Button) convertView.findViewById(R.id.refuse);
			holder.pass = (Button) convertView.findViewById(R.id.pass);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 通信录列
		final PbApply user = mList.get(position);
		holder.name.setText(user.getName());
		// Loads the avatar URL with Picasso, or the default avatar drawable when the URL is empty.
		if (ObjectUtil.isNotEmpty(user.getAvatar())) {
			Picasso.with(activity).load(user.getAvatar()).into(holder.avatar);
		} else {
			Picasso.with(activity).load(R.drawable.ic_avatar_default)
					.into(holder.avatar);

		}
		holder.bottom.setText("来自 ：" + user.getPbname());
		// The size is reset on every bind in scaled pixels, so 14 sp follows the user's font
		// scale.
		holder.bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);

		// 0 待处理 1已通过 其他已拒绝
		if (user.getStatus().equals("0")) {
			holder.switch_ll.setVisibility(View.VISIBLE);
			holder.txtpass.setVisibility(View.GONE);
			// New listeners are attached on each bind, so a recycled row always reports its
			// current index; settled rows hide the button container instead of clearing these
			// listeners.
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

		} else if (user.getStatus().equals("1")) {
			holder.switch_ll.setVisibility(View.GONE);
			holder.txtpass.setVisibility(View.VISIBLE);
			holder.txtpass.setText("已通过");
		} else {
			holder.switch_ll.setVisibility(View.GONE);
			holder.txtpass.setVisibility(View.VISIBLE);
			holder.txtpass.setText("已拒绝");
		}
		return convertView;
	};

}
