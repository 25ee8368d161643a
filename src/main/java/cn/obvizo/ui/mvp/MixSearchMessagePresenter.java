/*
 * Turns taps on search results into private chats. Both row taps and card-holder taps open a
 * one-to-one conversation using the uid and real name from the SearchMember tag.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.library.bo.SearchMember;

import io.rong.imlib.model.Conversation;

public class MixSearchMessagePresenter extends BaseMixSearchPresenter {
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SearchMember member = (SearchMember) v.getTag();
            mView.navigateToChat(member.getUid(),member.getRealname(),Conversation.ConversationType.PRIVATE.getName());
        }
    };

    @Override
    public View.OnClickListener getItemClickListener() {
        return mItemClickListener;
    }


    @Override
    public View.OnClickListener obtainCardHolderViewListener() {
        return mItemClickListener;
    }
}
