/*
 * Holds only static maps keyed by discussion group id, so every caller in the process shares the
 * same entries; nothing here removes them.
 */
package cn.obvizo.ui.widget.adapter;

import android.graphics.Bitmap;

import cn.obvizo.library.bo.UserInfoBase;

import java.util.HashMap;
import java.util.List;

/**
 * 会话列表里讨论组的缓存，按讨论组 id 存放：组合头像、成员、创建者 uid。
 * flushMap 中某组的值被清成 null 表示它的组合头像需要重画。
 */
public class ChatListAdp {
    public static HashMap<String, Bitmap> flushMap = new HashMap<>();
    public static HashMap<String, List<UserInfoBase>> uidsMap = new HashMap<>();
    public static HashMap<String, String> userMap = new HashMap<>();
}
