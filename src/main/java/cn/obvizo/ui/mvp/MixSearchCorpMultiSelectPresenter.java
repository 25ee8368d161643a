/*
 * Multi-select member search limited to one corporation. It keeps the selection handling of
 * MixSearchMultiSelectPresenter and replaces search with a member query scoped to the corp id.
 * Results become SearchMember rows in mSearchMemberList, and the view redraws from that list on
 * updateSearchResult.
 */
package cn.obvizo.ui.mvp;

import android.text.TextUtils;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.ContactSearchResult;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.SearchMember;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.library.webservice.RespListener;

import java.util.ArrayList;
import java.util.List;

public class MixSearchCorpMultiSelectPresenter extends MixSearchMultiSelectPresenter {
    private CorpInfo mCorpInfo;
    /**
     * A copy of the select type that is also passed to the parent. getSelectMode returns this
     * copy.
     */
    private SelectType mSelectType;
    public MixSearchCorpMultiSelectPresenter(CorpInfo corpInfo,SelectType selectType) {
        super(selectType);
        this.mCorpInfo = corpInfo;
        this.mSelectType = selectType;
    }
    @Override
    public SelectType getSelectMode(){
        return mSelectType;
    }


    @Override
    public void search() {
        // The old results are cleared and redrawn before the request, so outdated rows are not
        // shown while waiting.
        mSearchMemberList.clear();
        mView.updateSearchResult();
        IBOSApi.serchmember(mView.getViewContext(), IBOSApp.user.account.userToken, mSearchContent, mCorpInfo.getCorpid(), null, "999", "0", "0", new RespListener<List<ContactSearchResult>>() {
            @Override
            public void onResponse(int responseCode, List<ContactSearchResult> contactSearchResults) {
                // A reply is dropped if the view is gone or the search text was emptied in the
                // meantime.
                if (mView != null && !TextUtils.isEmpty(mSearchContent)) {
                    mPositionFix.initFixOffset(getBackwardOffset());
                    if (responseCode == IBOSConst.CODE_SUCCESS && contactSearchResults != null && contactSearchResults.size() > 0) {
                        List<SearchMember> memberList = new ArrayList<>(contactSearchResults.size());
                        for (ContactSearchResult contactSearchResult : contactSearchResults) {
                            memberList.add(SearchMember.obtainSearchMember(contactSearchResult));
                        }
                        mSearchMemberList.clear();
                        mSearchMemberList.addAll(memberList);
                        mView.updateSearchResult();
                    } else {
                        mSearchMemberList.clear();
                        mView.showHintUI(R.drawable.noresults,"没找到相关结果");

                    }
                }

            }
        });

    }


}
