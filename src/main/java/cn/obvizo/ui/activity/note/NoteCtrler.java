/*
 * Helpers for the note editor. One group stores what the server returns after a save; the other
 * puts images into an EditText as ImageSpans laid over bracketed placeholders in the note text.
 * The save methods parse the reply, write the note and its attachments through DbNoteUtils, and
 * report back through the caller's Handler. The display methods decode down-sampled thumbnails
 * with createImageThumbnail. All the work happens in static methods; the instance returned by
 * getInstance carries no state.
 */
package cn.obvizo.ui.activity.note;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.library.db.entities.Note;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class NoteCtrler {
    private static NoteCtrler instance;

    /**
     * Creates the single instance lazily under the class lock, so two threads cannot create two
     * instances.
     */
    public static synchronized NoteCtrler getInstance() {
        if (instance == null) {
            instance = new NoteCtrler();
        }
        return instance;
    }

    /**
     * 保存创建的便签及其图片、语音信息到本地
     */

    public static void saveManyTodb(Note mNote, String jsonStr, Map<String, String> voiceMap, Handler handler, boolean isUpdate) {
        //获取返回信息(nid,uid,filename)

        Note note = NoteJsonUtils.getCreateNoteResponseMsg(mNote, jsonStr, voiceMap);
        // A null result from the parser skips both the database writes and the success message.
        if (null != note) {

            //保存便签内容
            if (!isUpdate) {
                // On an update the note row is already stored, so only the attachments are
                // written.
                DbNoteUtils.save(note);
            }

            //保存便签音频、图片
            List<ImageVoice> imgList = note.getNoteImage();
            List<ImageVoice> voiceList = note.getNoteVoice();

            // Voices come first, then images, and all are saved in one batch.
            List<ImageVoice> totalList = new ArrayList<ImageVoice>();
            if (voiceList != null && voiceList.size() > 0) {
                totalList.addAll(voiceList);
            }

            if (imgList != null && imgList.size() > 0) {
                totalList.addAll(imgList);
            }

            if (totalList != null && totalList.size() > 0) {
                DbNoteUtils.saveAll(totalList);
            }

            handler.sendEmptyMessage(Constant.SAVE_SUCCESS);
        }
        // Sent in every case, and after the success message when there was one.
        handler.sendEmptyMessage(7);

    }

    /**
     * 保存创建的文字便签信息到本地
     */
    public static void saveTextTodb(Note mNote, String jsonStr, Handler handler) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Only a reply whose trimmed code is "0" is stored; any other code sends nothing.
            if ((jsonObject.getString("code")).trim().equals("0")) {
                JSONObject data = jsonObject.getJSONObject("data");
                String nid = data.getString("nid");
                String uid = data.getString("uid");
                // The stored note takes its nid and uid from the reply, and its title, content and
                // creation time from the note passed in.
                Note note = new Note();
                note.setTitle(mNote.getTitle());
                note.setContent(mNote.getContent());
                note.setUid(uid);
                note.setNid(nid);
                note.setType("note");
                note.setCreatetime(mNote.getCreatetime());

                DbNoteUtils.save(note);

                handler.sendEmptyMessage(Constant.SAVE_SUCCESS);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示在editText 例如:xxxx[tupian1] [yuyin2]
     */

    @SuppressWarnings("deprecation")
    public static void showContentInEditText(Context context, EditText editText, String content,
                                             List<ImageVoice> totalList, Handler handler) {

        // Splits by filetype: only the exact value "image" counts as an image, and every other
        // value is treated as voice.
        List<ImageVoice> imgList = new ArrayList<ImageVoice>();
        List<ImageVoice> voiceList = new ArrayList<ImageVoice>();

        if (totalList != null && totalList.size() > 0) {
            for (int i = 0; i < totalList.size(); i++) {
                ImageVoice imgAndVoice = totalList.get(i);
                if (imgAndVoice.getFiletype().equals("image")) {
                    imgList.add(imgAndVoice);
                } else {
                    voiceList.add(imgAndVoice);
                }
            }
        }

        // With no images the text is set as plain text and no span work is done.
        if (imgList != null && imgList.size() == 0) {
            editText.setText(content);
        }
        String fileName;


        if (imgList != null && imgList.size() > 0) {

            Map<String, String> pathMap = new HashMap<String, String>();
            Map<String, String> urlMap = new HashMap<String, String>();

            List<String> strList = new ArrayList<String>();

            String tempStr;
            StringBuilder sb = new StringBuilder();

            for (ImageVoice img : imgList) {
                fileName = img.getFilename();
                // Each filename must contain a "." and a "]". For "[tupian1].jpg" the key becomes
                // "[tupian1]" and tempStr becomes "tupian1", and the pattern gains that bracketed
                // name with its brackets escaped.
                fileName = fileName.substring(0, fileName.indexOf("."));
                System.out.println("fileName:" + fileName);
                strList.add(fileName);
                pathMap.put(fileName, img.getFilePath());
                System.out.println("=====更新FilePath=====" + img.getFilePath() + "=========");
                urlMap.put(fileName, img.getSrc());
                tempStr = fileName.substring(1, fileName.indexOf("]"));
                sb.append("\\[" + tempStr + "\\]" + "|");
            }

            SpannableStringBuilder ssb = new SpannableStringBuilder(content);
            Pattern pattern = Pattern.compile(sb.toString());
            Matcher matcher = pattern.matcher(content);

            Set<Map.Entry<String, String>> pathSet = pathMap.entrySet();
            Set<Map.Entry<String, String>> urlSet = pathMap.entrySet();

            // A match whose text equals a key with an existing local file gets a thumbnail span
            // over the match; placeholders whose file is missing stay as plain text.
            while (matcher.find()) {

                for (int i = 0; i < strList.size(); i++) {
                    if (matcher.group().equals(strList.get(i))) {
                        for (Map.Entry<String, String> tempData : pathSet) {
                            if (strList.get(i).equals(tempData.getKey())) {
                                if (tempData.getValue() != null && new File(tempData.getValue()).exists()) {
                                    Bitmap mbitmap;
                                    File file = new File(tempData.getValue());
                                    // A thumbnail is decoded for each such match, sized by
                                    // createImageThumbnail against 200 by 300.
                                    mbitmap = createImageThumbnail(tempData.getValue(), 200, 300);
                                    ImageSpan span = new ImageSpan(context, mbitmap);
                                    ssb.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                                }
                            }
                        }
                    }
                }
            }

            editText.setText(ssb);
        }

        if (voiceList != null && voiceList.size() > 0) {
            System.out.println("有语音");
        } else {
            System.out.println("没有语音");
        }
        // The voice list is sent back in message 11 on every call, even when it is empty.
        Message msg = new Message();
        msg.obj = voiceList;
        msg.what = 11;
        handler.sendMessage(msg);
    }

    public static Bitmap small(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(0.7f, 0.7f); //长和宽放大缩小的比例
        // A 200 by 300 bitmap comes back as 140 by 210; the bitmap passed in is not recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * 向编辑框中插入图片
     */
    @SuppressWarnings("deprecation")
    public static void insertBitmap(Context context, EditText et_content, String path, String name) {
        Bitmap bitmap = createImageThumbnail(path, 200, 300);
        SpannableStringBuilder ssb = new SpannableStringBuilder(name);
        ImageSpan span = new ImageSpan(context, bitmap);
        // The span covers the placeholder text, so the editor's text still holds the name while
        // the picture is shown over it.
        ssb.setSpan(span, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String str = et_content.getText().toString();
        if (str != null && str.length() > 0) {
            str = str.trim();
            // Keeps only the last non-space character of the current text.
            str = str.substring(Math.max(0, str.length() - 1));

            System.out.println("str:" + str);

            // Unless the text already ends with a placeholder's "]", a line break goes in first.
            // For example "hello" becomes "hello", a line break, the name, then another line
            // break.
            if (!str.equals("]")) {
                et_content.append("\n");
            }

        }

        et_content.append(ssb);
        et_content.append("\n");

    }

    /**
     * 等比例压缩图片
     *
     * @param filePath 图片地址
     * @param newWidth 压缩后的宽度
     * @param newHight 压缩后的高度
     * @return
     */
    public static Bitmap createImageThumbnail(String filePath, int newWidth, int newHight) {
        int oldWidth = 0;
        int oldHight = 0;
        int widthRatio = 0;
        int heightRatio = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        oldWidth = options.outWidth;
        oldHight = options.outHeight;
        // The ratios are integers, and the smaller one is used so both sides stay at least the
        // target size. For example, a 1000 by 1200 image with a 200 by 300 target gives ratios 5
        // and 4, so a sample size of 4 decodes about 250 by 300. An image smaller than the target
        // gives 0, which BitmapFactory treats as 1.
        widthRatio = oldWidth / newWidth;
        heightRatio = oldHight / newHight;

        int sampleSize = widthRatio <= heightRatio ? widthRatio : heightRatio;
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);

    }


}
