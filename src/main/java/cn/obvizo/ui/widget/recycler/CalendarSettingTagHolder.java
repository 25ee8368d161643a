/*
 * Holds the views of a calendar-setting tag row: a header, a round avatar, a name, a checkbox, a
 * card and a divider line. The fields are filled through @Bind; bindView only passes position and
 * presenter to the base class, so no view here is given data or listeners by this class itself.
 */
package cn.obvizo.ui.widget.recycler;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.CalendarSettingPresenter;
import cn.obvizo.ui.widget.RoundImageView;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_schedule_setting_tag)
public class CalendarSettingTagHolder extends BindRecyclerHolder<CalendarSettingPresenter> {

    @Bind(R.id.header)
    TextView tvHead;

    @Bind(R.id.imgApplyAvatar)
    RoundImageView imgApplyAvatar;

    @Bind(R.id.tv_name)
    TextView tvName;

    @Bind(R.id.cb_showgate)
    CheckBox cbShowgate;

    @Bind(R.id.ll_card)
    LinearLayout llCard;

    @Bind(R.id.item_line)
    View itemLine;

    @Bind(R.id.contact_layout)
    CardView contactLayout;

    public CalendarSettingTagHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void bindView(int position, CalendarSettingPresenter presenter) {
        super.bindView(position, presenter);
    }

}
