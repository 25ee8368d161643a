/*
 * Turns the JSON replies of the note requests into Note and ImageVoice objects. Every parser first
 * requires the top-level "code" to be the string "0" and then reads under "data". On failure, the
 * list parsers return an empty or partly filled list, while the single-note and create-response
 * parsers return null. getCreateNoteResponseMsg fills a Note the caller already holds, matching
 * returned voice files to local recordings through a filename map. isNull turns blank text fields
 * into the empty string and is shared by the parsers.
 */
package cn.obvizo.ui.activity.note;

import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.library.db.entities.Note;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析notebook的每一个请求所产生的json
 * 
 */
public class NoteJsonUtils {
	/**
	 * 将获取的所有数据json解析成list列表
	 * 
	 * @param jsonstr
	 *            String类型json
	 * @return List<Note>列表
	 */
	public static List<Note> getNoteList(String jsonstr) {
		// The list is created before parsing, so a non-"0" code or malformed JSON still yields a
		// list, never null. That list is either empty or holds the notes read before the failure.
		List<Note> list = new ArrayList<Note>();
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			// getString throws JSONException when "code" is absent, which lands in the catch below
			// and returns the empty list.
			String code = jsonObject.getString("code");
			// 判断请求结果请求是否成功
			if (code.equals("0")) {
				// 获取对应list json数据
				JSONArray array = jsonObject.getJSONObject("data").getJSONArray(
						"list");
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						// Only nid, updatetime, title and content are read here; uid, createtime
						// and the attachments stay unset, unlike in getAllNoteList.
						Note note = new Note();
						JSONObject noteObj = array.getJSONObject(i)
								.getJSONObject("note");
						// nid is not passed through isNull, and a missing nid throws and stops the
						// loop, leaving only the earlier notes in the list.
						note.setNid(noteObj.getString("nid"));
						note.setUpdatetime(NoteJsonUtils.isNull(noteObj
								.getString("updatetime")));
						note.setTitle(NoteJsonUtils.isNull(noteObj
								.getString("title")));
						note.setContent(NoteJsonUtils.isNull(noteObj
								.getString("content")));
						list.add(note);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Parses the full note list with each note's images and voices. Each entry of data.list holds
	 * a "note" object plus sibling "noteImage" and "noteVoice" arrays.
	 */
	public static List<Note> getAllNoteList(String jsonstr) {
		List<Note> list = new ArrayList<Note>();
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			String code = jsonObject.getString("code");
			// 判断请求结果请求是否成功
			if (code != null && code.equals("0")) {
				// 获取对应list json数据
				JSONArray array = jsonObject.getJSONObject("data").getJSONArray(
						"list");
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						Note note = new Note();
						// 获取json中note的对象，将json字符串封装到note对象中。
						JSONObject noteObj = array.getJSONObject(i)
								.getJSONObject("note");
						note.setNid(noteObj.getString("nid"));
						note.setUid(noteObj.getString("uid"));
						note.setCreatetime(noteObj.getString("createtime"));
						note.setTitle(NoteJsonUtils.isNull(noteObj
								.getString("title")));
						note.setContent(NoteJsonUtils.isNull(noteObj
								.getString("content")));
						note.setUpdatetime(NoteJsonUtils.isNull(noteObj
								.getString("updatetime")));
						// Every note parsed here is tagged with the fixed type "note".
						note.setType("note");
						// 获取List的语音图片（获取到了图片数组）
						JSONArray images = array.getJSONObject(i)
								.getJSONArray("noteImage");
						// An empty array leaves the note's image list unset rather than setting an
						// empty list.
						if (images != null && images.length() > 0) {
							List<ImageVoice> imgList = new ArrayList<ImageVoice>();
							for (int j = 0; j < images.length(); j++) {
								ImageVoice noteImage = new ImageVoice();
								JSONObject imgObj = images.getJSONObject(j);
								noteImage.setRelatedid(NoteJsonUtils
										.isNull(imgObj.getString("relatedid")));
								noteImage.setPid(NoteJsonUtils.isNull(imgObj
										.getString("id")));
								noteImage.setFilename(NoteJsonUtils
										.isNull(imgObj.getString("filename")));
								noteImage.setFiletype(NoteJsonUtils
										.isNull(imgObj.getString("filetype")));
								noteImage.setDescription(NoteJsonUtils
										.isNull(imgObj.getString("description")));
								// filePath takes the same description value, the field
								// getCreateNoteResponseMsg also copies into image paths.
								noteImage.setFilePath(NoteJsonUtils
										.isNull(imgObj.getString("description")));
								noteImage.setSrc(NoteJsonUtils.isNull(imgObj
										.getString("src")));
								noteImage.setType(NoteJsonUtils.isNull(imgObj
										.getString("type")));
								imgList.add(noteImage);
							}
							note.setNoteImage(imgList);
						}
						// 获取List的语音图片（获取到了语音数组）
						JSONArray voices = array.getJSONObject(i)
								.getJSONArray("noteVoice");
						if (voices != null && voices.length() > 0) {
							List<ImageVoice> voiceList = new ArrayList<ImageVoice>();
							for (int j = 0; j < voices.length(); j++) {
								ImageVoice noteVoice = new ImageVoice();
								JSONObject imgObj = voices.getJSONObject(j);
								noteVoice.setRelatedid(NoteJsonUtils
										.isNull(imgObj.getString("relatedid")));
								noteVoice.setPid(NoteJsonUtils.isNull(imgObj
										.getString("id")));
								noteVoice.setFilename(NoteJsonUtils
										.isNull(imgObj.getString("filename")));
								noteVoice.setFiletype(NoteJsonUtils
										.isNull(imgObj.getString("filetype")));
								noteVoice.setDescription(NoteJsonUtils
										.isNull(imgObj.getString("description")));
								noteVoice.setFilePath(NoteJsonUtils
										.isNull(imgObj.getString("description")));
								noteVoice.setSrc(NoteJsonUtils.isNull(imgObj
										.getString("src")));
								noteVoice.setType(NoteJsonUtils.isNull(imgObj
										.getString("type")));
								voiceList.add(noteVoice);
							}

							// Voices are built field by field exactly like images above and differ
							// only in the list they are stored in.
							note.setNoteVoice(voiceList);
						}
						list.add(note);
					}
				}
			}
		} catch (JSONException e) {
			System.out.println("json解析异常,无数据");
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析单条笔记记录json
	 */
	public static Note getOneNote(String jsonstr) {
		// Returns null when "code" is not "0". On a JSONException it also returns null rather
		// than a partly filled Note.
		Note note = new Note();

		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			String code = jsonObject.getString("code");
			if (code.equals("0")) {
				// 获取json
				JSONObject obj = jsonObject.getJSONObject("data");
				// Unlike the list format, noteImage and noteVoice sit directly under data, beside
				// note.
				JSONObject noteObj = obj.getJSONObject("note");
				// Both attachment arrays are read before any field is set. If either is missing,
				// null is returned.
				JSONArray imageArray = obj.getJSONArray("noteImage");
				JSONArray voiceArray = obj.getJSONArray("noteVoice");

				note.setNid(noteObj.getString("nid"));
				note.setUid(noteObj.getString("uid"));
				note.setCreatetime(noteObj.getString("createtime"));
				// Only title and content go through isNull here, and updatetime is not read by
				// this parser.
				note.setTitle(isNull(noteObj.getString("title")));
				note.setContent(isNull(noteObj.getString("content")));

				if (imageArray.length() > 0) {
					List<ImageVoice> imgList = new ArrayList<ImageVoice>();
					for (int j = 0; j < imageArray.length(); j++) {
						ImageVoice image = new ImageVoice();
						JSONObject imgObj = imageArray.getJSONObject(j);
						image.setPid(imgObj.getString("id"));
						// relatedid is read as an int and turned into text, so a value that is not
						// numeric throws and the whole method returns null.
						image.setRelatedid(imgObj.getInt("relatedid") + "");
						image.setFiletype(imgObj.getString("filetype"));
						image.setFilename(imgObj.getString("filename"));
						image.setDescription(imgObj.getString("description"));
						image.setType(imgObj.getString("type"));
						image.setSrc(imgObj.getString("src"));
						// Attachments loaded from the server are flagged "old".
						image.setFlag("old");
						imgList.add(image);
					}

					note.setNoteImage(imgList);
				}

				if (voiceArray.length() > 0) {
					List<ImageVoice> voiceList = new ArrayList<ImageVoice>();
					for (int j = 0; j < voiceArray.length(); j++) {
						ImageVoice voice = new ImageVoice();
						JSONObject voiceObj = voiceArray.getJSONObject(j);
						voice.setPid(voiceObj.getString("id"));
						voice.setRelatedid(voiceObj.getInt("relatedid") + "");
						voice.setFiletype(voiceObj.getString("filetype"));
						voice.setFilename(voiceObj.getString("filename"));
						voice.setDescription(voiceObj.getString("description"));
						voice.setType(voiceObj.getString("type"));
						voice.setSrc(voiceObj.getString("src"));
						voice.setFlag("old");
						voiceList.add(voice);
					}

					note.setNoteVoice(voiceList);
				}
			} else {
				note = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			note = null;
		}

		return note;
	}

	/**
	 * 获取创建后的返回数据
	 */
	public static Note getCreateNoteResponseMsg(Note mNote, String jsonstr,
			Map<String, String> voiceMap) {
		try {
			// Success is checked on this first parse; the data object is then taken from a second
			// parse of the same string.
			JSONObject jsonOjbect = new JSONObject(jsonstr);
			String code = jsonOjbect.getString("code");
			if (code.equals("0")) {
				JSONObject jsonObject = new JSONObject(jsonstr)
						.getJSONObject("data");
				// 把创建后的笔记，写入当前笔记nid和uid。
				mNote.setNid(jsonObject.getString("nid"));
				mNote.setUid(jsonObject.getString("uid"));

				// 语音和图片
				JSONArray array = jsonObject.getJSONArray("resource");
				List<ImageVoice> voiceList = new ArrayList<ImageVoice>();
				List<ImageVoice> imgList = new ArrayList<ImageVoice>();
				if (array != null && array.length() > 0) {

					for (int i = 0; i < array.length(); i++) {
						JSONObject imgAndVoice = array.getJSONObject(i);
						// filetype is trimmed before comparing, and entries whose filetype is
						// neither "voice" nor "image" are skipped.
						if (imgAndVoice.getString("filetype").trim()
								.equals("voice")) {
							ImageVoice voice = new ImageVoice();
							voice.setPid(imgAndVoice.getString("id"));
							voice.setRelatedid(imgAndVoice
									.getString("relatedid"));
							voice.setFiletype(imgAndVoice.getString("filetype"));
							String fileName = imgAndVoice.getString("filename");
							// 设置语音文件的名字
							voice.setFilename(fileName);
							// 循环遍历voiceMap给voice设置各种值。
							if (voiceMap != null) {
								// voiceMap maps a file name to "path_@_duration". For example,
								// "/x/voice1.mp3_@_5000" splits into path "/x/voice1.mp3" and
								// duration "5000", and the path is stored as both filePath and
								// description.
								for (Map.Entry<String, String> entry : voiceMap
										.entrySet()) {
									if (fileName.equals(entry.getKey())) {
										String pathAndDurationStr = entry
												.getValue();
										String[] pathAndDuration = pathAndDurationStr
												.split("_@_");
										// A value with no separator, or with more than one, splits
										// into a count other than 2 and leaves the voice without
										// path or duration.
										if (pathAndDuration != null
												&& pathAndDuration.length == 2) {
											System.out.println("path:"
													+ pathAndDuration[0] + "duraiotn:"
													+ pathAndDuration[1]);
											// 产生语音对象的时候，设置文件路劲等信息。
											voice.setFilePath(pathAndDuration[0]);
											voice.setDescription(pathAndDuration[0]);
											voice.setDuration(pathAndDuration[1]);
										} else {
											System.out.println("==pathAndDuration无效==");
										}
									}
								}
							}
							voice.setType(imgAndVoice.getString("type"));
							voice.setSrc(imgAndVoice.getString("src"));
							voiceList.add(voice);
						} else if (imgAndVoice.getString("filetype").trim()
								.equals("image")) {
							// 插入图片信息
							ImageVoice image = new ImageVoice();
							image.setPid(imgAndVoice.getString("id"));
							image.setRelatedid(imgAndVoice
									.getString("relatedid"));
							image.setFiletype(imgAndVoice.getString("filetype"));
							image.setFilename(imgAndVoice.getString("filename"));
							image.setDescription(imgAndVoice
									.getString("description"));
							image.setFilePath(imgAndVoice
									.getString("description"));
							image.setType(imgAndVoice.getString("type"));
							image.setSrc(imgAndVoice.getString("src"));

							imgList.add(image);
						}
					}

					// 图片集合不为空
					if (imgList != null && imgList.size() > 0) {
						mNote.setNoteImage(imgList);
					}

					if (voiceList != null && voiceList.size() > 0) {
						mNote.setNoteVoice(voiceList);
					}
				}
			} else {
				// A non-"0" code returns null while the caller's Note is left unchanged.
				mNote = null;
			}
		} catch (JSONException e) {
			System.out.println("json解析异常");
			e.printStackTrace();
			mNote = null;
		}
		return mNote;
	}

	/**
	 * 为null或空白时返回空串，否则原样返回
	 */
	public static String isNull(String str) {
		// 为空或者空串
		if (str != null && str.trim().equals(""))
			str = "";
		else if (str == null)
			str = "";
		// The trim only serves the test: "   " becomes "", but " a " is returned untrimmed.
		return str;

	}

}
