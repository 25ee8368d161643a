/*
 * Runs a card-folder multi-select mode that feeds the shared selection in SelectedMemberHelper. A
 * tap toggles a card in the local id list, the local card list and the helper's member list, then
 * refreshes the count and rows. Cards already in the base set cannot be toggled. On resume the
 * local lists are trimmed to cards the helper still holds. onSelectResultBack hands the selection
 * to sendChat with the constructor's SelectType.
 */
package cn.obvizo.ui.mvp;

import cn.obvizo.R;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.mvp.view.ISelectView;
import cn.obvizo.util.SelectManager;
import cn.obvizo.util.ToolbarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * CardMultiSelectPresenter
 * <p/>
 * <p>名片多选p</p>
 */
public class CardMultiSelectPresenter extends BaseCardMultiSelectPresenter {

    private SelectType mSelectType;

    public CardMultiSelectPresenter(SelectType selectType) {
        mSelectType = selectType;
    }

    @Override
    public void initPreferenceView() {
        super.initPreferenceView();
        mView.getToolbarBuilder().
                showLeft(false).
                withBack(true).
                withTitle("名片夹").
                showRight(true).
                withRight("取消").
                withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        isSelectCanceling = true;
                        // Cancel closes every activity SelectManager tracks, after flagging
                        // isSelectCanceling.
                        SelectManager.getInstance().finishAllActivity();
                    }
                }).show();
        mView.hideViewByIds(R.id.sort_iv, R.id.sort_tv);//隐藏排序icon
    }

    public void onSelectResultBack() {
        super.onSelectResultBack();
        // The base class's result handling runs first, then sendChat with the stored SelectType.
        SelectedMemberHelper.getInstance().sendChat(mView.getViewContext(), mSelectType);
    }

    @Override
    public boolean isCardInSelect(String cardId) {
        // The check uses the local id list, which onItemClick and initSelectCards keep in step
        // with the helper.
        return mSelectCardIds.contains(cardId);
    }

    @Override
    public void onItemClick(int position) {
        SortBCard sortBCard = listForbCard.get(position);
        if (isCardInBasic(sortBCard.getCardid())) {//如果在原数组里面，直接return
            return;
        }
        // A second tap on a selected card removes it from all three places; a first tap adds it to
        // all three.
        if (mSelectCardIds.contains(sortBCard.getCardid())) {
            mSelectCardIds.remove(sortBCard.getCardid());
            mSelectCards.remove(sortBCard);
            SelectedMemberHelper.getInstance().removeMember(Member.obtainMember(sortBCard));
        } else {
            mSelectCardIds.add(sortBCard.getCardid());
            mSelectCards.add(sortBCard);
            SelectedMemberHelper.getInstance().addMember(Member.obtainMember(sortBCard));
        }
        ((ISelectView) mView).updateSelect(SelectedMemberHelper.getInstance().obtainSelectCount());
        ((ISelectView) mView).notifyDataSetChanged();
    }


    public void initSelectCards() {
        // 与SelectedMemberHelper中的已选成员对比，剔除已不在选择中的名片
        int size = mSelectCardIds.size();
        List<Member> members = SelectedMemberHelper.getInstance().obtainSelectMemberList();
        List<SortBCard> actualCards = new ArrayList<>();
        List<String> actualSelectIds = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            SortBCard card = mSelectCards.get(i);
            // A card is kept only if it is not a base card and the helper still holds a Member
            // built from it. The check therefore depends on Member equality.
            if (!isCardInBasic(card.getCardid()) && members.contains(Member.obtainMember(card))) {
                actualCards.add(card);
                actualSelectIds.add(card.getCardid());
            }
        }
        // The lists are rebuilt after the loop rather than edited during it, so indexes being read
        // never shift.
        mSelectCards.clear();
        mSelectCards.addAll(actualCards);
        mSelectCardIds.clear();
        mSelectCardIds.addAll(actualSelectIds);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Trimming runs before the count and rows are refreshed, so the view shows the helper's
        // current selection.
        initSelectCards();
        ((ISelectView) mView).updateSelect(SelectedMemberHelper.getInstance().obtainSelectCount());
        ((ISelectView) mView).notifyDataSetChanged();
    }

}
