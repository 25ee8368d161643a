/*
 * Plain viewing mode of the card folder. Tapping a card opens its detail, the toolbar's image
 * button opens card creation, and the bottom bar is hidden.
 */
package cn.obvizo.ui.mvp;

import cn.obvizo.R;
import cn.obvizo.util.ToolbarBuilder;

/**
 * 普通的名片夹的现实逻辑
 * <p/>
 * <p>名片夹</p>
 */
public class CardFolderViewPresenter extends CardFolderPresenter {

    @Override
    public void onItemClick(int position) {
        // The position indexes listForbCard in its current sorted order.
        mView.navigateToBusinessCard(listForbCard.get(position));//导航到详情界面
    }

    @Override
    public void initPreferenceView() {
        mView.getToolbarBuilder().showLeft(false).showRight(false).withRightImg(R.drawable.addcard).withRightClick(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                mView.navigateToCreateCard();
            }
        }).withTitle("名片夹")
                .withBack(true).show();
        mView.hideViewByIds(R.id.rlyBottom);//隐藏掉默认的
    }
}
