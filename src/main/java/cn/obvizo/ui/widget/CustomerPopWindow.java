/*
 * Popup that offers up to five text buttons to its owner. initViews looks up the buttons, and
 * initEvents, which needs them already set, makes this popup their click handler. setViewData then
 * fills in the labels. Each tap passes the tapped TextView to the onBtnClickListener and closes
 * the popup.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.obvizo.R;

public class CustomerPopWindow extends BasePopupWindow implements View.OnClickListener {
    TextView btn1, btn2, btn3,btn4,btn5;

    public CustomerPopWindow(Context context, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.customer_popwindow, null), width, height);
    }

    /**
     * Only a non-empty label changes a button. A null or "" label leaves that button's text and
     * visibility as they were, so it never hides a button shown by an earlier call. For example,
     * setViewData("Call", null, "", null, null) changes btn1 only. initViews must already have set
     * the fields.
     */
    public void setViewData(String msg1, String msg2, String msg3,String msg4,String msg5) {

        if (!TextUtils.isEmpty(msg1)) {
            btn1.setText(msg1);
            btn1.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(msg2)) {
            btn2.setText(msg2);
            btn2.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(msg3)) {
            btn3.setText(msg3);
            btn3.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(msg4)) {
            btn4.setText(msg4);
            btn4.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(msg5)) {
            btn5.setText(msg5);
            btn5.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews() {
        btn1 = (TextView) findViewById(R.id.btn1);
        btn2 = (TextView) findViewById(R.id.btn2);
        btn3 = (TextView) findViewById(R.id.btn3);
        btn4 = (TextView) findViewById(R.id.btn4);
        btn5 = (TextView) findViewById(R.id.btn5);
    }

    @Override
    public void initEvents() {
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored but still close the popup.
        switch (v.getId()) {
            case R.id.btn1:
                if(mBtnClickListener!=null)
                mBtnClickListener.onBtn1Click(btn1);
                break;
            case R.id.btn2:
                if(mBtnClickListener!=null)
                mBtnClickListener.onBtn2Click(btn2);
                break;
            case R.id.btn3:
                if(mBtnClickListener!=null)
                mBtnClickListener.onBtn3Click(btn3);
                break;
            case R.id.btn4:
                if(mBtnClickListener!=null)
                    mBtnClickListener.onBtn4Click(btn4);
                break;
            case R.id.btn5:
                if(mBtnClickListener!=null)
                    mBtnClickListener.onBtn5Click(btn5);
                break;
        }
        // This runs after the switch, so the listener sees the tap before the popup closes.
        dismiss();
    }

    /**
     * Each method receives the tapped button, so the owner can read its label.
     */
    public static interface onBtnClickListener {
        public void onBtn1Click(TextView tv);

        public void onBtn2Click(TextView tv);

        public void onBtn3Click(TextView tv);

        public void onBtn4Click(TextView tv);

        public void onBtn5Click(TextView tv);
    }

    private onBtnClickListener mBtnClickListener;

    public void setOnBtnItemClickListener(onBtnClickListener listener) {
        this.mBtnClickListener = listener;
    }

}
