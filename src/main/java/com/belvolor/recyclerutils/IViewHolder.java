package com.belvolor.recyclerutils;

/**
 * A row holder that shows one kind of bean.
 */
public interface IViewHolder<T> {
}
