/*
 * Checks that the pinyin keys from `PinyinComparator.getPingYin` order mixed Chinese and Latin
 * names. It also checks that `PinyinHelper` gives one index letter per name and the lowercase
 * initials of a string.
 */
package cn.obvizo.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinyinSortTest {

    @Test
    public void namesSortInPinyinOrder() {
        List<String> names = new ArrayList<>(Arrays.asList("赵六", "Alice", "李四", "张三", "陈七", "王五", "bob", "阿明", "曹操"));
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Keys are compared with `String.compareTo`, so the order follows the key
                // characters' codes, not locale collation.
                return PinyinComparator.getPingYin(lhs).compareTo(PinyinComparator.getPingYin(rhs));
            }
        });
        assertEquals(Arrays.asList("阿明", "Alice", "bob", "曹操", "陈七", "李四", "王五", "张三", "赵六"), names);
    }

    @Test
    public void indexLettersAndInitials() {
        assertEquals("Z", PinyinHelper.getFirstLetter("张三"));
        assertEquals("L", PinyinHelper.getFirstLetter("李四"));
        assertEquals("A", PinyinHelper.getFirstLetter("alice"));
        // A first character that is not a letter, an empty string and null all map to `"#"`.
        assertEquals("#", PinyinHelper.getFirstLetter("3abc"));
        assertEquals("#", PinyinHelper.getFirstLetter(""));
        assertEquals("#", PinyinHelper.getFirstLetter(null));
        // Chinese characters give their lowercase initials and Latin letters are kept: `"张三abc"`
        // gives `"zs"` followed by `"abc"`.
        assertEquals("zsabc", PinyinHelper.getInstance().getFirstPinyins("张三abc"));
        assertEquals("wmy", PinyinHelper.getInstance().getFirstPinyins("王明阳"));
    }
}
