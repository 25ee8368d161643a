package cn.obvizo.ui.activity.note;

import android.content.Context;

import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.library.db.entities.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记数据库操作（当前为空实现）.
 */
public class DbNoteUtils {

	/**
	 * Every method here is empty. Writes are ignored and initDatabase always reports false.
	 */
	public static boolean initDatabase(Context context) {
		return false;
	}

	public static void saveOrUpdateAll(List<?> list) {
	}

	public static void deleteById(Class<?> clazz, String id) {
	}

	public static void deleteVoiceById(String id) {
	}

	public static void deleteImageById(String id) {
	}

	public static boolean updateOneTextNote(Note note, String nid) {
		return false;
	}

	public static void saveAll(List<?> list) {
	}

	/**
	 * findAll, findImageVoice and findSearchAll return null, while findOneNote and
	 * findSearchAllImageVoice return empty lists.
	 */
	public static List<Note> findAll() {
		return null;
	}
 
	public static void save(Object obj) {
	}

	public static List<ImageVoice> findImageVoice(String id) {
		return null;
	}

	public static List<Note> findOneNote(String nid) {
		List<Note> oneNote = new ArrayList<Note>();
		return oneNote;
	}

	public static List<Note> findSearchAll(String searchName) {
		return null;
	}

	public static List<ImageVoice> findSearchAllImageVoice() {
		List<ImageVoice> imageVoice = new ArrayList<ImageVoice>();
		return imageVoice;
	}

	public static void clearAll() {
	}
}
