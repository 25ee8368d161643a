/*
 * Connects a CustomerChatAty to its inflated layout. bind looks up nine views by id and casts each
 * into the matching field. It also attaches debounced click listeners to the three bottom buttons,
 * and all three call the activity's btnOnClick with the tapped view. unbind clears the same nine
 * fields so the activity no longer holds the views. bind must run before any of these fields is
 * used, as CustomerChatAty does in onCreate.
 */
package cn.obvizo.ui.activity.chat;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;
import cn.obvizo.ui.widget.DropDownListView;

public class CustomerChatAty$$ViewBinder<T extends CustomerChatAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If a required view is missing from the layout, the lookup fails with the quoted description
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.lsvCustomer, "field 'listview'");
    target.listview = finder.castView(view, R.id.lsvCustomer, "field 'listview'");
    view = finder.findRequiredView(source, R.id.customerLayout, "field 'customerBottomLayout'");
    target.customerBottomLayout = finder.castView(view, R.id.customerLayout, "field 'customerBottomLayout'");
    view = finder.findRequiredView(source, R.id.firstBtn, "field 'firstBtn' and method 'btnOnClick'");
    target.firstBtn = finder.castView(view, R.id.firstBtn, "field 'firstBtn'");
    // The debouncing listener drops further taps until the main thread has re-enabled clicks, so a
    // fast double tap calls btnOnClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.secondBtn, "field 'secondBtn' and method 'btnOnClick'");
    target.secondBtn = finder.castView(view, R.id.secondBtn, "field 'secondBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.thirdBtn, "field 'thirdBtn' and method 'btnOnClick'");
    target.thirdBtn = finder.castView(view, R.id.thirdBtn, "field 'thirdBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.btnOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'txtLeft'");
    target.txtLeft = finder.castView(view, R.id.txtLeft, "field 'txtLeft'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txtTitleRight, "field 'txtTitleRight'");
    target.txtTitleRight = finder.castView(view, R.id.txtTitleRight, "field 'txtTitleRight'");
    view = finder.findRequiredView(source, R.id.btnTitleRight, "field 'btnTitleRight'");
    target.btnTitleRight = finder.castView(view, R.id.btnTitleRight, "field 'btnTitleRight'");
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.customerBottomLayout = null;
    target.firstBtn = null;
    target.secondBtn = null;
    target.thirdBtn = null;
    target.txtLeft = null;
    target.txtTitle = null;
    target.txtTitleRight = null;
    target.btnTitleRight = null;
  }
}
