/*
 * Multi-select screen for the departments and members of one corp, backed by the shared
 * SelectedMemberHelper singleton. Row clicks toggle a department or member in that singleton and
 * redraw the count and affected rows; the all-select button covers every loaded row; the bottom
 * bar sends the selection through sendChat using the SelectType given at construction. Because the
 * selection lives in the singleton, onResume and initView reread its count, and the toolbar cancel
 * clears it.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.activity.MixSearchAty;
import cn.obvizo.ui.widget.provider.CompanyDepartMemberMultiSelectProvider;
import cn.obvizo.util.ToolbarBuilder;

public class DepartMemberMultiSelectPresenter extends BaseDepartMemberSelectPresenter {
    /**
     * Passed to the helper on send; its int value is what getMode returns.
     */
    private SelectType mSelectType;

    public DepartMemberMultiSelectPresenter(CorpInfo corpInfo, SelectType selectType) {
        super(corpInfo);
        registViewTemplate(TYPE_DEPART_MEMBER, new CompanyDepartMemberMultiSelectProvider());
        mSelectType = selectType;
    }

    @Override
    public void onResume() {
        super.onResume();
        mView.notifyDataChanged();
        // The selection is held by a singleton, so it may have changed while this screen was
        // paused; rows and the count are redrawn.
        mView.updateSelect(SelectedMemberHelper.getInstance().obtainSelectCount());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mView.showViewByIds(R.id.rlyBottom);
        mView.updateSelect(SelectedMemberHelper.getInstance().obtainSelectCount());
        //遮罩点击事件
        mView.setListenerOnSelectResult(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendChat();
            }
        });
        mView.setSelectManageListener();
    }

    @Override
    protected void updateToolbar(final String title) {
        mView.getToolbarBuilder()
                .showLeft(true)
                .showRight(true)
                .withRight("取消")
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        // Cancel discards the whole shared selection, not only picks made on this
                        // screen.
                        isSelectCanceling = true;
                        SelectedMemberHelper.getInstance().clear();
                        mView.onSelectCancel();
                    }
                })
                .withTitle(title)
                .show();
    }

    @Override
    public View.OnClickListener getSearchOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the corp-scoped search with a fade instead of the default transition; the
                // cast requires the view context to be an Activity.
                mView.getViewContext().startActivity(
                        MixSearchAty.obtainMultiChatForCorpIntent(mView.getViewContext(), mCorpInfo));
                ((Activity) mView.getViewContext()).overridePendingTransition(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out
                );
            }
        };
    }

    @Override
    protected int obtainEmptyDepartStaticCount() {
        return 3;
    }

    @Override
    protected int getMode() {
        return mSelectType.getValue();
    }

    @Override
    public View.OnClickListener obtainSelectDepartListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Department department = (Department) v.getTag();
                // The corp token is set on the department before the helper stores it.
                department.setCorpToken(mCorpInfo.getCorptoken());
                int cout = SelectedMemberHelper.getInstance().toogleSelectDepartment(department);
                mView.updateSelect(cout);
                mView.notifyItemChanged((int) v.getTag(R.id.position_id));
                // Besides the clicked row, position 2 is refreshed, the first row getItemViewType
                // maps to TYPE_DEPART_MEMBER.
                mView.notifyItemChanged(2);
            }
        };
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the search row, 1 the crumbs, and every later position a department or
        // member row.
        return position == 0 ? TYPE_SEARCH : (position == 1 ? TYPE_CRUMBS : TYPE_DEPART_MEMBER);

    }

    @Override
    public View.OnClickListener getMemberListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Member member = (Member) v.getTag();
                int cout = SelectedMemberHelper.getInstance().toogleSelectState(member);
                mView.updateSelect(cout);
                mView.notifyItemChanged((int) v.getTag(R.id.position_id));
                mView.notifyItemChanged(2);
            }
        };
    }

    public View.OnClickListener getAllSelectListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDepartMemberList.size() > 0) {
                    // Skipped when nothing is loaded. The flag passed is the negation of
                    // isAllSelect, so it is false when every row is already selected.
                    int num = SelectedMemberHelper.getInstance().addDeparOrMember(mDepartMemberList, !isAllSelect());
                    mView.updateSelect(num);
                    mView.notifyDataChanged();
                }
            }
        };
    }

    public boolean isAllSelect() {
        // Starts false so an empty list reports not all selected.
        boolean isSelect = false;
        for (Object object : mDepartMemberList) {
            isSelect = true;
            if (object instanceof Department) {
                Department department = (Department) object;
                isSelect = SelectedMemberHelper.getInstance().isSelectDepartment(department);
            } else if (object instanceof Member) {
                Member member = (Member) object;
                if (IBOSApp.user.uid.equals(member.getUid())) {
                    isSelect = true;
                } else {
                    isSelect = SelectedMemberHelper.getInstance().isSelectMember((Member) object);
                }
            }
            // Stops at the first unselected row; rows that are neither Department nor Member count
            // as selected.
            if (!isSelect) break;
        }
        return isSelect;
    }

    /**
     * 根据传过来的type，发送各种类型的消息
     */
    @Override
    public void sendChat() {
        SelectedMemberHelper.getInstance().sendChat(mView.getViewContext(), mSelectType);
    }
}
