/*
 * Binds the views of the profile-edit activity's layout to its fields and wires two of them to its
 * click handler. bind() looks up each view by resource id in the given source and casts it to the
 * field's declared type. It stores the result on the target. unbind() clears the same eleven
 * fields so the activity no longer holds its views. bind must run after the layout is inflated,
 * which the activity does in onCreate right after setContentView.
 */
package cn.obvizo.ui.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class MyInfoEditAty$$ViewBinder<T extends cn.obvizo.ui.activity.account.MyInfoEditAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is absent from the source,
    // so every one of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.txtRight, "field 'txtRight'");
    target.txtRight = finder.castView(view, R.id.txtRight, "field 'txtRight'");
    view = finder.findRequiredView(source, R.id.editMyInfo, "field 'editMyInfo'");
    target.editMyInfo = finder.castView(view, R.id.editMyInfo, "field 'editMyInfo'");
    view = finder.findRequiredView(source, R.id.imgIcon, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.imgIcon, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvChange, "field 'tvChange' and method 'clickEvent'");
    target.tvChange = finder.castView(view, R.id.tvChange, "field 'tvChange'");
    // tvChange and btnFinish both route to target.clickEvent, which switches on the view id.
    // DebouncingOnClickListener drops rapid repeat taps so one press does not trigger two saves or
    // two dialogs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_mainInfo, "field 'mainInfo'");
    target.mainInfo = finder.castView(view, R.id.ll_mainInfo, "field 'mainInfo'");
    view = finder.findRequiredView(source, R.id.ll_otherInfo, "field 'otherInfo'");
    target.otherInfo = finder.castView(view, R.id.ll_otherInfo, "field 'otherInfo'");
    view = finder.findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'clickEvent'");
    target.btnFinish = finder.castView(view, R.id.btnFinish, "field 'btnFinish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hint_msgNum, "field 'hint_msgNum'");
    target.hint_msgNum = finder.castView(view, R.id.hint_msgNum, "field 'hint_msgNum'");
    view = finder.findRequiredView(source, R.id.editMySign, "field 'mySign'");
    target.mySign = finder.castView(view, R.id.editMySign, "field 'mySign'");
  }

  /**
   * Nulls every field set in bind, one for one; a new bound field needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.txtRight = null;
    target.editMyInfo = null;
    target.imgIcon = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvChange = null;
    target.mainInfo = null;
    target.otherInfo = null;
    target.btnFinish = null;
    target.hint_msgNum = null;
    target.mySign = null;
  }
}
