/*
 * Search used when picking a department member. Tapping a row posts a DepartSelectMember event
 * with the member's uid and asks SelectManager to finish its activities, which ends the picking
 * flow. Tapping the card holder opens the business card by mobile number.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.library.bo.SearchMember;
import cn.obvizo.library.event.IbosEvent;
import cn.obvizo.ui.activity.card.BusinessCardAty;
import cn.obvizo.util.SelectManager;

import io.rong.eventbus.EventBus;

public class MixSearchSelectDepartmemberPresenter extends BaseMixSearchPresenter {
    /**
     * The tag must hold a SearchMember, and the uid is the only value sent with the event.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SearchMember member = (SearchMember) v.getTag();
            EventBus.getDefault().post(new IbosEvent.DepartSelectMember(member.getUid()));
            SelectManager.getInstance().finishAllActivity();
        }
    };

    @Override
    public View.OnClickListener getItemClickListener() {
        return mItemClickListener;
    }


    @Override
    public View.OnClickListener obtainCardHolderViewListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchMember member = (SearchMember) v.getTag();
                mView.getViewContext().startActivity(BusinessCardAty.getUserBusinessCardIntent(mView.getViewContext(),member.getMobile()));
            }
        };
    }
}
