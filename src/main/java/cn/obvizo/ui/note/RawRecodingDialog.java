/*
 * Records a voice clip through AudioRecorder2Mp3Util in a bottom-anchored dialog and hands the
 * result to the caller's Handler. The constructor inflates the layout and resets the labels, and
 * builder() must then create the Dialog and its listeners before show() starts recording.
 * Dismissing with the done button or an outside tap stops the chronometer; a second later sendMsg
 * converts the recording on a worker thread and sends an ImageVoice as message what 100. The back
 * key instead goes to onDestory, which discards the recording. util, fileName, filePath, isRead
 * and canClean carry state between these steps.
 */
package cn.obvizo.ui.note;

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

    // 当前类的名字
    private static final String TAG = RawRecodingDialog.class.getName();
    private Display display;
    private Dialog dialog;
    private View view;
    private Context context;
    private RelativeLayout rl_outside;
    private RelativeLayout rl_startRecord;
    private TextView tv_remind_start;
    private ImageView img_startVoice;
    private TextView tv_speaking;
    private Chronometer chronometer;
    private ImageView img_left;
    private ImageView img_right;

    /**
     * Null until the first start, and null again once sendMsg or onDestory takes it; a non-null
     * value is reused by the next startRecording with the same file names.
     */
    private AudioRecorder2Mp3Util util = null;
    private Handler handler;

    /**
     * Becomes true after the first start, so later starts on a kept recorder call cleanFile(3)
     * before recording again.
     */
    private boolean canClean = false;
    private boolean isRead;

    private String fileName;
    private String filePath;
    private boolean convertOk = false;

    /**
     * Computed once, when the object is built, from the external storage root.
     */
    private String fileFolder = Environment.getExternalStorageDirectory().getPath() + "/TestRecord";
    private LoadingDialog loadDialog;


    /**
     * The handler receives both the UI posts and the result message, so it must not be null; all
     * callbacks run on its thread.
     */
    public RawRecodingDialog(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        view = LayoutInflater.from(context).inflate(R.layout.aty_recoding, null);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        // initDialog must run before initRecording, which writes to the views it looks up.
        initDialog(); // 初始化弹窗体
        initRecording();
        // 获取单例
        loadDialog = LoadingDialog.getInstance();

    }

    /**
     * Sets the view to the display's width and, with LEFT|BOTTOM gravity and zero offsets, places
     * the window at the bottom-left corner. It returns this for chaining, and show and dismiss
     * both use the dialog created here.
     */
    public RawRecodingDialog builder() {
        // 设置对话框的宽度为屏幕的宽度
        view.setMinimumWidth(display.getWidth());

        dialog = new Dialog(context,
                R.style.ActionSheetDialogStyle2);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        dialogWindow.setAttributes(lp);

        // 完成按钮
        rl_startRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //点击屏幕空白处隐藏
        rl_outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //监听返回键按钮
        dialog.setOnKeyListener(new DialogOnKeyListener());

        return this;
    }

    /**
     * Requires builder() first; recording starts as the dialog appears.
     */
    public void show() {
        dialog.show();
        startRecording();
    }

    //消失录音框
    public void dismiss() {
        // Shows the shared loading dialog, which the delayed task in finishVoice hides again.
        dialog.dismiss();
        loadDialog.showCancele(context, "正在识别");
        rl_startRecord.setEnabled(true);
        finishVoice();
    }

    /**
     * 初始化弹窗体
     */
    public void initDialog() {
        rl_outside = (RelativeLayout) view.findViewById(R.id.rl_outside);

        rl_startRecord = (RelativeLayout) view.findViewById(R.id.rl_start_record);
        tv_remind_start = (TextView) view.findViewById(R.id.tv_remind_start);

        img_startVoice = (ImageView) view.findViewById(R.id.img_start_voice);

        //讲话中
        tv_speaking = (TextView) view.findViewById(R.id.tv_speaking);
        chronometer = (Chronometer) view.findViewById(R.id.chronometer);

        img_left = (ImageView) view.findViewById(R.id.img_left);
        img_right = (ImageView) view.findViewById(R.id.img_right);

    }

    /**
     * 初始化录音
     */
    private void initRecording() {
        chronometer.setText("00:00");
        tv_speaking.setText("录音中");
        img_startVoice.setImageResource(R.drawable.oval_start_voice);
        tv_remind_start.setText("请开始说话");
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // mkdir creates only the last folder, so the storage root must already exist.
        File fileTest = new File(fileFolder);
        if (!fileTest.exists()) {
            fileTest.mkdir();
        }
        if (util == null) {
            // The mp3 name comes from the current time, and raw samples go to the same path plus
            // ".raw", for example voiceX.mp3.raw next to voiceX.mp3.
            fileName = "voice" + DateUtil.getNowforFileName() + ".mp3";
            filePath = fileFolder + File.separator + fileName;
            util = new AudioRecorder2Mp3Util(null, fileFolder + File.separator + fileName + ".raw", filePath);
        }
        util.setCallBack(this);
        if (canClean) {
            util.cleanFile(3);
        }
        util.startRecording();
        canClean = true;
        isRead = false;
        // Resetting the base makes the chronometer read 00:00 here; sendMsg later reads its text
        // as the clip length.
        chronometer.setBase(SystemClock.elapsedRealtime());//计时器清零
        chronometer.start();

    }

    /**
     * 完成说
     */
    private void finishVoice() {
        // isRead is reset on each start, so only the first dismiss after a start stops the
        // chronometer and sends a result.
        if (!isRead) {
            isRead = true;
            tv_speaking.setText("说完了");
            chronometer.stop();
            tv_remind_start.setText("正在识别...");

            // After 1000 ms this runs on the handler's thread. sendMsg sends nothing if util has
            // been cleared by then.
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

    public void sendMsg() {
        // The fields are copied to locals and util is cleared first. A later start can then set a
        // new recorder and file name without changing what this thread reports, and a repeated
        // call returns early.
        final AudioRecorder2Mp3Util recorder = util;
        final String recordName = fileName;
        final String recordPath = filePath;
        util = null;
        if (recorder == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // This runs on a worker thread. Stopping and converting must finish before
                // cleanFile and close. util was cleared before the thread started.
                recorder.stopRecordingAndConvertFile();
                // 清理音频源
                recorder.cleanFile(1);

                // 关闭转换
                recorder.close();
                Message msg = new Message();
                ImageVoice imageVoice = new ImageVoice();
                imageVoice.setFiletype("voice");
                imageVoice.setFilename(recordName);
                // The chronometer text is converted to milliseconds and stored as both duration
                // and description.
                imageVoice.setDuration(getTime(chronometer.getText().toString()) + "");
                imageVoice.setDescription(getTime(chronometer.getText().toString()) + "");
                imageVoice.setFilePath(recordPath);
                imageVoice.setContent("");
                // The receiving handler tells this result apart by what 100; the ImageVoice
                // carries the name, path and length of the clip.
                msg.what = 100;
                msg.obj = imageVoice;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /*
     * 将计时字符串转换为毫秒数
     */
    public int getTime(String time) {
        // Accepts "MM:SS" or "M:SS": "01:05" and "1:05" both give 65 seconds, returned as 65000.
        // Text of any other length, such as "1:00:05", yields 0, as do null and empty text, and
        // non-digits make parseInt throw.
        int second = 0;
        int time_m = 0;
        int time_s = 0;
        if (time != null && !time.equals("")) {
            if (time.length() == 5) {// MM:SS
                time_m = Integer.parseInt(time.substring(0, 2));
                time_s = Integer.parseInt(time.substring(3, 5));
                second = time_m * 60 + time_s;
            } else if (time.length() == 4) {// M:SS
                time_m = Integer.parseInt(time.substring(0, 1));
                time_s = Integer.parseInt(time.substring(2, 4));
                second = time_m * 60 + time_s;
            }
            return second * 1000;
        } else {
            return 0;
        }
    }

    @Override
    public void onCurrentVoice(final int voiceValue) {

        // Views are updated through handler.post, so the change runs on the handler's thread
        // whatever thread the recorder calls from.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Levels map in reverse onto the image numbers: 1 shows voice7, 7 shows voice1 and
                // 8 shows the voice_left and voice_right pair, while any other value leaves the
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

    /*
     * 弹窗被销毁
     * */
    public void onDestory() {
        // Closes without the loading dialog or a result message. cleanFile(3) and close run only
        // if a recorder is still held, and afterwards util is null, so a pending sendMsg from
        // finishVoice sends nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (util != null) {

            // 清理音频源
            util.cleanFile(3);

            // 关闭转换
            util.close();
            util = null;
        }
    }

    //监听返回键
    public class DialogOnKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning false lets the dialog still handle the key itself after the cleanup.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onDestory();
            }
            return false;
        }

    }

}
