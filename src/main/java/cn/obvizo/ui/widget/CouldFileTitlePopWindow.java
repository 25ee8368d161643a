/*
 * Popup that filters files by type, with four rows (all, documents, images, other), each with a
 * checkmark, plus an outside area. initViews looks up the rows, marks and outside area, and shows
 * the all-files mark at the start. initEvents needs those fields already set, and makes this popup
 * the click handler for all five areas. Every tap closes the popup; a row tap also calls the
 * matching OnPopOnClickListener method and leaves only that row's mark visible.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.obvizo.R;

public class CouldFileTitlePopWindow extends BasePopupWindow implements View.OnClickListener {
    private ImageView iv_allMake, iv_documentMark, iv_imageMark, iv_elseMark;
    RelativeLayout rl_all_file, rl_document_file, rl_image_file, rl_else_file;
    /**
     * The area around the rows. Tapping it only closes the popup, because onClick has no case for
     * its id.
     */
    private View viewOutSide;
    public CouldFileTitlePopWindow(Context context, int width, int height) {
        super(LayoutInflater.from(context).inflate(R.layout.couldfile_title_pop, null), width, height);
    }

    @Override
    public void initViews() {
        iv_allMake = (ImageView) findViewById(R.id.iv_allMake);
        iv_documentMark = (ImageView) findViewById(R.id.iv_documentMark);
        iv_imageMark = (ImageView) findViewById(R.id.iv_imageMark);
        iv_elseMark = (ImageView) findViewById(R.id.iv_elseMark);

        rl_all_file = (RelativeLayout) findViewById(R.id.rl_all_file);
        rl_document_file = (RelativeLayout) findViewById(R.id.rl_document_file);
        rl_image_file = (RelativeLayout) findViewById(R.id.rl_image_file);
        rl_else_file = (RelativeLayout) findViewById(R.id.rl_else_file);
        viewOutSide = findViewById(R.id.viewOutSide);
        iv_allMake.setVisibility(View.VISIBLE);
    }

    @Override
    public void initEvents() {
        rl_all_file.setOnClickListener(this);
        rl_document_file.setOnClickListener(this);
        rl_image_file.setOnClickListener(this);
        rl_else_file.setOnClickListener(this);
        viewOutSide.setOnClickListener(this);
    }

    @Override
    public void init() {

    }

    @Override
    public void onClick(View v) {
        // Dismissing first means every tap, including one on the outside area, closes the popup
        // before any row handling.
        dismiss();
        switch (v.getId()) {
            case R.id.rl_all_file:
                // With no listener set, the tap still closes the popup but the marks keep their
                // old state, so the shown selection moves only when a listener is told of it.
                if(mPopOnClickListener!=null){
                   mPopOnClickListener.onAllFileOnClick();
                    iv_documentMark.setVisibility(View.GONE);
                    iv_imageMark.setVisibility(View.GONE);
                    iv_elseMark.setVisibility(View.GONE);
                    iv_allMake.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_document_file:
                if(mPopOnClickListener!=null){
                    // Example: tapping the document row calls onDocumentFileFileOnClick, then
                    // shows only iv_documentMark and hides the other three marks.
                    mPopOnClickListener.onDocumentFileFileOnClick();
                    iv_documentMark.setVisibility(View.VISIBLE);
                    iv_imageMark.setVisibility(View.GONE);
                    iv_elseMark.setVisibility(View.GONE);
                    iv_allMake.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_image_file:
                if(mPopOnClickListener!=null){
                    mPopOnClickListener.onImageFileOnClick();
                    iv_documentMark.setVisibility(View.GONE);
                    iv_imageMark.setVisibility(View.VISIBLE);
                    iv_elseMark.setVisibility(View.GONE);
                    iv_allMake.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_else_file:
                if(mPopOnClickListener!=null){
                   mPopOnClickListener.onElseFileOnClick();
                    iv_documentMark.setVisibility(View.GONE);
                    iv_imageMark.setVisibility(View.GONE);
                    iv_elseMark.setVisibility(View.VISIBLE);
                    iv_allMake.setVisibility(View.GONE);
                }
                break;

        }
    }

    /**
     * Filter choices reported to the owner, with one method per row.
     */
    public interface OnPopOnClickListener {
         void onAllFileOnClick();

        void onDocumentFileFileOnClick();

        void onImageFileOnClick();

        void onElseFileOnClick();
    }
    private OnPopOnClickListener mPopOnClickListener;
    /**
     * The listener can be set any time before a tap, because onClick reads the field when the tap
     * arrives.
     */
    public  void setOnPopOnClickListener(OnPopOnClickListener onPopOnClickListener){
        this.mPopOnClickListener=onPopOnClickListener;
    }

}
