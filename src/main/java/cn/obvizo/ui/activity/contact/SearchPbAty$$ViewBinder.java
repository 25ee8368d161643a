/*
 * Binds six view fields of the search activity to views found by id in a source, and clears them
 * again on unbind. Each field is looked up with findRequiredView, which fails with the given
 * description when no view has that id. The view is then cast to the field's type, so the layout
 * must hold the right widget class for each id.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.SearchEditText;

public class SearchPbAty$$ViewBinder<T extends SearchPbAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131624168, "field 'et_search'");
        target.et_search = finder.castView(view, 2131624168, "field 'et_search'");
        view = finder.findRequiredView(source, 2131624169, "field 'tv_cancel'");
        target.tv_cancel = finder.castView(view, 2131624169, "field 'tv_cancel'");
        view = finder.findRequiredView(source, 2131624170, "field 'listView'");
        target.listView = finder.castView(view, 2131624170, "field 'listView'");
        view = finder.findRequiredView(source, 2131624171, "field 'll_hint'");
        target.ll_hint = finder.castView(view, 2131624171, "field 'll_hint'");
        view = finder.findRequiredView(source, R.id.img_search_main, "field 'img_search'");
        target.img_search = finder.castView(view, R.id.img_search_main, "field 'img_search'");
        view = finder.findRequiredView(source, R.id.txt_search_introduce, "field 'txtIntroduce'");
        target.txtIntroduce = finder.castView(view, R.id.txt_search_introduce, "field 'txtIntroduce'");
    }

    /**
     * Nulls exactly the fields set in bind. Adding a binding therefore needs a matching line in
     * both methods. The target must not use these views after this call.
     */
    @Override
    public void unbind(T target) {
        target.et_search = null;
        target.tv_cancel = null;
        target.listView = null;
        target.ll_hint = null;
        target.img_search = null;
        target.txtIntroduce = null;
    }
}
