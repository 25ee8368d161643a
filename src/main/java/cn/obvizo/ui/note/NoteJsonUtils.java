/*
 * Turns server JSON replies about notes into Note objects with image and voice ImageVoice
 * attachments. Each parser first reads "code" and goes on only when it equals "0", taking its
 * payload from "data". getNoteList and getAllNoteList walk the array data.list, where each entry
 * holds a "note" object, and getAllNoteList also reads each entry's "noteImage" and "noteVoice"
 * arrays. getOneNote reads one such entry straight from data, and getCreateNoteResponseMsg fills
 * an existing Note from a create reply. isNull turns most optional text fields into non-null
 * strings.
 */
package cn.obvizo.ui.note;

import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.library.db.entities.Note;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteJsonUtils {

	/**
	 * 解析笔记列表的返回json包
	 */
	public static List<Note> getNoteList(String jsonstr) {
		// Returns an empty list when the code is not "0", the list is empty or the input is not
		// valid JSON. Each note gets only nid, updatetime, title and content. A missing key in any
		// entry throws JSONException, which is caught below, so the list then holds only the notes
		// parsed before that entry.
		List<Note> list = new ArrayList<Note>();
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			String code = jsonObject.getString("code");
			if (code.equals("0")) {
				JSONArray newInfo = jsonObject.getJSONObject("data").getJSONArray("list");
				
				if (newInfo.length() > 0) {
					for (int i = 0; i < newInfo.length(); i++) {
						Note note = new Note();
						JSONObject jsonObjectNote = newInfo.getJSONObject(i).getJSONObject("note");
						note.setNid(jsonObjectNote.getString("nid"));
						note.setUpdatetime(isNull(jsonObjectNote.getString("updatetime")));
						note.setTitle(isNull(jsonObjectNote.getString("title")));
						note.setContent(isNull(jsonObjectNote.getString("content")));
						list.add(note);
					}
					return list;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析所有笔记（含图片和语音）的返回json包
	 */
	public static List<Note> getAllNoteList(String jsonstr){
		// Builds full notes with attachments and sets type "note" on every one. It fails the same
		// way as getNoteList: empty on a bad code or an empty list, and a partial list when an
		// exception stops the loop. For example, an entry that lacks "noteImage" or "noteVoice"
		// stops it, since getJSONArray throws rather than returning null.
		List<Note> list = new ArrayList<Note>();
	try {
		JSONObject jsonObject = new JSONObject(jsonstr);
		String code = jsonObject.getString("code");
		if(code != null && code.equals("0")){
			JSONArray array = jsonObject.getJSONObject("data").getJSONArray("list");
			if (array.length() > 0) {
				for(int i=0 ; i<array.length(); i++){
					Note note = new Note();
					
					JSONObject jsonObjectNote = array.getJSONObject(i).getJSONObject("note");
					note.setNid(jsonObjectNote.getString("nid"));
					note.setUid(jsonObjectNote.getString("uid"));
					note.setCreatetime(jsonObjectNote.getString("createtime"));
					note.setTitle(isNull(jsonObjectNote.getString("title")));
					note.setContent(isNull(jsonObjectNote.getString("content")));
					note.setUpdatetime(isNull(jsonObjectNote.getString("updatetime")));
					
					note.setType("note");
					
					JSONArray imageJsonArray = array.getJSONObject(i).getJSONArray("noteImage");
					// setNoteImage is called only when the array has items, so a note without
					// images never has its image list set here; voices below follow the same rule.
					if (imageJsonArray != null && imageJsonArray.length() > 0) {
						List<ImageVoice> imgList = new ArrayList<ImageVoice>();
						for(int j=0; j<imageJsonArray.length(); j++){
							ImageVoice noteImage = new ImageVoice();
							JSONObject imageObj = imageJsonArray.getJSONObject(j);
							noteImage.setRelatedid(isNull(imageObj.getString("relatedid")));
							noteImage.setPid(isNull(imageObj.getString("id")));
							noteImage.setFilename(isNull(imageObj.getString("filename")));
							noteImage.setFiletype(isNull(imageObj.getString("filetype")));
							noteImage.setDescription(isNull(imageObj.getString("description")));
							// The server's description is stored as both description and filePath;
							// the voice loop below does the same.
							noteImage.setFilePath(isNull(imageObj.getString("description")));
							noteImage.setSrc(isNull(imageObj.getString("src")));
							noteImage.setType(isNull(imageObj.getString("type")));
							imgList.add(noteImage);
						}
						note.setNoteImage(imgList);
					}
					
					JSONArray voiceJsonArray = array.getJSONObject(i).getJSONArray("noteVoice");
					if (voiceJsonArray != null && voiceJsonArray.length() > 0) {
						List<ImageVoice> noteList = new ArrayList<ImageVoice>();
						for(int j=0; j<voiceJsonArray.length(); j++){
							ImageVoice noteVoice = new ImageVoice();
							JSONObject imageObj = voiceJsonArray.getJSONObject(j);
							noteVoice.setRelatedid(isNull(imageObj.getString("relatedid")));
							noteVoice.setPid(isNull(imageObj.getString("id")));
							noteVoice.setFilename(isNull(imageObj.getString("filename")));
							noteVoice.setFiletype(isNull(imageObj.getString("filetype")));
							noteVoice.setDescription(isNull(imageObj.getString("description")));
							noteVoice.setFilePath(isNull(imageObj.getString("description")));
							noteVoice.setSrc(isNull(imageObj.getString("src")));
							noteVoice.setType(isNull(imageObj.getString("type")));
							noteList.add(noteVoice);
						}
						note.setNoteVoice(noteList);
					}
					
					list.add(note);
				}
				return list;
			}
		}
	} catch (JSONException e) {
		System.out.println("json解析异常,无数据");
		e.printStackTrace();
	}
		return list;
	}
	/**
	 * 解析查看一条笔记的返回json包
	 */
	public static Note getOneNote(String jsonstr) {
		// Unlike the list parsers, this returns null when code is not "0". On a JSONException the
		// Note is still returned with whatever fields were set before the failure, which for
		// invalid JSON is a blank Note. noteImage and noteVoice must be present in data even when
		// empty, or parsing stops before any note field is set.
		Note note = new Note();
		try {
			JSONObject jsonObject = new JSONObject(jsonstr);
			String code = jsonObject.getString("code");
			
			if (code.equals("0")) {
				JSONObject newInfo = jsonObject.getJSONObject("data");
				JSONObject noteJson = newInfo.getJSONObject("note");
				JSONArray imageJsonarray = newInfo.getJSONArray("noteImage");
				JSONArray voiceJsonarray = newInfo.getJSONArray("noteVoice");
				
				
				note.setNid(noteJson.getString("nid"));
				note.setUid(noteJson.getString("uid"));
				note.setCreatetime(noteJson.getString("createtime"));
				note.setTitle(isNull(noteJson.getString("title")));
				note.setContent(isNull(noteJson.getString("content")));

				// Text fields in this method skip isNull, so they are stored exactly as getString
				// returns them.
				if (imageJsonarray.length() > 0) {
					List<ImageVoice> imgList = new ArrayList<ImageVoice>();
					for(int i=0 ; i<imageJsonarray.length(); i++ ){
						ImageVoice image = new ImageVoice();
						JSONObject imageJson = imageJsonarray.getJSONObject(i);
						image.setPid(imageJson.getString("id"));
						// relatedid must read as an int, and its value is turned back into a
						// string, so 12 becomes "12"; a value that is not an int throws and ends
						// the parse.
						image.setRelatedid(imageJson.getInt("relatedid")+"");
						image.setFiletype(imageJson.getString("filetype"));
						image.setFilename(imageJson.getString("filename"));
						image.setDescription(imageJson.getString("description"));
						image.setType(imageJson.getString("type"));
						image.setSrc(imageJson.getString("src"));
						// Only this parser sets a flag on attachments.
						image.setFlag("old");
						imgList.add(image);
					}
				note.setNoteImage(imgList);	
				}
				
				if (voiceJsonarray.length() > 0) {
					List<ImageVoice> voiceList = new ArrayList<ImageVoice>();
					for(int i=0 ; i<voiceJsonarray.length(); i++ ){
						ImageVoice voice = new ImageVoice();
						JSONObject voiceJson = voiceJsonarray.getJSONObject(i);
						voice.setPid(voiceJson.getString("id"));
						voice.setRelatedid(voiceJson.getInt("relatedid")+"");
						voice.setFiletype(voiceJson.getString("filetype"));
						voice.setFilename(voiceJson.getString("filename"));
						voice.setDescription(voiceJson.getString("description"));
						voice.setType(voiceJson.getString("type"));
						voice.setSrc(voiceJson.getString("src"));
						voice.setFlag("old");
						voiceList.add(voice);
					}
					note.setNoteVoice(voiceList);		
				}
			} else {
				return null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return note;
	}

	// 处理新建一条笔记回来内容
	public static Note getCreateNoteResponseMsg(Note mNote, String jsonstr, Map<String, String> voicePathMap) {
		// Fills mNote in place with nid and uid from data and returns it. It returns null when
		// code is not "0" or when any JSONException occurs, even after mNote has been partly
		// changed. Entries of data.resource are sorted by trimmed filetype into voice and image
		// lists, and entries of any other filetype are dropped.
		try {
			JSONObject jsonobject = new JSONObject(jsonstr);
			String code = jsonobject.getString("code");
			if (code.equals("0")) {
				// data is taken from a second parse of the same string.
				JSONObject object = new JSONObject(jsonstr).getJSONObject("data");
				mNote.setNid(object.getString("nid"));
				mNote.setUid(object.getString("uid"));
				JSONArray array = object.getJSONArray("resource");
				List<ImageVoice> voiceList = new ArrayList<ImageVoice>();
				List<ImageVoice> imgList = new ArrayList<ImageVoice>();
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						if (jsonObject.getString("filetype").trim().equals("voice")) {
							ImageVoice imageVoice = new ImageVoice();
							imageVoice.setPid(jsonObject.getString("id"));
							imageVoice.setRelatedid(jsonObject.getString("relatedid"));
							imageVoice.setFiletype(jsonObject.getString("filetype"));
							String fileName = jsonObject.getString("filename");
							imageVoice.setFilename(fileName);
							// voicePathMap is keyed by filename. A value such as
							// "/x/a.mp3_@_65000" splits into the path "/x/a.mp3", stored as
							// filePath and description, and the duration "65000". A value without
							// exactly one separator leaves those fields unset, as does a filename
							// missing from the map.
							if (voicePathMap != null) {
								for (Map.Entry<String, String> entry : voicePathMap.entrySet()) {
									if (fileName.equals(entry.getKey())) {
										String pathAndDurationStr =entry.getValue();
										String pathAndDuration[] =pathAndDurationStr.split("_@_");
										if (pathAndDuration != null && pathAndDuration.length == 2) {
											System.out.println("path:"+pathAndDuration[0]+"duraiotn:"+pathAndDuration[1]);
											imageVoice.setFilePath(pathAndDuration[0]);
											imageVoice.setDescription(pathAndDuration[0]);
											imageVoice.setDuration(pathAndDuration[1]);
										}else{
											System.out.println("==pathAndDuration无效==");
										}
									}
								}
							}
							
							imageVoice.setType(jsonObject.getString("type"));
							imageVoice.setSrc(jsonObject.getString("src"));
					
							voiceList.add(imageVoice);
						} else if (jsonObject.getString("filetype").trim().equals("image")) {
							ImageVoice imageVoice = new ImageVoice();
							imageVoice.setPid(jsonObject.getString("id"));
							imageVoice.setRelatedid(jsonObject.getString("relatedid"));
							imageVoice.setFiletype(jsonObject.getString("filetype"));
							imageVoice.setFilename(jsonObject.getString("filename"));
							// Image entries fill filePath from the server's description, while
							// voice entries take it from voicePathMap above.
							imageVoice.setDescription(jsonObject.getString("description"));
							imageVoice.setFilePath(jsonObject.getString("description"));
							imageVoice.setType(jsonObject.getString("type"));
							imageVoice.setSrc(jsonObject.getString("src"));
					
							imgList.add(imageVoice);
						}
					}

					// Lists are assigned only when non-empty, so mNote keeps any list it already
					// had when the reply holds no attachment of that kind.
					if (imgList != null && imgList.size() > 0) {
						mNote.setNoteImage(imgList);
					}

					if (voiceList != null && voiceList.size() > 0) {
						mNote.setNoteVoice(voiceList);
					}
				}

			}else {
				return null;
			}
		} catch (JSONException e) {
			System.out.println("json解析异常");
			e.printStackTrace();
			return null;
		}
		return mNote;
	}
	
	/**
	 * Returns "" for null or for text that is empty after trimming, and otherwise the original
	 * string untrimmed: "  " gives "", while " a " stays " a ".
	 */
	public static  String isNull(String str){
		if(str != null && str.trim().equals("")){
			return "";
		}
		else if(str == null){
			return "";
		}
		else {
			return str;
		}
	}
}
