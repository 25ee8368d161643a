/*
 * Shows company search results, each with logo, name, company code and a join status area that is
 * either a status text or a join button. A click on the button reads the row position stored in
 * its tag. Depending on the company's join status, it then either sends a join request at once or
 * opens the application screen. A successful request marks the matching company as joined,
 * refreshes the list, records the application through CorpService and broadcasts action_join_corp.
 */
package cn.obvizo.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.CorpInfoBase;
import cn.obvizo.library.service.CorpService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.company.JoinCorpApplyAty;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

public class SearchCorpsAdp extends CommonAdp<CorpInfoBase> {

    public SearchCorpsAdp(Activity paramActivity) {
        super(paramActivity);
    }

    // 搜索企业列表适配
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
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
        CorpInfoBase corp = mList.get(position);

        // Every status-dependent view is reset here because recycled rows keep the state of the
        // company they showed before.
        holder.txtDes.setVisibility(View.VISIBLE);
        holder.line.setVisibility(View.VISIBLE);
        holder.btnJoin.setVisibility(View.VISIBLE);
        holder.joinDone.setVisibility(View.GONE);
        holder.nameView.setText(corp.getName() + "");
        holder.txtDes.setText("企业代码:" + corp.getCode());
        LoadImageUtil.displayImage(corp.getLogo(), holder.logoView, R.drawable.ic_company_default);

        // The last row drops its divider.
        if (getCount() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        }
        // The position is stored rather than the item, so the click handler looks the company up
        // again and skips it if the list has since shrunk below that position.
        holder.btnJoin.setTag(position);

        // Status 0 shows the review-pending text. Status 1 shows the joined text.
        // Any other value keeps the join button.
        switch (corp.getJoinstatus()) {
            case 0:
                holder.joinDone.setVisibility(View.VISIBLE);
                holder.btnJoin.setVisibility(View.GONE);
                holder.joinDone.setText(activity.getString(R.string.enterprise_join_review));
                break;
            case 1:
                holder.joinDone.setVisibility(View.VISIBLE);
                holder.joinDone.setText(activity.getString(R.string.enterprise_join_success));
                holder.btnJoin.setVisibility(View.GONE);
                break;
            default:
                holder.btnJoin.setEnabled(true);
                holder.btnJoin.setText(activity.getString(R.string.enterprise_join_fail));
                break;
        }

        holder.btnJoin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                if ((position >= 0) && (position < mList.size())) {
                    CorpInfoBase c = mList.get(position);
                    // Only statuses 3 and 2 react to a click; 0, 1 and any other value do nothing,
                    // and 0 and 1 already hide the button.
                    if (c.getJoinstatus() == 3) {
                        joinCorp(c, v);
                    } else if (c.getJoinstatus() == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("corp", c);
                        Tools.changeActivity(activity, JoinCorpApplyAty.class, bundle);
                    }
                }
            }
        });

        return convertView;
    }

    // 提交加入企业申请
    private void joinCorp(final CorpInfoBase corp, final View v) {
        // The dialog opened here is closed first thing in the response callback, on success and on
        // failure.
        Tools.showLoadingDialog(activity, "操作中");
        IBOSApi.corpJoinapply(activity, corp.getCorpid() + "", activity.getString(R.string.enterprise_join_apply), 1, 0,
                new RespListener<Integer>() {

                    @Override
                    public void onResponse(int code, Integer data) {
                        Tools.closeLoadingDialog();
                        if (code == 0) {
                            // The clicked button is hidden at once, before the list refresh
                            // redraws the rows.
                            v.setVisibility(View.GONE);
                            corp.setJoinstatus(1);
                            // corp came from the list, but the loop also sets status 1 on the
                            // first entry with the same corpid, so a separate copy in the list is
                            // updated too.
                            for (CorpInfoBase c : mList) {
                                if (corp.getCorpid().equals(c.getCorpid())) {
                                    c.setJoinstatus(1);
                                    break;
                                }
                            }
                            // The redraw renders the joined text in place of the button for that
                            // company.
                            notifyDataSetChanged();
                            CorpService.saveCorpJoinApply(corp.getCorpid(), corp.getName(), corp.getCode(), corp.getLogo(),
                                    IBOSApp.user.uid, 1);
                            Intent sentAction = new Intent("action_join_corp");
                            activity.sendBroadcast(sentAction);
                            Tools.openToastLong(activity, activity.getString(R.string.enterprise_join_done));
                        } else {
                            Tools.openToastShort(mContext, "网络错误，操作失败");
                        }
                    }
                });
    }

    /**
     * 视图容器
     */
    class ViewHolder {
        ImageView logoView;// 头像
        TextView nameView;// 名称
        TextView txtDes;// 描述
        View line;// 下划线
        Button btnJoin;// 加入按钮
        TextView joinDone;// 加入企业成功
    }
}
