/*
 * Base presenter for the business-card folder screens. fetchCardFolders loads the user's cards,
 * sorts them by mSortType and gives listForbCard to the view. onItemClick positions, indexOf and
 * the search all refer to that same list. Subclasses supply the toolbar setup and click handling.
 * They may override the selection hooks, which here default to nothing selectable or selected.
 * sortDataAndUpdateAdapter re-sorts the held list in place when another order is chosen.
 */
package cn.obvizo.ui.mvp;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BasePresenter;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.mvp.view.ICardFolderView;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * CardFolderPresenter
 * <p/>
 * <p>名片夹</p>
 */
abstract public class CardFolderPresenter extends BasePresenter<ICardFolderView> {

    protected List<SortBCard> listForbCard = new ArrayList<>();
    /**
     * 1 sorts by add time, newest first; 2 by name letter; 3 by company letter. Any other value
     * keeps the server's order.
     */
    protected  int mSortType = 2;//排序的方式


    public int getItemLayout(){
        return R.layout.sort_item;
    }



    abstract public void initPreferenceView();

    public void onSelectResultBack(){

    };

    public boolean isSelectable(){
        return false;
    }

    public boolean isCardInBasic(String cardId){
        return false;
    }

    public int getSortType(){
        return mSortType;
    }
    public boolean isCardInSelect(String cardId){
        return false;
    }

    abstract public void onItemClick(int position);


    public void fetchCardFolders(){
        // The request carries the current user's token and openid from IBOSApp.user.
        IBOSApi.getBusinessCardHolder(mView.getViewContext(), "", "0", "9999", "",
                IBOSApp.user.account.userToken, IBOSApp.user.account.userOpenid, new RespListener<List<SortBCard>>() {
                    @Override
                    public void onResponse(int responseCode, List<SortBCard> data) {
                        // A response arriving after the view detached is dropped, including the
                        // dialog dismiss.
                        if(mView!=null){

                            if (responseCode == IBOSConst.CODE_SUCCESS) {
                                List<SortBCard> sortBCards = new ArrayList<SortBCard>();
                                // A success with null data leaves the list and adapter as they
                                // were.
                                if(data!=null){
                                    sortBCards.addAll(data);
                                    sortData(sortBCards);
                                    // The fresh cards are sorted before they replace listForbCard,
                                    // so the adapter gets them already ordered.
                                    listForbCard.clear();
                                    listForbCard.addAll(sortBCards);
                                    mView.updateAdapter(listForbCard);
                                }
                            } else {
                                // Any non-success code is shown with the empty-folder toast.
                                Tools.openToastShort(mView.getViewContext(), "还没有收藏的名片，快去收藏一个吧！");
                            }
                            // The dialog is closed after both outcomes.
                            mView.dismissOpDialog();
                        }

                    }
                });
    }


    private void sortData(List<SortBCard> sortBCards){
        if(mSortType == 1){
            sortBytime(sortBCards);
        }else if(mSortType == 2){
            sortByName(sortBCards);
        }else if(mSortType == 3){
            sortByCorpName(sortBCards);
        }
    }

    public void sortDataAndUpdateAdapter(int sortType){
        mSortType = sortType;
        // listForbCard is sorted in place, so positions passed to onItemClick afterwards follow
        // the new order.
        sortData(listForbCard);
        mView.updateAdapter(listForbCard);
    }

    /**
     * Position of a shown card in listForbCard, the list onItemClick counts in.
     */
    public int indexOf(SortBCard card) {
        return listForbCard.indexOf(card);
    }

    /**
     * 查找姓名或手机号包含输入内容的名片
     */
    public List<SortBCard> getNameOrPhoneMatchedCards(String input){
        List<SortBCard> seachList = new ArrayList<>();
        int size = listForbCard.size();
        for (int i = 0; i < size; i++) {
            SortBCard sortBCard = listForbCard.get(i);
            // Plain substring match: the input "138" matches a mobile "13800001111", and an empty
            // input matches every card.
            if(sortBCard.getRealName().contains(input) || sortBCard.getMobile().contains(input)){
                seachList.add(sortBCard);
            }
        }
        return seachList;
    }

    /**
     * 按时间排序
     * 
     */
    private void sortBytime(List<SortBCard> sortBCards) {
        Collections.sort(sortBCards, new Comparator<SortBCard>() {
            public int compare(SortBCard i1, SortBCard i2) {
                return i1.getAddtime().compareTo(i2.getAddtime());
            }
        });
        // Ascending by addtime, then reversed to give newest first. The sort is stable, so cards
        // with equal times end up in the reverse of their earlier order.
        Collections.reverse(sortBCards);
    }

    /**
     * 按姓名排序
     * 
     */
    private void sortByName(List<SortBCard> sortBCards) {
        Collections.sort(sortBCards, new Comparator<SortBCard>() {
            public int compare(SortBCard i1, SortBCard i2) {
                // Collections.sort is stable, so cards with the same name letter keep their
                // previous relative order.
                return i1.getRealNameLetter().compareTo(i2.getRealNameLetter());
            }
        });
    }
    /***
     * 按照公司类型排序
     */
    private void sortByCorpName(List<SortBCard> sortBCards) {
        Collections.sort(sortBCards,new Comparator<SortBCard>() {
            @Override
            public int compare(SortBCard lhs, SortBCard rhs) {
                return lhs.getCorpNameLetter().compareTo(rhs.getCorpNameLetter());
            }
        });
    }

}
