/*
 * Lists a company's join applications and lets the user filter them by name or open the invite
 * screen. initView fetches the applications with the corp token into mListTotal; doSearch filters
 * mListTotal into mListSearch, and setList copies whichever list is chosen into mList, the list
 * given to the adapter. getIntents may create the adapter early so it can take a share type from a
 * "from" bundle, so initView only creates one if none exists. corp must be set from the "corp"
 * extra before initView reads its token.
 */
package cn.obvizo.ui.activity.contact;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.Joinapply;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.adapter.CoworkerNewAdp;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class CoworkerNewAty extends BaseAty {
    @Bind(R.id.lsvCoworkerNew)
    ListView lsvCoworkerNew;
    @Bind(R.id.imgPageSearch)
    ImageView imgPageSearch;
    @Bind(R.id.edtPageSearch)
    EditText edtPageSearch;
    //adapter
    private CoworkerNewAdp adpCoNew = null;
    /**
     * The adapter's list; setList refills it in place rather than replacing it.
     */
    private List<Joinapply> mList = new ArrayList<>();
    private List<Joinapply> mListSearch = new ArrayList<>();
    /**
     * The full server result; every search starts from this list.
     */
    private List<Joinapply> mListTotal = new ArrayList<>();
    private CorpInfo corp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coworker_new);
        ButterKnife.bind(this);
        setTitleCustomer(true, true, "", "新同事", "邀请同事", 0);
        // Must run before initView, which needs corp and may reuse the adapter created here.
        getIntents();
        initView();
        bindEvent();
    }

    private void getIntents() {
        Bundle bundle = getIntent().getExtras();
        if (!ObjectUtil.isNotEmpty(bundle)) {
            return;
        }
        if (bundle.containsKey("from")) {
            final Bundle b = bundle.getBundle("from");
            // the adapter must exist here to take the share type
            adpCoNew = new CoworkerNewAdp(getApplicationContext());
            // The nested "from" bundle is handed to the adapter as is.
            adpCoNew.setShareType(b);
        }
        // getSerializable returns null when the key is absent; initView then dereferences corp.
        corp = (CorpInfo) bundle.getSerializable("corp");
    }

    private void bindEvent() {
        imgPageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon strips every space while the keyboard path only trims the ends: "Li
                // Ming" searches "LiMing" here but "Li Ming" there.
                String search = edtPageSearch.getText().toString().replace(" ", "");
                doSearch(search);
            }
        });
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                Tools.changeActivity(CoworkerNewAty.this, CoworkerInviteAty.class, bundle);
            }
        });
        edtPageSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 如果是搜索键或者回车键，那么跳转搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 获取输入框的内容
                    String searchContent = edtPageSearch.getText().toString().trim();
                    doSearch(searchContent);
                }
                // Returns true for every action, so the keyboard action is always consumed.
                return true;
            }
        });
    }

    protected void doSearch(String searchContent) {
        // An empty query restores the full list.
        if (!ObjectUtil.isNotEmpty(searchContent)) {
            setList(mListTotal);
        } else {
            // Cleared on each search so matches from an earlier query do not remain.
            mListSearch.clear();
            for (Joinapply join : mListTotal) {
                String name = join.getName();
                // Case-sensitive substring match on the name; entries without a name never match.
                // Searching "张" keeps "张三" and drops "李四".
                if (ObjectUtil.isNotEmpty(name) && name.contains(searchContent)) {
                    mListSearch.add(join);
                }
            }
            setList(mListSearch);
            // The empty result is still shown, then the toast explains it.
            if (!ObjectUtil.isNotEmpty(mListSearch)) {
                Tools.openToastLong(this, "没有查询到结果");
            }
        }
    }

    private void setList(List<Joinapply> joins) {
        // Copying keeps mList separate from mListTotal and mListSearch, so later filtering does
        // not change the list the adapter holds.
        mList.clear();
        mList.addAll(joins);
        adpCoNew.setList(mList);
    }

    private void initView() {
        if (adpCoNew == null) {
            adpCoNew = new CoworkerNewAdp(getApplicationContext());
        }
        lsvCoworkerNew.setAdapter(adpCoNew);

        showOpDialog(this, getResources().getString(R.string.search_tip), false);
        IBOSApi.corpGetjoinapplys(this, corp.getCorptoken(), "", "", new RespListener<List<Joinapply>>() {
            @Override
            public void onResponse(int responseCode, List<Joinapply> joins) {
                // The response code is not checked; the returned list replaces mListTotal and
                // becomes the shown list.
                dismissOpDialog();
                mListTotal.clear();
                mListTotal.addAll(joins);
                setList(joins);
            }
        });
    }
}
