/*
 * Checks how a pinned-section list view finds which row to pin. The test adapter builds rows from
 * a string, and only its section rows have a view type the adapter reports as pinned. After
 * `setAdapter`, each test calls the list's lookup methods directly, so no layout or scrolling is
 * involved. `setUp` gives every test a fresh list, so adapters and header views never carry over
 * between tests.
 */
package cn.obvizo.ui.widget;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Robolectric runs these tests on the JVM, and the plain `Application` spares it from building the
 * app's own application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinnedSectionListViewTest {

    /**
     * 'S' rows are section headers (type 1), '.' rows are items (type 0).
     */
    private static class SectionAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        /**
         * Each character is one row, so the string's length is the row count and its index is the
         * position.
         */
        private final String rows;

        SectionAdapter(String rows) {
            this.rows = rows;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Only section rows (type 1) may be pinned, so `'.'` rows are never chosen.
            return viewType == 1;
        }

        @Override
        public int getViewTypeCount() {
            // Must be greater than every value `getItemViewType` returns, because `ListView` keeps
            // one recycling pool per view type.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, in `"S..S"` position 3 gives type 1 and position 1 gives type 0.
            return rows.charAt(position) == 'S' ? 1 : 0;
        }

        @Override
        public int getCount() {
            return rows.length();
        }

        @Override
        public Object getItem(int position) {
            return rows.charAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is a usable id because the rows string never changes after
            // construction.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is built on every call and `convertView` is ignored; these tests never
            // check recycling.
            TextView view = new TextView(parent.getContext());
            view.setText(String.valueOf(position));
            return view;
        }
    }

    private PinnedSectionListView listView;

    @Before
    public void setUp() {
        listView = new PinnedSectionListView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theSectionAboveTheFirstVisibleRowIsPinned() {
        // Sections sit at positions 0, 3 and 7.
        listView.setAdapter(new SectionAdapter("S..S...S."));

        // Each lookup returns the nearest section at or before the given row, and a section row
        // returns itself: 2 gives 0, 6 gives 3, and 8 gives 7.
        assertEquals(0, listView.findCurrentSectionPosition(0));
        assertEquals(0, listView.findCurrentSectionPosition(2));
        assertEquals(3, listView.findCurrentSectionPosition(3));
        assertEquals(3, listView.findCurrentSectionPosition(6));
        assertEquals(7, listView.findCurrentSectionPosition(8));

        // The new adapter replaces the old one. In `"..S."` nothing before row 2 is a section, so
        // row 1 gives -1.
        listView.setAdapter(new SectionAdapter("..S."));
        assertEquals(-1, listView.findCurrentSectionPosition(1));
        assertEquals(2, listView.findCurrentSectionPosition(3));
    }

    @Test
    public void theNextSectionIsLookedForOnlyAmongVisibleRows() {
        listView.setAdapter(new SectionAdapter("S..S...S."));

        // Row 7 is a section, yet the arguments (4, 7) give -1, so the search stops before the row
        // given as the second argument. With (1, 5), the section at 3 falls inside the range.
        assertEquals(3, listView.findNextSectionPosition(1, 5));
        assertEquals(-1, listView.findNextSectionPosition(4, 7));
    }

    @Test
    public void headerViewsShiftPositionsAndAreNeverPinned() {
        // The header is added before the adapter, so `ListView` positions run one ahead of the
        // adapter's: `"S..S"` puts its sections at list positions 1 and 4.
        listView.addHeaderView(new TextView(RuntimeEnvironment.getApplication()));
        listView.setAdapter(new SectionAdapter("S..S"));

        assertFalse(listView.isPinnedPosition(0));
        // List row 3 is adapter row 2, and its section is adapter row 0, which is list position 1.
        assertEquals(1, listView.findCurrentSectionPosition(3));
        assertEquals(4, listView.findCurrentSectionPosition(4));
    }

    @Test
    public void anAdapterWithoutSectionsPinsNothing() {
        // `ArrayAdapter` does not implement `PinnedSectionListAdapter`, so no row can count as a
        // section.
        listView.setAdapter(new android.widget.ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[]{"a", "b"}));

        assertEquals(-1, listView.findCurrentSectionPosition(1));
    }
}
