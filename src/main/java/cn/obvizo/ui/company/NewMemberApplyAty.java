/*
 * Shows the new member application screen by setting its layout on create; it holds no other state
 * or logic.
 */
package cn.obvizo.ui.company;

import android.os.Bundle;

import cn.obvizo.R;
import cn.obvizo.ui.activity.BaseAty;

/**
 * Description:新的成员申请
 **/

public class NewMemberApplyAty extends BaseAty {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_newmember);
	}

}
