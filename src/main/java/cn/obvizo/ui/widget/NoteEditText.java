/*
 * EditText that inserts an image at the cursor as an ImageSpan over the image's path, so the text
 * content holds the path while the image is shown.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 笔记正文的输入框：可以在光标处插入图片，图片盖住的文字是它的路径
 */
public class NoteEditText extends EditText {

    public NoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void insertDrawable(Drawable d, String path) {
        // An ImageSpan draws using the drawable's bounds, so empty bounds are replaced by the
        // intrinsic size.
        if (d.getBounds().isEmpty()) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        }
        SpannableString ss = new SpannableString(path);
        ss.setSpan(new ImageSpan(d, path), 0, path.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = getText();
        // getSelectionStart() is -1 with no cursor, so it is clamped to insert at the start; the
        // cursor then moves to just after the image.
        int start = Math.max(getSelectionStart(), 0);
        text.insert(start, ss);
        setSelection(start + ss.length());
    }
}
