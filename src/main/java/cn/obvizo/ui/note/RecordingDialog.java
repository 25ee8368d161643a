/*
 * Shows a recording dialog anchored to the bottom of the screen. It records speech with the
 * iFlytek SpeechRecognizer, collects the recognized text, and converts the saved wav to mp3 with a
 * native routine. Callers construct it with a Handler, then call builder() and show(); show starts
 * listening and the timer. Tapping either area calls dismiss, which stops listening, shows a
 * loading dialog and, one second later, runs the conversion on a worker thread. The worker then
 * posts cleanup to the handler and sends it message 100, carrying an ImageVoice with the mp3 path,
 * the duration in milliseconds and the recognized text.
 */
package cn.obvizo.ui.note;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.ui.widget.LoadingDialog;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.JsonParser;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordingDialog {

	private static final String TAG = RecordingDialog.class.getName();
	private Context context;
	private Dialog dialog;
	private RelativeLayout rl_outside, rl_startRecord;
	private TextView tv_remind_start;
	private ImageView img_startVoice;
	private TextView tv_speaking;
	private Chronometer chronometer;
	private ImageView img_left, img_right;
	private String wavPath;
	private String mp3Path;

	/**
	 * Recordings go under a TestRecord folder on external storage, and both the wav and mp3 paths
	 * are built from it.
	 */
	private String fileFolder = new StringBuilder(Environment
			.getExternalStorageDirectory().getPath()).append("/TestRecord")
			.toString();
	private String fileName;

	private View view;
	private Display display;

	private Handler handler;
	private LoadingDialog loadDialog;

	/**
	 * Views are found and given their initial text here, so the layout is ready before builder()
	 * wraps it in a Dialog. The handler both runs posted work and receives the result message.
	 */
	public RecordingDialog(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

		mSharedPreferences = context.getSharedPreferences(
				"com.iflytek.setting", Context.MODE_PRIVATE);

		mIatResults.clear();

		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.aty_recoding, null);

		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		initDialog();
		initRecording();

		loadDialog = LoadingDialog.getInstance();

	}

	/**
	 * Must run before show(), which uses the dialog created here. Both the record area and the
	 * outside area end recording through dismiss.
	 */
	public RecordingDialog builder() {
		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth(display.getWidth());

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle2);
		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		// Anchored bottom-left with zero offsets and a minimum width equal to the screen width, so
		// the sheet spans the bottom edge.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		dialogWindow.setAttributes(lp);

		rl_startRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		rl_outside.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		dialog.setOnKeyListener(new DialogOnKeyListener());
		return this;
	}

	public void show() {
		dialog.show();
		// Listening starts only after the dialog is shown, and each call picks a new timestamped
		// file name.
		startRecording();
	}

	public void dismiss() {

		dialog.dismiss();
		loadDialog.showCancele(context, "正在识别");
		finishVoice();

		// The conversion waits one second after stopListening before it reads the wav file written
		// by the recognizer.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				wav2Mp3();
			}
		}, 1000);
	}

	public void wav2Mp3() {
		// The native conversion runs off the handler's thread, and sendMsg is called only after
		// convertmp3 returns.
		new Thread() {
			@Override
			public void run() {
				convertmp3(wavPath, mp3Path);
				sendMsg();
			}
		}.start();

	}

	public class DialogOnKeyListener implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode,
				KeyEvent keyEvent) {

			// Back cancels recognition and deletes the wav without sending a result. Returning
			// false leaves the dialog's own back handling in place.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				onDestory();
			}
			return false;
		}
	}

	public void initDialog() {
		rl_outside = (RelativeLayout) view.findViewById(R.id.rl_outside);
		rl_startRecord = (RelativeLayout) view
				.findViewById(R.id.rl_start_record);

		tv_remind_start = (TextView) view.findViewById(R.id.tv_remind_start);
		img_startVoice = (ImageView) view.findViewById(R.id.img_start_voice);

		tv_speaking = (TextView) view.findViewById(R.id.tv_speaking);
		chronometer = (Chronometer) view.findViewById(R.id.chronometer);
		img_left = (ImageView) view.findViewById(R.id.img_left);
		img_right = (ImageView) view.findViewById(R.id.img_right);

	}

	private void initRecording() {
		chronometer.setText("00:00");
		tv_speaking.setText("录音中");
		img_startVoice.setImageResource(R.drawable.oval_start_voice);
		tv_remind_start.setText("请开始说话");
	}

	private void startRecording() {

		// Both paths are set before setParam, because setParam hands wavPath to the recognizer as
		// its audio save path.
		fileName = "voice" + DateUtil.getNowforFileName();
		wavPath = new StringBuilder(fileFolder).append(File.separator)
				.append(fileName).append(".wav").toString();

		mp3Path = new StringBuilder(fileFolder).append(File.separator)
				.append(fileName).append(".mp3").toString();

		setParam();
		mIat.startListening(mRecognizerListener);

		chronometer.setBase(SystemClock.elapsedRealtime());// 将计时器清零
		chronometer.start();// 开始计时
	}

	private void finishVoice() {

		// Stops capturing audio; results already in flight may still reach onResult afterwards.
		mIat.stopListening();

		tv_speaking.setText("说完了");
		chronometer.stop();// 停止计时
		tv_remind_start.setText("正在识别...");
	}

	private void sendMsg() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Runs on the handler's thread. This runnable is posted before message 100 is sent
				// to the same handler, so cleanup and the empty-result toast are handled first.
				if (result != null && result.length() == 0) {
					Toast.makeText(context, "无法识别", Toast.LENGTH_SHORT).show();
				}
				onDestory();
			}
		});
		Message msg = new Message();
		ImageVoice imgVoice = new ImageVoice();
		imgVoice.setFiletype("voice");
		imgVoice.setFilename(fileName);
		// getTime turns the timer text into milliseconds: for example, "01:05" becomes 65 seconds
		// and then "65000". The duration and the description get the same value.
		imgVoice.setDuration(new StringBuilder().append(
				getTime(chronometer.getText().toString())).toString());
		imgVoice.setDescription(new StringBuilder().append(
				getTime(chronometer.getText().toString())).toString());
		imgVoice.setFilePath(mp3Path);
		// result holds the full joined text from printResult, which is empty when nothing was
		// recognized.
		imgVoice.setContent(result.toString());

		msg.what = 100;
		msg.obj = imgVoice;
		handler.sendMessage(msg);

	}

	private SpeechRecognizer mIat;
	private SharedPreferences mSharedPreferences;
	/**
	 * Keyed by the sn field of each result. The LinkedHashMap keeps first-arrival order, and a
	 * repeated sn replaces its text in place without moving it.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	// 引擎类型
	private String mEngineType = "cloud";

	/**
	 * A new recognizer is created on each call, which show() triggers through startRecording.
	 */
	public void setParam() {

		// 初始化识别对象
		mIat = SpeechRecognizer.createRecognizer(context, null);
		// 清空所有参数
		mIat.setParameter("accent", "mandarin");
		mIat.setParameter("params", null);
		// 设置引擎类型
		mIat.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");

		// 根据语言进行识别
		String lag = mSharedPreferences.getString("iat_language_preference",
				"mandarin");
		// Only "en_us" switches the language. Any other stored value, including the default
		// "mandarin", selects zh_cn and is passed on as the accent.
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent", lag);
		}
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos",
				mSharedPreferences.getString("iat_vadbos_preference", "2000"));
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter("vad_eos",
				mSharedPreferences.getString("iat_vadeos_preference", "1000"));
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt",
				mSharedPreferences.getString("iat_punc_preference", "1"));
		// 设置采样率、音频格式和音频保存路径
		mIat.setParameter("sample_rate", "8000");
		// Recording at 8000 Hz into a wav file at wavPath gives the native converter its input.
		mIat.setParameter("audio_format", "wav");
		mIat.setParameter("asr_audio_path", wavPath);

		// 设置听写结果是否动态修正
		mIat.setParameter(
				"asr_dwa",
				mSharedPreferences.getString(
						"iat_dwa_preference", "0"));
	}

	/**
	 * Volume changes drive the side images, and each result chunk is merged by printResult. Errors
	 * and end-of-speech events are ignored.
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		@Override
		public void onVolumeChanged(int volume,byte[] data) {
			setVoiceImage(volume);
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			printResult(results);
		}

		@Override
		public void onError(SpeechError error) {
		}

		@Override
		public void onEndOfSpeech() {

		}

		@Override
		public void onBeginOfSpeech() {
			System.out.println("开始说话");
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}
	};

	private StringBuffer result = new StringBuffer();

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

		// If the JSON cannot be parsed, sn stays null and the text is stored under the null key,
		// which LinkedHashMap allows.
		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		// The whole text is rebuilt from every stored chunk. For example, sn 1 "hello" followed by
		// sn 2 " world" gives "hello world".
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}

		// resultBuffer 已包含全部片段，替换而非追加
		result.setLength(0);
		result.append(resultBuffer);
		System.out.println("识别结果" + result);
	}

	static {
		// Loaded when the class is initialized, before any convertmp3 call.
		System.loadLibrary("convert");
	}

	/**
	 * Implemented in the convert library. Its JNI symbol is derived from this package, class and
	 * method name, so renaming or moving any of them breaks linking unless the library registers
	 * the method dynamically.
	 */
	public native void convertmp3(String input, String output);

	/**
	 * Called from the back key and from the runnable posted in sendMsg. The mp3 is kept, while the
	 * intermediate wav is deleted.
	 */
	public void onDestory() {
		if (null != mIat) {
			mIat.cancel();
			mIat.destroy();
		}

		if (null != loadDialog) {
			loadDialog.dismiss();
		}

		File file = new File(wavPath);
		if (file.exists()) {
			file.delete();
		}
	}

	private void setVoiceImage(int voiceValue) {
		// Volumes fall into bands of four: 0–3 shows voice7, 4–7 voice6, and so on up to 24–27 for
		// voice1, while 28 or more shows voice_left/voice_right. For example, 13 shows voice4, and
		// negative values take the first band.
		if (voiceValue < 4) {
			img_left.setImageResource(R.drawable.voice7l);
			img_right.setImageResource(R.drawable.voice7r);
		} else if (voiceValue > 3 && voiceValue < 8) {
			img_left.setImageResource(R.drawable.voice6l);
			img_right.setImageResource(R.drawable.voice6r);
		} else if (voiceValue > 7 && voiceValue < 12) {
			img_left.setImageResource(R.drawable.voice5l);
			img_right.setImageResource(R.drawable.voice5r);
		} else if (voiceValue > 11 && voiceValue < 16) {
			img_left.setImageResource(R.drawable.voice4l);
			img_right.setImageResource(R.drawable.voice4r);
		} else if (voiceValue > 15 && voiceValue < 20) {
			img_left.setImageResource(R.drawable.voice3l);
			img_right.setImageResource(R.drawable.voice3r);
		} else if (voiceValue > 19 && voiceValue < 24) {
			img_left.setImageResource(R.drawable.voice2l);
			img_right.setImageResource(R.drawable.voice2r);
		} else if (voiceValue > 23 && voiceValue < 28) {
			img_left.setImageResource(R.drawable.voice1l);
			img_right.setImageResource(R.drawable.voice1r);
		} else if (voiceValue > 27) {
			img_left.setImageResource(R.drawable.voice_left);
			img_right.setImageResource(R.drawable.voice_right);
		}
	}

	public int getTime(String time) {
		// 将 mm:ss 或 m:ss 格式的时间转换为毫秒
		int duration = 0;
		// Only five-character mm:ss and four-character m:ss are parsed. Null, empty, or any other
		// length such as h:mm:ss returns 0, and non-digit parts throw NumberFormatException.
		if (time != null && !time.equals("")) {
			if (time.length() == 5) {
				int min = Integer.parseInt(time.substring(0, 2));
				int sec = Integer.parseInt(time.substring(3, 5));
				duration = (min * 60 + sec);
			} else if (time.length() == 4) {
				int min = Integer.parseInt(time.substring(0, 1));
				int sec = Integer.parseInt(time.substring(2, 4));
				duration = (min * 60 + sec);
			}

			duration = duration * 1000;
		}

		return duration;
	}

}
