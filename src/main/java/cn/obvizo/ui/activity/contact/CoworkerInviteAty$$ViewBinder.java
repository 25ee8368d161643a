/*
 * Binds the three invite text views of a CoworkerInviteAty to their layout ids and sends a click
 * on any of them to the activity's bindEvent, which tells them apart by view id. The single local
 * view is reused for each id, so each listener is attached to the view found just before it.
 * findRequiredView fails with the given description if an id is absent from the layout.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class CoworkerInviteAty$$ViewBinder<T extends cn.obvizo.ui.activity.contact.CoworkerInviteAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txtInviteWX, "field 'txtInviteWX' and method 'bindEvent'");
        target.txtInviteWX = finder.castView(view, R.id.txtInviteWX, "field 'txtInviteWX'");
        // ButterKnife's debouncing listener drops a tap that comes in while another debounced
        // click is still being handled, so rapid double taps do not open two screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txtInviteContacts, "field 'txtInviteContacts' and method 'bindEvent'");
        target.txtInviteContacts = finder.castView(view, R.id.txtInviteContacts, "field 'txtInviteContacts'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.txtInviteNow, "field 'txtInviteNow' and method 'bindEvent'");
        target.txtInviteNow = finder.castView(view, R.id.txtInviteNow, "field 'txtInviteNow'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindEvent(p0);
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners stay attached to the views.
     */
    @Override
    public void unbind(T target) {
        target.txtInviteWX = null;
        target.txtInviteContacts = null;
        target.txtInviteNow = null;
    }
}
