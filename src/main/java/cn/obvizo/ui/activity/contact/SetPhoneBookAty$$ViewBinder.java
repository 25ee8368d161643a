/*
 * Copies each view the activity uses from the source layout, looked up by resource id, into the
 * matching field on the target. Clicks on the avatar, the more-settings button and the visibility
 * row are routed to target.clickEvent. unbind clears the same eight fields, so the target stops
 * holding its views. bind must run before any of these fields are read, and findRequiredView
 * throws if a view with the id is not in the layout.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class SetPhoneBookAty$$ViewBinder<T extends SetPhoneBookAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used only in the error message when the view is missing or has
        // the wrong type, so it names the field and method being bound.
        view =finder.findRequiredView(source,R.id.set_group_avatar,"field 'avatar' and method 'clickEvent'");
        target.avatar = finder.castView(view,R.id.set_group_avatar,"field 'avatar'");
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, so a quick double tap calls clickEvent once and opens one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickEvent(view);
            }
        });
        // The two text fields and the views below them get no click listener; only their fields
        // are filled.
        view =finder.findRequiredView(source,R.id.set_pb_name,"field 'etName'");
        target.etName = finder.castView(view,R.id.set_pb_name,"field 'etName'");
        view =finder.findRequiredView(source,R.id.set_pb_introduce,"field 'etIntroduce'");
        target.etIntroduce =finder.castView(view,R.id.set_pb_introduce,"field 'etIntroduce'");
        view =finder.findRequiredView(source,R.id.pb_more_btn,"field 'moreBtn' and method 'clickEvent'");
        target.moreBtn =finder.castView(view,R.id.pb_more_btn,"field 'moreBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickEvent(view);
            }
        });
         view =finder.findRequiredView(source,R.id.pb_more,"field 'morely'");
         target.morely = finder.castView(view,R.id.pb_more,"field 'morely'");
         view =finder.findRequiredView(source,R.id.set_pb_seen,"field 'ly_seen' and method 'clickEvent'");
         target.ly_seen = finder.castView(view,R.id.set_pb_seen,"field 'ly_seen'");
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
           public void doClick(View view) {
              target.clickEvent(view);
           }
        });
        view =finder.findRequiredView(source,R.id.set_seen_text,"field 'txtSeen'");
        target.txtSeen = finder.castView(view,R.id.set_seen_text,"field 'txtSeen'");
        view =finder.findRequiredView(source,R.id.set_pb_switch_btn,"field 'btnSwitch'");
        target.btnSwitch = finder.castView(view,R.id.set_pb_switch_btn,"field 'btnSwitch'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the fields set in bind; the click listeners stay on the views.
        target.avatar=null;
        target.etName=null;
        target.etIntroduce=null;
        target.moreBtn=null;
        target.morely=null;
        target.ly_seen=null;
        target.txtSeen=null;
        target.btnSwitch=null;
    }
}
