/*
 * Shows the add-contact menu with three rows and sends each tap to a different screen. The
 * activity itself is the single click listener for all three rows, and onClick chooses the
 * destination by view id. Finding colleagues opens FindFriendsAty with no extras. Joining opens
 * EnterpriseAty with a Bundle whose "type" is "corp_join" and "source" is "contacts". Creating
 * goes through startJump to CreateCorpAty.
 */
package cn.obvizo.ui.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.obvizo.R;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.company.CreateCorpAty;
import cn.obvizo.ui.company.EnterpriseAty;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 添加联系人
 *  1、通过手机号查询同事
 *  2、加入酷学
 *  3、创建酷学
 */
@ContentView(R.layout.aty_addcontact)
public class AddContactAty extends BaseAty implements View.OnClickListener{

    @ViewInject(R.id.lookingFriend) private RelativeLayout mFindFriendLayout;  //查找同事
    @ViewInject(R.id.joinCorp) private RelativeLayout mJoinCorp;                //加入酷学
    @ViewInject(R.id.createCrop) private RelativeLayout mCreateCorp;            //创建酷学

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitleCustomer(true,true,"","添加","",null);
        // All three rows share this activity as their listener, so a new row also needs a matching
        // case in onClick.
        mFindFriendLayout.setOnClickListener(this);
        mJoinCorp.setOnClickListener(this);
        mCreateCorp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // b stays null in the find-friends case, so that screen is started without extras.
        Bundle b=null;
        switch (v.getId()) {
            case R.id.lookingFriend:
                Tools.changeActivity(this, FindFriendsAty.class,b);
                break;
            case R.id.joinCorp:
                b = new Bundle();
                b.putString("type", "corp_join");
                b.putString("source","contacts");
                Tools.changeActivity(this, EnterpriseAty.class,b);
                break;
            case R.id.createCrop:
                startJump(CreateCorpAty.class);
                break;
        }

    }
}
