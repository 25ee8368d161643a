/*
 * Presenter base for picking departments and members. It marks the list as selectable and hides
 * the add row after the parent's initView. It also turns the toolbar's right button into a cancel
 * action, which sets a flag before telling the view.
 */
package cn.obvizo.ui.mvp;

import android.os.Bundle;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.util.ToolbarBuilder;

public abstract class BaseDepartMemberSelectPresenter extends BaseDepartMemeberPresenter {

    protected boolean isSelectCanceling;

    public BaseDepartMemberSelectPresenter(CorpInfo corpInfo) {
        super(corpInfo);
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    public boolean isSelectCanceling() {
        return isSelectCanceling;
    }

    @Override
    protected void updateToolbar(String title) {
        mView.getToolbarBuilder()
                .showLeft(true)
                .showRight(true)
                .withRight("取消")
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        // The flag is set before mView.onSelectCancel() runs, so
                        // isSelectCanceling() already reports true during that callback.
                        isSelectCanceling = true;
                        mView.onSelectCancel();
                    }
                }).withTitle(title).show();
    }


    public void sendChat() { }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        mView.hideViewByIds(R.id.relAddDepartAndMember);
    }
}
