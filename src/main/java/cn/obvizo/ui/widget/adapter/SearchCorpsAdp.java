/*
 * Renders organization search results as list rows and lets the user join an organization from its
 * row. getView binds each CorpInfoBase in mList to a recycled row and picks either a status label
 * or a join button from the join status. The button's click either sends a join request through
 * joinCorp or opens the application screen. joinCorp calls IBOSApi.corpJoinapply; on success it
 * marks the organization as joined in mList, refreshes the list, stores the application through
 * CorpService and broadcasts "action_join_corp".
 */
package cn.obvizo.ui.widget.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.CorpInfoBase;
import cn.obvizo.library.service.CorpService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.company.JoinCorpApplyAty;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

/**
 * 搜索组织Adapter
 *
 */
public class SearchCorpsAdp extends CommonAdp<CorpInfoBase> {

    public SearchCorpsAdp(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A row is inflated once and its child views are cached in a ViewHolder tag. Recycled rows
        // reuse that holder, so every visibility and text below must be set on each call, or
        // values from the previous item would remain.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.msg_item, null);
            holder = new ViewHolder();
            
            holder.logoView = (ImageView) convertView.findViewById(R.id.imgMsgIcon);
            holder.nameView = (TextView) convertView.findViewById(R.id.txtMsgTitle);
            holder.btnJoin = (Button) convertView.findViewById(R.id.btnJoin);
            holder.txtDes = (TextView) convertView.findViewById(R.id.txtMsgContent);
            holder.line = convertView.findViewById(R.id.item_line);
            holder.joinDone = (TextView) convertView.findViewById(R.id.txtJoinDone);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CorpInfoBase corp = mList.get(position);
        holder.txtDes.setVisibility(View.VISIBLE);
        holder.line.setVisibility(View.VISIBLE);
        holder.btnJoin.setVisibility(View.VISIBLE);
        holder.nameView.setText(String.format("%s", corp.getName()));
        holder.txtDes.setText(String.format("组织ID：%s", corp.getCorpid()));
        LoadImageUtil.displayImage(corp.getLogo(), holder.logoView, R.drawable.ic_company_default);
        // Only the final row hides its divider; with 5 items, position 4 is the one without it.
        if (getCount() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        }
        // The position is stored on the button so the click handler reads the item from mList at
        // click time, not the item captured at bind time.
        holder.btnJoin.setTag(Integer.valueOf(position));
        // Status 0 shows the pending-review label and status 1 the joined label, and both hide the
        // button; any other value shows an enabled join button.
        switch (corp.getJoinstatus()) {
            case 0: //审核中
                holder.joinDone.setVisibility(View.VISIBLE);
                holder.btnJoin.setVisibility(View.GONE);
                holder.joinDone.setText(activity.getString(R.string.enterprise_join_review));
                break;
            case 1: //已加入
                holder.joinDone.setVisibility(View.VISIBLE);
                holder.btnJoin.setVisibility(View.GONE);
                holder.joinDone.setText(activity.getString(R.string.enterprise_join_success));
                break;
            default:
                holder.joinDone.setVisibility(View.GONE);
                holder.btnJoin.setVisibility(View.VISIBLE);
                holder.btnJoin.setEnabled(true);
                holder.btnJoin.setText(activity.getString(R.string.enterprise_join_fail));
                break;
        }
        
        holder.btnJoin.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                // The bounds check skips clicks whose stored position is outside mList. Status 3
                // sends the join request directly, status 2 opens JoinCorpApplyAty with the
                // position and item, and other statuses do nothing.
                if(position>=0 && position<mList.size()){
                    CorpInfoBase c = mList.get(position);
                    if(c.getJoinstatus()==3){
                        joinCorp(c, v);
                    }else if(c.getJoinstatus()==2){
                        activity.startActivity(JoinCorpApplyAty.getJoinCorpApplyIntent(activity, position, c));
                    }
                }
            }
        });
        return convertView;
    }
    
    
    /**
     * Shows a progress dialog, then sends a join application for corp's id; the response callback
     * dismisses the dialog for both success and failure.
     */
    private void joinCorp(final CorpInfoBase corp, final View v){
        Tools.showOpDialog(activity, "操作中", false);
        IBOSApi.corpJoinapply(activity, String.format("%s", corp.getCorpid()),
                activity.getString(R.string.enterprise_join_apply), 1, 0, new RespListener<Integer>() {

            @Override
            public void onResponse(int responseCode, Integer t) {
                Tools.dismissOpDialog();
                // On success the clicked button is hidden at once and the status is set to 1,
                // which getView renders as the joined label after notifyDataSetChanged. The loop
                // also updates the first mList entry with the same corp id, in case that entry is
                // a different object. Any other response code only shows a toast and leaves the
                // list unchanged.
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    v.setVisibility(View.GONE);
                    corp.setJoinstatus(1);
                    for (CorpInfoBase c : mList) {
                        if (corp.getCorpid().equals(c.getCorpid())) {
                            c.setJoinstatus(1);
                            break;
                        }
                    }
                    notifyDataSetChanged();
                    // Saves the application locally under the current user's uid; the
                    // "action_join_corp" broadcast then tells registered receivers that the join
                    // happened.
                    CorpService.saveCorpJoinApply(corp.getCorpid(), corp.getName(), corp.getCode(), corp.getLogo(),
                            IBOSApp.user.uid, 1);
                    Intent sentAction = new Intent("action_join_corp");
                    activity.sendBroadcast(sentAction);
                    Tools.openToastLong(activity, activity.getString(R.string.enterprise_join_done));
                } else {
                    Tools.openToastShort(mContext, "网络错误，操作失败");
                    return;
                }
            }
        });
    }

    /**
     * Holds a row's child views so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        
        ImageView logoView;
        TextView nameView;
        TextView txtDes;
        Button btnJoin;
        TextView joinDone;
        View line;
        
    }
}
