package cn.obvizo.library.base;

/**
 * MVP 的 Presenter 基类: 在 attach 与 detach 之间持有界面
 */
public class BasePresenter<T> {

    /**
     * Null before attach and after detach.
     */
    public T mView;

    public void attach(T view) {
        mView = view;
    }

    public void detach() {
        mView = null;
    }

    /**
     * Called by the screen's onResume; nothing to do here.
     */
    public void onResume() {
    }
}
