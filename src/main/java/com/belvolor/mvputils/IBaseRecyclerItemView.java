package com.belvolor.mvputils;

/**
 * A row view that a BaseRecyclerPresenter fills by position.
 */
public interface IBaseRecyclerItemView<P> {

    void bindView(int position, P presenter);
}
