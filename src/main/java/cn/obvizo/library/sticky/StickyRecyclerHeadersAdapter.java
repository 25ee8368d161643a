package cn.obvizo.library.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter for the creation of headers within the RecyclerView. Similar in concept to the {@link RecyclerAdapter}.
 * For each data item, this adapter will determine an associated headerId whose view will be drawn as the header
 * for that data item. It is assumed that each data item will only be associated with one header and and headerId will
 * change for data items when there is a new or different header for each of those data items.  The framework will
 * recycle the header view currently being displayed for other header views as needed during the normal recycling of
 * views among items.
 * 为每条数据发现headerId, 这个headerId的值决定了这一项是否是在开头或是在中间
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {
    /**
     * Maps between data item position and a long id that is associated with an item. Any two positions with identical
     * ids will be considered part of the same header and will supply equal views when
     * {@link #onBindHeaderViewHolder(RecyclerView.ViewHolder, int)} is called. The underlying implementation of this method will
     * depend on the data structure of the underlying data. For a list an implementation of this method might be:
     * <pre>
     * public long getHeaderId(int position) {
     *     return mDataSet.get(position).getFirstCharacter()
     * }
     * </pre>
     * where mDataSet is a list of Strings.
     * For a {@link android.widget.CursorAdapter} you can perform a similar operation pragmatically or in your database:
     * <pre>
     * public long getHeaderId(int position) {
     *      mCursor.moveToPosition(position);
     *      return mCursor.getLong(COLUMN_NUM)
     * }
     * </pre>
     *
     * @param position position to query
     * @return headerId for the item at <code>position</code>
     */
    long getHeaderId(int position);


    /**
     * Creates a new header ViewHolder.
     *
     * @param parent RecyclerView: the name of the attached RecyclerView
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Binds the data for the given position to the ViewHolder.  This is very similar to normal {@link android.widget.Adapter} logic so
     * code here should feel familiar.
     *
     * @param viewholder the view to update, usually involves a findViewById call on the viewholder view.
     * @param position   position to query for data to populate in the viewholder
     */
    void onBindHeaderViewHolder(VH viewholder, int position);

    /**
     * Returns the number of items in the adapter.
     *
     * @return number of items
     */
    int getItemCount();

}
