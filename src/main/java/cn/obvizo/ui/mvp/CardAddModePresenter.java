/*
 * Runs the card-folder multi-select mode that adds chosen business cards to one phone book.
 * onSelectResultBack sends the selected ids to addPbMember for mPbId behind a dialog, and on
 * success sets a result and finishes. Cards whose ids are in the given list count as already
 * present through isCardInBasic. The toolbar's cancel closes the screen without sending.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.content.Intent;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.contact.PhoneBookGroupsAty;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.util.ArrayList;

public class CardAddModePresenter extends BaseCardMultiSelectPresenter {
    private String mPbId;//名片添加到的通讯录id
    private ArrayList<String> mPbCardIdList;//已存在的校验数据

    /**
     * The list is stored as given without a copy; its elements are compared with card id strings
     * by contains.
     */
    public CardAddModePresenter(String pbid,ArrayList pbCardIdList) {

        mPbId = pbid;
        mPbCardIdList = pbCardIdList;
    }


    @Override
    public void onSelectResultBack() {
        // With nothing selected, nothing is sent and the screen stays open.
        if(mSelectCardIds.size()>0){
            mView.showOpDialog(mView.getViewContext(),  "正在导入", false);
            // The ids go to the server as the toString text of mSelectCardIds.
            IBOSApi.addPbMember(mView.getViewContext(), mPbId, mSelectCardIds.toString(), new RespListener<String>() {
                @Override
                public void onResponse(int responseCode, String data) {
                    mView.dismissOpDialog();
                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                        // The result intent names PhoneBookGroupsAty and is returned as result
                        // code 52 before the screen finishes.
                        Intent toContract=new Intent(mView.getViewContext(), PhoneBookGroupsAty.class);
                        ((Activity)mView).setResult(52,toContract);
                        ((Activity)mView).finish();
                    } else {
                        // Every non-success code shows this same toast; the selection stays for
                        // another try.
                        Tools.openToastLong(mView.getViewContext(), "发送失败,请检查网络");
                    }
                }
            });
        }
    }

    @Override
    public void initPreferenceView() {
        mView.getToolbarBuilder().
                showLeft(false).
                withBack(true).
                showRight(true).
                withRight("取消").
                withTitle("从名片夹选择").
                withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        //取消按钮直接完成选择activity，不执行onResult
                        isSelectCanceling=true;
                        ((Activity)mView.getViewContext()).finish();
                    }
                }).show();

        // Sort controls are hidden, so this mode keeps the default name order from the base
        // presenter.
        mView.showViewByIds(R.id.cancel_tv);
        mView.hideViewByIds(R.id.sort_iv, R.id.sort_tv);
    }

    @Override
    public boolean isCardInBasic(String cardId) {
        return mPbCardIdList.contains(cardId);
    }

}
