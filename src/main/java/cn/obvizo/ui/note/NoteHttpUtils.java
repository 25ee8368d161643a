/*
 * Wraps every HTTP call the note screens make, through the xUtils HttpUtils client: listing notes,
 * creating, updating and deleting them, fetching one note, and fetching a note's image and voice
 * attachments to external storage. Each request is asynchronous, and results reach the caller only
 * as Message objects posted to the Handler passed in, told apart by their what code, with -1 used
 * by most calls for failure. Attachment fetching first checks DbNoteUtils rows and the files on
 * disk so that only missing files are requested. Download tasks started by downLoadImgAndVoice are
 * kept in static fields so that cancleTask can stop them later.
 */
package cn.obvizo.ui.note;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.library.db.entities.Note;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.ByteArrayBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so no instance is needed, and any shared state lives in the static
 * fields below.
 */
public class NoteHttpUtils {
    public static final String TAG = NoteHttpUtils.class.getName();
    private static boolean isText;

    /**
     * 得到note 列表
     *
     * @param handler
     */
    public static void getNoteList(final Handler handler) {
        // The 8000 is the client's connection timeout in milliseconds. The URL asks for notes
        // sorted by updatetime in descending order (isdesc=1), starting at offset 0 with the fixed
        // limit 524287, and is authorised by the logged-in user's token from IBOSApp.user.
        HttpUtils httpUtils = new HttpUtils(8000);
        //列表
        String url = Constant.NOTE_LIST_URL + "&limit=" + 524287 + "&accesstoken=" + IBOSApp.user.account.userToken + "&isdesc=1&offset=0&sortby=updatetime";
        // A one-millisecond cache expiry makes any cached GET result stale almost at once, so each
        // call goes back to the server rather than returning an earlier list.
        httpUtils.configCurrentHttpCacheExpiry(1);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A network or HTTP failure is reported only as what -1 with no payload, so the
                // caller cannot tell the cause apart.
                handler.sendEmptyMessage(-1);
            }
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // If the response or its body is null, nothing is posted, so the Handler gets
                // neither 200 nor -1 for this request.
                if (response != null && response.result != null) {
                    String result = response.result;
                    Message msg= Message.obtain();
                    msg.obj=result;
                    msg.what=200;
                    handler.sendMessage(msg);
                }
            }
        });

    }


    /**
     * 做数据的提交上传,纯文本形式
     *
     * @param json
     * @param handler
     */
    public static void upLoadText(String json, final Handler handler) {
        // The caller supplies a finished JSON string, which is posted unchanged as the UTF-8 body
        // to the create URL, with a 5-second connection timeout.
        HttpUtils http = new HttpUtils(5 * 1000);
        RequestParams params = new RequestParams();
        params.setContentType("application/json");
        try {
            // If UTF-8 were unsupported, the exception is only printed and the request is still
            // sent, without a body entity.
            params.setBodyEntity(new StringEntity(json, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        http.configCurrentHttpCacheExpiry(1);
        http.send(HttpRequest.HttpMethod.POST, Constant.CREATE_NOTE_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // A null body posts nothing, so only a non-null result produces what 4.
                if (response.result != null) {
                    Message msg = new Message();
                    msg.obj = response.result;
                    msg.what = 4;
                    System.out.println("result:" + response.result);
                    // The success message carries the raw response text and is posted with a
                    // one-second delay rather than at once.
                    handler.sendMessageDelayed(msg, 1000);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println("纯文本上传失败");
                handler.sendEmptyMessage(-1);
            }
        });

    }

    /**
     * 上传文本和图片和语音形式
     * @param note
     * @param ivList
     * @param voiceList
     * @param handler
     */
    public static void uploadAll(Note note, List<ImageVoice> ivList, List<ImageVoice> voiceList, final Handler handler) {
        // The note goes as form fields rather than JSON: content, updatetime and title, then
        // upload_images[i] with desc_images[i] for each image and upload_voices[i] for each voice,
        // with each file sent as a stream.
        RequestParams params = new RequestParams();
        params.addBodyParameter("content", note.getContent());
        params.addBodyParameter("updatetime", note.getUpdatetime());
        params.addBodyParameter("title", note.getTitle());
        //图片
        if (ivList != null && ivList.size() > 0) {
            // Paths become File objects first. Index i here lines up with index i in ivList, and
            // the loop below relies on that to read the filename and description for the same
            // entry.
            List<File> list = new ArrayList<>();
            for (int i = 0; i < ivList.size(); i++) {
                File file = new File(ivList.get(i).getFilePath());
                list.add(file);
            }
            for (int i = 0; i < list.size(); i++) {
                // A file that cannot be opened throws FileNotFoundException in the FileInputStream
                // constructor. It is printed and skipped, and its index is simply absent; for
                // example, images 0 and 2 are sent without 1.
                if (list.get(i) != null) {
                    try {
                        // The declared length is the file's size in bytes and the part type is
                        // generic binary. The part's filename comes from the entry's stored
                        // filename, not from the name on disk.
                        params.addBodyParameter("upload_images[" + i + "]", new FileInputStream(list.get(i)), list.get(i).length(), ivList.get(i).getFilename(), "application/octet-stream");
                        params.addBodyParameter("desc_images[" + i + "]", ivList.get(i).getDescription());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        //语音
        if (voiceList != null && voiceList.size() > 0) {
            List<File> list = new ArrayList<>();
            for (int i = 0; i < voiceList.size(); i++) {
                File file = new File(voiceList.get(i).getFilePath());
                list.add(file);
            }

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    try {
                        // Unlike images, voices carry no description part.
                        params.addBodyParameter("upload_voices[" + i + "]", new FileInputStream(list.get(i)), list.get(i).length(), voiceList.get(i).getFilename(), "application/octet-stream");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // This client uses the library's default timeout instead of a fixed one, and posts to the
        // same create URL as upLoadText.
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(1);
        http.send(HttpRequest.HttpMethod.POST, Constant.CREATE_NOTE_URL, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                System.out.println("===返回数据===:" + response.result);
                if (response.result != null) {
                    Message msg = new Message();
                    msg.obj = response.result;
                    // A successful multipart create is reported as what 5 with the raw response
                    // text.
                    msg.what = 5;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println("上传失败");
                handler.sendEmptyMessage(-1);
            }
        });
    }
    /**
     * Holds the most recent task started by downLoadImgAndVoice. That task is also added to tasks,
     * so cancleTask reaches it through both paths.
     */
    public static ImgAndVoiceDownLoadAsnycTask task;
    /**
     * Every task started by downLoadImgAndVoice accumulates here, and only cancleTask empties the
     * list.
     */
    private static final List<ImgAndVoiceDownLoadAsnycTask> tasks = new ArrayList<ImgAndVoiceDownLoadAsnycTask>();
    /**
     * 下载图片和语音 AsnycTask形式
     * @param context
     * @param note
     * @param handler
     */
    public static void downLoadImgAndVoice(Context context, final Note note, final Handler handler) {
        // Images and then voices are merged into one list of what the note should have. If both
        // are null or empty, what 14 is posted and neither the database nor the network is
        // consulted.
        List<ImageVoice> totalList = new ArrayList<ImageVoice>();
        List<ImageVoice> ivList = note.getNoteImage();
        List<ImageVoice> voiceList = note.getNoteVoice();

        if(ivList !=null){
            totalList.addAll(ivList);
        }
        if(voiceList !=null){
            totalList.addAll(voiceList);
        }
        if (totalList.size() == 0) {
            handler.sendEmptyMessage(14);
        }else{
            //本地数据库查寻;
            List<ImageVoice> imageVoices= DbNoteUtils.findImageVoice(note.getNid());
            if(imageVoices !=null && imageVoices.size()>0){
                for(int i=0;i<imageVoices.size();i++){
                    ImageVoice imageAndVoice=imageVoices.get(i);
                    if(imageAndVoice !=null && imageAndVoice.getFilePath() !=null && new File(imageAndVoice.getFilePath()).exists()){
                        //删除本地数据
                        for(int j=0;j<totalList.size();j++){
                            if(totalList.get(j).getFilename().equals(imageAndVoice.getFilename())){
                                 totalList.remove(j);
                            }
                        }
                    }else{
                        if(imageAndVoice !=null && imageAndVoice.getFilePath() != null && !new File(imageAndVoice.getFilePath()).exists()){
                            //删除一条数据库的
                              DbNoteUtils.deleteVoiceById(imageAndVoice.getPid());
                        }
                    }
                }
            }
            // When every entry was found on disk, what 31 is posted and no task is started.
            if(totalList.size() == 0){
                System.out.println("===本地都有===");
                handler.sendEmptyMessage(31);
            }else{
                //本地有缺少的
                for(int i=0;i<totalList.size();i++){
                    ImageVoice imgVoice = totalList.get(i);
                    String url = imgVoice.getSrc();
                    task = new ImgAndVoiceDownLoadAsnycTask(context, imgVoice, totalList.size(), i, handler);
                    tasks.add(task);
                    task.execute(url);
                }
            }
        }
    }

    /**
     * 停止下载
     */
    public static void cancleTask(){
        // Tasks are cancelled with interruption allowed, and then the list is cleared. The static
        // task field still refers to the last task afterwards.
        if(task!=null){
            task.cancel(true);
        }
        for (ImgAndVoiceDownLoadAsnycTask t : tasks) {
            t.cancel(true);
        }
        tasks.clear();
    }

    /**
     * 功能：判断网络状态
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // Returns true only when the system reports an active network that is connected and in
        // state CONNECTED. A missing ConnectivityManager or no active network gives false.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据note得到最新的   ImageVoice对象集合
     *
     * @param note
     * @param handler
     */
    public static void loadDownImageAndVoice(final Note note, final Handler handler) {
        // Uses the same merge of images and voices as downLoadImgAndVoice, but downloads directly
        // with HttpUtils into a fixed IBOS/image folder on external storage. Completion is tracked
        // through LoadDownImgRequestCallBack instead of AsyncTasks.
        List<ImageVoice> totalList = new ArrayList<ImageVoice>();
        List<ImageVoice> ivList = note.getNoteImage();
        List<ImageVoice> voiceList = note.getNoteVoice();

        if (ivList != null) {
            totalList.addAll(ivList);
        }
        if (voiceList != null) {
            totalList.addAll(voiceList);
        }
        if (totalList.size() == 0) {
            handler.sendEmptyMessage(14);
        } else {
            System.out.println("======totalList======:" + totalList.size());
            //本地查询是否有下载的
            List<ImageVoice> imageVoices = DbNoteUtils.findImageVoice(note.getNid());
            // size() is called here with no null check, so findImageVoice must return a list, even
            // if it is empty.
            System.out.println("======本地查询imageVoices======:" + imageVoices.size());
            final HttpUtils httpUtils = new HttpUtils();
            // Voices are stored in this same image folder, under their own filename.
            String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "IBOS" + File.separator + "image" + File.separator;

            //不为空的时候
            if (imageVoices.size() != 0) {
                List<ImageVoice> downImageVoice = new ArrayList<>();
                List<ImageVoice> newImageVoice = new ArrayList<>();
                // Server entries whose filename matches no local row are ones never recorded. For
                // example, if the server lists a.jpg and b.amr and the database has only a.jpg,
                // newImageVoice becomes [b.amr].
                for (ImageVoice serverItem : totalList) {
                    boolean found = false;
                    for (ImageVoice local : imageVoices) {
                        if (local != null && serverItem.getFilename() != null && serverItem.getFilename().equals(local.getFilename())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        newImageVoice.add(serverItem);
                    }
                }
                // Local rows whose file is on disk are removed from imageVoices, and rows whose
                // file is missing go to downImageVoice. The i-- after remove keeps the index on
                // the element that shifted into slot i; for example, after removing index 0 of
                // [x,y], y is checked next at index 0.
                for (int i = 0; i < imageVoices.size(); i++) {
                    ImageVoice imageAndVoice = imageVoices.get(i);
                    if (imageAndVoice != null && imageAndVoice.getFilePath() != null && new File(imageAndVoice.getFilePath()).exists()) {
                        //删除本地数据中的数据
                        imageVoices.remove(i);
                        i--;
                        if (imageVoices.size() == 0) {
                            //表示 下载好了 之前的语音图片
                            System.out.println("======不用下载======");
                        }
                    } else {
                        //图片路径为空 说明本地没有 要整理数据
                        downImageVoice.add(imageAndVoice);
                    }
                }
                // Rows missing on disk come first, then entries never recorded. Below, contains on
                // newImageVoice decides isSave, so only an entry equal to a new one is saved to
                // the database when it arrives.
                downImageVoice.addAll(newImageVoice);
                //清空 本地查到又截出来的 相同的数据记录  说明图片都本地下载了  不用下载这次数据额。
                if (downImageVoice.size() == 0) {
                    //发送一个下载成功的消息去改变 完整的数据
                    System.out.println("=======跳转=======");
                    // There is nothing left to fetch, so completion is signalled at once with the
                    // same what 31 the callbacks use.
                    handler.sendEmptyMessage(31);
                } else {
                    //去网络下载剩下的数据
                    for (int i = 0; i < downImageVoice.size(); i++) {
                        ImageVoice imageAndVoice = downImageVoice.get(i);
                        String filePath = fileDir + imageAndVoice.getFilename();
                        final File file = new File(filePath);
                        //查询这个图片在本地中所在的位置
                        if (!file.exists() && isInsideDir(fileDir, filePath)) {
                            // The two true flags are xUtils' autoResume and autoRename. Every
                            // callback shares downImageVoice and removes its own entry from it
                            // when done, so the callback that empties the list posts 31.
                            httpUtils.download(imageAndVoice.getSrc(), filePath, true, true, new LoadDownImgRequestCallBack(downImageVoice, i, filePath, handler, newImageVoice.contains(imageAndVoice)));
                        }
                    }
                }
            } else {
                //初次完全下载;
                for (int i = 0; i < totalList.size(); i++) {
                    // This is the first full download: every entry gets isSave true, so each
                    // fetched file gets a database row. Unlike the branch above, files already on
                    // disk are not checked first.
                    System.out.println("=======下载=======" + note.getNid());
                    ImageVoice imageAndVoice = totalList.get(i);
                    String filePath = fileDir + imageAndVoice.getFilename();
                    // An entry whose resolved path would leave fileDir is skipped and never
                    // downloaded.
                    if (!isInsideDir(fileDir, filePath)) {
                        continue;
                    }
                    httpUtils.download(imageAndVoice.getSrc(), filePath, true, true, new LoadDownImgRequestCallBack(totalList, i, filePath, handler, true));
                }
            }

        }
    }

    /**
     * Both paths are resolved with getCanonicalPath, which removes . and .. segments, and the
     * target must start with the base plus a separator. For example, base /sd/IBOS/image with name
     * ../a.jpg resolves to /sd/IBOS/a.jpg and fails, and the separator also stops /sd/IBOS/imageX
     * from matching. Any IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 创建图片下载响应
     */
    public static  class LoadDownImgRequestCallBack extends RequestCallBack<File> {
        /**
         * This list is shared by every callback of the same batch. Each callback removes its own
         * entry on success or failure, and the one that leaves it empty posts what 31.
         */
        private  List<ImageVoice> totalList;
        private int index;
        private Handler handler;
        private String filePath;
        /**
         * When true, the downloaded entry gets its filePath set and is saved to the database.
         */
        private boolean isSave;
        private ImageVoice item;
        public LoadDownImgRequestCallBack(List<ImageVoice>  totalList,int index,String filePath,Handler handler,boolean isSave){
            this.totalList=totalList;
            this.index=index;
            // The entry is captured now because the shared list shrinks as downloads finish, so
            // index would later point elsewhere. For example, in [a,b,c] after a finishes, index 1
            // holds c, not b.
            this.item=totalList != null ? totalList.get(index) : null;
            this.handler=handler;
            this.filePath=filePath;
            this.isSave=isSave;
        }
        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            System.out.println("onLoading");
            super.onLoading(total, current, isUploading);
        }

        @Override
        public void onStart() {
            System.out.println("onStart");
            super.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<File> responseInfo) {
            // Removal uses the captured item rather than index, so the order in which downloads
            // finish does not matter.
            System.out.println("onSuccess:"+index);
            if(totalList !=null && totalList.size()!=0){
                if(isSave){
                    ImageVoice imgVoice=item;
                    imgVoice.setFilePath(filePath);
                    DbNoteUtils.save(imgVoice);
                }
                totalList.remove(item);
            }
            // The check is made again after removal, so the callback that takes out the last entry
            // posts what 31.
            if (totalList != null && totalList.size() == 0) {
                handler.sendEmptyMessage(31);
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            System.out.println("onFailure");
            // A failed file is still removed, so it does not block the batch from finishing. Only
            // a removal that actually happens and leaves the list empty posts 31, so an entry that
            // was already gone posts nothing.
            if (totalList != null && totalList.remove(item) && totalList.size() == 0) {
                handler.sendEmptyMessage(31);
            }
        }
    }
    /**
     * 更新note信息
     *
     * @param note
     */
    public static void updateNote(final Note note, final List<ImageVoice> ivList, final List<ImageVoice> voiceList, final Handler handler) {
        // This local flag picks a JSON body or a multipart body below, and is the only flag this
        // method reads. A null note sends nothing and posts no message.
        boolean isText = false;
        System.out.println("==========更新数据========");
        if (note != null) {
            RequestParams params = new RequestParams();
            //数据为空的时候
            if (ivList != null && ivList.size() == 0 && voiceList != null && voiceList.size() == 0) {
                //内容也都为空  说明是要删除本条数据
                if (TextUtils.isEmpty(note.getTitle().trim()) && TextUtils.isEmpty(note.getContent().trim())) {
                    // Both lists are non-null and empty, and both title and content are blank
                    // after trim, so the note is deleted. The server delete is sent, the local row
                    // is removed without waiting for its result, and no update request follows.
                    deleteOneNote(note.getNid(), handler);
                    DbNoteUtils.deleteById(Note.class, note.getNid());
                    return;
                } else {
                    //只有纯文本修改
                    isText = true;
                    System.out.println("===纯文修改===");
                    // The JSON body carries nid, content, updatetime and title.
                    Map<String, Object> map = new HashMap<>();
                    map.put("nid", note.getNid());
                    map.put("content", note.getContent());
                    map.put("updatetime", note.getUpdatetime());
                    map.put("title", note.getTitle());
                    JSONObject msgJson = new JSONObject(map);
                    params.setContentType("application/json");
                    try {
                        params.setBodyEntity(new StringEntity(msgJson.toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            //含有语音图片的情况
            if (!isText) {
                //非纯文
                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // The multipart body is built in browser-compatible mode, with the four note
                // fields as string parts. If one StringBody throws, the parts after it in this
                // block are skipped after printing.
                try {
                    reqEntity.addPart("nid", new StringBody(note.getNid()));
                    reqEntity.addPart("content", new StringBody(note.getContent()));
                    reqEntity.addPart("updatetime", new StringBody(note.getUpdatetime()));
                    reqEntity.addPart("title", new StringBody(note.getTitle()));
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // Each list is split by flag. Entries flagged "new" are sent as file bytes, and
                // every other entry is sent only by its pid.
                List<ImageVoice> oldImages = new ArrayList<>();
                List<ImageVoice> newImages = new ArrayList<>();
                List<ImageVoice> oldVoices = new ArrayList<>();
                List<ImageVoice> newVoices = new ArrayList<>();
                //图片的不为空
                if (ivList != null && ivList.size() > 0) {
                    for (int i = 0; i < ivList.size(); i++) {
                        ImageVoice imageVoice = ivList.get(i);
                        if (imageVoice.getFlag() != null && imageVoice.getFlag().equals("new")) {
                            newImages.add(imageVoice);
                        } else {
                            oldImages.add(imageVoice);
                        }
                    }
                }
                if (voiceList != null && voiceList.size() > 0) {
                    for (int i = 0; i < voiceList.size(); i++) {
                        ImageVoice voice = voiceList.get(i);
                        if (voice.getFlag() != null && voice.getFlag().equals("new")) {
                            newVoices.add(voice);
                        } else {
                            oldVoices.add(voice);
                        }
                    }
                }

                //image数据
                System.out.println("图片===old：" + oldImages.size() + "条" + "new：" + newImages.size() + "条");
                //voice数据
                System.out.println("语音===old：" + oldVoices.size() + "条" + "new：" + newVoices.size() + "条");

                //新添加的图片传的都是二进制
                if (newImages != null && newImages.size() > 0) {
                    List<File> list = new ArrayList<>();
                    for (int i = 0; i < newImages.size(); i++) {
                        File file = new File(newImages.get(i).getFilePath());
                        list.add(file);
                    }
                    //二进制方式传递
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                // Each new image is read fully into memory. If the read gives
                                // null, neither the file part nor its description is added, so
                                // that index is absent from the request.
                                byte[] byteFromFile = SDCardHelper.getByteForFile(list.get(i));
                                ByteArrayBody fileBody = null;
                                if (byteFromFile != null) {
                                    fileBody = new ByteArrayBody(byteFromFile, newImages.get(i).getFilename());
                                    // The file part and its description share index i, which is
                                    // the position in newImages.
                                    reqEntity.addPart("upload_images" + "[" + i + "]", fileBody);
                                    try {
                                        reqEntity.addPart("desc_images" + "[" + i + "]", new StringBody(newImages.get(i).getDescription()));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                //旧添加的传的是pid
                if (oldImages != null && oldImages.size() > 0) {
                    for (int i = 0; i < oldImages.size(); i++) {
                        try {
                            // An existing image is referenced by its pid alone as exist_images[i].
                            reqEntity.addPart("exist_images" + "[" + i + "]", new StringBody(oldImages.get(i).getPid()));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }

                //新添加的语音传的都是二进制
                if (newVoices != null && newVoices.size() > 0) {
                    List<File> list = new ArrayList<>();
                    for (int i = 0; i < newVoices.size(); i++) {
                        File file = new File(newVoices.get(i).getFilePath());
                        list.add(file);
                    }
                    //二进制方式传递
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // New voices get a file part only, with no description.
                            byte[] byteFromFile = SDCardHelper.getByteForFile(list.get(i));
                            ByteArrayBody fileBody = null;
                            if (byteFromFile != null) {
                                fileBody = new ByteArrayBody(byteFromFile, newVoices.get(i).getFilename());
                                reqEntity.addPart("upload_voices" + "[" + i + "]", fileBody);
                            }
                        }
                    }
                }
                //旧添加的传的是pid
                if (oldVoices != null && oldVoices.size() > 0) {
                    List<File> list = new ArrayList<>();
                    for (int i = 0; i < oldVoices.size(); i++) {
                        // The File built per entry only feeds the non-null check below. Since new
                        // File never returns null, every old voice gets an exist_voices[i] part
                        // carrying its pid.
                        File file = new File(oldVoices.get(i).getDescription());
                        list.add(file);
                    }
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) != null) {
                                try {
                                    reqEntity.addPart("exist_voices" + "[" + i + "]", new StringBody(oldVoices.get(i).getPid()));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // The multipart entity becomes the request body in place of the JSON one.
                params.setBodyEntity(reqEntity);
            }
            // The flag is copied into a final local because the anonymous callback can only
            // capture effectively final variables.
            final boolean textOnly = isText;
            // This client uses the library's default timeout and posts to the update URL.
            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(1);
            http.send(HttpRequest.HttpMethod.POST, Constant.NOTE_UPDATE_URL, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    System.out.println("===更新数据===:" + response.result);
                    if (response.result != null) {
                        Message msg = new Message();
                        msg.obj = response.result;
                        // Success is posted as what 8 for a text-only update and what 10 for a
                        // multipart one, both carrying the raw response text.
                        if (textOnly) {
                            msg.what = 8;
                            handler.sendMessage(msg);
                        } else {
                            msg.what = 10;
                            handler.sendMessage(msg);
                        }
                    }
                }
                @Override
                public void onFailure(HttpException error, String msg) {

                    System.out.println("update失败");
                    System.out.println("更新异常" + error.getMessage());
                    // Update failure uses what 9, not the -1 that the other requests use.
                    handler.sendEmptyMessage(9);
                }
            });

        }

    }

    /**
     * 删除一条note信息
     *
     * @param nid
     */
    public static void deleteOneNote(final String nid, final Handler handler) {
        // The JSON body carries nid and the logged-in user's token.
        RequestParams params = new RequestParams();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("nid", nid);
        map.put("accesstoken", IBOSApp.user.account.userToken);
        JSONObject msgJson = new JSONObject(map);
        params.setContentType("application/json");
        try {
            params.setBodyEntity(new StringEntity(msgJson.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.DELETE_ONE_NOTE, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // The string code "0" posts what 0. Any other code, a body that is not JSON or a
                // missing code field (getString then throws JSONException) posts -1, and a null
                // response posts nothing.
                if (response != null && response.result != null) {
                    String result = response.result;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        if (code.equals("0")) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(-1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(-1);
                    }
                }
            }
        });
    }

    /**
     * 根据nid 从网络获取单条  便签
     *
     * @param nid
     * @param handler
     */
    public static void getOneNote(String nid, final Handler handler) {
        // nid and the user's token are appended as query parameters to a fixed view endpoint. The
        // raw response text comes back as what 13, and failure as -1.
        String oneNoteUrl = "http://api.notes-service.example/app/note/view?nid=" + nid + "&accesstoken=" + IBOSApp.user.account.userToken;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(1);
        httpUtils.send(HttpRequest.HttpMethod.GET, oneNoteUrl, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                handler.sendEmptyMessage(-1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                System.out.println("=====单条便签=====" + response.result);
                if (response != null && response.result != null) {
                    String result = response.result;
                    Message msg = new Message();
                    msg.obj = result;
                    msg.what = 13;
                    handler.sendMessage(msg);
                }
            }
        });
    }


}
