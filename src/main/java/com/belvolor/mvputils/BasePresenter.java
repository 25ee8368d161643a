package com.belvolor.mvputils;

/**
 * Holds the view between attach and detach; mView is null once detached.
 */
public class BasePresenter<V> {
    protected V mView;

    public void attach(V view) {
        mView = view;
    }

    public void detach() {
        mView = null;
    }
}
