/*
 * Shows the members, departments and companies a folder is shared with. The user selects entries
 * either to remove them from viewing or managing the folder, or to add them as file managers. The
 * caller builds the Intent with getDeleteShareFileMemberIntent. onCreate hands the lists, the
 * folder id and the mode to DeleteShareFileMemberPresenter, which holds the selection. The
 * presenter calls updateUI when the selection changes and onSucceed to close the screen; the
 * toolbar's right button sends the action.
 */
package cn.obvizo.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.bo.FolderInfo;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.mvp.DeleteShareFileMemberPresenter;
import cn.obvizo.ui.mvp.view.IDeleteShareFileMemberView;
import cn.obvizo.util.ToolbarBuilder;

import com.belvolor.recyclerutils.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description  删除共享人员
 */
public class DeleteShareFileMemberAty extends SwipeBackAty implements IDeleteShareFileMemberView {

    //查看权限移除人员
    public static final int DELETE_SEE_MEMBER = 1;
    //编辑权限移除人员
    public static final int DELETE_EDIT_MEMBER = 2;
    //添加文件管理人员
        public static final int ADD_EDIT_MEMBER = 3;

    // 全部员工
    private static final String LIST_MEMBER = "list_member";
    // 全部部门
    private static final String LIST_DEPARTMENT = "list_department";
    //全部企业
    private static final String LIST_CORP = "list_corp";


    /**
     * Bundle key for the mode, one of DELETE_SEE_MEMBER, DELETE_EDIT_MEMBER or ADD_EDIT_MEMBER.
     */
    private static final String TYPE_DELETE = "type_delete";

    /**
     * Bundle key for the folder id that is handed on to the presenter.
     */
    private static final String KEY_FOLDER_ID ="key_folderId";
    @Bind(R.id.txtTitle)
    TextView txtTitle;
    @Bind(R.id.txtRight)
    TextView txtRight;
    @Bind(R.id.rv_shareList)
    RecyclerView rvShareList;
    @Bind(R.id.tv_selectAll)
    TextView tvSelectAll;
    @Bind(R.id.chbSelect)
    CheckBox mCbSelectAll;
    @Bind(R.id.ll_selectall)
    LinearLayout mLlSelectAll;


    /**
     * Its rows come from the presenter, and updateUI refreshes all of them.
     */
    private RecyclerAdapter mAdapter;
    private DeleteShareFileMemberPresenter mPresenter;

    /**
     * @param memberList     员工
     * @param departmentList 部门
     * @param corpList       企业
     * @param folderId       文件的id
     * @param deleteType     移除查看人员、移除编辑人员或者添加文件管理人员
     */
    public static Intent getDeleteShareFileMemberIntent(Context context, ArrayList<FolderInfo.RangeUidBean> memberList,
                                                        ArrayList<FolderInfo.RangeDepartmentBean> departmentList,
                                                        ArrayList<FolderInfo.RangeCorpBean> corpList, String folderId, int deleteType) {
        // All five values go into one Bundle under the keys that getIntentDate reads back; a null
        // list is stored and read back as null.
        Intent intent = new Intent(context, DeleteShareFileMemberAty.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(LIST_MEMBER, memberList);
        bundle.putParcelableArrayList(LIST_DEPARTMENT, departmentList);
        bundle.putParcelableArrayList(LIST_CORP, corpList);
        bundle.putInt(TYPE_DELETE, deleteType);
        bundle.putString(KEY_FOLDER_ID,folderId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_delete_share_file_member);
        ButterKnife.bind(this);
        mPresenter = new DeleteShareFileMemberPresenter();
        // The presenter is attached here, before getIntentDate passes it the data and before the
        // adapter asks it for rows.
        mPresenter.attach(this);

        rvShareList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvShareList.setLayoutManager(layoutManager);
        mAdapter = new RecyclerAdapter(mPresenter);
        rvShareList.setAdapter(mAdapter);
        // getIntentDate must run before initView, because it sets mType, which initView reads to
        // choose the title and the right-button action.
        getIntentDate();
        initView();
    }

    @SuppressLint("LongLogTag")
    private void getIntentDate() {
        Bundle bundle = getIntent().getExtras();
        // A missing mode reads as 0, which matches no constant. initView then shows the
        // manager-removal title, and the button calls deleteChoiceBean(0).
        mType = bundle.getInt(TYPE_DELETE);
        String folderId = bundle.getString(KEY_FOLDER_ID);
        List<FolderInfo.RangeUidBean> memberList = bundle.getParcelableArrayList(LIST_MEMBER);
        List<FolderInfo.RangeDepartmentBean> departmentList = bundle.getParcelableArrayList(LIST_DEPARTMENT);
        List<FolderInfo.RangeCorpBean> corpList = bundle.getParcelableArrayList(LIST_CORP);
        mPresenter.setDeleteTypeAndFolderId(mType,folderId);
        mPresenter.setSharedList(memberList, departmentList, corpList);
    }

    private void initView() {
        // The button starts with a count of zero; updateUI rewrites it with the current selection
        // count.
        setTitleCustomer(true, true, "", "移除共享人", "确定(0)", 0);
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // Adding managers applies the selection as editors; every other mode removes the
                // selected entries for that mode.
                if (mType==ADD_EDIT_MEMBER) {
                    mPresenter.setEditBean();
                }else {
                    mPresenter.deleteChoiceBean(mType);
                }
            }
        });

        // Any mode other than ADD_EDIT_MEMBER and DELETE_SEE_MEMBER, including DELETE_EDIT_MEMBER,
        // gets the manager-removal title.
        if (mType==ADD_EDIT_MEMBER) {
            txtTitle.setText("添加文件管理人员");
        }else if (mType==DELETE_SEE_MEMBER){
            txtTitle.setText("移除文件查看人员");
        } else {
            txtTitle.setText("移除文件管理人员");
        }
    }

    /**
     * Set once in getIntentDate and then read by initView and by the right-button listener.
     */
    int mType;

    @OnClick({R.id.ll_selectall, R.id.chbSelect})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chbSelect:
            case R.id.ll_selectall:
                // Passes the presenter's own misSelectAll flag back to it instead of reading the
                // checkbox, so the presenter decides what select-all does.
                mPresenter.selectAll(mPresenter.misSelectAll);
                break;
        }
    }

    @Override
    public void updateUI() {
        // With 3 entries chosen the button reads 确定(3); %s formats the int as text.
        int choiceBeanCount = mPresenter.getChoiceBeanCount();
        txtRight.setText(String.format("确定(%s)",choiceBeanCount));
        // The checkbox takes the presenter's answer, which overrides its own toggle, so it stays
        // in step when single rows are changed.
        mCbSelectAll.setChecked(mPresenter.whetherSelectAll());
        // Redraws all rows so that each row's check state matches the presenter.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSucceed() {
        // Closes the screen without setting a result.
        finish();
    }
}
