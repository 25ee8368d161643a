/*
 * Searches a list of files handed in by the caller and returns the chosen folder as an activity
 * result. One of three static factories packs a list type and a parcelable file list into the
 * intent. onCreate then runs initDate, which picks a search presenter by that type, gives it the
 * list as its search scope, and wires it to the RecyclerView adapter, the text watcher and the
 * keyboard's send or Enter action. The presenter calls back updateUI to refresh the list, or a
 * folder-click method that sets the result and closes the screen; it is detached in onDestroy.
 */
package cn.obvizo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.SharedFileInfo;
import cn.obvizo.ui.fragment.CloudFileFgt;
import cn.obvizo.ui.fragment.SharedToMeFgt;
import cn.obvizo.ui.mvp.BaseFileSearchPresenter;
import cn.obvizo.ui.mvp.CloudFileSearchPresenter;
import cn.obvizo.ui.mvp.ShareSubFileSearchPresenter;
import cn.obvizo.ui.mvp.SharedFileSearchPresenter;
import cn.obvizo.ui.mvp.view.IFileSearchView;
import cn.obvizo.ui.widget.SearchEditText;
import cn.obvizo.util.InputWindowUtil;

import com.belvolor.recyclerutils.RecyclerAdapter;

import java.util.ArrayList;

/**
 * 文件搜索activity
 */
public class FileSearchAty extends BaseAty implements IFileSearchView {

    /**
     * Extra keys shared by the factories and initDate; the three type values pick the presenter
     * there.
     */
    public static final String FILE_LIST_TYPE = "fileListType";
    public static final String FILE_LIST = "fileList";
    public static final int CLOUD_FILE_TYPE = 1;
    public static final int SHARED_FILE_TYPE = 2;
    public static final int SHARE_SUB_FILE_TYPE = 3;

    @Bind(R.id.et_search)
    SearchEditText etSearch;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.rv_search)
    RecyclerView rvSearch;

    private BaseFileSearchPresenter mPresenter;
    private RecyclerAdapter mAdapter;

    /**
     * fileListType is stored as given; initDate treats any value other than CLOUD_FILE_TYPE or
     * SHARE_SUB_FILE_TYPE as a shared-file list.
     */
    public static Intent getCloudFileSearchIntent(Context context, int fileListType, ArrayList<CloudFileInfo> fileList) {
        Intent intent = new Intent(context, FileSearchAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(FILE_LIST_TYPE, fileListType);
        bundle.putParcelableArrayList(FILE_LIST, fileList);
        intent.putExtras(bundle);
        return intent;
    }

    public static Intent getSharedFileSearchIntent(Context context, int fileListType, ArrayList<SharedFileInfo> fileList) {
        Intent intent = new Intent(context, FileSearchAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(FILE_LIST_TYPE, fileListType);
        bundle.putParcelableArrayList(FILE_LIST, fileList);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The type is fixed here, so callers cannot pair a CloudFileInfo list with a different type.
     */
    public static Intent getShareFileSubSearchIntent(Context context, ArrayList<CloudFileInfo> fileList) {
        Intent intent = new Intent(context, FileSearchAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(FILE_LIST_TYPE, SHARE_SUB_FILE_TYPE);
        bundle.putParcelableArrayList(FILE_LIST, fileList);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_file_search);
        ButterKnife.bind(this);
        // ADJUST_RESIZE shrinks the layout so the result list stays above the keyboard, and
        // STATE_VISIBLE opens the keyboard as the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Must come after ButterKnife.bind, because initDate uses etSearch and rvSearch.
        initDate();
    }

    private void initDate() {
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is absent, and 0 matches neither branch below, so it ends
        // in the shared-file branch.
        int fileListType = bundle.getInt(FILE_LIST_TYPE);
        if (CLOUD_FILE_TYPE == fileListType) {
            ArrayList<CloudFileInfo> list = bundle.getParcelableArrayList(FILE_LIST);
            mPresenter = new CloudFileSearchPresenter();
            mPresenter.setSearchScopeList(list);
        } else if (SHARE_SUB_FILE_TYPE == fileListType) {
            ArrayList<CloudFileInfo> list = bundle.getParcelableArrayList(FILE_LIST);
            mPresenter = new ShareSubFileSearchPresenter();
            mPresenter.setSearchScopeList(list);
        } else {
            ArrayList<SharedFileInfo> list = bundle.getParcelableArrayList(FILE_LIST);
            mPresenter = new SharedFileSearchPresenter();
            mPresenter.setSearchScopeList(list);
        }
        // Shared-file search matches only file names, so its hint leaves out folders.
        if (SHARED_FILE_TYPE == bundle.getInt(FILE_LIST_TYPE)) {
            etSearch.setHint("输入文件名搜索");
        } else {
            etSearch.setHint("输入文件或者文件夹名搜索");
        }
        mPresenter.attach(this);
        rvSearch.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearch.setLayoutManager(layoutManager);
        // The adapter draws its rows from the presenter, so updateUI only has to notify it.
        mAdapter = new RecyclerAdapter(mPresenter);
        rvSearch.setAdapter(mAdapter);
        // Every text change goes to the presenter's watcher; the editor action below triggers the
        // explicit search.
        etSearch.addTextChangedListener(mPresenter.getIbosTextWatcher());

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter sends key-down and key-up: only the key-down searches.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        InputWindowUtil.setInputMethodHide(FileSearchAty.this);
                        // Searches with the field's text as it is at the moment of the key press.
                        mPresenter.setSearchOperation(etSearch.getText().toString(), 0, 0, 0);
                    }
                    // Returned for key-up too, so the Enter release is consumed rather than passed
                    // to the default handler.
                    handled = true;
                }
                return handled;
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                InputWindowUtil.setInputMethodHide(this);
                finish();
                // Swaps the default close animation for a fade, as the two folder-click paths also
                // do.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    public void updateUI() {
        // Redraws the whole list, since the presenter does not report which rows changed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCloudFolderItemClick(CloudFileInfo cloudFileInfo) {
        // The result intent comes from CloudFileFgt, so the fragment that started the search can
        // read it back in its own format.
        setResult(Activity.RESULT_OK, CloudFileFgt.getResultIntent(cloudFileInfo));
        InputWindowUtil.setInputMethodHide(this);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onShareFolderItemClick(SharedFileInfo sharedFileInfo) {
        setResult(Activity.RESULT_OK, SharedToMeFgt.getResultIntent(sharedFileInfo));
        InputWindowUtil.setInputMethodHide(this);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before super.onDestroy, so it stops calling into this view
        // once the screen is gone.
        mPresenter.detach();
        super.onDestroy();
    }
}
