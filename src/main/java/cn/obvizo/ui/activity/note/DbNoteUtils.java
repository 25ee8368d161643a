/*
 * Wraps the shared xUtils DbManager in static helpers that store, update, query and delete Note
 * rows and the ImageVoice rows attached to them. Each helper gets the manager through db() on
 * every call and handles the exception itself: it prints it, then either returns false or a
 * fallback, or simply returns. Notes are matched by nid. Attachments point to their note by
 * relatedid and are picked out singly by pid, so deleteById clears a note with its attachments
 * while the two pid deletes remove one attachment.
 */
package cn.obvizo.ui.activity.note;

import android.content.Context;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.library.db.entities.Note;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 笔记数据库操作.
 */
public class DbNoteUtils {

	/**
	 * Notes live in the database of IBOSApp.getDaoConfig(), the one the other helpers use. Tables
	 * are made on the first write; a read before that finds nothing.
	 */
	private static DbManager db() {
		return x.getDb(IBOSApp.getDaoConfig());
	}

	public static boolean initDatabase(Context context) {
		boolean flag = true;
		try {
			// Succeeds whenever db() can be obtained; false is returned only if obtaining it
			// throws.
			db();
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public static void saveOrUpdateAll(List<?> list) {
		try {
			// saveOrUpdate inserts rows whose id is new and updates rows already stored, so
			// passing the same list twice does not duplicate rows.
			db().saveOrUpdate(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes the note and every picture and voice row that belongs to it.
	 */
	public static void deleteById(Class<?> clazz, String id) {
		try {
			db().delete(clazz, WhereBuilder.b("nid", "=", id));
			db().delete(ImageVoice.class, WhereBuilder.b("relatedid", "=", id));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void deleteVoiceById(String id) {
		try {
			// Removes only the attachment whose own pid matches; the parent note stays.
			db().delete(ImageVoice.class, WhereBuilder.b("pid", "=", id));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void deleteImageById(String id) {
		try {
			// This runs the same query as deleteVoiceById. Images and voices share the ImageVoice
			// table and its pid key, so either method removes either kind.
			db().delete(ImageVoice.class, WhereBuilder.b("pid", "=", id));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static boolean updateOneTextNote(Note note, String nid) {
		boolean flag = true;
		try {
			// Only createtime, content, title and updatetime are written; other Note columns keep
			// their stored values. The method still returns true when no row has that nid, because
			// an update that touches zero rows raises no DbException.
			db().update(Note.class, WhereBuilder.b("nid", "=", nid),
					new KeyValue("createtime", note.getCreatetime()),
					new KeyValue("content", note.getContent()),
					new KeyValue("title", note.getTitle()),
					new KeyValue("updatetime", note.getUpdatetime()));
		} catch (DbException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	public static void saveAll(List<?> list) {
		try {
			// save always inserts, unlike saveOrUpdateAll above.
			db().save(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * findAll, findImageVoice and findOneNote return null before the table exists and an empty
	 * list when it holds no match; findSearchAll returns null for no match.
	 */
	public static List<Note> findAll() {
		List<Note> list = null;
		try {
			// Passing true sorts by updatetime in descending order, so the most recently updated
			// note comes first.
			list = db().selector(Note.class).orderBy("updatetime", true).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
 
	public static void save(Object obj) {
		try {
			db().save(obj);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static List<ImageVoice> findImageVoice(String id) {
		// The empty list is returned only when the query throws; a successful query replaces it
		// with findAll's result.
		List<ImageVoice> imageVoices = new ArrayList<ImageVoice>();
		try {
			imageVoices = db().selector(ImageVoice.class).where("relatedid", "=", id).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return imageVoices;
	}

	public static List<Note> findOneNote(String nid) {
		List<Note> oneNote = new ArrayList<Note>();
		try {
			oneNote = db().selector(Note.class).where("nid", "=", nid).findAll();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return oneNote;
	}

	/**
	 * 按标题搜索便签
	 */
	public static List<Note> findSearchAll(String searchName) {
		List<Note> list;
		try {
			// The term is wrapped as %term% to match it anywhere in the title; for example, "plan"
			// matches "Weekly plan draft". Because the term is joined in as typed, any % or _ in
			// it also acts as a wildcard.
			list = db().selector(Note.class).where("title", "like", "%" + searchName + "%").findAll();
			if (list != null && list.size() > 0) {
				return list;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Reached both for an empty result and after a DbException, so callers cannot tell the two
		// apart.
		return null;
	}

	public static List<ImageVoice> findSearchAllImageVoice() {
		List<ImageVoice> imageVoice = new ArrayList<ImageVoice>();
		try {
			imageVoice = db().findAll(ImageVoice.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return imageVoice;
	}

	public static void clearAll() {
		try {
			// Deletes every Note row. ImageVoice rows are left in place.
			db().delete(Note.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
