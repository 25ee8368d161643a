/*
 * Binds the verification-code screen's views to the fields of InputVerificationCodeAty and wires
 * its clicks through ButterKnife's Finder. bind looks up each view id in source, casts it to the
 * field's type and stores it in the field; the next-step button, the resend text, the ten digit
 * keys and the delete key all route their clicks to the one bindEvent method. The delete key also
 * gets a long-click listener that calls onLongClick. unbind clears the same fields once the views
 * are no longer wanted.
 */
package cn.obvizo.ui.activity.account;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class InputVerificationCodeAty$$ViewBinder<T extends InputVerificationCodeAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails at once if the id is absent from source, and its text names
   * the field and any methods in the error. So the layout must contain every id listed here before
   * the activity can bind.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvSendTip, "field 'tvSendTip'");
    target.tvSendTip = finder.castView(view, R.id.tvSendTip, "field 'tvSendTip'");
    view = finder.findRequiredView(source, R.id.tvTimeOver, "field 'tvTimeOver'");
    target.tvTimeOver = finder.castView(view, R.id.tvTimeOver, "field 'tvTimeOver'");
    // The same view found here gets both the field and the click listener, so the field and the
    // handler always point at one widget.
    view = finder.findRequiredView(source, R.id.btnNextStep, "field 'btnNextStep' and method 'bindEvent'");
    target.btnNextStep = finder.castView(view, R.id.btnNextStep, "field 'btnNextStep'");
    // DebouncingOnClickListener passes a click to doClick only while its shared enabled flag is
    // set, so a second tap that arrives before the flag is reset is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llReSendCode, "field 'llReSendCode'");
    target.llReSendCode = finder.castView(view, R.id.llReSendCode, "field 'llReSendCode'");
    view = finder.findRequiredView(source, R.id.re_send, "field 're_send' and method 'bindEvent'");
    target.re_send = finder.castView(view, R.id.re_send, "field 're_send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    // The keys bound here, through the nine key below, are all passed to bindEvent with the
    // clicked view as the argument; bindEvent tells them apart by view id.
    view = finder.findRequiredView(source, R.id.pay_keyboard_zero, "field 'zero' and method 'bindEvent'");
    target.zero = finder.castView(view, R.id.pay_keyboard_zero, "field 'zero'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_one, "field 'one' and method 'bindEvent'");
    target.one = finder.castView(view, R.id.pay_keyboard_one, "field 'one'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_two, "field 'two' and method 'bindEvent'");
    target.two = finder.castView(view, R.id.pay_keyboard_two, "field 'two'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_three, "field 'three' and method 'bindEvent'");
    target.three = finder.castView(view, R.id.pay_keyboard_three, "field 'three'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_four, "field 'four' and method 'bindEvent'");
    target.four = finder.castView(view, R.id.pay_keyboard_four, "field 'four'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_five, "field 'five' and method 'bindEvent'");
    target.five = finder.castView(view, R.id.pay_keyboard_five, "field 'five'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_sex, "field 'sex' and method 'bindEvent'");
    target.sex = finder.castView(view, R.id.pay_keyboard_sex, "field 'sex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_seven, "field 'seven' and method 'bindEvent'");
    target.seven = finder.castView(view, R.id.pay_keyboard_seven, "field 'seven'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_eight, "field 'eight' and method 'bindEvent'");
    target.eight = finder.castView(view, R.id.pay_keyboard_eight, "field 'eight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_keyboard_nine, "field 'nine' and method 'bindEvent'");
    target.nine = finder.castView(view, R.id.pay_keyboard_nine, "field 'nine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    // The delete key is the only view bound to two handlers: a short tap goes to bindEvent and a
    // long press goes to onLongClick.
    view = finder.findRequiredView(source, R.id.pay_keyboard_del, "field 'del', method 'bindEvent', and method 'onLongClick'");
    target.del = finder.castView(view, R.id.pay_keyboard_del, "field 'del'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindEvent(p0);
      }
    });
    // This is a plain listener with no debouncing, and it passes back whatever onLongClick
    // returns, so the target decides whether the long press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    // The four boxes only receive fields and no listeners, because they show digits and take no
    // input.
    view = finder.findRequiredView(source, R.id.txt_boxOne, "field 'box1'");
    target.box1 = finder.castView(view, R.id.txt_boxOne, "field 'box1'");
    view = finder.findRequiredView(source, R.id.txt_boxTwo, "field 'box2'");
    target.box2 = finder.castView(view, R.id.txt_boxTwo, "field 'box2'");
    view = finder.findRequiredView(source, R.id.txt_boxThree, "field 'box3'");
    target.box3 = finder.castView(view, R.id.txt_boxThree, "field 'box3'");
    view = finder.findRequiredView(source, R.id.txt_boxFour, "field 'box4'");
    target.box4 = finder.castView(view, R.id.txt_boxFour, "field 'box4'");
  }

  /**
   * Only the field references are cleared here. Listeners already set on the views stay attached
   * and still point at target.
   */
  @Override
  public void unbind(T target) {
    target.tvSendTip = null;
    target.tvTimeOver = null;
    target.btnNextStep = null;
    target.llReSendCode = null;
    target.re_send = null;
    target.zero = null;
    target.one = null;
    target.two = null;
    target.three = null;
    target.four = null;
    target.five = null;
    target.sex = null;
    target.seven = null;
    target.eight = null;
    target.nine = null;
    target.del = null;
    target.box1 = null;
    target.box2 = null;
    target.box3 = null;
    target.box4 = null;
  }
}
