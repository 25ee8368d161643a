/*
 * Downloads one image or voice attachment, saves it under the IBOS/image folder on external
 * storage, and stores its ImageVoice row. Before storing, it records the local path on the row,
 * plus the play length for .mp3 files. doInBackground fetches the bytes, and onPostExecute moves
 * the file write and database save to a new thread. Several tasks can share one Handler: each
 * counts itself done in the static sDoneCounts map keyed by that handler, and only the one that
 * reaches total sends LOAD_DWON_IMG_OK.
 */
package cn.obvizo.ui.activity.note;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.util.HttpClientHelper;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public class ImgAndVoiceDownLoadAsnycTask extends AsyncTask<String, Void, byte[]> {

	private ImageVoice imgVoice;
	private int index;
	private Handler handler;
	private String fileName;
	private String filePath;
	private int total;
	private String fileDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + java.io.File.separator + "IBOS"
			+ java.io.File.separator + "image" + java.io.File.separator;
	private static final String TAG = ImgAndVoiceDownLoadAsnycTask.class
			.getName();
	/**
	 * Weak keys let an entry drop out once its Handler is no longer referenced elsewhere. All
	 * reads and writes synchronize on the map itself, because tasks finish on different threads.
	 */
	private static final Map<Handler, Integer> sDoneCounts = new WeakHashMap<Handler, Integer>();
	private Context context;

	public ImgAndVoiceDownLoadAsnycTask(Context context, ImageVoice imageVoice,
			int total, int index, Handler handler) {
		this.imgVoice = imageVoice;
		this.index = index;
		this.total = total;
		this.handler = handler;
		this.fileName = imageVoice.getFilename();
		this.context = context;
	}

	/**
	 * params[0] is the address to fetch, so callers must pass at least one string to execute.
	 */
	@Override
	protected byte[] doInBackground(String... params) {
		// A null result skips saving entirely.
		return HttpClientHelper.LoadImageForByte(params[0]);
	}

	@Override
	protected void onPostExecute(final byte[] result) {
		super.onPostExecute(result);
		if (result != null) {
			new Thread() {
				@Override
				public void run() {
					boolean saved = SDCardHelper.saveFileToSDCardDir(result,
							fileDir, fileName);
					if (saved) {
						filePath = fileDir + fileName;
						imgVoice.setFilePath(filePath);
						// Only names ending in .mp3 are probed. MediaPlayer.create returns null
						// when it cannot open the file, and then no duration is set. getDuration
						// gives milliseconds, so a 65-second clip stores "65000".
						if (filePath.endsWith(".mp3")) {
							MediaPlayer mPlayer = MediaPlayer.create(context,
									Uri.fromFile(new File(filePath)));
							if (mPlayer != null) {
								int duration = mPlayer.getDuration();
								imgVoice.setDuration(duration + "");
								mPlayer.release();
							}
						}

						DbNoteUtils.save(imgVoice);
					}

					// 当所有任务都结束时发送消息通知主页面修改界面
					onTaskFinished();
				}
			}.start();

		} else {
			// A failed download still counts toward total, so the finish message is sent even when
			// some files are missing.
			onTaskFinished();
		}
	}

	private void onTaskFinished() {
		boolean allDone;
		synchronized (sDoneCounts) {
			Integer done = sDoneCounts.get(handler);
			// Example with total 3: the first two calls store counts 1 and 2; the third reaches 3,
			// removes the entry and is the only one to send the message. A total of 0 or 1 makes
			// the first call finish the set.
			int count = (done == null ? 0 : done) + 1;
			allDone = count >= total;
			if (allDone) {
				sDoneCounts.remove(handler);
			} else {
				sDoneCounts.put(handler, count);
			}
		}
		if (allDone) {
			handler.sendEmptyMessage(Constant.LOAD_DWON_IMG_OK);
		}
	}
}
