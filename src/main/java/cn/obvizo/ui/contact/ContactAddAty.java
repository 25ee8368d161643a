/*
 * Searches registered users by phone number and shows the matches in a list. onCreate builds the
 * adapter, applies the intent extras, sets up the handler and binds the search triggers. Both the
 * search icon and the keyboard's search or enter key call doSearch. doSearch drops empty input and
 * any request made while one is pending. The response replaces the adapter's list, with either the
 * results or an empty list plus the no-data text.
 */
package cn.obvizo.ui.contact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.SearchUserListAdp;
import cn.obvizo.util.ObjectUtil;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 添加联系人页面
 *
 * @Description: 通过手机号搜索注册用户信息
 */
@ContentView(R.layout.contact_add)
public class ContactAddAty extends BaseAty {

    @ViewInject(R.id.edtPageSearch) private EditText edtPageSearch;
    @ViewInject(R.id.lsvUserList) private ListView lsvUserList;
    @ViewInject(R.id.imgPageSearch) private ImageView imgPageSearch;
    @ViewInject(R.id.txtEmptyList) private TextView txtEmptyList; // 空提示文本

    private SearchUserListAdp adp;
    private Bundle bundle;
    /**
     * A busy flag: it is true from when a search request is sent until its response arrives.
     */
    private AtomicBoolean isClick = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleCustomer(true, false, "返回", "添加联系人", null, null);
        // the adapter must exist before the intent extras are applied to it
        initView();
        getIntents();
        initHandler();
        bindEvent();
    }

    private void getIntents() {
        bundle = getIntent().getExtras();
        if (ObjectUtil.isNotEmpty(bundle)) {
            // The nested "from" bundle is passed to the adapter as it is, even when the extras
            // lack that key.
            Bundle b = bundle.getBundle("from");
            adp.setShareType(b);
        }
    }

    private void bindEvent() {
        edtPageSearch.setHint("请输入手机号");
        imgPageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon path removes every space, so "138 0000" becomes "1380000". The keyboard
                // path below only trims the ends.
                String search = edtPageSearch.getText().toString().replace(" ", "");
                doSearch(search);
            }
        });
        edtPageSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String searchContent = edtPageSearch.getText().toString().trim();
                    doSearch(searchContent);
                }

                // Returning true consumes every editor action, including ones that do not start a
                // search.
                return true;
            }

        });
    }

    protected void doSearch(String searchContent) {
        // While a request is pending, isClick is true, so repeated taps or enter presses are
        // ignored until onResponse clears it.
        if (TextUtils.isEmpty(searchContent) || isClick.get()) {
            return;
        }
        isClick.set(true);
        showOpDialog(ContactAddAty.this, getResources().getString(R.string.search_tip));
        IBOSApi.userSearch(ContactAddAty.this, searchContent, "", "", new RespListener<List<User>>() {
            @Override
            public void onResponse(int responseCode, List<User> t) {
                isClick.set(false);
                dismissOpDialog();
                // An empty result shows the empty text and clears the previous list from the
                // adapter.
                if (ObjectUtil.isNotEmpty(t)) {
                    txtEmptyList.setVisibility(View.GONE);
                    adp.setList(t);
                } else {
                    adp.setList(new ArrayList<User>());
                    txtEmptyList.setText(R.string.userlist_nodata_desc);
                    txtEmptyList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initView() {
        adp = new SearchUserListAdp(ContactAddAty.this);
        lsvUserList.setAdapter(adp);
    }

    private void initHandler() {
        // handler comes from BaseAty. The callback returns false for every message, which passes
        // each one on to Handler.handleMessage.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int what = msg.what;
                return false;
            }
        });
    }
}
