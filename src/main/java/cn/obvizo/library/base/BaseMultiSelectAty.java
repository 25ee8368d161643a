/*
 * Base screen for multi-select flows. It registers itself with SelectManager on creation and
 * unregisters on destroy. It shows the current selection count and enables the confirm button only
 * when something is selected. Tapping the count opens SelectedManageAty, and cancelling finishes
 * every screen registered with SelectManager.
 */
package cn.obvizo.library.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.ui.activity.SelectedManageAty;
import cn.obvizo.ui.mvp.view.ISelectView;
import cn.obvizo.util.SelectManager;

public abstract class BaseMultiSelectAty extends BaseAty implements ISelectView {
    private TextView mTvSelectNum;
    private Button btnSure;
    protected RelativeLayout rlyBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectManager.getInstance().pushOneActivity(this);
        // These views are looked up after super.onCreate, so the layout in place by then must
        // contain these ids, or later calls that use them fail on null.
        mTvSelectNum = (TextView) findViewById(R.id.tv_select_num);
        btnSure = (Button) findViewById(R.id.btnSure);
        rlyBottom = (RelativeLayout) findViewById(R.id.rlyBottom);
    }

    @Override
    protected void onDestroy() {
        // Removed without finish(), which here would also end the screen recreated after a
        // configuration change.
        SelectManager.getInstance().mActivityStack.remove(this);
        super.onDestroy();
    }

    @Override
    public void updateSelect(int selectCount) {
        // For example, a count of 0 fills the pattern with "0" and disables the button, while 3
        // enables it.
        mTvSelectNum.setText(getString(R.string.s_pattern_select_num, String.valueOf(selectCount)));
        btnSure.setEnabled(selectCount > 0);
    }

    @Override
    public void setListenerOnSelectResult(View.OnClickListener listener) {
        btnSure.setOnClickListener(listener);
    }

    @Override
    public void setSelectManageListener() {
        mTvSelectNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseMultiSelectAty.this, SelectedManageAty.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSelectCancel() {
        SelectManager.getInstance().finishAllActivity();
    }
}
