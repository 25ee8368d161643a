/*
 * Dialog without a title, holding a text field plus confirm, cancel and clear controls. onCreate
 * builds the content and listens on all three controls. Confirm and cancel go to the listeners set
 * on this dialog, and clear empties the field. These taps never dismiss the dialog, so a listener
 * must do that if it is wanted.
 */
package cn.obvizo.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import cn.obvizo.R;

public class EditDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener mCancelListener;
    private View.OnClickListener mConfirmListener;
    private EditText mEt;

    public EditDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, and Android throws if it
        // comes later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_edit);
        // Full window width, with a height that fits the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        View vOk = findViewById(R.id.tv_ok);
        View vCancel = findViewById(R.id.tv_cancel);
        vOk.setOnClickListener(this);
        vCancel.setOnClickListener(this);

        View vLlClear = findViewById(R.id.ll_clear);
        vLlClear.setOnClickListener(this);

        mEt = (EditText) findViewById(R.id.et_edit);

    }

    /**
     * Listeners are read at tap time, so they can be set before or after show. Each one receives
     * the tapped view.
     */
    public void setCancelListenr(View.OnClickListener onCancelListener) {
        this.mCancelListener = onCancelListener;
    }

    public void setConfirmListener(View.OnClickListener onConfirmListener) {
        this.mConfirmListener = onConfirmListener;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_ok:
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(v);
                }
                break;

            case R.id.tv_cancel:
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
                break;

            case R.id.ll_clear:

                mEt.setText("");

                break;

            default:
                break;
        }
    }

}
