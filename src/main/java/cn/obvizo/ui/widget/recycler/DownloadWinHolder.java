/*
 * Holds a row of the item_win_file layout with seven views bound by @Bind through
 * DownloadWinHolder$$ViewBinder. The presenter type is DownloadFilePresenter, the same as for
 * DownloadFileHolder.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.DownloadFilePresenter;
import cn.obvizo.ui.widget.RoundImageView;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_win_file)
public class DownloadWinHolder extends com.belvolor.recyclerutils.BindRecyclerHolder<DownloadFilePresenter> {
    @Bind(R.id.imgFile)
    RoundImageView imgFile;
    @Bind(R.id.txtFileName)
    TextView txtFileName;
    @Bind(R.id.txtFileSize)
    TextView txtFileSize;
    @Bind(R.id.txtUserName)
    TextView txtUserName;
    @Bind(R.id.txtTime)
    TextView txtTime;
    @Bind(R.id.imgMore)
    ImageView imgMore;
    @Bind(R.id.tv_label)
    TextView tvLabel;

    public DownloadWinHolder(View itemView) {
        super(itemView);
    }


    /**
     * Only the base class's bindView runs, so this method writes nothing into the bound views
     * itself.
     */
    @Override
    public void bindView(int position, DownloadFilePresenter presenter) {
        super.bindView(position, presenter);

    }
}
