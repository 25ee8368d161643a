/*
 * Binds the eight views that ChoicePbMemberAty declares to its package-visible fields by resource
 * id, and routes taps on the confirm button to clickEvent. bind must run before any of those
 * fields are read, as onCreate does right after setContentView. unbind sets the same fields back
 * to null.
 */
package cn.obvizo.ui.activity.choice;

import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class ChoicePbMemberAty$$ViewBinder<T extends ChoicePbMemberAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for every lookup. findRequiredView reports the given
        // description and fails if an id is absent from the inflated layout, so the layout must
        // contain all eight ids.
        View view;
        view = finder.findRequiredView(source, R.id.txtLeft, "field 'txtLeft'");
        target.txtLeft = finder.castView(view, R.id.txtLeft, "field 'txtLeft'");
        view = finder.findRequiredView(source, R.id.txtRight, "field 'txtRight'");
        target.txtRight = finder.castView(view, R.id.txtRight, "field 'txtRight'");
        view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
        target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
        view = finder.findRequiredView(source, R.id.listView_pb, "field 'listViewPb'");
        target.listViewPb = finder.castView(view, R.id.listView_pb, "field 'listViewPb'");
        view = finder.findRequiredView(source, R.id.hScrollViewAdd, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.hScrollViewAdd, "field 'scrollView'");
        // This lookup names both the field and the click handler, so a missing view is reported
        // for either use. The raw view is kept to attach the listener.
        view = finder.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'clickEvent'");
        target.btnSure = finder.castView(view, R.id.btnSure, "field 'btnSure'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // dispatched, so a rapid double tap reaches clickEvent once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.linearAdd, "field 'linearAdd'");
        target.linearAdd = finder.castView(view, R.id.linearAdd, "field 'linearAdd'");
        view = finder.findRequiredView(source, R.id.rlyBottom, "field 'rlyBottom'");
        target.rlyBottom = finder.castView(view, R.id.rlyBottom, "field 'rlyBottom'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared. The click listener set in bind stays on the button view.
        target.txtLeft = null;
        target.txtRight = null;
        target.txtTitle = null;
        target.listViewPb = null;
        target.scrollView = null;
        target.btnSure = null;
        target.linearAdd = null;
        target.rlyBottom = null;
    }
}
