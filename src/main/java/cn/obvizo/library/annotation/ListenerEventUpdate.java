/*
 * Callbacks for edit-text taps, undo/redo availability and scale changes.
 */
package cn.obvizo.library.annotation;

public interface ListenerEventUpdate {
    void clickOnEditCurrentText(String text);

    void isOnOff_Undo_Redo(boolean undo, boolean redo);

    void onScale(float currentScale);
}
