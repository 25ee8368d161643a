/*
 * Countdown for a resend-code button: while ticking, the TextView is unclickable, greyed and shows
 * the remaining seconds, and on finish it becomes clickable again with resend text.
 */
package cn.obvizo.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import cn.obvizo.R;

public class TimeCount extends CountDownTimer {

	public TextView mText;
	public String text;
	public boolean isCheck=false;

	public TimeCount(int millisInFuture, int countDownInterval,TextView textView,String text,boolean isCheck) {
		super(millisInFuture, countDownInterval);
		this.mText = textView;
		this.text = text;
		this.isCheck=isCheck;
	}
	
	public TimeCount(long millisInFuture, long countDownInterval,TextView textView,String text) {
		super(millisInFuture, countDownInterval);
		this.mText = textView;
		this.text = text;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		// 恢复点击
		setViewProperty();
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		// 设置为不可点击状态
		mText.setClickable(false);
		// 设置字体颜色
		mText.setTextColor(Color.parseColor("#ccc1d8"));
		// 设置背景图
		mText.setBackgroundResource(R.drawable.btn_gray_circle);
		
		if (isCheck) {
			// Shows whole seconds, truncated: 59500 ms left displays 59.
			mText.setText("重新发送验证码 ("+millisUntilFinished / 1000+")");
		}else {
			mText.setText("重新发送验证码 ("+millisUntilFinished / 1000+")");
		}
		
		
	}

	public void setViewProperty() {
		// Cancels the timer first, so calling this early also stops the countdown before the
		// button is restored.
		this.cancel();
		mText.setText("重发短信");
		mText.setTextColor(Color.parseColor("#40B1FF"));
		mText.setClickable(true);
	}

}
