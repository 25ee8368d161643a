/*
 * Holds only a title, set once in the constructor and never changed afterwards.
 */
package cn.obvizo.library.bo;

/**
 * 弹出菜单的一项
 */
public class ActionItem {

    private CharSequence title;

    public ActionItem(CharSequence title) {
        this.title = title;
    }

    public CharSequence getTitle() {
        return title;
    }
}
