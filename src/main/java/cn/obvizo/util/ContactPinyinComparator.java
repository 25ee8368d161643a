/*
 * Orders contacts first by their first letter and then by the pinyin of their real names from
 * PinyinComparator.getPingYin. A missing first letter counts as "#", and "#" always sorts after
 * every other letter.
 */
package cn.obvizo.util;

import cn.obvizo.library.bo.KuContacts;

import java.util.Comparator;

/**
 * 联系人按首字母、再按姓名拼音排序; "#" 排在最后
 */
public class ContactPinyinComparator implements Comparator<KuContacts> {

    private static final String UNKNOW_LETTER = "#";

    @Override
    public int compare(KuContacts lhs, KuContacts rhs) {
        String l = lhs.getFirstLetter() == null ? UNKNOW_LETTER : lhs.getFirstLetter();
        String r = rhs.getFirstLetter() == null ? UNKNOW_LETTER : rhs.getFirstLetter();
        // The name comparison runs only when both contacts have the same letter, so "#" contacts
        // are still ordered by name among themselves.
        if (!l.equals(r)) {
            if (UNKNOW_LETTER.equals(l)) {
                return 1;
            }
            if (UNKNOW_LETTER.equals(r)) {
                return -1;
            }
            // Other letters compare as plain strings, so "A" comes before "B".
            return l.compareTo(r);
        }
        return PinyinComparator.getPingYin(lhs.getRealname()).compareTo(PinyinComparator.getPingYin(rhs.getRealname()));
    }
}
