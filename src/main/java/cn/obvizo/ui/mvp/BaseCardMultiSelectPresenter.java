/*
 * Turns the card folder list into a multi-select list with its own item layout. On attach it wires
 * the view's result button, which plays a slide-in transition and then calls onSelectResultBack,
 * and it shows the bottom bar. Tapping a card toggles it in two parallel selection lists, unless
 * isCardInBasic excludes it. The view then gets the new count and redraws its rows.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.ui.mvp.view.ICardFolderView;
import cn.obvizo.ui.mvp.view.ISelectView;

import java.util.ArrayList;

/**
 * 名片夹多选mvp
 */

public class BaseCardMultiSelectPresenter extends CardFolderPresenter {
    /**
     * Kept in step with mSelectCards: onItemClick always adds or removes the same card from both
     * lists. Ids answer isCardInSelect, and the card list's size is the count shown to the user.
     */
    protected ArrayList<String> mSelectCardIds = new ArrayList<String>();
    protected ArrayList<SortBCard> mSelectCards = new ArrayList<SortBCard>();

    protected boolean isSelectCanceling;

    @Override
    public int getItemLayout() {
        return R.layout.sort_select_item;
    }

    public boolean isSelectCanceling() {
        return isSelectCanceling;
    }

    @Override
    public void attach(ICardFolderView view) {
        super.attach(view);
        ((ISelectView) mView).setListenerOnSelectResult(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mView.getViewContext()).overridePendingTransition(R.anim.right_in, -1);
                onSelectResultBack();
            }
        });

        ((ISelectView) mView).setSelectManageListener();

        mView.showViewByIds(R.id.rlyBottom);
    }



    public void initSelectCards() {
    }

    @Override
    public void initPreferenceView() {

    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isCardInSelect(String cardId) {
        return mSelectCardIds.contains(cardId);
    }

    @Override
    public void onItemClick(int position) {
        SortBCard card = listForbCard.get(position);
        // Cards for which isCardInBasic returns true cannot be toggled, and the click neither
        // changes the selection nor refreshes the view.
        if (!isCardInBasic(card.getCardid())) {
            if (mSelectCardIds.contains(card.getCardid())) {
                mSelectCardIds.remove(card.getCardid());
                // List.remove(Object) matches by equals, so it takes out the card equal to the
                // tapped one. The id list stays the membership test.
                mSelectCards.remove(card);
            } else {
                mSelectCardIds.add(card.getCardid());
                mSelectCards.add(card);
            }
            ((ISelectView) mView).updateSelect(mSelectCards.size());
            ((ISelectView) mView).notifyDataSetChanged();
        }
    }
}
