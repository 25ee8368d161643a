/*
 * Supplies the invite-colleagues screen with its row labels, click listeners that hand each share
 * channel to the view, and the stored invite code of the current user.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.BasePresenter;
import cn.obvizo.ui.mvp.view.IInviteWorkmatesView;
import cn.obvizo.util.SharedPreferencesUtil;

public class InviteWorkmatesPresenter extends BasePresenter<IInviteWorkmatesView> {
    /**
     * Row labels by position, so getLabelId accepts only 0 to 2.
     */
    private static int[] IDS_LABEL = new int[]{
            R.string.invite_link,
            R.string.invite_qr,
            R.string.invite_corpcode
    };

    public InviteWorkmatesPresenter() {

    }

    public int getLabelId(int position) {
        return IDS_LABEL[position];
    }

    /**
     * Each listener only forwards the click; what sharing does is left to the view.
     */
    public View.OnClickListener getIbosShareOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ibos分享
                mView.onIbosSharePlatformClick();
            }
        };
    }

    public View.OnClickListener getWXShareOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信分享
                mView.onWXSharePlatformClick();
            }
        };
    }

    public View.OnClickListener getQQShareOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Qq分享
                mView.onQQSharePlatformClick();
            }
        };
    }

    public View.OnClickListener getShortMessageOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //短信分享
                mView.onShortMessageShareClick();
            }
        };
    }

    public String getInvitecode() {
        // Looks the value up in shared preferences with the current uid and an empty-string
        // default. The cast requires the stored value to be a String, and an attached view is
        // needed for its context.
        return (String) SharedPreferencesUtil.getParam(mView.getViewContext(),
                "userInvitecode", IBOSApp.user.uid, "");
    }
}
