/*
 * Checks `RecyclerAdapter` over a `BaseRecyclerPresenter`. The presenter maps each view type to a
 * holder class. The adapter inflates the layout named by that class's `@HolderLayout`, creates the
 * holder, and binds it by calling `bindView` with the presenter. Holders record each bind in the
 * presenter's `bound` list, so tests can read back which holder bound which position. Further
 * tests cover the default view type 0, an unregistered type, and a null presenter.
 */
package com.belvolor.mvputils;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.belvolor.recyclerutils.HolderLayout;
import com.belvolor.recyclerutils.RecyclerAdapter;
import com.belvolor.recyclerutils.RecyclerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRecyclerPresenterTest {

    /**
     * The adapter inflates this layout for every head row.
     */
    @HolderLayout(android.R.layout.simple_list_item_1)
    public static class HeadHolder extends RecyclerHolder<TwoTypePresenter> {
        /**
         * The holder classes are public static with a public `View` constructor, because the
         * presenter registers only the class and the adapter must build the instance from it.
         */
        public HeadHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(int position, TwoTypePresenter presenter) {
            // Records `"head"` plus the position in the presenter handed to `bindView`.
            presenter.bound.add("head" + position);
        }
    }

    /**
     * `simple_list_item_2` has a second text view, unlike the head layout, which lets the test
     * tell the two inflated layouts apart.
     */
    @HolderLayout(android.R.layout.simple_list_item_2)
    public static class RowHolder extends RecyclerHolder<TwoTypePresenter> {
        public RowHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(int position, TwoTypePresenter presenter) {
            presenter.bound.add("row" + position);
        }
    }

    @HolderLayout(android.R.layout.simple_list_item_1)
    public static class PlainHolder extends RecyclerHolder<Object> {
        public PlainHolder(View itemView) {
            super(itemView);
        }
    }

    static class TwoTypePresenter extends BaseRecyclerPresenter<Object> {
        final List<String> bound = new ArrayList<>();

        TwoTypePresenter() {
            // Position 0 uses type 1 and the other positions use type 2, matching
            // `getItemViewType`.
            registViewTemplate(1, HeadHolder.class);
            registViewTemplate(2, RowHolder.class);
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 2;
        }
    }

    /**
     * `getItemViewType` is not overridden, so the presenter's default applies; the test shows it
     * is 0, which is why the holder is registered under 0.
     */
    static class SingleTypePresenter extends BaseRecyclerPresenter<Object> {
        SingleTypePresenter() {
            registViewTemplate(0, PlainHolder.class);
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    /**
     * Mirrors `RecyclerView`'s order: ask for the type, create a holder with a fresh parent, then
     * bind it at the position.
     */
    private RecyclerHolder createAndBind(RecyclerAdapter adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void eachViewTypeGetsItsRegisteredHolderAndIsBoundWithThePresenter() {
        TwoTypePresenter presenter = new TwoTypePresenter();
        RecyclerAdapter<TwoTypePresenter> adapter = new RecyclerAdapter<>(presenter);

        assertEquals(3, adapter.getItemCount());
        assertTrue(createAndBind(adapter, 0) instanceof HeadHolder);
        RecyclerView.ViewHolder row = createAndBind(adapter, 2);
        assertTrue(row instanceof RowHolder);
        // The layout comes from @HolderLayout: simple_list_item_2 has a second text line.
        assertTrue(row.itemView.findViewById(android.R.id.text2) != null);
        // Only positions 0 and 2 were bound, in that order.
        assertEquals("[head0, row2]", presenter.bound.toString());
    }

    @Test
    public void presenterWithoutViewTypesUsesTypeZero() {
        RecyclerAdapter<SingleTypePresenter> adapter = new RecyclerAdapter<>(new SingleTypePresenter());

        assertEquals(0, adapter.getItemViewType(0));
        assertTrue(createAndBind(adapter, 0) instanceof PlainHolder);
    }

    @Test
    public void unregisteredViewTypeFails() {
        RecyclerAdapter<TwoTypePresenter> adapter = new RecyclerAdapter<>(new TwoTypePresenter());
        try {
            // Type 7 was never registered, so creation must throw `IllegalStateException`;
            // returning normally reaches `fail`.
            adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 7);
            fail("a view type without a holder must not produce one");
        } catch (IllegalStateException expected) {
            // expected
        }
    }

    @Test
    public void adapterWithoutPresenterIsEmpty() {
        // A null presenter gives a count of 0 instead of throwing.
        assertEquals(0, new RecyclerAdapter<TwoTypePresenter>(null).getItemCount());
    }
}
