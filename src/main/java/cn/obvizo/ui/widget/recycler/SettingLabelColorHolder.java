/*
 * Draws one swatch in the label colour picker, where the row position is the colour index.
 * bindView tags the row with its position for the presenter's colour listener and looks up the
 * colour resource for that position. The presenter's selected position gets a checked, layered
 * drawable and every other position a plain shape, each tinted with that colour.
 */
package cn.obvizo.ui.widget.recycler;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseLabelSettingPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.holder_label_color)
public class SettingLabelColorHolder extends BindRecyclerHolder<BaseLabelSettingPresenter> {

    @Bind(R.id.cb_label_color)
    ImageView ivLabelColor;

    /**
     * Position to colour resource, keys 0 to 9. A position with no key yields 0, which getColor
     * cannot resolve, so at most ten rows may be shown.
     */
    private SparseIntArray mMappingArray = new SparseIntArray(10);

    public SettingLabelColorHolder(View itemView) {
        super(itemView);
        mMappingArray.append(0, R.color.c_label_blue);
        mMappingArray.append(1, R.color.c_label_blue2);
        mMappingArray.append(2, R.color.c_label_purple);
        mMappingArray.append(3, R.color.c_label_purple2);
        mMappingArray.append(4, R.color.c_label_red);
        mMappingArray.append(5, R.color.c_label_red2);
        mMappingArray.append(6, R.color.c_label_yellow);
        mMappingArray.append(7, R.color.c_label_yellow2);
        mMappingArray.append(8, R.color.c_label_green);
        mMappingArray.append(9, R.color.c_label_gray);
    }

    @Override
    public void bindView(int position, BaseLabelSettingPresenter presenter) {
        super.bindView(position, presenter);
        itemView.setTag(R.id.position_id, position);
        itemView.setOnClickListener(presenter.obtainColorListener());
        int color = mMappingArray.get(position);
        if (position == presenter.getSelectColorPosition()) {
            // mutate gives this drawable its own state, so tinting it does not recolour other
            // drawables loaded from the same resource; only the layer with id label_select_shape
            // takes the colour.
            LayerDrawable ldrawable = (LayerDrawable) ContextCompat.getDrawable(itemView.getContext(), R.drawable.label_color_checked).mutate();
            GradientDrawable lgdrawable = (GradientDrawable) ldrawable.findDrawableByLayerId(R.id.label_select_shape);
            lgdrawable.setColor(ResourcesCompat.getColor(itemView.getResources(), color, null));
            ivLabelColor.setBackground(ldrawable);
        } else {
            GradientDrawable gdrawable = (GradientDrawable) ContextCompat.getDrawable(itemView.getContext(), R.drawable.label_select_unchecked_shape).mutate();
            gdrawable.setColor(ResourcesCompat.getColor(itemView.getResources(), color, null));
            ivLabelColor.setBackground(gdrawable);
        }
    }
}
