/*
 * Binds nine views of FileOperateAty by id and casts each one to its field type. The
 * tv_new_folder, btnStick and btnSendFile views also get a DebouncingOnClickListener that forwards
 * to the activity's onClick. unbind sets the same nine fields back to null.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;
import cn.obvizo.ui.widget.CusRadioButton;

public class FileOperateAty$$ViewBinder<T extends FileOperateAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the source, and it uses the
        // description string in its error message, so every one of these ids must exist in the
        // layout.
        view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
        target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
        view = finder.findRequiredView(source, R.id.cloud_file_list, "field 'cloudFileList'");
        target.cloudFileList = finder.castView(view, R.id.cloud_file_list, "field 'cloudFileList'");
        view = finder.findRequiredView(source, R.id.shared_to_me_list, "field 'sharedToMeList'");
        target.sharedToMeList = finder.castView(view, R.id.shared_to_me_list, "field 'sharedToMeList'");
        view = finder.findRequiredView(source, R.id.rdig_menu, "field 'rdigMenu'");
        target.rdigMenu = finder.castView(view, R.id.rdig_menu, "field 'rdigMenu'");
        view = finder.findRequiredView(source, R.id.rvFileList, "field 'rvFileList'");
        target.rvFileList = finder.castView(view, R.id.rvFileList, "field 'rvFileList'");
        view = finder.findRequiredView(source, R.id.tv_new_folder, "field 'tvNewFolder' and method 'onClick'");
        target.tvNewFolder = finder.castView(view, R.id.tv_new_folder, "field 'tvNewFolder'");
        // ButterKnife's debouncing listener drops clicks that come in quick succession, so a fast
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                // target is final so the anonymous listener can call the bound activity instance.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btnStick, "field 'btnStick' and method 'onClick'");
        target.btnStick = finder.castView(view, R.id.btnStick, "field 'btnStick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_select_num, "field 'mTvSelectNum'");
        target.mTvSelectNum = finder.castView(view, R.id.tv_select_num, "field 'mTvSelectNum'");
        view = finder.findRequiredView(source, R.id.btnSendFile, "field 'mBtnSendFile' and method 'onClick'");
        target.mBtnSendFile = finder.castView(view, R.id.btnSendFile, "field 'mBtnSendFile'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay attached to their
        // views.
        target.txtTitle = null;
        target.cloudFileList = null;
        target.sharedToMeList = null;
        target.rdigMenu = null;
        target.rvFileList = null;
        target.tvNewFolder = null;
        target.btnStick = null;
        target.mTvSelectNum = null;
        target.mBtnSendFile = null;
    }
}
