package cn.obvizo.util;

/**
 * 按拼音排序的比较键
 */
public class PinyinComparator {

    /**
     * A key whose plain string order is the pinyin order of the text: each common Chinese
     * character becomes its lower-case initial followed by its GB2312 code (level-1 characters
     * are coded in pinyin order), other characters are lower-cased. So "李四" sorts before "张三",
     * and "张三" before "赵六". Null gives "".
     */
    public static String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int code = PinyinHelper.gbCode(c);
            if (code < 0) {
                sb.append(Character.toLowerCase(c));
            } else {
                sb.append(PinyinHelper.firstPinyin(c)).append(Integer.toHexString(code));
            }
        }
        return sb.toString();
    }
}
