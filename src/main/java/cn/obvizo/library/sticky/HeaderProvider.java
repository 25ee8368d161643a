package cn.obvizo.library.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Different types of headers are provided by implementations of {@link HeaderProvider}.
 */
public interface HeaderProvider {
    /**
     * 得到header
     */
    public View getHeader(RecyclerView parent, int position);

    /**
     * Implementations decide when earlier headers are no longer reused.
     */
    void invalidate();
}
