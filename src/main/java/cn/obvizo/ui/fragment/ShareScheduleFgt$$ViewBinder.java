/*
 * Binds ShareScheduleFgt's share tabs, containers, divider, drop-menu label and sort row to their
 * layout views, after the base schedule binder has bound its own fields. Clicks on the drop-menu
 * label and the sort row are sent to the fragment's onClick. unbind clears the same six fields
 * after the base binder has cleared its own.
 */
package cn.obvizo.ui.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class ShareScheduleFgt$$ViewBinder<T extends ShareScheduleFgt> extends BaseScheduleFgt$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so inherited fields are set before these subclass fields.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.tl_sharelist, "field 'tlSharelist'");
        target.tlSharelist = finder.castView(view, R.id.tl_sharelist, "field 'tlSharelist'");
        view = finder.findRequiredView(source, R.id.ll_sharelist, "field 'llSharelist'");
        target.llSharelist = finder.castView(view, R.id.ll_sharelist, "field 'llSharelist'");
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        // The field is declared as a plain View, so no cast is needed.
        target.line = view;
        view = finder.findRequiredView(source, R.id.ll_sharelist_tag, "field 'llSharelistTag'");
        target.llSharelistTag = finder.castView(view, R.id.ll_sharelist_tag, "field 'llSharelistTag'");
        // The description names both the field and the click method, so a missing view is reported
        // against both.
        view = finder.findRequiredView(source, R.id.tv_drop_menu, "field 'tvDropMenu' and method 'onClick'");
        target.tvDropMenu = finder.castView(view, R.id.tv_drop_menu, "field 'tvDropMenu'");
        // The debouncing listener filters rapid repeated clicks before calling the fragment's
        // shared onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_sort, "field 'llSort' and method 'onClick'");
        target.llSort = finder.castView(view, R.id.ll_sort, "field 'llSort'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.tlSharelist = null;
        target.llSharelist = null;
        target.line = null;
        target.llSharelistTag = null;
        target.tvDropMenu = null;
        target.llSort = null;
    }
}
