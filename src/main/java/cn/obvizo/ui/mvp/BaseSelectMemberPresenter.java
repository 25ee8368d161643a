/*
 * Creates the presenter for choosing members from the address book. It reads the integer under
 * "key_type", which is 0 when absent, and maps it through SelectType.getType. create gives
 * SINGLE_DEPART_MEMBER a single-choice presenter and the seven MULTI_ types a multi-choice one.
 * Any other type returns null. sendChat passes the stored select mode to the shared
 * SelectedMemberHelper.
 */
package cn.obvizo.ui.mvp;

import android.os.Bundle;

import cn.obvizo.library.event.SelectType;

/**
 * 通讯录选择人员
 */

public abstract class BaseSelectMemberPresenter extends BaseContactPresenter {

    private static final String KEY_SELECT_TYPE="key_type";

    private SelectType mSelectType;
    public BaseSelectMemberPresenter(Bundle bundle){
        int type=bundle.getInt(KEY_SELECT_TYPE);
        mSelectType=SelectType.getType(type);
    }

    public static BaseSelectMemberPresenter create(Bundle bundle){
        BaseSelectMemberPresenter presenter=null;
        int type=bundle.getInt(KEY_SELECT_TYPE);
        SelectType selectType=SelectType.getType(type);
        switch (selectType){
            case SINGLE_DEPART_MEMBER:
                    presenter=new SelectSingleMemberPresenter(bundle);
                break;
            case MULTI_FOR_CHAT:
            case MULTI_FOR_GROUP_MEMBER:
            case MULTI_FOR_PRIVATE_ADD_MEMBER:
            case MULTI_FOR_ADD_LABEL_SHARE:
            case MULTI_FOR_ADD_FILE_SHARE:
            case MULTI_FOR_SHARE_LIST:
            case MULTI_FOR_SHARE_TEXT:
                    presenter=new SelectMultiMemberPresenter(bundle);
                break;
            default:
                break;
        }
        return presenter;
    }

    /**
     * Defaults to false; subclasses decide whether selection is single.
     */
    public boolean isSingleChoice(){
        return false;
    }

    public SelectType getSelectMode(){
        return mSelectType;
    }

    public void batchRegistuser(){

    }

    public void sendChat(){
        // The helper holds the chosen members; this only supplies the view's context and the
        // current mode.
        SelectedMemberHelper.getInstance().sendChat(mView.getViewContext(),getSelectMode());
    }
}
