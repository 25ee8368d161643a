/*
 * Lists join applications with an avatar, name and reason per row, and lets the user accept or
 * reject pending ones. Each row's status picks what it shows: a pending row shows agree and reject
 * buttons, a decided row shows a status text. A button tap reports the row position and the chosen
 * status (1 agree, 2 reject) to the listener set through setOnItemClickListener. An avatar tap
 * opens ContactInfoAty for the applicant. That launch carries the share bundle from setShareType
 * when the bundle is non-empty, and is marked "normal" otherwise. Row views are bound through
 * xutils annotations and cached in the row's tag by getHolder.
 */
package cn.obvizo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.Joinapply;
import cn.obvizo.ui.contact.ContactInfoAty;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CoworkerNewAdp extends CommonAdp<Joinapply>{

	/**
	 * Button handlers call this without a null check, so it must be registered before any agree or
	 * reject button can be tapped.
	 */
	private OnItemClickListener onItemClick=null;
	
	/**
	 * If ObjectUtil.isNotEmpty accepts it, avatar taps pass this bundle as "from" with from_type
	 * "share".
	 */
	private Bundle share;
	
	public interface OnItemClickListener{
		/**
		 * status uses the same codes as Joinapply: 1 for joined, 2 for rejected.
		 */
		void onConfirm(int  position,int status);
	}
	
	
	public CoworkerNewAdp(Context context) {
		super(context);
	}
	
	public void setShareType(Bundle share){
		this.share = share;
	}
	
	@Override
	public View getView(final  int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.coworker_new_item, null);
		}
		// getHolder builds and tags a holder only for a freshly inflated view; recycled views
		// return their cached one.
		ViewHolder holder = getHolder(convertView);
		final Joinapply join = mList.get(position);
		LoadImageUtil.displayImage(join.getAvatar(), holder.imgCoNewAvatar, R.drawable.ic_avatar_default);
		holder.txtCoNewName.setText(join.getName()+"");
		holder.txtCoNewDesc.setText(join.getReason()+"");
		//0为未处理，1为已加入,2为拒绝
		int status=join.getStatus();
		// INVISIBLE keeps the hidden views' space, so rows keep the same layout whichever status
		// they show.
		if (status ==0) {
			holder.txtCoNewStatus.setVisibility(View.INVISIBLE);
			holder.btnCoNewAgree.setVisibility(View.VISIBLE);
			holder.btnCoNewReject.setVisibility(View.VISIBLE);
		}else if (1==status) {
			holder.txtCoNewStatus.setVisibility(View.VISIBLE);
			holder.txtCoNewStatus.setText("已加入");
			holder.btnCoNewAgree.setVisibility(View.INVISIBLE);
			holder.btnCoNewReject.setVisibility(View.INVISIBLE);
		}else if (2==status) {
			holder.txtCoNewStatus.setVisibility(View.VISIBLE);
			holder.txtCoNewStatus.setText("已拒绝");
			holder.btnCoNewAgree.setVisibility(View.INVISIBLE);
			holder.btnCoNewReject.setVisibility(View.INVISIBLE);
		}else{
			// Any status other than 0, 1 or 2 shows neither buttons nor status text.
			holder.txtCoNewStatus.setVisibility(View.INVISIBLE);
			holder.btnCoNewAgree.setVisibility(View.INVISIBLE);
			holder.btnCoNewReject.setVisibility(View.INVISIBLE);
		}
		// A fresh listener is attached on every bind so that a recycled row reports its current
		// position, not the one it had before.
		holder.btnCoNewAgree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onItemClick.onConfirm(position, 1);
			}
		});
		holder.btnCoNewReject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onItemClick.onConfirm(position, 2);
			}
		});
		
		holder.imgCoNewAvatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(mContext, ContactInfoAty.class);
				in.putExtra("user_name", join.getName());
				// The uid is converted with String.valueOf before being put under "uid".
				in.putExtra("uid", String.valueOf(join.getUid()));
				if(ObjectUtil.isNotEmpty(share)){
					in.putExtra("from_type", "share");
					in.putExtra("from", share);
				}else{
					in.putExtra("from_type", "normal");
				}
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(in);
			}
		});
		
		return convertView;
	}

	/**
	 * Its fields are filled from the ViewInject ids when the constructor calls ViewUtils.inject on
	 * the row view.
	 */
	static class ViewHolder{
		@ViewInject(R.id.imgCoNewAvatar)
		private ImageView imgCoNewAvatar;
		@ViewInject(R.id.txtCoNewName)
		private TextView txtCoNewName;
		@ViewInject(R.id.txtCoNewDesc)
		private TextView txtCoNewDesc;
		@ViewInject(R.id.btnCoNewAgree)
		private TextView btnCoNewAgree;
		@ViewInject(R.id.btnCoNewReject)
		private TextView btnCoNewReject;
		@ViewInject(R.id.txtCoNewStatus)
		private TextView txtCoNewStatus;
		
		public ViewHolder(View view) {
			ViewUtils.inject(this, view);
		}
	}
	
	/**
	 * A view inflated in getView has no tag yet, so its first bind creates the holder and stores
	 * it for later binds.
	 */
	private ViewHolder getHolder(View view){
		ViewHolder holder = (ViewHolder)view.getTag();
		if(holder == null){
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	public void setOnItemClickListener(OnItemClickListener confirm) {
		onItemClick=confirm;
	}
}
