/*
 * Screen for a single corporation, passed in as a serializable CorpInfo extra. getUnBindSyncIntent
 * builds the intent, and onCreate reads it back to title the bar with the corporation's short
 * name.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.swipeback.SwipeBackAty;

public class UnBindSyncAty extends SwipeBackAty {

    /**
     * Bundle key shared by getUnBindSyncIntent and onCreate; both must use the same one.
     */
    private static final String SKEY_CORP = "corpinfo";
    @Bind(R.id.tv_syncmember) TextView mTvSyncMember;
    @Bind(R.id.tv_unbind) TextView mTvUnBind;
    private CorpInfo mCorpInfo;

    public static Intent getUnBindSyncIntent(Context mContext, CorpInfo corp){
        Intent intent = new Intent();
        intent.setClass(mContext,UnBindSyncAty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SKEY_CORP,corp);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_unbindsync);
        ButterKnife.bind(this);
        // The extras are read without a null check, so this activity has to be started with the
        // intent from getUnBindSyncIntent.
        mCorpInfo = (CorpInfo)getIntent().getExtras().get(SKEY_CORP);
        setTitleCustomer(true,true,"返回","IBOS办公门户",mCorpInfo.getShortname(),"",R.drawable.ic_shezhi);
    }
}
