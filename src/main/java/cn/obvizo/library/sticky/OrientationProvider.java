package cn.obvizo.library.sticky;

import android.support.v7.widget.RecyclerView;

/**
 * Interface for calculating orientation in different ways
 */
public interface OrientationProvider {

    /**
     * Implementations report how the RecyclerView lays out its items.
     */
    int getOrientation(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);
}
