/*
 * Wires MainAty's views into its fields through ButterKnife. bind looks up each view by resource
 * id in the given source, casts it to the field's type, assigns it, and attaches a click handler
 * to one view. unbind clears the same fields, so bind must run before the fields are used.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class MainAty$$ViewBinder<T extends MainAty> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup, and findRequiredView throws with the quoted description if
    // an id is absent.
    View view;
    view = finder.findRequiredView(source, R.id.rdigMain, "field 'rdigMain'");
    target.rdigMain = finder.castView(view, R.id.rdigMain, "field 'rdigMain'");
    view = finder.findRequiredView(source, R.id.rdibMsg, "field 'rdibMsg'");
    target.rdibMsg = finder.castView(view, R.id.rdibMsg, "field 'rdibMsg'");
    view = finder.findRequiredView(source, R.id.rdibContacts, "field 'rdibContacts'");
    target.rdibContacts = finder.castView(view, R.id.rdibContacts, "field 'rdibContacts'");
    view = finder.findRequiredView(source, R.id.rdibApply, "field 'rdibApply'");
    target.rdibApply = finder.castView(view, R.id.rdibApply, "field 'rdibApply'");
    view = finder.findRequiredView(source, R.id.rdibMy, "field 'rdibMy'");
    target.rdibMy = finder.castView(view, R.id.rdibMy, "field 'rdibMy'");
    view = finder.findRequiredView(source, R.id.msg_count, "field 'msgCount'");
    target.msgCount = finder.castView(view, R.id.msg_count, "field 'msgCount'");
    view = finder.findRequiredView(source, R.id.tv_bottom_bg, "field 'tv_bottom_bg' and method 'onClick'");
    target.tv_bottom_bg = finder.castView(view, R.id.tv_bottom_bg, "field 'tv_bottom_bg'");
    // DebouncingOnClickListener ignores clicks arriving immediately after another, so rapid taps
    // reach target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lineBetween, "field 'lineBetween'");
    // No castView here, since the field holds a plain View.
    target.lineBetween = view;
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the click listener stays on its view.
    target.rdigMain = null;
    target.rdibMsg = null;
    target.rdibContacts = null;
    target.rdibApply = null;
    target.rdibMy = null;
    target.msgCount = null;
    target.tv_bottom_bg = null;
    target.lineBetween = null;
  }
}
