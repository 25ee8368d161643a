/*
 * Records one voice note while the iFlytek SpeechRecognizer transcribes it, then returns the note
 * to the calling activity. onCreate reads the recognizer settings from SharedPreferences, then
 * configures and starts the recognizer. From there the listener callbacks drive the chronometer
 * and the volume images, and gather transcribed sections into resultBuffer. Tapping
 * img_start_voice runs finishVoice, which stops listening, builds an ImageVoice with the audio
 * path and elapsed time and sets it as the result; one second later, through handler, it writes
 * the transcript into that ImageVoice and closes the activity. Tapping rl_outside closes it
 * without a result, and onDestroy cancels and destroys the recognizer.
 */
package cn.obvizo.ui.activity.note;

import android.annotation.SuppressLint;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.util.AudioRecorder2Mp3Util;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceAty extends Activity {

    @Bind(R.id.rl_outside)
    RelativeLayout rl_outside;
    @Bind(R.id.rl_start_record)
    RelativeLayout rl_startRecord;
    @Bind(R.id.tv_remind_start)
    TextView tv_remind_start;
    @Bind(R.id.img_start_voice)
    ImageView img_startVoice;
    @Bind(R.id.tv_speaking)
    TextView tv_speaking;
    @Bind(R.id.chronometer)
    Chronometer chronometer;
    @Bind(R.id.img_left)
    ImageView img_left;
    @Bind(R.id.img_right)
    ImageView img_right;

    private StringBuffer resultBuffer;
    private ImageVoice voice;
    private SharedPreferences mSharedPreferences;

    // 语音听写对象
    private SpeechRecognizer mIat;
    private String mEngineType = "cloud";
    private boolean canClean = false;
    AudioRecorder2Mp3Util util = null;
    /**
     * Runs from the delayed message posted by finishVoice. resultBuffer is still null only if
     * printResult never ran, meaning no onResult arrived; in that case a toast reports that
     * nothing could be recognized and the content becomes empty. voice is null-checked because
     * only finishVoice assigns it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (resultBuffer == null) {
                Toast.makeText(VoiceAty.this, "无法识别为文字", Toast.LENGTH_SHORT).show();
                if (voice != null) voice.setContent("");
            } else {
                if (voice != null) voice.setContent(resultBuffer.toString());
            }
            VoiceAty.this.finish();
        }
    };
    private String fileName;
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_recoding);
        ButterKnife.bind(this);
        // The preferences must be loaded before setParam, which reads them. setParam creates mIat,
        // so it must run before startListening. Old sections are cleared so the transcript starts
        // empty.
        mSharedPreferences = getSharedPreferences("com.iflytek.setting", Activity.MODE_PRIVATE);
        setParam();
        mIatResults.clear();
        mIat.startListening(mRecognizerListener);
        initView();
    }

    /**
     * Keyed by each result's sn, so sections keep their arrival order; a repeated sn replaces its
     * earlier text in place.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    private String fileFolder = Environment.getExternalStorageDirectory().getPath() + "/TestRecord";
    /**
     * Joins the first candidate word of every ws entry; for example ws
     * [{cw:[{w:"ab"}]},{cw:[{w:"c"}]}] gives "abc". On any parse error the text gathered so far is
     * returned, which may be empty.
     */
    private String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONObject wsItem = words.getJSONObject(i);
                JSONArray items = wsItem.getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * Called for every partial result. The whole buffer is rebuilt from all stored sections on
     * each call, so it reflects the latest text for every sn. If the sn cannot be read it stays
     * null, and the LinkedHashMap stores that text under the null key.
     */
    private void printResult(RecognizerResult results) {
        String text = parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
        // 所有section累加
        resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        System.out.println("结果：" + resultBuffer.toString());
    }

    public void setParam() {
        // 初始化识别对象
        mIat = SpeechRecognizer.createRecognizer(this, null);
        mIat.setParameter("domain", "iat");
        mIat.setParameter("accent", "mandarin");
        // 清空缓存参数
        mIat.setParameter("params", null);
        // 设置语音识别引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // A stored value of en_us selects English; any other value, with mandarin as the default,
        // selects Chinese and is passed on as the accent.
        String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
        if (lag.equals("en_us")) {
            mIat.setParameter("language", "en_us");
        } else {
            mIat.setParameter("language", "zh_cn");
            mIat.setParameter("accent", lag);
        }

        // vad_bos, vad_eos and asr_ptt come from preferences, with defaults 2000, 2000 and 1, and
        // are passed to the recognizer unchanged as strings.
        mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "2000"));
        mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "2000"));
        mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));
        mIat.setParameter("audio_format", "wav");
        Toast.makeText(VoiceAty.this, "请说话", Toast.LENGTH_SHORT).show();
        canClean = true;
        /** 保存音频数据 */
        File file = new File(fileFolder);
        // mkdir creates only the last folder level, so this step relies on the external storage
        // root already existing.
        if (!file.exists()) file.mkdir();
        // The 17-digit timestamp from getCurrentDate gives each recording its own file name unless
        // two start in the same millisecond. The recognizer writes the captured audio to this
        // path, and finishVoice later returns it.
        fileName = "voice" + getCurrentDate() + ".wav";
        filePath = fileFolder + File.separator + fileName;
        mIat.setParameter("asr_audio_path", filePath);
        // 设置听写结果是否动态修正
        mIat.setParameter("asr_dwa", mSharedPreferences.getString("iat_dwa_preference", "0"));

    }

    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
           /* 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入 */
            tv_remind_start.setText("请开始说话");
            // Resetting the base to the current elapsed time makes the chronometer count from
            // 00:00 at the moment the recorder is ready, not from when the activity was created.
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
        }

        @Override
        public void onError(SpeechError error) {
        }

        @Override
        public void onEndOfSpeech() {
            /** 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入 */
        }

        // isLast is ignored; every partial result goes through printResult.
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // 解析并累加识别结果
            printResult(results);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            /* 在录音开始、音量值发生变化时该回调 */
            setVoiceImage(volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * Maps the volume to one of eight image pairs in bands of four. 0 to 3 gives voice7, 4 to 7
     * gives voice6, and so on down to 24 to 27 for voice1; 28 and above gives voice_left and
     * voice_right. For example, volume 10 falls in 8 to 11 and shows voice5. Values below 0 take
     * the first branch.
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
     * rl_outside is made non-clickable for the whole recording and becomes clickable again only in
     * endView.
     */
    private void initView() {
        img_startVoice.setImageResource(R.drawable.oval_start_voice);
        tv_speaking.setVisibility(View.VISIBLE);
        chronometer.setText("00:00");
        rl_outside.setClickable(false);
    }

    private void endView() {
        rl_outside.setClickable(true);
        chronometer.stop();
    }

    /**
     * stopListening ends audio capture. The duration and the description both store the
     * chronometer's displayed text as it reads at the moment of stopping.
     */
    public void finishVoice() {
        mIat.stopListening();
        endView();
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
        setResult(Constant.RECORD, intent);
        // The one-second delay lets results that arrive after stopListening still be added before
        // handler reads resultBuffer and finishes the activity.
        handler.sendEmptyMessageDelayed(0, 1000);
    }


    /**
     * rl_outside closes the activity without calling setResult, so the caller gets no ImageVoice;
     * img_start_voice stops recording and returns one.
     */
    @OnClick({R.id.rl_outside, R.id.img_start_voice})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.rl_outside:
                finish();
                break;
            case R.id.img_start_voice:
                finishVoice();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // cancel stops any session still running before destroy releases the recognizer.
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
        super.onDestroy();
    }

    @SuppressLint("SimpleDateFormat")
    private String getCurrentDate() {
        // A new formatter is built on each call; the pattern yields 17 digits, from the year down
        // to the millisecond.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }
}
