/*
 * Connects the six widget fields of an upload-list row holder to views in its row layout, looking
 * each one up by resource id and casting it to the field's type. unbind clears the same fields so
 * the holder stops referencing those views.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;

public class UploadWinHolder$$ViewBinder<T extends UploadWinHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the id is absent from
        // source, so every id bound here must exist in the row layout. castView then casts the
        // view to the declared field type.
        view = finder.findRequiredView(source, R.id.imgFile, "field 'imgFile'");
        target.imgFile = finder.castView(view, R.id.imgFile, "field 'imgFile'");
        view = finder.findRequiredView(source, R.id.txtFileName, "field 'txtFileName'");
        target.txtFileName = finder.castView(view, R.id.txtFileName, "field 'txtFileName'");
        view = finder.findRequiredView(source, R.id.txtFileSize, "field 'txtFileSize'");
        target.txtFileSize = finder.castView(view, R.id.txtFileSize, "field 'txtFileSize'");
        view = finder.findRequiredView(source, R.id.txtUserName, "field 'txtUserName'");
        target.txtUserName = finder.castView(view, R.id.txtUserName, "field 'txtUserName'");
        view = finder.findRequiredView(source, R.id.txtTime, "field 'txtTime'");
        target.txtTime = finder.castView(view, R.id.txtTime, "field 'txtTime'");
        view = finder.findRequiredView(source, R.id.imgMore, "field 'imgMore'");
        target.imgMore = finder.castView(view, R.id.imgMore, "field 'imgMore'");
    }

    @Override
    public void unbind(T target) {
        target.imgFile = null;
        target.txtFileName = null;
        target.txtFileSize = null;
        target.txtUserName = null;
        target.txtTime = null;
        target.imgMore = null;
    }
}
