/*
 * Wraps one shared xUtils DbUtils handle for the note feature. initDatabase opens ibos.db in the
 * external storage root and creates the Note and ImageVoice tables; every other method reads or
 * writes through that same static handle, so initDatabase must run first. Notes are matched by
 * their nid column, and ImageVoice rows belong to a note through relatedid, which is why deleting
 * a note also clears its attachments. Each method catches database errors, prints and logs them,
 * and never rethrows; callers see failure only as a false return, a null or empty list, or not at
 * all.
 */
package cn.obvizo.ui.note;

import android.content.Context;
import android.os.Environment;

import cn.obvizo.library.db.entities.ImageVoice;
import cn.obvizo.library.db.entities.Note;
import cn.obvizo.util.LogUtils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作封装
 */
public class DbNoteUtils {
    /**
     * Set only by initDatabase, null until then, and shared by every caller in the process.
     */
    private static DbUtils dbUtils;


    /**
     * Returns true only if opening the database and creating both tables all succeed; any
     * exception, not just DbException, yields false.
     */
    public static boolean initDatabase(Context context){
        boolean flag = true;
        try {
            dbUtils = DbUtils.create(context, Environment.getExternalStorageDirectory()
                    .getAbsolutePath(), "ibos.db");
            dbUtils.createTableIfNotExist(Note.class);
            dbUtils.createTableIfNotExist(ImageVoice.class);
            dbUtils.configAllowTransaction(true);
            dbUtils.configDebug(true);
        }catch (Exception e){
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }


    public static void saveOrUpdateAll(List<?> entities){
        try {
            dbUtils.saveOrUpdateAll(entities);
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e(DbNoteUtils.class, "数据操作失败saveOrUpdateAll(List<?> entities)");
        }
    }
    /**
     * Deletes entityType rows whose nid column equals nid, then every ImageVoice row whose
     * relatedid equals the same nid, so entityType needs an nid column. If the first delete
     * throws, the second is skipped.
     */
    public static void deleteById(Class<?> entityType,String nid){

        try {
            dbUtils.delete(entityType, WhereBuilder.b("nid", "=", nid));
            dbUtils.delete(ImageVoice.class, WhereBuilder.b("relatedid", "=", nid));
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e(DbNoteUtils.class, "数据操作失败deleteById(Class<?> entityType, Object idValue)");
        }
    }
    /**
     * Removes ImageVoice rows by their own pid, unlike deleteImageById, which removes all of a
     * note's attachments by relatedid.
     */
    public static void deleteVoiceById(String pid){

        try {
            dbUtils.delete(ImageVoice.class, WhereBuilder.b("pid", "=", pid));
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e(DbNoteUtils.class, "数据操作失败deleteById(Class<?> entityType, Object idValue)");
        }
    }
    public static void deleteImageById(String nid){

        try {
            dbUtils.delete(ImageVoice.class, WhereBuilder.b("relatedid", "=", nid));
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e(DbNoteUtils.class, "数据操作失败deleteById(Class<?> entityType, Object idValue)");
        }
    }

    /**
     * Writes only createtime, content, title and updatetime from note onto rows whose nid matches;
     * other columns keep their stored values. Returns false only when a DbException is thrown, so
     * matching no row still returns true.
     */
    public static boolean updateOneTextNote(Note note,String nid){
        boolean flag = true;
        try {
            dbUtils.update(note, WhereBuilder.b("nid", "=", nid),"createtime","content","title","updatetime");
        } catch (DbException e) {
            LogUtils.e(DbNoteUtils.class, "数据操作失败updateOneTextNote(Note note,String nid)");
            e.printStackTrace();
            flag = false;
        }
        return  flag;
    }
    public static void saveAll(List<?> entities){
        try {
            dbUtils.saveAll(entities);
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e(DbNoteUtils.class, "数据操作失败saveAll(List<?> entities)");
        }
    }
    /**
     * Lists notes by updatetime with the descending flag set, so the most recently updated come
     * first; returns null if the query throws.
     */
    public static List<Note> findAll(){
        List<Note> list = null;
        try {
            list = dbUtils.findAll(Selector.from(Note.class).orderBy("updatetime", true));
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e(DbNoteUtils.class, "数据操作失败findAll()");
        }
        return list;
    }

    public static void save(Object entity){
        try {
            dbUtils.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e(DbNoteUtils.class, "数据操作失败save(Object entity)");
        }
    }
    /**
     * Starts from an empty list so that a failing query returns an empty list rather than null;
     * otherwise returns the rows whose relatedid equals nid.
     */
    public static List<ImageVoice> findImageVoice(String nid){
        List<ImageVoice> ivList = new ArrayList<ImageVoice>();
        try {
            ivList = dbUtils.findAll(Selector.from(ImageVoice.class).where("relatedid","=",nid));
        } catch (DbException e) {
            LogUtils.e(DbNoteUtils.class, "数据操作失败findOneNote(String nid)");
            e.printStackTrace();
        }
        return  ivList;
    }

    /**
     * Same pattern as findImageVoice but keyed on the note's nid, so callers take the note out of
     * a list.
     */
    public static List<Note> findOneNote(String nid){
        List<Note> ivList = new ArrayList<Note>();
        try {
            ivList = dbUtils.findAll(Selector.from(Note.class).where("nid","=",nid));
        } catch (DbException e) {
            LogUtils.e(DbNoteUtils.class, "数据操作失败findOneNote(String nid)");
            e.printStackTrace();
        }
        return  ivList;
    }
    /**
     * 搜索便签显示
     */
    public static List<Note> findSearchAll(String searchContent) {
        List<Note> list;
        try {
            // Matches titles by a LIKE substring: for searchContent "ab" the pattern is "%ab%".
            // Returns null both when nothing matches and when the query throws, never an empty
            // list.
            list = dbUtils.findAll(Selector.from(Note.class).where("title", "like", "%" + searchContent + "%"));
            if (list != null && list.size() > 0) {
                return list;
            }
        } catch (DbException e) {
            LogUtils.e(DbNoteUtils.class, "数据操作失败findSearchAll(String searchContent)");
            e.printStackTrace();

        }

        return null;
    }
    /**
     * 便签图片搜索
     */
    public static List<ImageVoice> findSearchAllImageVoice() {
        List<ImageVoice> list = new ArrayList<ImageVoice>();
        try {
            // Reads every ImageVoice row with no filter; on failure the initial empty list is
            // returned, and the error is printed but not logged through LogUtils.
            list = dbUtils.findAll(Selector.from(ImageVoice.class));
        } catch (DbException e) {
            e.printStackTrace();

        }

        return list;
    }
    /**
     * 清空便签内容
     */
    public static void clearAll(){

        try {
            // Deletes only Note rows; ImageVoice rows stay in their table.
            dbUtils.deleteAll(Note.class);
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.e(DbNoteUtils.class, "数据操作失败clearAll()");
        }
    }



}
