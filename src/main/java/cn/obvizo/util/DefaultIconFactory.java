/*
 * Decodes four bundled drawables into Bitmaps once, when the lazily created singleton is built,
 * and hands them out in maps keyed by name for chat and group lists. The JVM initializes Holder on
 * the first getInstance call, which runs the constructor once; IBOSApp.getInstance must already
 * return the application by then. Each map call returns a new HashMap, but the Bitmap values are
 * the same shared objects, so recycling one affects every holder.
 */
package cn.obvizo.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;

import java.util.HashMap;

/**
 * 默认图标工厂类
 *
 */
public class DefaultIconFactory {
    /*默认头像
    *
    */
    private Bitmap defaultBitmap = null;
    /*群组背景
    *
    */
    private Bitmap grouBgBitmap = null;
    /*客服图标
    *
    */
    private Bitmap kefuAvatar = null;
    /*系统图标
    *
    */
    private Bitmap systemBitmap = null;


    private DefaultIconFactory() {
        initIcon();
    }

    public static DefaultIconFactory getInstance() {
        return Holder.INSTANCE;
    }

    static final class Holder {
        static final DefaultIconFactory INSTANCE = new DefaultIconFactory();
    }

    /**
     * 初始化默认头像
     */
    private void initIcon() {
        Resources resources = IBOSApp.getInstance().getResources();
        defaultBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_avatar_default);
        grouBgBitmap = BitmapFactory.decodeResource(resources, R.drawable.group_bg_nomal);
        kefuAvatar = BitmapFactory.decodeResource(resources, R.drawable.ic_customer_service);
        systemBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_logo);
    }

    /**
     * 获取默认的几个头像。
     * <p>具体包括默认头像，群组的默认背景，客服的默认头像，系统的默认图标</p>
     *
     * @return 
     */

    public HashMap<String, Bitmap> getChatListIconMap() {
        // The keys are fixed strings that callers look up. The group map holds the first two of
        // these same entries.
        HashMap<String, Bitmap> listIcons = new HashMap<String, Bitmap>();
        listIcons.put("default_chat_head", defaultBitmap);
        listIcons.put("group_background", grouBgBitmap);
        listIcons.put("customer_service_icon", kefuAvatar);
        listIcons.put("logo", systemBitmap);
        return listIcons;
    }

    /**
     * 获取群组列表的默认头像
     *
     * @return
     */
    public HashMap<String, Bitmap> getGroupListIconMap() {
        HashMap<String, Bitmap> listIcons = new HashMap<String, Bitmap>();
        listIcons.put("default_chat_head", defaultBitmap);
        listIcons.put("group_background", grouBgBitmap);
        return listIcons;
    }
}
