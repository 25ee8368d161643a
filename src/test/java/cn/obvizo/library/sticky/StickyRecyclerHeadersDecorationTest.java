/*
 * Tests StickyRecyclerHeadersDecoration.hasNewHeader with an adapter in which each character of a
 * string is one row and its character code is the header id. headerRows asks about every position
 * from -1 to the string length inclusive, so both out-of-range positions are probed too, and
 * returns the positions that start a header, space-separated.
 */
package cn.obvizo.library.sticky;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickyRecyclerHeadersDecorationTest {

    /**
     * Rows grouped by their first letter, as the group member list does.
     */
    private static class LetterAdapter implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        private final String letters;

        LetterAdapter(String letters) {
            this.letters = letters;
        }

        @Override
        public long getHeaderId(int position) {
            char c = letters.charAt(position);
            // '-' rows belong to no group.
            return c == '-' ? -1 : c;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            // ViewHolder is abstract, so an empty anonymous subclass wraps the header TextView.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            ((TextView) viewholder.itemView).setText(String.valueOf(letters.charAt(position)));
        }

        @Override
        public int getItemCount() {
            return letters.length();
        }
    }

    private static String headerRows(String letters, boolean reverse) {
        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(new LetterAdapter(letters));
        StringBuilder rows = new StringBuilder();
        // Positions -1 and length lie outside the rows; the expected strings show neither gets a
        // header.
        for (int i = -1; i <= letters.length(); i++) {
            if (decoration.hasNewHeader(i, reverse)) {
                rows.append(i).append(' ');
            }
        }
        return rows.toString().trim();
    }

    @Test
    public void aHeaderStartsEachRunOfEqualHeaderIds() {
        // "AABBBC" changes id at 0, 2 and 5; in "ABA" the two A runs are separate, so all three
        // rows start one; the id -1 rows of "--AB" get none.
        assertEquals("0 2 5", headerRows("AABBBC", false));
        assertEquals("0 1 2", headerRows("ABA", false));
        assertEquals("2 3", headerRows("--AB", false));
    }

    @Test
    public void reverseLayoutPutsTheHeaderOnTheLastRowOfARun() {
        // Reversed, each header sits on the last row of its run: the A run ends at 1, the B run at
        // 4, and C at 5.
        assertEquals("1 4 5", headerRows("AABBBC", true));
    }
}
