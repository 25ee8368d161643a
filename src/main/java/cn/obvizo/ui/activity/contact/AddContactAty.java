/*
 * Shows three rows that each open another screen when tapped: finding contacts, joining a company
 * and creating one. onCreate binds the views and then registers this activity as the click
 * listener for all three rows. onClick chooses the destination from the tapped view's id.
 */
package cn.obvizo.ui.activity.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.activity.company.CreateCorpAty;
import cn.obvizo.ui.activity.company.EnterpriseAty;
import cn.obvizo.util.Tools;

public class AddContactAty extends SwipeBackAty implements View.OnClickListener{
    @Bind(R.id.lookingFriend)
    RelativeLayout mFindFriendLayout;
    @Bind(R.id.joinCorp)
    RelativeLayout mJoinCorp;
    @Bind(R.id.createCrop)
    RelativeLayout mCreateCorp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_addcontact);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        setTitleCustomer(true,true,"","添加","",0);
        mFindFriendLayout.setOnClickListener(this);
        mJoinCorp.setOnClickListener(this);
        mCreateCorp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //查找朋友
            case R.id.lookingFriend:
                // bundle is an inherited field that is replaced on each tap; here it carries the
                // type extra set to find_contacts.
                bundle = new Bundle();
                bundle.putString("type","find_contacts");
                Tools.changeActivity(mContext,
                        SearchConnectionsActivity.class, bundle);
                break;
            case R.id.joinCorp://加入企业
                // Sends both a type extra and a source extra, with source set to contacts.
                bundle = new Bundle();
                bundle.putString("type","corp_join");
                bundle.putString("source","contacts");
                Tools.changeActivity(this, EnterpriseAty.class,bundle);
                break;
            case R.id.createCrop:
                // Opens the create-company screen with no extras.
                startJump(CreateCorpAty.class);
                break;
        }
    }
}
