/*
 * Row holder for an upload list: the HolderLayout annotation names the row layout, and the Bind
 * annotations mark the six fields that UploadWinHolder$$ViewBinder fills from it.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.UploadFilePresenter;
import cn.obvizo.ui.widget.RoundImageView;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_win_file)
public class UploadWinHolder extends BindRecyclerHolder<UploadFilePresenter> {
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

    public UploadWinHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only passes the position and presenter to the base class; none of the bound views is given
     * content here.
     */
    @Override
    public void bindView(int position, final UploadFilePresenter presenter) {
        super.bindView(position, presenter);
    }
}
