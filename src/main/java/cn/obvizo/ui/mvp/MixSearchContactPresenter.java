/*
 * Handles taps on contact search results. A row opens the contact's info screen by uid, and the
 * card holder opens the person's business card by mobile number. Both listeners expect the tapped
 * view's tag to hold a SearchMember.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.library.bo.SearchMember;
import cn.obvizo.ui.activity.card.BusinessCardAty;

public class MixSearchContactPresenter extends BaseMixSearchPresenter {
    /**
     * One shared instance of this listener serves every row.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SearchMember member = (SearchMember) v.getTag();
            mView.navigateToContactInfo(member.getUid());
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
