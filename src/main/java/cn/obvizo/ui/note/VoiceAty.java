/*
 * Runs cloud speech dictation as soon as the activity opens, saving the audio to a timestamped wav
 * file under external storage while a timer and a volume-driven animation run. onCreate loads
 * preferences, calls setParam to build and configure the recognizer, then starts listening; the
 * listener feeds text segments into printResult and volume levels into setVoiceImage. Tapping the
 * start image calls finishVoice, which stops listening, builds an ImageVoice from the file path
 * and timer text, sets it as the result with code 100, and posts a delayed message. The handler
 * for that message copies the joined text into the ImageVoice and closes the activity.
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
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.util.AudioRecorder2Mp3Util;
import cn.obvizo.util.JsonParser;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 录音
 */
@ContentView(R.layout.aty_recoding)
public class VoiceAty extends Activity {


    //动画效果
    @ViewInject(R.id.rl_outside)
    private RelativeLayout rl_outside;

    @ViewInject(R.id.img_left)
    private ImageView img_left;

    @ViewInject(R.id.img_right)
    private ImageView img_right;

    //底部
    @ViewInject(R.id.rl_start_record)
    private RelativeLayout rl_startRecord;

    @ViewInject(R.id.tv_remind_start)
    private TextView tv_remind_start;

    @ViewInject(R.id.img_start_voice)
    private ImageView img_startVoice;

    @ViewInject(R.id.tv_speaking)
    private TextView tv_speaking;

    @ViewInject(R.id.chronometer)
    private Chronometer chronometer;

    // 引擎类型
    private String mEngineType = "cloud";
    private SpeechRecognizer mIat;// 语音识别器
    private SharedPreferences mSharedPreferences;

    private ImageVoice voice;
    private boolean canClean = false;
    AudioRecorder2Mp3Util util = null;
    private String fileName;
    private String filePath;

    /**
     * Fires once, one second after finishVoice. If no result has arrived, resultBuffer is still
     * null, so it shows a toast and sets empty content; otherwise it stores the joined text. It
     * then finishes the activity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            if (resultBuffer == null) {
                Toast.makeText(VoiceAty.this, "无法识别为文字", Toast.LENGTH_SHORT).show();
                if (voice != null) {
                    voice.setContent("");
                }
            } else {
                if (voice != null) {
                    voice.setContent(resultBuffer.toString());
                }

            }
            finish();
        }
    };

    /**
     * Stays null until the first onResult; it is rebuilt from scratch on every result.
     */
    private StringBuffer resultBuffer;

    /**
     * Keyed by each result's sn field. The LinkedHashMap keeps insertion order, so the joined text
     * follows arrival order, and a repeated sn replaces its earlier text in its original position.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    private String fileFolder = Environment.getExternalStorageDirectory().getPath() + "/TestRecord";
    //语音识别监听器。
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            tv_remind_start.setText("请开始说话");
            // 计时器初始值为零
            chronometer.setBase(SystemClock.elapsedRealtime());
            // 计时器开始运行
            chronometer.start();
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            printResult(recognizerResult);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            setVoiceImage(volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onError(SpeechError error) {

        }

        @Override
        public void onEndOfSpeech() {
        }
    };

    /**
     * 方法必须重写的初始化方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Must be loaded before setParam, which reads several of these preferences.
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
        // setParam creates mIat, so it has to run before startListening on the next line.
        setParam();
        mIatResults.clear();
        //开始识别
        mIat.startListening(mRecognizerListener);
        initView();
    }

    /**
     * Rebuilds the full text after each segment. For example, sn "1" with text "你好" followed by sn
     * "2" with text "世界" gives "你好世界".
     */
    private void printResult(RecognizerResult results) {
        // 获取将结果显示出来
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // optString returns "" when sn is absent, so such results share one key and overwrite
            // each other. If parsing throws, sn stays null and the text is stored under the null
            // key.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
        resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        System.out.println("结果：" + resultBuffer.toString());
    }


    /**
     * 参数设置
     */
    public void setParam() {
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(this, null);

        // 设置听写引擎
        mIat.setParameter(SpeechConstant.DOMAIN, "iat");
        // 设置语言
        mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
        mIat.setParameter(SpeechConstant.PARAMS, null);

        //设置引擎类型
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        //设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        //设置语言
        String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
        // Any stored value other than "en_us" is treated as Chinese and passed on as the accent.
        // The default is "mandarin".
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }

        //设置静默时长
        mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "2000"));
        // Front and back silence limits are read as strings from preferences, each defaulting to
        // "2000".
        mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "2000"));
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "1"));
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        //正在录音
        Toast.makeText(this, "请说话", Toast.LENGTH_SHORT).show();

        if (util != null) {
            util.startRecording();
        }
        canClean = true;

        // mkdir creates only the last path segment, so the storage root must already exist.
        File file = new File(fileFolder);
        if (!file.exists())
            file.mkdir();
        // The timestamp pattern yields 17 digits down to milliseconds, which keeps names distinct
        // across quick successive recordings. The name takes the form "voice" followed by those
        // digits and ".wav".
        fileName = "voice" + getCurrentDate() + ".wav";
        filePath = fileFolder + File.separator + fileName;
        // The recognizer writes its audio to this path. finishVoice later returns the same path
        // and name to the caller.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, filePath);
        // 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
        mIat.setParameter(SpeechConstant.ASR_DWA, mSharedPreferences.getString("iat_dwa_preference", "0"));
    }

    /**
     * 设置 录音图标改变
     *
     * @param voiceValues
     */
    private void setVoiceImage(int voiceValues) {

        // Volume is split into bands of four. For example, 10 falls in 8–11 and picks voice5.
        // Louder bands pick lower-numbered drawables, anything above 27 picks
        // voice_left/voice_right, and negative values take this first branch.
        if (voiceValues < 4) {
            img_left.setImageResource(R.drawable.voice7l);
            img_right.setImageResource(R.drawable.voice7r);
        } else if (voiceValues > 3 && voiceValues < 8) {
            img_left.setImageResource(R.drawable.voice6l);
            img_right.setImageResource(R.drawable.voice6r);
        } else if (voiceValues > 7 && voiceValues < 12) {
            img_left.setImageResource(R.drawable.voice5l);
            img_right.setImageResource(R.drawable.voice5r);
        } else if (voiceValues > 11 && voiceValues < 16) {
            img_left.setImageResource(R.drawable.voice4l);
            img_right.setImageResource(R.drawable.voice4r);
        } else if (voiceValues > 15 && voiceValues < 20) {
            img_left.setImageResource(R.drawable.voice3l);
            img_right.setImageResource(R.drawable.voice3r);
        } else if (voiceValues > 19 && voiceValues < 24) {
            img_left.setImageResource(R.drawable.voice2l);
            img_right.setImageResource(R.drawable.voice2r);
        } else if (voiceValues > 23 && voiceValues < 28) {
            img_left.setImageResource(R.drawable.voice1l);
            img_right.setImageResource(R.drawable.voice1r);
        } else if (voiceValues > 27) {
            img_left.setImageResource(R.drawable.voice_left);
            img_right.setImageResource(R.drawable.voice_right);
        }
    }

    /**
     * Disables taps on the outer layout while recording, so it cannot close the activity until
     * endView re-enables it.
     */
    private void initView() {

        img_startVoice.setImageResource(R.drawable.oval_start_voice);
        tv_speaking.setVisibility(View.VISIBLE);
        chronometer.setText("00:00");
        rl_outside.setClickable(false);
    }

    /**
     * Stopping the chronometer here freezes its text before finishVoice reads it as the duration.
     */
    private void endView() {
        rl_outside.setClickable(true);
        chronometer.stop();
    }

    /**
     * 结束录音
     */
    public void finishVoice() {
        // endView must run before the chronometer text is read below, so duration and description
        // get the same frozen value, such as "00:07".
        endView();
        mIat.stopListening();
        tv_remind_start.setText("正在识别...");
        img_startVoice.setImageResource(R.drawable.recognizervoice);

        Intent intent = new Intent();
        voice = new ImageVoice();
        voice.setFiletype("voice");
        voice.setFilename(new File(filePath).getName());
        voice.setDuration(chronometer.getText().toString());
        voice.setDescription(chronometer.getText().toString());
        voice.setFilePath(filePath);

        intent.putExtra("ImageVoice", voice);
        // The result code 100 and the intent are set now; the caller receives them when the
        // handler calls finish.
        setResult(100, intent);
        // The one-second delay gives the recognizer time to deliver final segments after
        // stopListening. Text arriving later is not copied into voice.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * The outer layout closes the activity directly. The start image ends recording through
     * finishVoice.
     */
    @OnClick({R.id.rl_outside, R.id.img_start_voice})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_outside:
                finish();
                break;
            case R.id.img_start_voice:
                finishVoice();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // mIat is null only if onCreate never reached setParam. cancel runs before destroy so any
        // pending session ends before the recognizer is released.
        if (mIat != null) {
            // 取消
            mIat.cancel();
            // 退出时释放连接
            mIat.destroy();
        }
        super.onDestroy();
    }

    /**
     * Formats the current time with the 17-digit pattern used in recording file names.
     */
    private String getCurrentDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String dateString = formatter.format(curDate);
        return dateString;
    }

}
