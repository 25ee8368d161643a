/*
 * Binds the new-coworker list, the search icon and the search box of a CoworkerNewAty to their
 * layout ids, failing with the given description if any is missing. No listeners are attached
 * here; the activity wires the search events itself.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CoworkerNewAty$$ViewBinder<T extends cn.obvizo.ui.activity.contact.CoworkerNewAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lsvCoworkerNew, "field 'lsvCoworkerNew'");
        target.lsvCoworkerNew = finder.castView(view, R.id.lsvCoworkerNew, "field 'lsvCoworkerNew'");
        view = finder.findRequiredView(source, R.id.imgPageSearch, "field 'imgPageSearch'");
        target.imgPageSearch = finder.castView(view, R.id.imgPageSearch, "field 'imgPageSearch'");
        view = finder.findRequiredView(source, R.id.edtPageSearch, "field 'edtPageSearch'");
        target.edtPageSearch = finder.castView(view, R.id.edtPageSearch, "field 'edtPageSearch'");
    }

    /**
     * Clears the three view references held by the activity.
     */
    @Override
    public void unbind(T target) {
        target.lsvCoworkerNew = null;
        target.imgPageSearch = null;
        target.edtPageSearch = null;
    }
}
