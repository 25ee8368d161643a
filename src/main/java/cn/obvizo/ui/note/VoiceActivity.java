/*
 * Runs a recording screen without speech recognition. onCreate starts the AudioRecorder on the UI
 * thread, puts the views into recording state and starts a poller thread that reads the amplitude
 * every 300 ms and posts message 1 so the handler redraws the level images. The stop button or the
 * back key calls finishVoice, which stops the poller and the recorder, converts the chronometer
 * text to milliseconds with getTime, and returns the file in an ImageVoice with result code 100.
 * It then posts message 0 with an 800 ms delay, and the handler closes the screen, leaving
 * "正在识别..." visible for that time.
 */
package cn.obvizo.ui.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.util.AudioRecorder;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

/**
 * 录音中界面
 * 
 */
@ContentView(R.layout.aty_recoding)
public class VoiceActivity extends Activity {
	private double voiceValue = 0.0;
	/**
	 * Poller loop condition; also tells onDestroy whether the recorder still needs stopping.
	 */
	private boolean isCanceled = false;
	@ViewInject(R.id.chronometer)
	private Chronometer chronometer;// 显示录音时间
	@ViewInject(R.id.img_left)
	private ImageView img_left;// 录音声音左侧动态图片
	@ViewInject(R.id.img_right)
	private ImageView img_right;// 录音声音右侧动态图片
	@ViewInject(R.id.img_start_voice)
	private ImageView img_startVoice;// 录音中间大的图片
	@ViewInject(R.id.tv_remind_start)
	private TextView tv_remind_start;// 录音中间下面的提示文本
	@ViewInject(R.id.tv_speaking)
	private TextView tv_speaking;/* 录音中间圆的文字提示 */
	@ViewInject(R.id.rl_outside)
	private RelativeLayout rl_outside;
	private Thread mRecordThread;
	private AudioRecorder mAudioRecorder;
	 /**
	  * Disabled on the first stop click so finishVoice cannot run twice from the button.
	  */
	 @ViewInject(R.id.rl_start_record) 
	 private RelativeLayout rl_startRecord;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setVoiceImage();
			}
			// Posted with a delay by finishVoice; closing happens here rather than directly in
			// finishVoice.
			if (msg.what == 0) {
				finish();
			}
		};
	};

	// 录音声音大小改变的图片
	private void setVoiceImage() {
		// Lower bands than the other recording screen: 7000 falls in 6000 to 9000 and shows
		// voice4l/voice4r, and 20000 or more shows voice_left/voice_right.
		if (voiceValue < 1000.0) {
			img_left.setImageResource(R.drawable.voice7l);
			img_right.setImageResource(R.drawable.voice7r);
		} else if (voiceValue >= 1000.0 && voiceValue < 3000.0) {
			img_left.setImageResource(R.drawable.voice6l);
			img_right.setImageResource(R.drawable.voice6r);
		} else if (voiceValue >= 3000.0 && voiceValue < 6000.0) {
			img_left.setImageResource(R.drawable.voice5l);
			img_right.setImageResource(R.drawable.voice5r);
		} else if (voiceValue >= 6000.0 && voiceValue < 9000.0) {
			img_left.setImageResource(R.drawable.voice4l);
			img_right.setImageResource(R.drawable.voice4r);
		} else if (voiceValue >= 9000.0 && voiceValue < 12000.0) {
			img_left.setImageResource(R.drawable.voice3l);
			img_right.setImageResource(R.drawable.voice3r);
		} else if (voiceValue >= 12000.0 && voiceValue < 16000.0) {
			img_left.setImageResource(R.drawable.voice2l);
			img_right.setImageResource(R.drawable.voice2r);
		} else if (voiceValue >= 16000.0 && voiceValue < 20000.0) {
			img_left.setImageResource(R.drawable.voice1l);
			img_right.setImageResource(R.drawable.voice1r);
		} else if (voiceValue >= 20000.0) {
			img_left.setImageResource(R.drawable.voice_left);
			img_right.setImageResource(R.drawable.voice_right);
		}
	}
	
	// 改变录音声音大小图片的根据录音声音大小
	private Runnable recordThread = new Runnable() {
		@Override
		public void run() {
			// An interrupt only wakes the sleep; the loop exits once isCanceled is true.
			while (!isCanceled) {
				try {
					Thread.sleep(300);
					voiceValue = mAudioRecorder.getAmplitude();
					handler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Runs on the UI thread after injection, so the recorder and poller exist before any click
		// or key handler can run.
		initRecoding();
	}

	/**
	 * 初始化录音
	 */
	private void initRecoding() {
		mAudioRecorder = new AudioRecorder();
		mAudioRecorder.ready();
		mAudioRecorder.start();
		startView();// 改变录音界面
		callRecordTimeThread();// 调用录音计时线程
	}

	/**
	 * 回调录音时间线程，则改变录音时间界面
	 */
	private void callRecordTimeThread() {
		mRecordThread = new Thread(recordThread);
		mRecordThread.start();
	}

	/**
	 * 开始录音改变界面
	 */
	private void startView() {
		chronometer.setText("00:00");
		// 显示隐藏控件
		rl_outside.setClickable(false);
		tv_speaking.setVisibility(View.VISIBLE);
		img_startVoice.setImageResource(R.drawable.oval_start_voice);
		tv_remind_start.setText("请开始说话");
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
	}

	/**
	 * 完成录音按钮改变
	 */
	private void endView() {
		rl_outside.setClickable(true);
		tv_speaking.setText("说完了");
		chronometer.stop();
	}

	/**
	 * 停止录音
	 */
	private void finishVoice() {
		tv_remind_start.setText("正在识别...");
		// 停止改变录音大小图片线程
		mRecordThread.interrupt();
		// 恢复初始化声音大小
		voiceValue = 0.0;
		isCanceled = true;
		endView();
		// 停止录音
		mAudioRecorder.stop();
		System.out.println("保存成功："+	mAudioRecorder.getFilePath()+",文件名："+new File(mAudioRecorder.getFilePath()).getName());
		Intent intent = new Intent();
		ImageVoice imageVoice = new ImageVoice();
		imageVoice.setFiletype("voice");
		imageVoice.setFilename(new File(mAudioRecorder.getFilePath()).getName());
		// The stored value is milliseconds as text; for example "01:23" becomes 83000.
		imageVoice.setDuration(getTime(chronometer.getText().toString())+"");
		imageVoice.setDescription(getTime(chronometer.getText().toString())+"");
		imageVoice.setFilePath(mAudioRecorder.getFilePath());
		intent.putExtra("ImageVoice", imageVoice);
		setResult(100, intent);
		handler.sendEmptyMessageDelayed(0, 800);
	}
	  //把"mm:ss"或"m:ss"格式的时间转换成毫秒
	public  int getTime(String string){
		// Returns 0 for null or empty text. Five characters are read as mm:ss ("12:05" gives 725
		// s, so 725000), four as m:ss, and any other length, such as the chronometer's H:MM:SS
		// form after an hour, gives 0. Non-digit parts throw NumberFormatException.
		int time = 0;
		if (string==null||string.equals("")) {
			return time;
		}else if (string.length()==5){
			int s =(Integer.parseInt(string.substring(0, 2)))*60+ Integer.parseInt(string.substring(3, 5));
			time = s*1000;
		}else if (string.length()==4) {
			int s =(Integer.parseInt(string.substring(0, 1)))*60+ Integer.parseInt(string.substring(2, 4));
			time = s*1000;
		}
		return time;
		}
	@OnClick({ R.id.rl_outside, R.id.rl_start_record })
	public void clickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_outside:
			this.finish();
			break;
		case R.id.rl_start_record:// 结束停止录音  
			rl_startRecord.setEnabled(false);
			finishVoice();
		 break;
		default:
			break;
		}
	}
	
	  //快点返回
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				tv_remind_start.setText("正在识别...");
				finishVoice();
				// finishVoice has already queued a delayed message 0, so this adds a second one.
				handler.sendEmptyMessageDelayed(0, 800);
				break;

			default:
				break;
			}
			
			return super.onKeyUp(keyCode, event);
		}
	

	@Override
	protected void onDestroy() {
		// mAudioRecorder is set in onCreate; the stop is skipped when finishVoice already stopped
		// it.
		if (!isCanceled) {
			mAudioRecorder.stop();
		}
		isCanceled = true;
		super.onDestroy();
	}
}
