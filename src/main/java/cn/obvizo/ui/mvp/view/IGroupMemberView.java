/*
 * Group member contract: clear the search, pass back a result code and Intent, and refresh with a
 * KuContacts list.
 */
package cn.obvizo.ui.mvp.view;

import android.content.Intent;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.KuContacts;

import java.util.List;

public interface IGroupMemberView extends IBaseView {
    void clearSearch();

    void resultBack(int resultCode, Intent data);

    void notifyDataChanged(List<KuContacts> kuContactses);
}
