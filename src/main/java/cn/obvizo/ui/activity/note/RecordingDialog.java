/*
 * Shows a bottom-docked recording panel that streams speech to the iFlytek recognizer, which also
 * saves the audio as a wav file. Callers construct it, call builder to create the Dialog, and then
 * call show to begin listening. A tap on the panel stops listening and shows a loading box; one
 * second later the wav is converted to mp3 in native code on a worker thread. sendMsg then hands
 * the caller's handler a Constant.RECORD message with an ImageVoice holding the text, mp3 path and
 * duration, and frees the recognizer and the wav. Recognized text builds up in result through
 * printResult.
 */
package cn.obvizo.ui.activity.note;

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

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RecordingDialog {


    private Context context;
    private View view;
    private Dialog dialog;
    private Display display;

    private RelativeLayout rl_outside;
    private RelativeLayout rl_startRecord;
    private TextView tv_remind_start;
    private ImageView img_startVoice;
    private TextView tv_speaking;
    private Chronometer chronometer;
    private ImageView img_left;
    private ImageView img_right;
    /**
     * All UI follow-up and the final message go through this caller-supplied handler, so its
     * looper decides which thread runs onDestory and the Toast.
     */
    private Handler handler;// 录音结束后将音频发给主页
    private LoadingDialog loadDialog;// 转圈的加载框


    /**
     * Both file paths of a recording sit in this folder on external storage; startRecording builds
     * them from fileName.
     */
    private String fileFolder = Environment.getExternalStorageDirectory()
            .getPath() + "/TestRecord";
    private String wavPath;
    private String mp3Path;
    private String fileName;
    private SharedPreferences mSharedPreferences;
    /**
     * Keyed by the result's sn, so a segment that arrives again replaces its earlier text, while
     * LinkedHashMap keeps segments in first-arrival order.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();// 存放转写后的文字
    private SpeechRecognizer mIat;
    private String mEngineType = "cloud";
    /**
     * Holds all segments joined, is rebuilt on each result, and becomes the ImageVoice content.
     */
    private StringBuffer result = new StringBuffer();// 把识别到的话存入这个字符串里

    static {// 加载mp3的.so文件
        System.loadLibrary("convert");// 加载的.so的文件名
    }

    /**
     * Implemented by the "convert" library loaded above; wav2Mp3 calls it and then calls sendMsg
     * on the same thread.
     */
    public native void convertmp3(String wavpath,String mp3Path);

    private static final String TAG = RecordingDialog.class.getName();

    /**
     * Inflates the same aty_recoding layout as the activity and finds its views now so that
     * builder and show can use them; the Dialog itself is only created in builder. The
     * "com.iflytek.setting" preferences are read later by setParam.
     */
    public RecordingDialog(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;

        // 把语音识别的语言参数进行读取
        mSharedPreferences = context.getSharedPreferences("com.iflytek.setting",Context.MODE_PRIVATE);
        mIatResults.clear();
        // 获取界面
        view = LayoutInflater.from(context).inflate(R.layout.aty_recoding,
                null);
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        initDialog();
        initRecording();
        loadDialog = LoadingDialog.getInstance();
    }


    /**
     * Must run before show or dismiss, since it creates dialog. Docking at left-bottom with x and
     * y at 0 and a minimum width equal to the screen width makes the panel span the bottom edge.
     * Returns this so that building and showing can be chained.
     */
    public RecordingDialog builder() {
        // 设置Dialog最小宽度为屏幕宽度
        view.setMinimumWidth(display.getWidth());
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle2);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        dialogWindow.setAttributes(lp);

        // Both the record button and the outside area go through dismiss, so either tap ends the
        // recording with a result.
        rl_startRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();// 点按钮完成录音
            }
        });
        rl_outside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();//当在Dialog外点击时其结束Dialog
            }
        });
        dialog.setOnKeyListener(new DialogOnKeyListener());//当点击返回键时

        return this;
    }


    /**
     * Each show starts a new recording with a new timestamped fileName and a fresh recognizer.
     */
    public void show() {
        dialog.show();
        startRecording();
    }

    public void dismiss() {
        dialog.dismiss();
        // The loading box stays up until onDestory dismisses it after conversion.
        loadDialog.showCancele(context, "正在识别");
        finishVoice();
        // Conversion starts one second after stopListening on the handler's thread and then moves
        // to a worker thread in wav2Mp3.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 录音结束后把.wav文件转换成.mp3
                wav2Mp3();
            }
        }, 1000);

    }

    public void wav2Mp3() {
        // convertmp3 and sendMsg both run on this worker thread; sendMsg reaches the UI only
        // through handler.
        new Thread() {// 不开线程卡界面
            @Override
            public void run() {
                convertmp3(wavPath, mp3Path);// 录音结束后把.wav文件转换成.mp3
                sendMsg();//发给主界面
            };
        }.start();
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

    /**
     * Paths share one timestamp, e.g. fileName voice<stamp> gives voice<stamp>.wav and
     * voice<stamp>.mp3 in fileFolder. setParam must run before startListening because it creates
     * mIat and points its audio path at wavPath.
     */
    private void startRecording() {
        fileName = "voice" + DateUtil.getNowforFileName();
        wavPath = fileFolder + File.separator + fileName + ".wav";
        mp3Path = fileFolder + File.separator + fileName + ".mp3";
        setParam();
        mIat.startListening(mRecognizerListener);
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();

    }


    /**
     * The recognizer is only stopped here, so its last result still comes; onDestory frees it
     * after the conversion, and setParam builds a new one on the next startRecording.
     */
    private void finishVoice() {
        mIat.stopListening();// 停止录音

        tv_speaking.setText("说完了");
        chronometer.stop();
        tv_remind_start.setText("正在识别...");
    }

    /**
     * onDestory is posted before the result message, so on the same handler it runs first. The
     * Toast only warns when result is empty; the message is still sent, with empty content.
     */
    private void sendMsg() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if(result!=null){
                    if (result.length() == 0) {
                        Toast.makeText(context, "无法识别", Toast.LENGTH_SHORT).show();
                    }
                }


                onDestory();
            }
        });

        Message msg = new Message();
        ImageVoice imageVoice = new ImageVoice();
        imageVoice.setFiletype("voice");
        imageVoice.setFilename(fileName);
        // getTime turns the timer text into milliseconds, e.g. "00:12" becomes 12000, stored as
        // the string "12000".
        imageVoice.setDuration(""+getTime(chronometer.getText().toString()));
        imageVoice.setDescription(""+getTime(chronometer.getText().toString()));
        imageVoice.setFilePath(mp3Path);
        imageVoice.setContent(result.toString());

        msg.what = Constant.RECORD;
        msg.obj = imageVoice;
        handler.sendMessage(msg);
    }


    /**
     * 语音识别各种监听，如onResult，onBeginOfSpeech，onEndOfSpeech
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            System.out.println("开始说话");
        }

        @Override
        public void onError(SpeechError error) {

        }

        @Override
        public void onEndOfSpeech() {
        }

        // Every partial and final result goes through printResult; isLast is not used, so the text
        // is refreshed on each one.
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
        }

        // Volume is mapped to an image pair by setVoiceImage.
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            setVoiceImage(volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };


    /**
     * Joins the first candidate word, cw[0].w, of each entry in "ws". If parsing fails part way,
     * the words read so far are returned, and an unparseable string gives "".
     */
    private String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    private void printResult(RecognizerResult results) {
        String text = parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // optString returns "" when sn is absent, so such results share one key and each
            // replaces the last. If the JSON fails to parse, sn stays null, which LinkedHashMap
            // also accepts as a key.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        // Rebuilt from all segments in order, e.g. sn 1 "hello " then sn 2 "world" gives "hello
        // world".
        StringBuilder resultBuffer = new StringBuilder();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        // resultBuffer already holds every segment, so replace instead of appending
        result.setLength(0);
        result.append(resultBuffer);
        System.out.println("识别结果" + result);
    }

    /**
     * Frees the recognizer, closes the loading box and deletes the wav, leaving only the mp3; it
     * runs after conversion through sendMsg and also on the back key.
     */
    public void onDestory() {
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
        // 删除wav文件
        File file = new File(wavPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * A new recognizer is created on every call; each preference falls back to the default shown
     * when unset.
     */
    public void setParam() {
        // 创建SpeechRecognizer对象，第二个参数：本地识别时传InitListener
        mIat = SpeechRecognizer.createRecognizer(context, null);

        // 设置参数
        mIat.setParameter("accent", "mandarin");
        mIat.setParameter("params", null);
        mIat.setParameter("engine_type", mEngineType);
        mIat.setParameter("result_type", "json");
        // 设置语言
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        // Any language other than en_us uses zh_cn with the stored value as the accent, so the
        // default "mandarin" sets accent mandarin.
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

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        mIat.setParameter("vad_eos",
                mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt",
                mSharedPreferences.getString("iat_punc_preference", "1"));

        mIat.setParameter("sample_rate", "8000");

        // 设置音频保存格式和路径
        mIat.setParameter("audio_format", "wav");

        // The recognizer saves what it hears to wavPath, which convertmp3 reads and onDestory
        // deletes.
        mIat.setParameter("asr_audio_path",
                wavPath);

        // 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
        mIat.setParameter("asr_dwa",
                mSharedPreferences.getString("iat_dwa_preference", "0"));

    }

    /**
     * Volume is grouped in steps of four: 0 to 3 shows voice7, 4 to 7 shows voice6, and so on down
     * to 24 to 27 for voice1, while 28 or more shows voice_left and voice_right. For example, 13
     * falls in 12 to 15 and shows voice4; negative values also take the first branch.
     */
    private void setVoiceImage(int voiceValue) {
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

    /**
     * 将00:00转换成毫秒数
     */
    public int getTime(String str) {
        if (str == null || str.equals("")) {
            return 0;
        }
        int time = 0;
        // Five characters means "mm:ss", e.g. "01:05" gives 65 seconds; four means "m:ss", e.g.
        // "1:05" also gives 65. Any other length leaves time at 0.
        if (str.length() == 5) {
            int minute = Integer.parseInt(str.substring(0, 2));
            int second = Integer.parseInt(str.substring(3, 5));
            time = 60 * minute + second;
        } else if (str.length() == 4) {
            int minute = Integer.parseInt(str.substring(0, 1));
            int second = Integer.parseInt(str.substring(2, 4));
            time = 60 * minute + second;
        }
        // Seconds times 1000, so "01:05" returns 65000.
        return time * 1000;
    }

    //点击返回键时
    public class DialogOnKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Back only frees resources here, and no result message is sent. Returning false lets
            // the dialog's own back handling run, which cancels it.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onDestory();
            }
            return false;
        }
    }

}
