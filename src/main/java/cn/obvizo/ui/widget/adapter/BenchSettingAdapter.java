/*
 * Feeds a RecyclerView settings list split into two sections, modules and corps, each led by a
 * header row. All counts and row data come from the shared BenchSettingPresenter: getItemViewType
 * maps a position to a row kind, onCreateViewHolder inflates the matching layout, and each
 * holder's bindView reads its row from the presenter. Drag reordering runs through onItemMove,
 * which asks the presenter to swap two rows within one section and then tells the view the item
 * moved.
 */
package cn.obvizo.ui.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.ui.mvp.BenchSettingPresenter;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.RecyclerAdapter;
import com.belvolor.recyclerutils.RecyclerHolder;

/**
 * 功能：工作台设置适配器
 */
public class BenchSettingAdapter extends RecyclerAdapter{

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int SITEM_TYPE_HEAD = 1;
    private static final int SITEM_TYPE_MODULE = 2;
    private static final int SITEM_TYPE_GATEWAY = 3;
    private static final int SITEM_TYPE_CORP = 4;

    private BenchSettingPresenter mPresenter;

    public BenchSettingAdapter(BenchSettingPresenter presenter) {
        // Passes null to the base adapter; every count and row in this class is read from
        // mPresenter instead.
        super(null);
        this.mPresenter = presenter;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Head, module and gateway codes each get their own layout; any other view type, including
        // the corp code, falls through to a CorpViewHolder.
        return  viewType ==SITEM_TYPE_HEAD ? new HeadViewHolder(inflater.inflate(R.layout.layout_sticky_header_view, parent, false))
                        : viewType ==SITEM_TYPE_MODULE ? new ModuleViewHolder(inflater.inflate(R.layout.item_benchsetting_module, parent,false))
                        : viewType ==SITEM_TYPE_GATEWAY ? new GatewayViewHolder(inflater.inflate(R.layout.item_benchsetting_gateway, parent, false))
                        : new CorpViewHolder(inflater.inflate(R.layout.item_benchsetting_corp,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        // Each holder reads its own row from the presenter by adapter position, so the presenter
        // has to hold the same data the counts were computed from.
        holder.bindView(position, mPresenter);
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // With 3 modules, positions 0 and 4 are headers, 1 to 3 are modules, and 5 onward are
        // corps.
        if(position == 0 || position == mPresenter.getModuleSize()+1) {
            type = SITEM_TYPE_HEAD;
        } else if(position < mPresenter.getModuleSize()+1) {
            type = SITEM_TYPE_MODULE;
        } else {
            type = SITEM_TYPE_CORP;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Module rows, one extra row, and the presenter's corp count; with 3 modules and a corp
        // count of 5 this gives 9.
        return mPresenter.getModuleSize() + 1 + mPresenter.getCorpFixedCount();
    }

    public void onItemMove(int fromPosition, int toPosition) {
        // 只在 组织头部之后 交换 Corp item
        if(Math.min(fromPosition, toPosition) > mPresenter.getModuleSize()+1) {
            // Both ends must lie past the corp header; with 3 modules, a move from 5 to 7 swaps
            // corps, while one from 4 to 6 fails this check.
            mPresenter.swapDragCorpItem(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
        // 只在 0 和 组织头部中间 交换module item
        if(Math.max(fromPosition, toPosition) < mPresenter.getModuleSize()+1 && Math.min(fromPosition, toPosition) > 0) {
            // Both ends must lie from 1 to the module count; with 3 modules, a move from 1 to 3 is
            // applied, while one from 3 to 5 fails both checks and is ignored.
            mPresenter.swapDragModuleItem(fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }


    /**
     * holder for module item view
     */
    static final class ModuleViewHolder extends BindRecyclerHolder<BenchSettingPresenter> {
        @Bind(R.id.tv_name) TextView tvName;
        @Bind(R.id.imgApplyAvatar) ImageView ivAvatar;
        @Bind(R.id.item_line) View vLine;
        @Bind(R.id.tv_sort) View vSort;

        public ModuleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(int position, BenchSettingPresenter presenter) {
            // The adapter position is passed straight through, and the presenter resolves it to a
            // module.
            Module module = presenter.getPositionFixedModule(position);
            // Storing this holder as the handle's tag makes the row reachable from the handle view
            // that the drag touch listener receives.
            vSort.setTag(this);
            vSort.setOnTouchListener(presenter.getDragTouchListener());
            // A logo resource id of 0 marks a module without a local logo; getLogo is then loaded
            // with ic_logo as the third argument, otherwise the module's own resource id is
            // passed.
            boolean isRemote = module.getLogoResId()==0; // remote logo
            LoadImageUtil.displayImage(module.getLogo(),ivAvatar,isRemote ? R.drawable.ic_logo : module.getLogoResId());
            tvName.setText(module.getName());
        }
    }

    /**
     * holder for corp item view
     */
    static final class CorpViewHolder extends BindRecyclerHolder<BenchSettingPresenter> {
        @Bind(R.id.tv_name) TextView tvName;
        @Bind(R.id.item_line) View vLine;
        @Bind(R.id.tv_sort) View vSort;

        public CorpViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(int position, BenchSettingPresenter presenter) {
            // The corp's short name comes from the presenter by adapter position, so positions
            // here are those past the corp header.
            tvName.setText(presenter.getPositionFixedCorp(position).getShortname());
            // Same tag-and-listener setup as the module handle, so corps are dragged through the
            // same listener.
            vSort.setTag(this);
            vSort.setOnTouchListener(presenter.getDragTouchListener());
        }
    }


    /**
     * holder for head item view
     */
    static final class HeadViewHolder extends BindRecyclerHolder<BenchSettingPresenter> {
        @Bind(R.id.tv_sticky_header_view) TextView tvHead;

        public HeadViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(int position, BenchSettingPresenter presenter) {
            // Only position 0 and position module count + 1 set text and a section tag, 0 for
            // modules and 1 for corps; a head bound at any other position keeps what its reused
            // view last showed.
            if(position==0) {
                tvHead.setText("应用");
                tvHead.setTag(R.id.tv_sticky_header_view,0);
            }
            else if(position == presenter.getModuleSize()+1) {
                tvHead.setText("组织");
                tvHead.setTag(R.id.tv_sticky_header_view,1);
            }
            // Copies whichever label is now shown into the content description.
            tvHead.setContentDescription(tvHead.getText());
        }
    }

    /**
     * holder for gateway item view
     */
    static final class GatewayViewHolder extends BindRecyclerHolder<BenchSettingPresenter> {
        @Bind(R.id.tv_name) TextView tvName;
        @Bind(R.id.imgApplyAvatar) ImageView ivAvatar;
        @Bind(R.id.cb_showgate) CheckBox cbShow;
        @Bind(R.id.contact_layout) View vItemContainer;

        public GatewayViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindView(int position, BenchSettingPresenter presenter) {
            // The checkbox state is taken from the presenter's gateway visibility, and user
            // changes are reported through the presenter's listener.
            cbShow.setChecked(presenter.isGatewayVisible());
            cbShow.setOnCheckedChangeListener(presenter.getOnGatewayCheckChangedListener());
        }
    }


}
