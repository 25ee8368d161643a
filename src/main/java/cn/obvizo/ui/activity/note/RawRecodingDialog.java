/*
 * Shows a bottom-aligned recording dialog that records voice into an mp3 under the
 * external-storage TestRecord folder and hands the result to the owning screen through a Handler.
 * The constructor inflates the layout, builder() creates the Dialog and wires the taps, and show()
 * starts recording. builder() must run before show() or dismiss(), since only it creates dialog.
 * Tapping the record area or outside ends recording; one second later the file is converted on a
 * background thread and an ImageVoice is sent with what Constant.RECORD. The back key instead
 * closes the recorder without sending anything.
 */
package cn.obvizo.ui.activity.note;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import cn.obvizo.util.AudioRecorder2Mp3Util;
import cn.obvizo.util.DateUtil;

import java.io.File;

public class RawRecodingDialog implements AudioRecorder2Mp3Util.ThreadCallBack {
	private static final String TAG = RawRecodingDialog.class.getName();
	/**
	 * Created lazily in startRecording and set back to null after sendMsg or onDestory, so the
	 * next recording gets a fresh file name.
	 */
	private AudioRecorder2Mp3Util util = null;
	/**
	 * Set once the current recording has been handed on by finishVoice; startRecording clears it.
	 */
	private boolean isRead;

	private Dialog dialog;
	private View view;
	private Display display;
	private Context context;
	private Handler handler;
	private LoadingDialog loadDialog;

	private RelativeLayout rl_outside, rl_startRecord;
	private ImageView img_startVoice;
	private TextView tv_remind_start, tv_speaking;
	private Chronometer chronometer;
	private ImageView img_left, img_right;

	RawRecodingDialog(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		view = LayoutInflater.from(context).inflate(R.layout.aty_recoding, null);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		initDialog();
		initRecording();
		// A shared loading dialog, shown by dismiss while the recording is being recognized and
		// closed by the delayed task in finishVoice.
		loadDialog = LoadingDialog.getInstance();
	}

	public RawRecodingDialog builder() {
		// 设置Dialog最小宽度为屏幕宽度
		view.setMinimumWidth((display.getWidth()));

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle2);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Left-bottom gravity with zero offsets pins the dialog to the bottom-left corner; with
		// the view's minimum width set to the screen width, it spans the bottom edge.
		dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);

		// Tapping the record area and tapping outside both end the recording the same way.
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

		// 对话框按返回键进行的监听
		dialog.setOnKeyListener(new DialogOnKeyListener());
		return this;
	}

	/**
	 * 响应Back键
	 * 
	 */
	public class DialogOnKeyListener implements DialogInterface.OnKeyListener {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Back cancels: the recording is closed without being converted or sent.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				onDestory();
			}
			// Returning false leaves the key unconsumed, so the dialog still gets its default back
			// handling.
			return false;
		}
	}

	/**
	 * 关闭对话框并清理录音文件
	 * 
	 */
	public void onDestory() {
		if (dialog != null) {
			dialog.dismiss();
		}
		// util is null after sendMsg has run, so backing out after a finished recording only
		// closes the dialog.
		if (util != null) {
			util.cleanFile(3);
			util.close();
			util = null;
		}

	}

	public void show() {
		dialog.show();

		startRecording();
	}

	public void dismiss() {
		dialog.dismiss();
		// The loading dialog shown here is dismissed one second later by finishVoice's delayed
		// task. Enabling rl_startRecord lets it take taps again.
		loadDialog.showCancele(context, "正在识别");
		rl_startRecord.setEnabled(true);

		finishVoice();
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
		// mkdir creates only the TestRecord folder itself, on first use.
		File file = new File(fileFolder);
		if (!file.exists()) {
			file.mkdir();
		}
		if (util == null) {
			// fileName keeps ".mp3" and names the mp3 file; the raw file adds ".raw". For example,
			// voiceX.mp3 gives voiceX.mp3.raw and voiceX.mp3.
			fileName = "voice" + DateUtil.getNowforFileName() + ".mp3";
			filePath = fileFolder + File.separator + fileName;
			util = new AudioRecorder2Mp3Util(null, fileFolder
					+ File.separator + fileName + ".raw", filePath);
		}
		util.setCallBack(this);
		// canClean is false only for the first start of this dialog, so cleanFile(3) runs before
		// every later recording but not the first.
		if (canClean) {
			util.cleanFile(3);
		}
		util.startRecording();
		canClean = true;
		isRead = false;
		// Resetting the base makes the chronometer show the elapsed time of this recording, which
		// getTime later turns into the duration.
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();

	}

	private String fileName;

	private String filePath;

	private String fileFolder = Environment.getExternalStorageDirectory()
			.getPath() + "/TestRecord";

	private boolean canClean = false;

	private void finishVoice() {
		// isRead is reset when recording starts again, so each recording is sent at most once.
		// Later dismiss calls for the same recording only close the dialogs.
		if (!isRead) {
			isRead = true;
			tv_speaking.setText("说完了");
			chronometer.stop();
			tv_remind_start.setText("正在识别...");
			// The one-second delay runs on the handler's thread, and sendMsg then moves the slow
			// conversion off that thread.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					loadDialog.dismiss();
					Toast.makeText(context, "无法识别", Toast.LENGTH_SHORT).show();
					sendMsg();
				}
			}, 1000);
		}
	}

	// 给Activity里面发送识别完成的语音。
	public void sendMsg() { // 实现语音转换功能
		// Conversion runs on a new thread that releases util, and the ImageVoice reaches the
		// owning screen only through handler.sendMessage.
		new Thread() {

			@Override
			public void run() {
				util.stopRecordingAndConvertFile();
				util.cleanFile(AudioRecorder2Mp3Util.RAW);
				util.close();
				util = null;
				Message msg = new Message();
				ImageVoice voice = new ImageVoice();
				voice.setFiletype("voice");
				voice.setFilename(fileName);
				// Duration and description both hold milliseconds taken from the chronometer text;
				// for example, "00:07" gives "7000".
				voice.setDuration(getTime(chronometer.getText().toString()) + "");
				voice.setDescription(getTime(chronometer.getText().toString())
						+ "");
				voice.setFilePath(filePath);
				voice.setContent("");
				msg.what = Constant.RECORD;
				msg.obj = voice;
				handler.sendMessage(msg);

			}
		}.start();
	}

	/**
	 * Turns chronometer text into milliseconds. "MM:SS" such as "02:05" gives 125 s, so 125000;
	 * "M:SS" such as "1:30" gives 90000. Null, empty or any other length gives 0.
	 */
	public int getTime(String time) {
		int millis = 0;
		if (time != null && !time.equals("")) {
			int seconds = 0;
			if (time.length() == 5) {
				int minute = Integer.parseInt(time.substring(0, 2));
				int sec = Integer.parseInt(time.substring(3, 5));

				seconds = (minute * 60) + sec;

			} else if (time.length() == 4) {
				int minute = Integer.parseInt(time.substring(0, 1));
				int sec = Integer.parseInt(time.substring(2, 4));

				seconds = (minute * 60) + sec;
			}
			millis = seconds * 1000;
		}
		return millis;
	}

	@Override
	public void onCurrentVoice(final int voiceValue) {

		// Posting through the handler moves the image changes onto the handler's thread, whatever
		// thread the recorder calls from.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Levels 1 to 8 map to images in reverse numbering: 1 shows voice7, 7 shows
				// voice1, and 8 shows voice_left and voice_right. Any other value leaves the
				// images as they are.
				if (voiceValue == 1) {
					img_left.setImageResource(R.drawable.voice7l);
					img_right.setImageResource(R.drawable.voice7r);
				} else if (voiceValue == 2) {
					img_left.setImageResource(R.drawable.voice6l);
					img_right.setImageResource(R.drawable.voice6r);
				} else if (voiceValue == 3) {
					img_left.setImageResource(R.drawable.voice5l);
					img_right.setImageResource(R.drawable.voice5r);
				} else if (voiceValue == 4) {
					img_left.setImageResource(R.drawable.voice4l);
					img_right.setImageResource(R.drawable.voice4r);
				} else if (voiceValue == 5) {
					img_left.setImageResource(R.drawable.voice3l);
					img_right.setImageResource(R.drawable.voice3r);
				} else if (voiceValue == 6) {
					img_left.setImageResource(R.drawable.voice2l);
					img_right.setImageResource(R.drawable.voice2r);
				} else if (voiceValue == 7) {
					img_left.setImageResource(R.drawable.voice1l);
					img_right.setImageResource(R.drawable.voice1r);
				} else if (voiceValue == 8) {
					img_left.setImageResource(R.drawable.voice_left);
					img_right.setImageResource(R.drawable.voice_right);
				}

			}

		});
	}
}
