/*
 * Runs a recording screen that records audio and, at the same time, runs a SpeechRecognizer
 * dictation session. onCreate starts two background threads. One loads preferences, configures the
 * recognizer and starts listening. The other creates and starts the AudioRecorder, puts the views
 * into recording state on the UI thread, and launches a poller that reads the amplitude every 300
 * ms and posts message 1 so the handler redraws the level images. The stop button or the back key
 * calls finishVoice, which stops the recorder and the poller, packs the file path and chronometer
 * text into an ImageVoice and returns it with result code 100. Dictation segments are merged by
 * their sn field and only printed.
 */
package cn.obvizo.ui.note;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.util.AudioRecorder;
import cn.obvizo.util.JsonParser;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音中界面
 * 
 */
@ContentView(R.layout.aty_recoding)
public class SoundAty extends Activity {
	/**
	 * Written by the poller thread and read on the UI thread by setVoiceImage; finishVoice resets
	 * it to 0.
	 */
	private double voiceValue = 0.0;
	/**
	 * Loop condition of the poller; it is also checked in onDestroy so the recorder is not stopped
	 * a second time after finishVoice.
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
	/**
	 * Stays null until the init thread reaches callRecordTimeThread, which finishVoice checks
	 * before using it.
	 */
	private Thread mRecordThread;
	/**
	 * Assigned on a background thread in initRecoding, so it can still be null just after onCreate
	 * returns.
	 */
	private AudioRecorder mAudioRecorder;
	/**
	 * Built during construction on the main thread, so messages posted by the poller are handled
	 * on the UI thread, where views may be changed; what 1 means redraw the level images.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setVoiceImage();
			}
		};
	};

	// 录音声音大小改变的图片
	private void setVoiceImage() {

		// Maps the amplitude to one of eight image pairs; for example 11000 falls in the 10000 to
		// 12000 band and shows voice5l/voice5r, while 25000 or more shows voice_left/voice_right.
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

	// 改变录音声音大小图片的根据录音声音大小
	private Runnable recordThread = new Runnable() {
		@Override
		public void run() {
			// An interrupt only cuts the current sleep short and is caught; the loop ends only
			// once isCanceled is seen as true.
			while (!isCanceled) {
				try {
					Thread.sleep(300);
					// Runs off the UI thread; the value is handed to the handler through the
					// shared field.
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
		// Fills the @ViewInject fields and binds the @OnClick handler; no view may be touched
		// before this.
		ViewUtils.inject(this);
		Toast.makeText(this, "录音开始", Toast.LENGTH_SHORT).show();
		// 启用语音听写
			new Thread() {
				public void run() {
					initVoice();
				};
			}.start();
		new Thread() {
			public void run() {
				initRecoding();
			};
		}.start();
	}

	/**
	 * 初始化语音听写
	 */
	private void initVoice() {
		// Must be loaded before setParam, which reads every dictation option from these
		// preferences.
		mSharedPreferences = getSharedPreferences(PREFER_NAME,
				MODE_PRIVATE);
		// 初始化识别对象
		setParam();
		// Clears old segments so that only this session's results are concatenated.
		mIatResults.clear();
		mIat.startListening(mRecognizerListener);
	}
	/**
	 * 初始化录音
	 */
	private void initRecoding() {
		// ready() is called before start(), and both run before the poller starts, because the
		// poller reads this recorder's amplitude.
		mAudioRecorder = new AudioRecorder();
		mAudioRecorder.ready();
		mAudioRecorder.start();
		// Running on a worker thread, so view changes are posted to the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				startView();// 改变录音界面
			}
		});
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
		// Nothing is recorded yet while the init thread has not assigned the recorder and poller.
		if (mAudioRecorder == null || mRecordThread == null) {
			return;
		}
		// 停止录音
		mAudioRecorder.stop();
		// Makes rl_outside clickable again and freezes the chronometer, so its text still holds
		// the final time read below.
		endView();
		// 停止改变录音大小图片线程
		mRecordThread.interrupt();
		// 恢复初始化声音大小
		voiceValue = 0.0;
		// Ends the poller loop and tells onDestroy that the recorder is already stopped.
		isCanceled = true;
		System.out.println("保存成功："+	mAudioRecorder.getFilePath()+",文件名："+new File(mAudioRecorder.getFilePath()).getName());
		Intent intent = new Intent();
		ImageVoice imageVoice = new ImageVoice();
		imageVoice.setFiletype("voice");
		imageVoice.setFilename(new File(mAudioRecorder.getFilePath()).getName());
		// Both fields take the chronometer text as displayed, for example "01:23".
		imageVoice.setDuration(chronometer.getText().toString());
		imageVoice.setDescription(chronometer.getText().toString());
		imageVoice.setFilePath(mAudioRecorder.getFilePath());
		intent.putExtra("ImageVoice", imageVoice);
		// The caller receives the ImageVoice under key "ImageVoice" with result code 100.
		setResult(100, intent);
		// The following onDestroy skips stopping the recorder because isCanceled is already true.
		finish();
	}
	@OnClick({ R.id.rl_outside, R.id.rl_start_record })
	public void clickEvent(View v) {
		switch (v.getId()) {
		// Closes the screen without setting a result; startView makes this area unclickable while
		// recording.
		case R.id.rl_outside:
			this.finish();
			break;
		case R.id.rl_start_record:// 结束停止录音
			finishVoice();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Covers leaving without finishVoice; the null check is needed because the init thread may
		// not have created the recorder yet.
		if (!isCanceled && mAudioRecorder != null) {
			mAudioRecorder.stop();
		}
		// Null if the dictation thread has not yet reached setParam.
		if (mIat != null) {
			// 退出时释放连接
			mIat.cancel();
			mIat.destroy();
		}
		super.onDestroy();
		// Stops the poller loop if it is still running after the screen is gone.
		isCanceled = true;
	}

	// 语音转文字

	   // 语音识别对象
		private SpeechRecognizer mIat;
		// 拼接的听写结果
		private StringBuffer resultBuffer;
		// 用HashMap存储听写结果
		private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
		// 引擎类型
		private String mEngineType = "cloud";
		/**
		 * Assigned in initVoice before setParam reads it.
		 */
		private SharedPreferences mSharedPreferences;
		// 缓存
		private static final String PREFER_NAME = "com.iflytek.setting";
		/**
		 * 初始化识别对象
		 */
		public void setParam() {
			// 1.创建SpeechRecognizer对象，第二个参数：本地听写时传InitListener
			mIat = SpeechRecognizer.createRecognizer(this, null);
			// 2.设置听写参数
			mIat.setParameter("domain", "iat");
			// This accent is replaced below by the stored preference unless the language is
			// English.
			mIat.setParameter("accent", "mandarin");
			// 清空参数
			mIat.setParameter("params", null);
			// 设置听写引擎
			mIat.setParameter("engine_type", mEngineType);
			// 设置返回结果格式
			mIat.setParameter("result_type", "json");

			// Defaults to "mandarin"; "en_us" selects English and leaves the accent as set above,
			// while any other value selects zh_cn and is used as the accent.
			String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
			if (lag.equals("en_us")) {
				// 设置语言
				mIat.setParameter("language", "en_us");
			} else {
				mIat.setParameter("language", "zh_cn");
				// 设置语言区域
				mIat.setParameter("accent", lag);
			}
			// 设置语音前端点
			mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));
			// 设置语音后端点
			mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));
			// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
			mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));
			// 设置音频保存格式和路径
			mIat.setParameter("audio_format", "wav");
			// The recognizer's own audio copy goes to this path, separate from the AudioRecorder
			// file that is returned.
			mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/iat.amr");

			// 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
			mIat.setParameter("asr_dwa", mSharedPreferences.getString("iat_dwa_preference", "0"));
		}
	/**
	 * 听写监听器
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {
		@Override
		public void onBeginOfSpeech() {
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// Every result, partial or last, goes to printResult; isLast is not used.
			printResult(results);
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) {
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}

		@Override
		public void onError(SpeechError error) {
		}
	};

	/**
	 * If the JSON cannot be parsed, sn stays null, so such results share the null key and replace
	 * each other. Because the map is linked, text joins in first-arrival order, and a repeated sn
	 * replaces its text in place: sn 1 "你好" then sn 2 "世界" gives "你好世界".
	 */
	private void printResult(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		// 读取json结果中的sn字段
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mIatResults.put(sn, text);

		// Rebuilt from all segments on each result rather than appended.
		resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		System.out.println("结果："+resultBuffer.toString());
	}

	//快点返回
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// Acts on key release: back stops the recording and returns it through finishVoice, then
		// the default handling still runs.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishVoice();
			break;

		default:
			break;
		}
		
		return super.onKeyUp(keyCode, event);
	}
}
