/*
 * Talks to the notes server to list, view, create, update and delete notes, and fetches note
 * pictures and voices to the SD card. Every request carries the user's accesstoken through
 * withToken, runs on OkHttp's threads and reports through the caller's Handler. Most requests go
 * through send and read, which turn the reply body into a message carrying its text. Downloads use
 * xUtils in loadDownImageAndVoice, whose callbacks share one waiting list, or AsyncTasks in
 * downLoadImgAndVoice, which are kept in tasks so cancleTask can stop them. isText is static state
 * that updateNote writes before it sends.
 */
package cn.obvizo.ui.activity.note;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.api.OkHttpFactory;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.library.db.entities.Note;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NoteHttpUtils {
    public static final String TAG = NoteHttpUtils.class.getName();

    /**
     * The last started download; tasks holds every download started, which cancleTask cancels.
     */
    public static ImgAndVoiceDownLoadAsnycTask task;
    private static final List<ImgAndVoiceDownLoadAsnycTask> tasks = new ArrayList<ImgAndVoiceDownLoadAsnycTask>();
    /**
     * Chooses which success code updateNote sends; because it is static, every caller shares it.
     */
    private static boolean isText = false;
    /**
     * Used for the JSON bodies; FILE_TYPE is used for every uploaded picture and voice.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    /**
     * 同时上传便签
     *
     * @param note
     * @param imageList
     * @param voiceList
     * @param handler
     */
    public static void uploadAll(Note note, List<ImageVoice> imageList, List<ImageVoice> voiceList, Handler handler) {
        // Sends 5 with the reply, or -1. Each file goes under its ImageVoice's filename, which the
        // reply names it by; a file missing on disk is left out.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The text fields come first, then one part for each file that exists.
        body.addFormDataPart("content", NoteJsonUtils.isNull(note.getContent()));
        body.addFormDataPart("updatetime", NoteJsonUtils.isNull(note.getUpdatetime()));
        body.addFormDataPart("title", NoteJsonUtils.isNull(note.getTitle()));
        //图片
        if (imageList != null && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                File file = new File(imageList.get(i).getFilePath());
                if (file.exists()) {
                    // The index is the position in the whole list, so a missing file leaves a gap:
                    // with the second of three images gone, parts [0] and [2] are sent. Each
                    // description uses the same index as its image.
                    body.addFormDataPart("upload_images[" + i + "]", imageList.get(i).getFilename(), RequestBody.create(FILE_TYPE, file));
                    body.addFormDataPart("desc_images[" + i + "]", NoteJsonUtils.isNull(imageList.get(i).getDescription()));
                }
            }
        }
        //语音
        if (voiceList != null && voiceList.size() > 0) {
            for (int i = 0; i < voiceList.size(); i++) {
                File file = new File(voiceList.get(i).getFilePath());
                if (file.exists()) {
                    // Voices carry no description part.
                    body.addFormDataPart("upload_voices[" + i + "]", voiceList.get(i).getFilename(), RequestBody.create(FILE_TYPE, file));
                }
            }
        }
        // The success message is sent without delay.
        Request request = new Request.Builder().url(withToken(Constant.CREATE_NOTE_URL).build()).post(body.build()).build();
        send(request, handler, Constant.UPLOAD_SUCCESS, Constant.HTTP_FAIL, 0);
    }

    /**
     * 上传步骤一
     *
     * @param json the note json
     */
    public static void upLoadText(String json, Handler handler) {
        // Sends 4 with the reply a second later, or -1.
        Request request = new Request.Builder().url(withToken(Constant.CREATE_NOTE_URL).build())
                .post(RequestBody.create(JSON_TYPE, json)).build();
        // The delay applies only to the success message; a failure is reported at once.
        send(request, handler, Constant.ONLY_TEXT, Constant.HTTP_FAIL, 1000);
    }

    public static void getNoteList(Handler handler) {
        //获取便签列表
        // All of the user's notes, newest change first. Sends 200 with the reply, or -1.
        HttpUrl url = withToken(Constant.NOTE_LIST_URL)
                .addQueryParameter("limit", String.valueOf(524287))
                .addQueryParameter("isdesc", "1")
                .addQueryParameter("offset", "0")
                .addQueryParameter("sortby", "updatetime")
                .build();
        send(new Request.Builder().url(url).get().build(), handler, Constant.HTTP_OK, Constant.HTTP_FAIL, 0);
    }


    /**
     * 获取一条便签详细数据
     *
     * @param handler handler
     */
    public static void getOneNote(String nid, Handler handler) {
        //需要根据nid去获取
        // Sends 13 with the reply, or -1.
        HttpUrl url = withToken("http://api.notes-service.example/app/note/view")
                .addQueryParameter("nid", nid)
                .build();
        // addQueryParameter percent-encodes the nid.
        send(new Request.Builder().url(url).get().build(), handler, Constant.GET_ONE_NOTE_OK, Constant.HTTP_FAIL, 0);
    }

    /**
     * 更新便签
     */
    public static void updateNote(Note note, List<ImageVoice> imageList, List<ImageVoice> voiceList, Handler handler) {
        // A note left with no title, text, picture or voice is deleted instead. Text alone goes
        // as JSON and answers 8; otherwise new files are uploaded and kept ones named by pid
        // (exist_images / exist_voices), answering 10. A failure sends 9.
        isText = false;
        // A null note returns before any request, so the caller receives no message at all.
        if (note == null) {
            return;
        }
        RequestBody body;
        // Only two non-null, empty lists count as having no attachments; a null list leads to the
        // multipart branch.
        if (imageList != null && imageList.size() == 0 && voiceList != null && voiceList.size() == 0) {
            //内容也都为空  说明是要删除本条数据
            if (TextUtils.isEmpty(NoteJsonUtils.isNull(note.getTitle())) && TextUtils.isEmpty(NoteJsonUtils.isNull(note.getContent()))) {
                // The local row is deleted right after the request is queued, whatever the server
                // answers.
                deleteOneNote(note.getNid(), handler);
                DbNoteUtils.deleteById(Note.class, note.getNid());
                return;
            }
            //只有纯文本修改
            isText = true;
            // A text-only update is sent as JSON and includes nid so the server can match the
            // note.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("nid", note.getNid());
            map.put("content", note.getContent());
            map.put("updatetime", note.getUpdatetime());
            map.put("title", note.getTitle());
            body = RequestBody.create(JSON_TYPE, new JSONObject(map).toString());
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            multipart.addFormDataPart("nid", NoteJsonUtils.isNull(note.getNid()));
            multipart.addFormDataPart("content", NoteJsonUtils.isNull(note.getContent()));
            multipart.addFormDataPart("updatetime", NoteJsonUtils.isNull(note.getUpdatetime()));
            multipart.addFormDataPart("title", NoteJsonUtils.isNull(note.getTitle()));
            List<ImageVoice> oldImages = new ArrayList<ImageVoice>();
            List<ImageVoice> newImages = new ArrayList<ImageVoice>();
            List<ImageVoice> oldVoices = new ArrayList<ImageVoice>();
            List<ImageVoice> newVoices = new ArrayList<ImageVoice>();
            if (imageList != null) {
                for (ImageVoice image : imageList) {
                    // Only the flag "new" marks a new file; any other flag, null included, is
                    // treated as an existing attachment named by its pid.
                    if ("new".equals(image.getFlag())) {
                        newImages.add(image);
                    } else {
                        oldImages.add(image);
                    }
                }
            }
            if (voiceList != null) {
                for (ImageVoice voice : voiceList) {
                    if ("new".equals(voice.getFlag())) {
                        newVoices.add(voice);
                    } else {
                        oldVoices.add(voice);
                    }
                }
            }
            //新添加的图片传文件
            for (int i = 0; i < newImages.size(); i++) {
                File file = new File(newImages.get(i).getFilePath());
                if (file.exists()) {
                    multipart.addFormDataPart("upload_images[" + i + "]", newImages.get(i).getFilename(), RequestBody.create(FILE_TYPE, file));
                    multipart.addFormDataPart("desc_images[" + i + "]", NoteJsonUtils.isNull(newImages.get(i).getDescription()));
                }
            }
            //旧添加的传的是pid
            for (int i = 0; i < oldImages.size(); i++) {
                // Existing attachments are sent as pids only, with no file or description.
                multipart.addFormDataPart("exist_images[" + i + "]", NoteJsonUtils.isNull(oldImages.get(i).getPid()));
            }
            for (int i = 0; i < newVoices.size(); i++) {
                File file = new File(newVoices.get(i).getFilePath());
                if (file.exists()) {
                    multipart.addFormDataPart("upload_voices[" + i + "]", newVoices.get(i).getFilename(), RequestBody.create(FILE_TYPE, file));
                }
            }
            for (int i = 0; i < oldVoices.size(); i++) {
                multipart.addFormDataPart("exist_voices[" + i + "]", NoteJsonUtils.isNull(oldVoices.get(i).getPid()));
            }
            body = multipart.build();
        }
        Request request = new Request.Builder().url(withToken(Constant.NOTE_UPDATE_URL).build()).post(body).build();
        // isText was set earlier in this same call and is read here to pick the success code.
        send(request, handler, isText ? Constant.UPDATE_SUCCESS : Constant.UPDATE_IMGVOICE_SUCCESS, Constant.UPDATE_FAIL, 0);
    }

    public static void deleteOneNote(String nid, final Handler handler) {
        // Sends 0 when the server answers code 0, -1 otherwise.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("nid", nid);
        // The token is sent in the JSON body and also, through withToken, in the query.
        map.put("accesstoken", IBOSApp.user.account.userToken);
        Request request = new Request.Builder().url(withToken(Constant.DELETE_ONE_NOTE).build())
                .post(RequestBody.create(JSON_TYPE, new JSONObject(map).toString())).build();
        // Uses its own callback rather than send, because success also depends on the reply's code
        // field.
        OkHttpFactory.NOACCESS_INSTANCE.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(Constant.HTTP_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = read(response);
                if (result == null) {
                    handler.sendEmptyMessage(Constant.HTTP_FAIL);
                    return;
                }
                try {
                    // Any other code, a non-JSON reply or a missing code key all lead to the
                    // failure message.
                    if ("0".equals(new JSONObject(result).getString("code"))) {
                        handler.sendEmptyMessage(Constant.DELETE_SUCCESS);
                    } else {
                        handler.sendEmptyMessage(Constant.HTTP_FAIL);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(Constant.HTTP_FAIL);
                }
            }
        });
    }

    //将图片和声音 从网络加载到sd 卡
    public static void loadDownImageAndVoice(Note note, Handler handler) {
        // Downloads into IBOS/image on the SD card. Sends 14 when the note has no attachments
        // and 31 once every file is on disk. Without local rows all files are fetched and saved
        // with their path; with rows only those whose file is gone are fetched again.
        List<ImageVoice> totalList = new ArrayList<ImageVoice>();
        List<ImageVoice> imageList = note.getNoteImage();
        List<ImageVoice> voiceList = note.getNoteVoice();
        if (imageList != null) {
            totalList.addAll(imageList);
        }
        if (voiceList != null) {
            totalList.addAll(voiceList);
        }
        if (totalList.size() == 0) {
            handler.sendEmptyMessage(Constant.SHOW_ONLY_TEXT);
            return;
        }
        // Files are stored flat in this directory under their filename.
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "IBOS" + File.separator + "image" + File.separator;
        List<ImageVoice> imageVoices = DbNoteUtils.findImageVoice(note.getNid());
        List<ImageVoice> downList = new ArrayList<ImageVoice>();
        boolean isSave;
        // When local rows exist, the files to fetch come from those rows rather than from the
        // note; only rows with no path, or whose file is gone, are fetched again.
        if (imageVoices != null && imageVoices.size() > 0) {
            for (ImageVoice imageAndVoice : imageVoices) {
                if (imageAndVoice != null && (imageAndVoice.getFilePath() == null || !new File(imageAndVoice.getFilePath()).exists())) {
                    downList.add(imageAndVoice);
                }
            }
            // With isSave false, rows that already exist are not rewritten after their download.
            isSave = false;
        } else {
            //初次完全下载
            downList.addAll(totalList);
            isSave = true;
        }
        List<ImageVoice> waiting = new ArrayList<ImageVoice>();
        for (ImageVoice imageAndVoice : downList) {
            String filePath = fileDir + imageAndVoice.getFilename();
            // Filenames that resolve outside fileDir, such as "../a.jpg", are dropped, and so are
            // files already at their target path; neither one holds back the completion message.
            if (isInsideDir(fileDir, filePath) && !new File(filePath).exists()) {
                waiting.add(imageAndVoice);
            }
        }
        if (waiting.size() == 0) {
            // With nothing left to fetch, the completion message is sent straight away.
            handler.sendEmptyMessage(Constant.LOAD_DWON_IMG_OK);
            return;
        }
        // The callbacks remove entries from waiting, so the loop walks over a copy.
        for (ImageVoice imageAndVoice : new ArrayList<ImageVoice>(waiting)) {
            String filePath = fileDir + imageAndVoice.getFilename();
            RequestParams params = new RequestParams(imageAndVoice.getSrc());
            params.setSaveFilePath(filePath);
            // Every callback shares the same waiting list, which is how the last success is
            // detected.
            x.http().get(params, new LoadDownImgRequestCallBack(waiting, imageAndVoice, filePath, handler, isSave));
        }
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            // Canonical paths resolve ".." and symbolic links before the comparison.
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling such as ".../imageX/a" from passing as being
            // inside ".../image".
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    /**
     * 图片、语音下载响应; the last one to finish sends 31. Callbacks run on the main thread, so
     * the shared list needs no lock.
     */
    public static class LoadDownImgRequestCallBack implements Callback.CommonCallback<File> {
        /**
         * waitList is the list shared by every callback from one call, and each callback owns one
         * entry in it.
         */
        private List<ImageVoice> waitList;
        private ImageVoice imageVoice;
        private String filePath;
        private Handler handler;
        private boolean isSave;

        public LoadDownImgRequestCallBack(List<ImageVoice> waitList, ImageVoice imageVoice, String filePath, Handler handler, boolean isSave) {
            this.waitList = waitList;
            this.imageVoice = imageVoice;
            this.filePath = filePath;
            this.handler = handler;
            this.isSave = isSave;
        }

        @Override
        public void onSuccess(File result) {
            // Only on a first full download is the row given its new path and saved.
            if (isSave) {
                imageVoice.setFilePath(filePath);
                DbNoteUtils.save(imageVoice);
            }
            // remove returns false once an error has cleared the list, so after any error no
            // completion message follows.
            if (waitList.remove(imageVoice) && waitList.size() == 0) {
                handler.sendEmptyMessage(Constant.LOAD_DWON_IMG_OK);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            System.out.println("下载失败:" + filePath);
            // Only the first error reports: it empties the list, so later errors and successes
            // send nothing.
            if (!waitList.isEmpty()) {
                waitList.clear();
                handler.sendEmptyMessage(Constant.HTTP_FAIL);
            }
        }

        /**
         * A cancelled download sends no message.
         */
        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }

    /**
     * 下载图片voice
     *
     * @param context
     * @param note
     * @param handler
     */
    public static void downLoadImgAndVoice(Context context, Note note, Handler handler) {
        List<ImageVoice> totalList = new ArrayList<ImageVoice>();
        List<ImageVoice> imageList = note.getNoteImage();
        List<ImageVoice> voiceList = note.getNoteVoice();

        if (null != imageList) {
            totalList.addAll(imageList);
        }
        if (null != voiceList) {
            totalList.addAll(voiceList);
        }

        if (totalList.size() == 0) {
            handler.sendEmptyMessage(Constant.SHOW_ONLY_TEXT);
        } else {
            // Local rows decide what can be skipped. A row whose file still exists removes the
            // note entries with the same filename, and a row whose file is gone is deleted by pid.
            // A row with no path changes nothing.
            List<ImageVoice> imageVoices = DbNoteUtils.findImageVoice(note.getNid());
            ImageVoice imageAndVoice;
            if (imageVoices != null && imageVoices.size() > 0) {
                for (int j = 0; j < imageVoices.size(); j++) {
                    imageAndVoice = imageVoices.get(j);
                    if (imageAndVoice != null && null != imageAndVoice.getFilePath() && new File(imageAndVoice.getFilePath()).exists()) {
                        for (int i = 0; i < totalList.size(); i++) {
                            if (totalList.get(i).getFilename().equals(imageAndVoice.getFilename())) {
                                totalList.remove(i);
                            }
                        }
                    } else if (imageAndVoice != null && null != imageAndVoice.getFilePath() && !(new File(imageAndVoice.getFilePath()).exists())) {
                        DbNoteUtils.deleteVoiceById(imageAndVoice.getPid());
                    }
                }
            }


            if (totalList.size() == 0) {
                System.out.println("===本地都有===");
                // Every file is already present locally, so completion is reported without
                // starting any task.
                handler.sendEmptyMessage(Constant.LOAD_DWON_IMG_OK);
            } else {
                ImageVoice imgVoice;
                String url;
                for (int i = 0; i < totalList.size(); i++) {
                    imgVoice = totalList.get(i);

                    url = imgVoice.getSrc();
                    // Each task receives the total count and its own index, and task ends up
                    // holding the last one started.
                    task = new ImgAndVoiceDownLoadAsnycTask(context, imgVoice, totalList.size(), i, handler);
                    tasks.add(task);
                    task.execute(url);
                }
            }
        }

    }

    /**
     * 取消task任务
     */
    public static void cancleTask() {
        if (task != null) {
            // The last task is also held in tasks, so the loop below reaches it again.
            task.cancel(true);
        }
        for (ImgAndVoiceDownLoadAsnycTask t : tasks) {
            t.cancel(true);
        }
        // Clearing the list drops the references to tasks that have been cancelled or have
        // finished.
        tasks.clear();
    }

    /**
     * 判断网络
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // The network counts as available only when both isConnected and the CONNECTED
                // state hold; a missing ConnectivityManager counts as offline.
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The url with the signed-in user's accesstoken in its query.
     */
    private static HttpUrl.Builder withToken(String url) {
        // HttpUrl.parse returns null for a string it cannot parse, which makes this call throw; a
        // signed-in user must also be present.
        return HttpUrl.parse(url).newBuilder().addQueryParameter("accesstoken", IBOSApp.user.account.userToken);
    }

    /**
     * Sends the request on OkHttp's threads. The reply goes to the handler as obj of message what,
     * delayMillis later; a request that fails or gets an HTTP error sends failWhat.
     */
    private static void send(Request request, final Handler handler, final int what, final int failWhat, final long delayMillis) {
        OkHttpFactory.NOACCESS_INSTANCE.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Connection errors, timeouts and cancelled calls all end up here.
                handler.sendEmptyMessage(failWhat);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = read(response);
                if (result == null) {
                    handler.sendEmptyMessage(failWhat);
                    return;
                }
                // obtain reuses a pooled Message; with a delay of 0 the message is queued at once.
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = what;
                // The handler carries the result over to its own thread, so a handler made on the
                // main thread can touch views.
                handler.sendMessageDelayed(msg, delayMillis);
            }
        });
    }

    /**
     * The reply text, or null for an HTTP error.
     */
    private static String read(Response response) throws IOException {
        try {
            // Any status outside the 2xx range, or a missing body, is treated as a failure.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // string() reads the whole body into memory.
            return response.body().string();
        } finally {
            // Closing in finally frees the connection on every path, including after the body has
            // been read.
            response.close();
        }
    }
}
