/*
 * Checks that `RecyclerProviderAdapter` hands count, view type, row creation and binding to a
 * presenter. The presenter maps each view type to an item provider. Providers are registered in
 * the presenter's constructor. `rowText` imitates `RecyclerView` by asking the adapter for a type,
 * then creating and binding a holder. Each bind is recorded in the presenter's `bound` list, which
 * the tests read back in order.
 */
package cn.obvizo.ui.widget.adapter;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.obvizo.library.base.IRecyclerPresenter;
import cn.obvizo.ui.widget.provider.IRecyclerItemProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerProviderAdapterTest {

    /**
     * Makes rows whose text names the provider, and records each bind as name + position.
     */
    private static class NamedProvider implements IRecyclerItemProvider<SectionPresenter> {
        /**
         * The name becomes both the created row's text and the prefix of each bind record, so a
         * test can see which provider made and bound a row.
         */
        private final String name;

        NamedProvider(String name) {
            this.name = name;
        }

        @Override
        public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setText(name);
            // `RecyclerView.ViewHolder` is abstract, so an empty anonymous subclass is needed to
            // create one.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, SectionPresenter presenter) {
            // The record lands in the presenter passed by the adapter, which shows that binding
            // receives the same presenter the adapter was built with.
            presenter.bound.add(name + position);
        }
    }

    /**
     * A title row at position 0 followed by two item rows.
     */
    private static class SectionPresenter extends IRecyclerPresenter<Object> {
        static final int TYPE_TITLE = 1;
        static final int TYPE_ITEM = 2;
        /**
         * Bind records in call order, such as `"title0"`.
         */
        final List<String> bound = new ArrayList<>();

        SectionPresenter() {
            registViewTemplate(TYPE_TITLE, new NamedProvider("title"));
            registViewTemplate(TYPE_ITEM, new NamedProvider("item"));
        }

        @Override
        public int getItemCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the title row; positions 1 and 2 are item rows.
            return position == 0 ? TYPE_TITLE : TYPE_ITEM;
        }
    }

    /**
     * A fresh parent is used on every call. The returned text is set when the row is created, so
     * it names the provider that made the row.
     */
    private static String rowText(RecyclerProviderAdapter<SectionPresenter> adapter, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView).getText().toString();
    }

    @Test
    public void eachRowIsMadeAndBoundByTheProviderOfItsType() {
        SectionPresenter presenter = new SectionPresenter();
        RecyclerProviderAdapter<SectionPresenter> adapter = new RecyclerProviderAdapter<>(presenter);

        // The count comes from the presenter's `getItemCount`.
        assertEquals(3, adapter.getItemCount());
        assertEquals("title", rowText(adapter, 0));
        assertEquals("item", rowText(adapter, 2));
        // Only positions 0 and 2 went through `rowText`, so exactly two records appear, in that
        // order.
        assertEquals("[title0, item2]", presenter.bound.toString());
    }

    @Test
    public void registeringATypeAgainReplacesItsProvider() {
        // The instance initializer runs after `SectionPresenter`'s constructor has registered
        // `"item"`. This makes `"other"` the later registration for `TYPE_ITEM`.
        SectionPresenter presenter = new SectionPresenter() {
            {
                registViewTemplate(TYPE_ITEM, new NamedProvider("other"));
            }
        };
        RecyclerProviderAdapter<SectionPresenter> adapter = new RecyclerProviderAdapter<>(presenter);

        // Position 1 is a `TYPE_ITEM` row, so `"other"` shows that the later registration wins.
        assertEquals("other", rowText(adapter, 1));
    }
}
