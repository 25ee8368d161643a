/*
 * Records audio from the moment the screen opens and shows a running timer and a live volume
 * meter. A background thread reads the recorder's amplitude every 300 ms into voiceValue and posts
 * message 1, and the handler then redraws the meter images on the UI thread. Tapping the record
 * area stops the recorder and timer and returns an ImageVoice describing the file with result code
 * 100. Tapping the outside area closes the screen, and onDestroy still runs finishVoice to stop
 * recording and end the polling loop.
 */
package cn.obvizo.ui.fieldwork;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.util.AudioRecorder;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

/**
 * 录音 详情
 *
 */
@ContentView(R.layout.aty_recoding)
public class VoiceActivity extends BaseAty {

	@ViewInject(R.id.rl_start_record)
	private RelativeLayout rl_startRecord;
	@ViewInject(R.id.img_start_voice)
	private ImageView img_startVoice;
	@ViewInject(R.id.tv_remind_start)
	private TextView tv_remind_start;
	@ViewInject(R.id.chronometer)
	private Chronometer chronometer;

	@ViewInject(R.id.img_left)
	private ImageView img_left;
	@ViewInject(R.id.img_right)
	private ImageView img_right;
	@ViewInject(R.id.rl_outside)
	private RelativeLayout rl_outside;
	@ViewInject(R.id.tv_speaking)
	private TextView tv_speaking;

	/** 录音对象 */
	private AudioRecorder mAudioRecorder;
	/**
	 * Worker that polls the amplitude; it is created only after the recorder has started.
	 */
	private Thread mRecordThread;
	/**
	 * Latest amplitude, written by the polling thread and read by setVoiceImage; finishVoice
	 * resets it to 0.
	 */
	private double voiceValue = 0.0;
	/**
	 * Loop condition for the polling thread; setting it to true ends the loop after the current
	 * sleep.
	 */
	private boolean isCanceled = false;

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views, which the polling thread must not do directly.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setVoiceImage();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initRecoding();
	}

	/**
	 * The order matters: the recorder is readied and started before the polling thread is
	 * launched, because the thread calls getAmplitude on mAudioRecorder straight away.
	 */
	private void initRecoding() {
		mAudioRecorder=new AudioRecorder(mContext);
		mAudioRecorder.ready();
		mAudioRecorder.start();
		startView();
		callRecordTimeThread();

	}

	private Runnable recordThread = new Runnable() {
		public void run() {
			// An interrupt only ends the current sleep; the loop exits only once isCanceled is
			// true.
			while (!isCanceled) {
				try {
					Thread.sleep(300);
					// Runs on the worker thread, so it only stores the value and hands the redraw
					// to the handler.
					voiceValue = mAudioRecorder.getAmplitude();
					handler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	private void callRecordTimeThread() {
		mRecordThread = new Thread(recordThread);
		mRecordThread.start();
	}

	/**
	 * 开始录音
	 */
	private void startView() {
		chronometer.setText("00:00");
		// While recording, the outside area ignores taps; endView makes it clickable again.
		rl_outside.setClickable(false);
		tv_speaking.setVisibility(View.VISIBLE);
		img_startVoice.setImageResource(R.drawable.oval_start_voice);

		tv_remind_start.setText("请开始说话");
		chronometer.setFormat("%s");
		// Setting the base to the current elapsed time makes the display start counting from
		// 00:00.
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
	}

	/**
	 * 录音结束
	 */
	private void endView() {
		rl_outside.setClickable(true);
		tv_speaking.setText("说完了");
		chronometer.stop();
	}

	@OnClick({ R.id.rl_outside, R.id.rl_start_record })
	public void clickEvent(View view) {
		switch (view.getId()) {
		// 重新录音
		case R.id.rl_outside:
			finish();
			break;
		// 保存录音
		case R.id.rl_start_record:
			finishVoice();
			break;
		}

	}

	private void finishVoice() {
		// Stops the polling and the recorder first, so the file is complete and the timer is
		// frozen before its text is read below.
		mRecordThread.interrupt();
		voiceValue = 0.0;
		isCanceled = true;
		mAudioRecorder.stop();
		endView();

		// 传递 结果
		Intent intent = new Intent();
		ImageVoice voice = new ImageVoice();

		voice.setFiletype("voice");
		// Only the last path segment is kept as the name, e.g. "/a/b/rec1" gives "rec1"; the full
		// path goes into setFilePath.
		voice.setFilename(new File(mAudioRecorder.getFilePath()).getName());
		// Duration and description both take the stopped chronometer's text in mm:ss form, e.g.
		// "00:07".
		voice.setDuration(chronometer.getText().toString());
		voice.setDescription(chronometer.getText().toString());
		voice.setFilePath(mAudioRecorder.getFilePath());
		intent.putExtra("ImageVoice", voice);
		// The caller must check for result code 100 and read the "ImageVoice" extra.
		setResult(100, intent);
		finish();

	}

	/**
	 * 根据分贝值来设置录音时的显示话筒音量大小
	 */
	private void setVoiceImage() {
		// A higher amplitude shows a lower-numbered image: under 6000 gives voice7, 25000 or more
		// gives voice_left/voice_right.
		if (voiceValue < 6000.0) {
			img_left.setImageResource(R.drawable.voice7l);
			img_right.setImageResource(R.drawable.voice7r);
		} else if (voiceValue >= 6000.0 && voiceValue < 10000.0) {
			img_left.setImageResource(R.drawable.voice6l);
			img_right.setImageResource(R.drawable.voice6r);
		} else if (voiceValue >= 10000.0 && voiceValue < 12000.0) {
			img_left.setImageResource(R.drawable.voice5l);
			img_right.setImageResource(R.drawable.voice5r);
		} else if (voiceValue >= 12000.0 && voiceValue < 15000.0) {
			img_left.setImageResource(R.drawable.voice4l);
			img_right.setImageResource(R.drawable.voice4r);
		} else if (voiceValue >= 15000.0 && voiceValue < 18000.0) {
			img_left.setImageResource(R.drawable.voice3l);
			img_right.setImageResource(R.drawable.voice3r);
		} else if (voiceValue >= 18000.0 && voiceValue < 21000.0) {
			img_left.setImageResource(R.drawable.voice2l);
			img_right.setImageResource(R.drawable.voice2r);
		} else if (voiceValue >= 21000.0 && voiceValue < 25000.0) {
			img_left.setImageResource(R.drawable.voice1l);
			img_right.setImageResource(R.drawable.voice1r);
		} else if (voiceValue >= 25000.0) {
			img_left.setImageResource(R.drawable.voice_left);
			img_right.setImageResource(R.drawable.voice_right);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops recording and ends the polling loop however the screen is left, whether by the
		// outside tap or by the system.
		finishVoice();
		super.onDestroy();
		isCanceled = true;
	}
}
