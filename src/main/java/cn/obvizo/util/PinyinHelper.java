package cn.obvizo.util;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母
 * <p>
 * Works from the GB2312 code of a character: the 3755 common characters (GB2312 level 1) are laid
 * out in pinyin order, so the code range tells the first letter of the pinyin. Rarer characters
 * have no letter.
 */
public class PinyinHelper {

    private static final Charset GB2312 = Charset.forName("GB2312");

    /**
     * First GB2312 code of each initial, for the initials in LETTERS (no i, u or v starts a
     * syllable).
     */
    private static final int[] BOUNDARIES = {
            45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324, 49896,
            50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481};
    private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();
    private static final int LEVEL_1_END = 55289;

    private PinyinHelper() {
    }

    public static PinyinHelper getInstance() {
        return Holder.sInstance;
    }

    private static class Holder {
        private static final PinyinHelper sInstance = new PinyinHelper();
    }

    /**
     * The GB2312 code of a common Chinese character, or -1 for any other character.
     */
    static int gbCode(char c) {
        if (c < 0x80) {
            return -1;
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return -1;
        }
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        return code >= BOUNDARIES[0] && code <= LEVEL_1_END ? code : -1;
    }

    /**
     * The lower-case pinyin initial of a common Chinese character; any other character comes back
     * as it is.
     */
    static char firstPinyin(char c) {
        int code = gbCode(c);
        if (code < 0) {
            return c;
        }
        for (int i = BOUNDARIES.length - 1; i >= 0; i--) {
            if (code >= BOUNDARIES[i]) {
                return LETTERS[i];
            }
        }
        return c;
    }

    /**
     * The pinyin initial of every Chinese character, other characters kept: "张三abc" gives
     * "zsabc". Null gives "".
     */
    public String getFirstPinyins(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            sb.append(firstPinyin(text.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * The index letter of a name: "A" to "Z" from the first character (its pinyin initial for a
     * Chinese character), "#" for anything else or an empty name.
     */
    public static String getFirstLetter(String name) {
        if (name == null || name.trim().length() == 0) {
            return "#";
        }
        char c = Character.toUpperCase(firstPinyin(name.trim().charAt(0)));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
