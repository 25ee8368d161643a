/*
 * Single-select member search within one corporation. The constructor registers
 * SearchMixCorpProvider as the row template, and search queries members by the corp id. A row tap
 * opens contact info, and a card-holder tap opens the business card. Results replace
 * mSearchMemberList, and the view redraws from it.
 */
package cn.obvizo.ui.mvp;

import android.text.TextUtils;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.ContactSearchResult;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.SearchMember;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.card.BusinessCardAty;
import cn.obvizo.ui.widget.provider.SearchMixCorpProvider;

import java.util.ArrayList;
import java.util.List;

public class MixSearchCorpPresenter extends BaseMixSearchPresenter {
    private CorpInfo mCorpInfo;
    public MixSearchCorpPresenter(CorpInfo corpInfo) {
        this.mCorpInfo = corpInfo;
        // Row template for member results, registered at construction.
        registViewTemplate(TYPE_ITEM_SEARCH_MEMBER,new SearchMixCorpProvider());
    }

    @Override
    public void search() {
        // The results are emptied and redrawn before the request goes out.
        mSearchMemberList.clear();
        mView.updateSearchResult();
        IBOSApi.serchmember(mView.getViewContext(), IBOSApp.user.account.userToken, mSearchContent, mCorpInfo.getCorpid(), null, "999", "0", "0", new RespListener<List<ContactSearchResult>>() {
            @Override
            public void onResponse(int responseCode, List<ContactSearchResult> contactSearchResults) {
                // Late replies are ignored when the view is gone or the query text has been
                // cleared.
                if (mView != null && !TextUtils.isEmpty(mSearchContent)) {
                    mPositionFix.initFixOffset(getBackwardOffset());
                    if (responseCode == IBOSConst.CODE_SUCCESS && contactSearchResults != null && contactSearchResults.size() > 0) {
                        // Each result becomes a SearchMember, and the shown list is swapped only
                        // after all of them are converted.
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
    /**
     * A row tap opens the contact by the uid from the row's SearchMember tag.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SearchMember member = (SearchMember) v.getTag();
            mView.navigateToContactInfo(member.getUid());
        }
    };

    @Override
    public View.OnClickListener getItemClickListener() {
        return mItemClickListener;
    }


    @Override
    public View.OnClickListener obtainCardHolderViewListener() {
        // A card-holder tap opens the business card, looked up by mobile number.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchMember member = (SearchMember) v.getTag();
                mView.getViewContext().startActivity(BusinessCardAty.getUserBusinessCardIntent(mView.getViewContext(),member.getMobile()));
            }
        };
    }
}
