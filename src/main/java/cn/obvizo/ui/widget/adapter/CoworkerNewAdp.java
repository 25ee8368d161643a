/*
 * Shows member join applications, one Joinapply per row, with agree and reject buttons while an
 * application is pending and a status text once it is settled. Rows reuse a ButterKnife-bound
 * ViewHolder kept in the view's tag. Agree and reject taps report the row position and an action
 * code to the listener from setOnItemClickListener, which has to be set before any button is
 * tapped; tapping the avatar opens the applicant's contact page, attaching the Bundle from
 * setShareType when present.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.bo.Joinapply;
import cn.obvizo.ui.activity.contact.ContactInfoAty;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;

/**
 * 新的成员申请
 */
public class CoworkerNewAdp extends CommonAdp<Joinapply> {
    private OnItemClickListener onItemClick = null;
    /**
     * Optional share data; when non-empty, the contact page opens with from_type "share" and this
     * bundle, otherwise with from_type "normal".
     */
    private Bundle share;

    public CoworkerNewAdp(Context mContext) {
        super(mContext);
    }

    public void setShareType(Bundle share) {
        this.share = share;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.coworker_new_item, null);
        }
        // getHolder binds a new holder only for views without a tag, so a freshly inflated view is
        // bound once and recycled ones reuse theirs.
        ViewHolder holder = getHolder(convertView);

        final Joinapply join = mList.get(position);
        LoadImageUtil.displayImage(join.getAvatar(), holder.imgCoNewAvatar, R.drawable.ic_avatar_default);
        // Formatting with %s prints a null name or reason as "null" instead of throwing.
        holder.txtCoNewName.setText(String.format("%s", join.getName()));
        holder.txtCoNewDesc.setText(String.format("%s", join.getReason()));

        // 0 is pending and shows both buttons, 1 is joined and 2 rejected, each showing status
        // text with buttons hidden; any other value hides all three. INVISIBLE rather than GONE
        // keeps their space, so the row layout does not shift.
        int status = join.getStatus();
        if (status == 0) {
            holder.txtCoNewStatus.setVisibility(View.INVISIBLE);
            holder.btnCoNewAgree.setVisibility(View.VISIBLE);
            holder.btnCoNewReject.setVisibility(View.VISIBLE);
        } else if (1 == status) {
            holder.txtCoNewStatus.setVisibility(View.VISIBLE);
            holder.txtCoNewStatus.setText("已加入");
            holder.btnCoNewAgree.setVisibility(View.INVISIBLE);
            holder.btnCoNewReject.setVisibility(View.INVISIBLE);
        } else if (2 == status) {
            holder.txtCoNewStatus.setVisibility(View.VISIBLE);
            holder.txtCoNewStatus.setText("已拒绝");
            holder.btnCoNewAgree.setVisibility(View.INVISIBLE);
            holder.btnCoNewReject.setVisibility(View.INVISIBLE);
        } else {
            holder.txtCoNewStatus.setVisibility(View.INVISIBLE);
            holder.btnCoNewAgree.setVisibility(View.INVISIBLE);
            holder.btnCoNewReject.setVisibility(View.INVISIBLE);
        }
        // Listeners are replaced on every bind so they capture this row's position and Joinapply,
        // not those of the row the recycled view showed before.
        holder.btnCoNewAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 1 表示同意
                onItemClick.onConfirm(position, 1);
            }
        });
        holder.btnCoNewReject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 2 表示拒绝
                onItemClick.onConfirm(position, 2);
            }
        });
        holder.imgCoNewAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext, ContactInfoAty.class);
                in.putExtra("user_name", join.getName());
                // The uid is sent as a string, converted from whatever type Joinapply.getUid
                // returns.
                in.putExtra("uid", String.valueOf(join.getUid()));
                if (ObjectUtil.isNotEmpty(share)) {
                    in.putExtra("from_type", "share");
                    in.putExtra("from", share);
                } else {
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
     * The tag doubles as the holder cache, so a view is bound only the first time it is seen.
     */
    private ViewHolder getHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }


    static class ViewHolder {
        @Bind(R.id.imgCoNewAvatar)
        ImageView imgCoNewAvatar;
        @Bind(R.id.txtCoNewStatus)
        TextView txtCoNewStatus;
        @Bind(R.id.btnCoNewAgree)
        TextView btnCoNewAgree;
        @Bind(R.id.btnCoNewReject)
        TextView btnCoNewReject;
        @Bind(R.id.txtCoNewName)
        TextView txtCoNewName;
        @Bind(R.id.txtCoNewDesc)
        TextView txtCoNewDesc;

        /**
         * The generated ViewBinder fills the annotated fields from view during this call.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener confirm) {
        onItemClick = confirm;
    }

    /**
     * action is 1 for agree and 2 for reject, the same codes getView displays as joined and
     * rejected.
     */
    public interface OnItemClickListener {
        void onConfirm(int position, int action);
    }
}
