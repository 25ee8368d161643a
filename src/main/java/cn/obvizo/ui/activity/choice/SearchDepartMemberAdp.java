/*
 * Renders contact search results as rows with a checkbox and highlights the search text in either
 * the mobile number or the name. In multi-select mode, convert rebuilds each row's checked state
 * from checkList, the signed-in user, IBOSApp.departIds when actionType is 3, and the saved
 * uidList; a row click goes through choiceMember. In single-select mode the checkbox is hidden,
 * and a click finishes the tracked activities and broadcasts the chosen uid. setEntryStr,
 * setChoiceType and setView must be called before rows are drawn or clicked.
 */
package cn.obvizo.ui.activity.choice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.ContactSearchResult;
import cn.obvizo.ui.widget.adapter.CommonAdapter;
import cn.obvizo.ui.widget.adapter.ViewHolder;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class SearchDepartMemberAdp extends CommonAdapter<ContactSearchResult> {
    private String entryStr;
    private ForegroundColorSpan blueSpan;
    /**
     * Adapter positions of checked rows; they survive view recycling, so convert can restore each
     * box.
     */
    private List<Integer> checkList;
    private boolean choiceManyMember;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout imageLayout;
    private Button okBtn;
    private Context context;

    public SearchDepartMemberAdp(Context context, List<ContactSearchResult> list, int layoutId) {
        super(context, list, layoutId);
        blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.tab_blue));
        checkList = new ArrayList<Integer>();
        this.context = context;
    }

    public void setChoiceType(boolean choiceManyMember) {
        this.choiceManyMember = choiceManyMember;
    }

    public void setEntryStr(String entryStr) {
        this.entryStr = entryStr;
    }

    public void setView(LinearLayout imageLayout, HorizontalScrollView horizontalScrollView, Button okBtn) {
        this.imageLayout = imageLayout;
        this.okBtn = okBtn;
        this.horizontalScrollView = horizontalScrollView;
    }

    @Override
    public void convert(ViewHolder holder, final ContactSearchResult user) {
        int position = holder.getPosition();
        holder.setText(R.id.tvPbName, user.getRealName())
                .setText(R.id.tvCompanyName, user.getMobile())
                .setImageURI(R.id.imgPbAvatar, user.getAvatar(), R.drawable.ic_avatar_default);
        final CheckBox box = holder.getView(R.id.boxSelect);
        holder.getView(R.id.tvPhone).setVisibility(View.GONE);

        RelativeLayout relContent = holder.getView(R.id.relContent);
        View item_line = holder.getView(R.id.item_line);
        final View item_line2 = holder.getView(R.id.item_line2);
        TextView tvCompanyName = holder.getView(R.id.tvCompanyName);
        TextView tvPbName = holder.getView(R.id.tvPbName);
        // A search string containing the digit 1 is matched against the mobile number, and any
        // other against the real name; entryStr must be non-null here.
        if (entryStr.contains("1")) {
            setColor(tvCompanyName, checkStr(user.getMobile()), user.getMobile());
        } else {
            setColor(tvPbName, checkStr(user.getRealName()), user.getRealName());
        }

        if (choiceManyMember) {      //多选
            // Each box is reset to enabled and unchecked first, because recycled row views may
            // carry the previous row's state.
            box.setEnabled(true);
            box.setChecked(false);
            // The signed-in user's row is counted as checked whenever it appears.
            if (user.getUid() != null && user.getUid().equals(IBOSApp.user.uid) && !checkList.contains(position)) {
                checkList.add(position);
            }
            // When actionType is 3, users in departIds are checked; otherwise users already saved
            // in uidList are.
            if (3 == IBOSApp.actionType && IBOSApp.departIds.contains(user.getUid())) {
                if (!checkList.contains(position)) {
                    checkList.add(position);
                }
            } else {
                if (user.getUid() != null && Tools.getList("uidList").contains(user.getUid())) {   //判断该用户是否被选中过
                    if (!checkList.contains(position)) {
                        checkList.add(position);
                    }
                }

            }
            if (checkList.contains(position)) {
                // Rows locked by departIds, and the signed-in user's row, are disabled and left
                // unticked so they cannot be toggled; other checked rows get a tick.
                if (3 == IBOSApp.actionType && IBOSApp.departIds.contains(user.getUid())) {
                    box.setEnabled(false);
                } else {
                    if (user.getUid() != null && user.getUid().equals(IBOSApp.user.uid)) {
                        box.setEnabled(false);
                    } else {
                        box.setChecked(true);
                    }
                }
            }
        } else {
            // Single-select rows hide the checkbox and swap which divider line is shown.
            box.setVisibility(View.GONE);
            item_line.setVisibility(View.GONE);
            item_line2.setVisibility(View.VISIBLE);
        }

        relContent.setTag(position);
        relContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (choiceManyMember) {
                    final int mPosition = (int) v.getTag();
                    // The checkbox is taken as relContent's first child, so the row layout must
                    // keep it at index 0.
                    final CheckBox box = (CheckBox) ((RelativeLayout) v).getChildAt(0);
                    choiceMember(user, box, mPosition);
                } else {
                    Bundle bundle = new Bundle();
                    CommonActivityManager.getInstance().finishAllActivity();
                    bundle.putString("uid", user.getUid());
                    context.sendBroadcast(new Intent().putExtras(bundle).setAction("CurdDepartBroadcastReceiver"));
                }
            }
        });
    }

    /**
     * 检查关键字在内容中的角标
     *
     * @param Str
     */
    private int checkStr(String Str) {
        // Returns -1 when entryStr does not occur in Str.
        return Str.indexOf(entryStr);
    }

    private void setColor(TextView textView, int start, String Str) {
        // For example, Str 13800 with entryStr 380 gives start 1 and end 4, which colours 380; a
        // start of -1 sets plain text.
        if (start < 0) {
            textView.setText(Str);
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(Str);
            int end = start + entryStr.length();
            spannableStringBuilder.setSpan(blueSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        }
    }

    /**
     * 选中该联系人
     *
     * @param user
     * @param boxSelect
     * @param position
     */
    public void choiceMember(ContactSearchResult user, CheckBox boxSelect, int position) {
        // Taps are ignored for null users, users without a uid, and the signed-in user, and also
        // for departIds members when actionType is 3.
        if (user != null && user.getUid() != null && !user.getUid().equals(IBOSApp.user.uid)) {
            if (3 == IBOSApp.actionType && IBOSApp.departIds.contains(user.getUid())) {
                return;
            }
            if (boxSelect.isChecked()) {
                // A ticked box is cleared only if its uid is in the saved uidList; otherwise the
                // tap leaves it ticked.
                if (Tools.getList("uidList").contains(user.getUid())) {
                    boxSelect.setChecked(false);
                    // Integer.valueOf makes remove delete the position by value rather than by
                    // index; for position 2 it removes the element 2, not the third entry.
                    checkList.remove(Integer.valueOf(position));
                    Tools.removeMember(user.getUid());
                }
            } else {
                boxSelect.setChecked(true);
                checkList.add(position);
                //点击选中按钮，显示添加图片
                IBOSApp.memberList.add(Tools.objToMember(user));
            }
            // This runs after either branch, so the strip also refreshes after a removal.
            RongMessageUtils.addView(context, horizontalScrollView, imageLayout, okBtn); //添加bitmap到界面
        }
    }
}
