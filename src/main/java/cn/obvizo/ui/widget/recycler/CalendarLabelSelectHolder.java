/*
 * Shows one schedule label in a selectable list driven by a CalendarLabelSelectPresenter. A row
 * holds the label's name, a line naming who it is shared with, and a mark when the label is
 * selected. getShareFormatList gathers names from the label's member, department, corp and
 * phonebook ranges, in that order, and joins them with 、. bindView shows SHARE_EMPTY for an empty
 * result and wraps any other result in PATTERN_SHARE_TO. The label object is stored as the view
 * tag for the presenter's click listener.
 */
package cn.obvizo.ui.widget.recycler;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.PbGroups;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.CalendarLabelSelectPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

import java.util.ArrayList;
import java.util.List;

@HolderLayout(R.layout.holder_calendar_label_select)
public class CalendarLabelSelectHolder extends BindRecyclerHolder<CalendarLabelSelectPresenter> {

    private static final String PATTERN_SHARE_TO = "共享给:%s";
    private static final String SHARE_EMPTY = "暂无共享人";
    private static final String delimiter = "、";

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_share)
    TextView tvShare;
    @Bind(R.id.tv_select)
    TextView tvSelect;
    @Bind(R.id.item_line)
    View itemLine;


    public CalendarLabelSelectHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, CalendarLabelSelectPresenter presenter) {
        super.bindView(position, presenter);
        // The divider is hidden on the first row only; INVISIBLE keeps its height, so every row
        // has the same height.
        itemLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        ScheduleLabel scheduleTypeModel = presenter.obtainList().get(position);
        tvName.setText(scheduleTypeModel.getName());
        // Example: members A and B plus department D give A、B、D, which is shown as 共享给:A、B、D.
        String shareFormat = getShareFormatList(scheduleTypeModel);
        if (TextUtils.isEmpty(shareFormat)) {
            tvShare.setText(SHARE_EMPTY);
        } else {
            String shareTo = String.format(PATTERN_SHARE_TO, shareFormat);
            tvShare.setText(shareTo);
        }

        tvSelect.setVisibility(presenter.isSelect(position) ? View.VISIBLE : View.GONE);
        itemView.setTag(scheduleTypeModel);
        itemView.setOnClickListener(presenter.obtainItemListener());
    }

    /**
     * Null range lists are skipped, so a label with no ranges at all yields an empty string and
     * the row shows SHARE_EMPTY.
     */
    public String getShareFormatList(ScheduleLabel scheduleLabel) {
        List<String> shareNameList = new ArrayList<>();
        List<Member> members = scheduleLabel.getRange_uid();
        if (members != null) {
            for (Member member : members) {
                shareNameList.add(member.getRealname());
            }
        }
        List<Department> departmemts = scheduleLabel.getRange_department();
        if (departmemts != null) {
            for (Department department : departmemts) {
                shareNameList.add(department.getDeptname());
            }
        }
        List<CorpInfo> corpInfos = scheduleLabel.getRange_corp();
        if (corpInfos != null) {
            for (CorpInfo corpInfo : corpInfos) {
                shareNameList.add(corpInfo.getRealname());
            }
        }
        List<PbGroups> groups = scheduleLabel.getRange_phonebook();
        if (groups != null) {
            for (PbGroups group : groups) {
                shareNameList.add(group.getName());
            }
        }
        return TextUtils.join(delimiter, shareNameList);
    }
}
