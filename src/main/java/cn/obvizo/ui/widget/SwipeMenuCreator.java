/*
 * Callback that fills the SwipeMenu handed to create.
 */
package cn.obvizo.ui.widget;

/**
 * Create Menu.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
