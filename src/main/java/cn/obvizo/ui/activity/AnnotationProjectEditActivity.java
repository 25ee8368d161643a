/*
 * Runs the screen where one image is annotated with shapes, text and voice notes, then saved and
 * synced. The type extra set by the intent factories selects one of four presenters, which
 * supplies the image object list, the current index and the project name. The DrawingView holds
 * the live shapes: loadDrawObject moves stored shapes into it, and the save chain copies them
 * back, writes image files and posts JSON. Voice notes arrive through the event bus, text arrives
 * through activity results, and isShowCirform decides whether back asks for confirmation.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.extensions.objects.ImageDrawObject;
import cn.obvizo.library.annotation.ListenerEventUpdate;
import cn.obvizo.library.annotation.PreferenceConnector;
import cn.obvizo.library.annotation.audio.AnnotationAudioRecordManager;
import cn.obvizo.library.annotation.common.Utilities;
import cn.obvizo.library.annotation.utils.AnnotationEditNewDrawPresenter;
import cn.obvizo.library.annotation.utils.AnnotationEditPresenter;
import cn.obvizo.library.annotation.utils.AnnotationEditSendPresenter;
import cn.obvizo.library.annotation.utils.AnnotationEditSharedPresenter;
import cn.obvizo.library.annotation.utils.BaseAnnotationEditPresenter;
import cn.obvizo.library.annotation.utils.DrawingShapeTransformer;
import cn.obvizo.library.annotation.utils.IAnnotationEditView;
import cn.obvizo.library.annotation.views.CustomerShapeView;
import cn.obvizo.library.annotation.views.DrawingView;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.event.AudioRecordStopEvent;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.DrawingMenuDialog;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.ToolbarBuilder;

import io.rong.eventbus.EventBus;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 看图批注图片编辑页面
 */
public class AnnotationProjectEditActivity extends BaseAty implements View.OnClickListener, IAnnotationEditView {

    @Bind(R.id.fl_reset) View vResetContainer;
    @Bind(R.id.tvReset) TextView tvReset;
    @Bind(R.id.fl_restore)View vRestoreContainer;
    @Bind(R.id.tvRestore) TextView tvRestore;
    @Bind(R.id.txtRight) TextView txtRight;
    @Bind(R.id.drawingView) DrawingView drawingView;
    @Bind(R.id.drawingContent) RelativeLayout drawingContent;

    @Bind(R.id.ll_drawshape) View llDrawShape;
    @Bind(R.id.tvDrawShape) TextView tvDrawShape;
    @Bind(R.id.tvDrawShapeIndicate) TextView tvDrawShapeIndicate;
    @Bind(R.id.ll_drawtalk) View llDrawTalk;
    @Bind(R.id.tvDrawTalk) ImageView tvDrawTalk;
    @Bind(R.id.ll_drawtext) View llDrawText;
    @Bind(R.id.tvDrawText) TextView tvDrawText;
    @Bind(R.id.ll_scale) View llScale;
    @Bind(R.id.tvDrawScale) TextView tvDrawScale;
    @Bind(R.id.activity_annotation_edit) LinearLayout mRootView;
    @Bind(R.id.tv_scale) TextView tvScale;
    @Bind(R.id.ll_center) View llCenter;
    /**
     * Vertical drag distance in pixels, set in onCreate to 70dp times the screen density (210px at
     * density 3). Sliding up past it while recording switches to cancel mode.
     */
    float mOffsetLimit;
    /**
     * Request codes that let onActivityResult tell an edit of an existing text shape (180) apart
     * from the creation of a new one (181).
     */
    private static final int REQUEST_CODE_EDIT_TEXT = 180;
    private static final int REQUEST_CODE_CREATE_TEXT = 181;
    /**
     * Extra read in onCreate to pick the presenter class from the values 0 to 3. 0 is also what
     * onCreate gets when the extra is absent, as with getAnnotationProjectIntent.
     */
    private static final String KEY_TYPE="KEY_TYPE";
    private BaseAnnotationEditPresenter mPresenter;
    /**
     * Position of the last voice marker in view coordinates. Both at zero means no marker has been
     * placed yet, and onEventMainThread then starts at the first grid cell.
     */
    private float mVoiceLastX;
    private float mVoiceLastY;
    /**
     * Touch Y at press time, and whether the finger is currently past the cancel threshold. The
     * flag keeps willCancelRecord and continueRecord from firing again on every move event.
     */
    float lastTouchY;
    boolean upDirection;
    /**
     * Press-and-hold recording: a press stops any playing audio and starts recording, and sliding
     * up more than mOffsetLimit switches to cancel mode. Sliding back under the limit resumes, and
     * lifting the finger or a cancelled gesture stops recording. Returning true for every event
     * keeps the whole gesture on this view, so no click is performed on it.
     */
    private View.OnTouchListener speakTouchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event!=null){
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    AudioPlayManager.getInstance().stopPlay();
                    AnnotationAudioRecordManager.getInstance().startRecord(llCenter);
                    lastTouchY=event.getY();
                    upDirection=false;
                }else if (event.getAction()==MotionEvent.ACTION_MOVE){
                    if (((lastTouchY-event.getY())>mOffsetLimit)&&!upDirection){
                        AnnotationAudioRecordManager.getInstance().willCancelRecord();
                        upDirection=true;
                    }else if(((event.getY()-lastTouchY)>-mOffsetLimit)&&upDirection){
                        AnnotationAudioRecordManager.getInstance().continueRecord();
                        upDirection=false;
                    }
                }else if (event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
                    AnnotationAudioRecordManager.getInstance().stopRecord();
                }
            }
            return true;
        }
    };
    /**
     * While true, back opens the discard confirmation instead of closing. It is cleared only by a
     * confirmed discard or a successful save reply.
     */
    private boolean isShowCirform=true;


    /**
     * Used only to delay the redraw after a text edit.
     */
    private Handler mHandler=new Handler();
    /**
     * Passed to the drawing view in loadDrawObject and checked by undo and redo. Nothing in this
     * class sets it to false.
     */
    private boolean isEdit=true;
    /**
     * Callbacks attached to the drawing view in loadDrawObject. They keep the zoom label and the
     * undo and redo buttons in step with the view.
     */
    private ListenerEventUpdate updateListener=new ListenerEventUpdate() {
        @Override
        public void onScale(float scaleFactor) {
            // Shows the zoom as a truncated whole percentage, so a factor of 1.257 gives 125%.
            String text=String.format("%s%%",(int)(scaleFactor*100));
            tvScale.setText(text);
        }

        @Override
        public void isOnOff_Undo_Redo(boolean canUndo, boolean canRedo) {
            tvReset.setBackgroundResource(R.drawable.ic_reset);
            tvReset.setEnabled(canUndo);
            // Disabled buttons stay visible at half opacity rather than hidden. Both backgrounds
            // are reset on each call, so the normal icons always show.
            tvReset.setAlpha( (canUndo?1.0f:0.5f) );
            tvRestore.setBackgroundResource(R.drawable.ic_restore);
            tvRestore.setEnabled(canRedo);
            tvRestore.setAlpha( (!canRedo?0.5f:1.0f) );
        }

        @Override
        public void clickOnEditCurrentText(String textContent) {
            // Opens the text editor prefilled with the tapped text. The result returns under
            // REQUEST_CODE_EDIT_TEXT and is applied to the view's current text object.
            startActivityForResult(AnnotationTextEditActivity.getTextEditIntent(AnnotationProjectEditActivity.this, textContent), REQUEST_CODE_EDIT_TEXT);
        }
    };

    /**
     * Carries no KEY_TYPE, so onCreate reads the default 0 and builds AnnotationEditPresenter for
     * the image at this index.
     */
    public static Intent getAnnotationProjectIntent(Context context, int index){
        Intent intent = new Intent(context, AnnotationProjectEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ANNOTATION_DRAW_INDEX", index);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Type 1 with a save path. The presenter receives the whole extras bundle, and the toolbar's
     * right button is labelled as send.
     */
    public static Intent getAnnotationConversationProjectIntent(Context context, String savePath){
        Intent intent = new Intent(context, AnnotationProjectEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, 1);
        bundle.putString("KEY_ANNOTATION_DRAW_NEW_PATH", savePath);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Type 3 also passes the conversation as a parcelable. Like type 0, its image loads after the
     * first layout.
     */
    public static Intent getSharedAnnotationEditIntent(Context context, int index, Conversation conversation){
        Intent intent = new Intent(context, AnnotationProjectEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, 3);
        bundle.putInt("KEY_ANNOTATION_DRAW_INDEX", index);
        bundle.putParcelable("KEY_ANNOTATION_SHARE_CONVERSATION", conversation);
        intent.putExtras(bundle);
        return intent;
    }
    /**
     * Type 2 takes only a save path and, unlike types 0 and 3, does not trigger loadDrawObject
     * from onCreate.
     */
    public static Intent getAnnotationNewDrawIntent(Context context, String savePath){
        Intent intent = new Intent(context, AnnotationProjectEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, 2);
        bundle.putString("KEY_ANNOTATION_DRAW_NEW_PATH", savePath);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since every view is looked up as required.
        setContentView(R.layout.activity_annotation_edit);
        ButterKnife.bind(this);
        // Lets onEventMainThread receive recording-stop events; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        int type=getIntent().getIntExtra(KEY_TYPE, 0);
        if(type==1){
            mPresenter = new AnnotationEditSendPresenter(getIntent().getExtras());
        }else if(type==0) {
            mPresenter = new AnnotationEditPresenter(getIntent().getExtras());
        }else if(type==2){
            mPresenter = new AnnotationEditNewDrawPresenter(getIntent().getExtras());
        }else if (type==3){
            mPresenter=new AnnotationEditSharedPresenter(getIntent().getExtras());
        }
        // The presenter gets this activity as its view before any load or save uses it.
        mPresenter.attach(this);

        getToolbarBuilder().showLeft(true).withLeft("取消").withLeftClick(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                onBackPressed();
            }
        }).withBack(false).showRight(true).withRightClick(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                showOpDialog(AnnotationProjectEditActivity.this, "保存中", false);
                saveImageReportAndSync();
            }
        }).withRight((type!=1&&type!=3)?"保存":"发送").show();

        llDrawShape.setOnClickListener(this);
        // Shape drawing starts selected, so the first tap on the shape tab opens the settings menu
        // instead of only selecting it.
        tvDrawShape.setSelected(true);
        tvDrawShapeIndicate.setSelected(true);
        if (type==0||type==3) {
            // The image is scaled and placed only after the container has been laid out. The
            // listener removes itself first, so the load runs once even if layout happens again.
            drawingContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    drawingContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    loadDrawObject();
                }
            });
        }

        vResetContainer.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        vRestoreContainer.setOnClickListener(this);
        tvRestore.setOnClickListener(this);


        llDrawText.setOnClickListener(this);

        // The voice tab uses a touch listener rather than a click listener, because recording
        // lasts as long as the finger stays down.
        llDrawTalk.setOnTouchListener(speakTouchListener);
        llScale.setOnClickListener(this);

        mOffsetLimit=70*getResources().getDisplayMetrics().density;
    }

    /**
     * Places a marker for each finished recording on a grid whose cells are one eighth of the area
     * right of and below the bitmap origin. Each marker moves one cell right, wrapping to the next
     * row. With a view 800 wide and 1000 high and the bitmap at 0,0, cells are 100 by 125. Markers
     * go at x 100, 200, 300, 400 and 500; when x reaches 600 it resets to 100 and y steps from 125
     * to 250. Once y reaches 750 it returns to 125.
     */
    public void onEventMainThread(AudioRecordStopEvent event){
        if(drawingView!=null){
            float pieceX=(drawingView.getwMainView()-drawingView.getxMainBitmap())/8.0f;
            float pieceY=(drawingView.gethMainView()-drawingView.getyMainBitmap())/8.0f;
            if(mVoiceLastX==0&&mVoiceLastY==0){
                mVoiceLastX=drawingView.getxMainBitmap()+pieceX;
                mVoiceLastY=drawingView.getyMainBitmap()+pieceY;
            }else{
                mVoiceLastX+=pieceX;
            }
            if(mVoiceLastX<pieceX||mVoiceLastX>=pieceX*6){
                mVoiceLastX=pieceX;
                mVoiceLastY+=pieceY;
                if(mVoiceLastY<pieceY||mVoiceLastY>=pieceY*6){
                    mVoiceLastY=pieceY;
                }
            }
            drawingView.createVoice(mVoiceLastX, mVoiceLastY, event.getAudioPath());
        }
    }

    /**
     * Replaces the current image object's shapes with the drawing view's root shapes, records the
     * view's undo/redo position, then has the presenter persist the list. An index past the end
     * skips the copy but still saves, and a null manager skips everything.
     */
    private void filterShapeInCurrentBitmap()
    {
        if (mPresenter.getManagerObject() != null) {
            int indexCurrentDraw = mPresenter.getDrawObjectIndex();
            // Focus is cleared before copying, so no shape is stored in its focused state.
            drawingView.clearFocusAllShape();
            ArrayList<CustomerShapeView> listShapeCurrent = drawingView.getListRootShape(); // lấy tất

            ArrayList<ImageDrawObject> imageDrawObjects=mPresenter.getManagerObject().getListChooseDrawObject();
            if (imageDrawObjects.size() > 0 && indexCurrentDraw <= imageDrawObjects.size() - 1){
                imageDrawObjects.get(indexCurrentDraw).getListRootShape().clear();
                //  add tất cả gốc
                imageDrawObjects.get(indexCurrentDraw).getListRootShape().addAll(listShapeCurrent);
                imageDrawObjects.get(indexCurrentDraw).set_undoRedoCurrentIndex(drawingView.get_undoRedoCurrentIndex());
            }

            mPresenter.saveManageImageObject();
        }
    }

    @Override
    public void onBackPressed() {
        if (isShowCirform) {
            cancelEditCirform();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hộp thoại hủy xác nhận chỉnh sửa
     */
    public void cancelEditCirform() {
        // Confirming clears isShowCirform so back cannot prompt again, calls exitWithoutSave on
        // the presenter and finishes the activity. Tapping outside or the negative button only
        // closes the dialog.
        final AlertDialog aDialog = new AlertDialog(this).builder();
        aDialog.setTitle("修改提示");
        aDialog.setMsg("确定放弃对该图片的所有批注?");
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShowCirform = false;
                mPresenter.exitWithoutSave();
                AnnotationProjectEditActivity.this.finish();
            }
        });
        aDialog.setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        aDialog.show();
    }

    /**
     * Each menu tap either switches the view's creation mode and swaps the shape tab icon to
     * match, or picks paint index 0 to 5 with the other two arguments fixed. The tab icon tracks
     * only the mode, not the colour.
     */
    private void showShapeSettingMenu() {
        DrawingMenuDialog drawingMenuDialog=new DrawingMenuDialog(this, new Function1<View, Unit>() {
            @Override
            public Unit invoke(View view) {
                switch (view.getId()){
                    case R.id.btnFreedom:
                        drawingView.setmModeCreateObjPaint(DrawingView.MODE_FREE);
                        tvDrawShape.setBackgroundResource(R.drawable.tab_anno_free_selector);
                        break;
                    case R.id.btnRectangle:
                        drawingView.setmModeCreateObjPaint(DrawingView.MODE_RECTANGLE);
                        tvDrawShape.setBackgroundResource(R.drawable.tab_anno_rectange_selector);
                        break;
                    case R.id.btnCircle:
                        drawingView.setmModeCreateObjPaint(DrawingView.MODE_ELLIPSE);
                        tvDrawShape.setBackgroundResource(R.drawable.tab_anno_circle_selector);
                        break;
                    case R.id.btnArrow:
                        drawingView.setmModeCreateObjPaint(DrawingView.MODE_ARROW);
                        tvDrawShape.setBackgroundResource(R.drawable.tab_anno_arrow_selector);
                        break;
                    case R.id.btnEraser:
                        drawingView.setmModeCreateObjPaint(DrawingView.MODE_ERASER);
                        tvDrawShape.setBackgroundResource(R.drawable.tab_anno_eraser_selector);
                        break;
                    case R.id.btnMask:
                        drawingView.setmModeCreateObjPaint(DrawingView.MODE_MASK);
                        tvDrawShape.setBackgroundResource(R.drawable.tab_anno_mask_selector);
                        break;
                    case R.id.colorRed:
                        drawingView.setCurrentPaint(0,1,"");
                        break;
                    case R.id.colorOrange:
                        drawingView.setCurrentPaint(1, 1, "");
                        break;
                    case R.id.colorPurple:
                        drawingView.setCurrentPaint(2,1,"");
                        break;
                    case R.id.colorBlue:
                        drawingView.setCurrentPaint(3,1,"");
                        break;
                    case R.id.colorGreen:
                        drawingView.setCurrentPaint(4,1,"");
                        break;
                    case R.id.colorYellow:
                        drawingView.setCurrentPaint(5,1,"");
                        break;
                }
                return null;
            }
        });
        drawingMenuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Turns the indicator back to rest, undoing the 180 degree turn made when the menu
                // opened.
                tvDrawShapeIndicate.setRotation(0);
            }
        });
        drawingMenuDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_reset:
            case R.id.tvReset:
                actionUndo();
                break;
            case R.id.fl_restore:
            case R.id.tvRestore:
                actionRedo();
                break;

            // Both branches leave zoom mode. A tap on an unselected shape tab only reselects
            // drawing; only a tap while it is already selected turns the indicator and opens the
            // menu.
            case R.id.ll_drawshape:
                tvScale.setVisibility(View.GONE);
                tvDrawScale.setBackgroundResource(R.drawable.ic_draw_scale);
                drawingView.setEnableScaleMode(false);
                if (tvDrawShape.isSelected() == false) {
                    tvDrawShape.setSelected(true);
                    tvDrawShapeIndicate.setSelected(true);
                } else {
                    tvDrawShapeIndicate.setRotation(180);
                    showShapeSettingMenu();

                }
                break;
            case R.id.ll_drawtalk:
                tvScale.setVisibility(View.GONE);
                tvDrawScale.setBackgroundResource(R.drawable.ic_draw_scale);
                drawingView.setEnableScaleMode(false);
                tvDrawShape.setSelected(true);
                tvDrawShapeIndicate.setSelected(true);

                break;
            // Adding text also leaves zoom mode, then opens an empty editor. The new text is
            // placed in onActivityResult.
            case R.id.ll_drawtext:
                tvDrawShape.setSelected(true);
                tvDrawShapeIndicate.setSelected(true);
                tvScale.setVisibility(View.GONE);
                tvDrawScale.setBackgroundResource(R.drawable.ic_draw_scale);
                drawingView.setEnableScaleMode(false);
                startActivityForResult(AnnotationTextEditActivity.getTextEditIntent(AnnotationProjectEditActivity.this, ""), REQUEST_CODE_CREATE_TEXT);
                break;
            // Zoom mode shows the current scale as a percentage and deselects the shape tab, so
            // the next shape tab tap reselects drawing instead of opening the menu.
            case R.id.ll_scale:
                tvScale.setVisibility(View.VISIBLE);
                tvScale.setText(String.format("%s%%",(int)(drawingView.getScaleFactor()*100)));
                drawingView.setEnableScaleMode(true);
                tvDrawScale.setBackgroundResource(R.drawable.ic_draw_scale_selected);
                tvDrawShape.setSelected(false);
                tvDrawShapeIndicate.setSelected(false);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so nothing is done here to the current text shape.
        if(resultCode != RESULT_CANCELED){
            if(requestCode == REQUEST_CODE_CREATE_TEXT){
                String editStr = data.getStringExtra(Intent.EXTRA_RETURN_RESULT);
                if(!TextUtils.isEmpty(editStr)){
                    // New text goes one third across and halfway down the view, e.g. at 360, 800
                    // in a 1080 by 1600 area.
                    drawingView.createText(drawingView.getwMainView()/3.0f, drawingView.gethMainView()/2.0f, editStr);
                    drawingView.isWaittingUp = true;
                    drawingView.postInvalidate();
                }
            }else if(requestCode == REQUEST_CODE_EDIT_TEXT){
                String editStr = data.getStringExtra(Intent.EXTRA_RETURN_RESULT);
                if(!TextUtils.isEmpty(editStr)) {
                    // A changed string rewrites the current text shape, and an unchanged one is
                    // only made visible and unfocused again. An empty string deletes the shape.
                    if (drawingView.getCurrentTextObject() != null) {
                        if (!drawingView.getCurrentTextObject().getText().equals(editStr)) {
                            drawingView.updateRealTextObject(editStr);
                        } else {
                            drawingView.getCurrentTextObject().isVisible = true;
                            drawingView.getCurrentTextObject().isFocus = false;
                        }
                    }
                }else{
                    drawingView.deleteCurrentShape();
                }
                drawingView.isWaittingUp = true;
                // The redraw waits 100 ms and reads the view field when it runs, not when it is
                // posted, hence the null check.
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if(drawingView!=null){
                            drawingView.postInvalidate();
                        }
                    }
                },100);
            }
        }
    }


    /**
     * Runs two requests in sequence. The first sends the sync-time payload and stores the returned
     * synctime. The second renders the image, writes a full edit PNG and a thumbnail, copies the
     * shapes into the current object and posts them as JSON. onNext and onError both dismiss the
     * dialog opened by the toolbar.
     */
    private void saveImageReportAndSync(){
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8"), DrawingShapeTransformer.transToSyncTime().toString());
        RxApiClient.getInstance().getAnnotationApi().syncRemark(body)
                .flatMap(new Func1<Response<ResponseBody>, Observable<String>>() {
                    @Override
                    public Observable<String> call(Response<ResponseBody> responseBodyResponse) {
                        try {
                            // Parse failures in this first reply are only logged. The chain still
                            // continues with the project name, so a bad reply here does not stop
                            // the save.
                            JSONObject responseJson=new JSONObject(new String(responseBodyResponse.body().bytes()));
                            JSONObject dataJson= (JSONObject) responseJson.get("data");
                            long time=dataJson.optLong("synctime");
                            // The key is prefixed with the user id, so each user keeps a separate
                            // sync time.
                            PreferenceConnector.writeLong(IBOSApp.getInstance(), IBOSApp.user.uid + "FLAG_SYSNC_UPLOAD_ANNOTATION_TIME", time);
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        return Observable.just(mPresenter.getProjectName());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Func1<String, Observable<Response<ResponseBody>>>() {
                    @Override
                    public Observable<Response<ResponseBody>> call(String projectName) {
                        Bitmap bmCurrentDraw = drawingView.scaleBitmapAfterZoomInOut();
                        if (bmCurrentDraw != null) {
                            int index = mPresenter.getDrawObjectIndex();
                            // An index past the end skips saving: the bitmap is recycled and the
                            // error below is returned.
                            if (index <= mPresenter.getManagerObject().getListChooseDrawObject().size() - 1) {
                                // The full edit image is named from the original gallery path plus
                                // a suffix, and it replaces any earlier file with that name.
                                File fileEdit = new File(Utilities.getImageDrawFileNamePath(mPresenter.getProjectName(),
                                        String.format("%s%s", mPresenter.getManagerObject().getListChooseDrawObject().get(index).getOriginalImageGalleryPath(), "FLAG_EDIT_FILE_NAME")));
                                if (fileEdit.exists())
                                    fileEdit.delete();
                                Utilities.saveToSdcardPNG(fileEdit, bmCurrentDraw);

                                // A random name gives each save a new thumbnail, scaled to fit the
                                // screen width by 150dp. Its path becomes the object's edit image
                                // path, which loadDrawObject later uses to decide whether to load
                                // stored shapes.
                                String mUUID_PicturePath = String.format("thumbnail%s", UUID.randomUUID().toString());
                                File filedest;
                                Bitmap bitMapSourceSave;
                                String imagePathSDCard = Utilities.getImageDrawFileNamePath(mPresenter.getProjectName(), mUUID_PicturePath + "FLAG_THUMBNAIL_FILE_NAME");
                                filedest = new File(imagePathSDCard);
                                try {
                                    if (filedest.exists())
                                        filedest.delete();
                                    bitMapSourceSave = Utilities.scaleToActualAspectRatio(bmCurrentDraw, IBOSApp.getInstance().getDispalyMetrics().widthPixels,
                                            DisplayUtil.dip2px(IBOSApp.getInstance(), 150));

                                    Utilities.saveToSdcardPNG(filedest, bitMapSourceSave);

                                    mPresenter.getManagerObject().getListChooseDrawObject().get(index).setEditImagePath(filedest.getAbsolutePath());
                                    bitMapSourceSave.recycle();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                mPresenter.getManagerObject().getListChooseDrawObject().get(index).getListRootShape().clear();
                                mPresenter.getManagerObject().getListChooseDrawObject().get(index).getListRootShape().addAll(drawingView.getListRootShape());

                                // Also stores the undo/redo index and persists the object list
                                // before the sync JSON is built from the object.
                                filterShapeInCurrentBitmap();
                                // Recycled only after both files are written, since neither file
                                // write can use it afterwards.
                                bmCurrentDraw.recycle();
                                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                        DrawingShapeTransformer.transToSyncJson(mPresenter.getManagerObject().getListChooseDrawObject().get(index), mPresenter.getOperationType())
                                                .toString());

                                // The second request subscribes on io by itself, independent of
                                // the outer thread switches.
                                return RxApiClient.getInstance().getAnnotationApi().syncRemark(body).subscribeOn(Schedulers.io());
                            }
                            bmCurrentDraw.recycle();
                        }
                        // A null bitmap or a bad index becomes an error, so the subscriber's
                        // onError closes the screen.
                        return Observable.<Response<ResponseBody>>error(new IllegalStateException("No drawing to save"));
                    }
                })
                .compose(SchedulersTransFormer.<Response<ResponseBody>>applyExecutorSchedulers())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The presenter's deleteProject is called only when the current object
                        // never received a remark id; an object that already has one is kept. The
                        // toast uses the application context because the activity finishes just
                        // before it.
                        ArrayList<ImageDrawObject> drawObjects = mPresenter.getManagerObject().getListChooseDrawObject();
                        if (mPresenter.getDrawObjectIndex() < drawObjects.size()
                                && TextUtils.isEmpty(drawObjects.get(mPresenter.getDrawObjectIndex()).getRemarkId())) {
                            mPresenter.deleteProject();
                        }
                        e.printStackTrace();
                        dismissOpDialog();
                        finish();
                        Toast.makeText(IBOSApp.getInstance(), "保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        try {
                            JSONObject responseJson=new JSONObject(new String(responseBodyResponse.body().bytes()));
                            JSONObject dataJson= (JSONObject) responseJson.get("data");
                            long time=dataJson.optLong("synctime");
                            PreferenceConnector.writeLong(IBOSApp.getInstance(), IBOSApp.user.uid + "FLAG_SYSNC_UPLOAD_ANNOTATION_TIME", time);
                            JSONArray renewArray=dataJson.optJSONArray("renew");
                            if(renewArray!=null&&renewArray.length()>0){
                                JSONObject renewDrawJson=renewArray.getJSONObject(0);
                                ImageDrawObject drawObject=mPresenter.getManagerObject().getListChooseDrawObject().get(mPresenter.getDrawObjectIndex());
                                drawObject.setUrl(renewDrawJson.optString("url"));
                                drawObject.setRemarkId(renewDrawJson.optString("remarkid"));
                                mPresenter.getManagerObject().writeToFile(IBOSApp.getInstance(), mPresenter.getProjectName());
                            }
                            mPresenter.saveSynctime(time);
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            onError(e);
                            return;
                        }
                        dismissOpDialog();
                        // A later back press then does not ask to discard work that is already
                        // saved.
                        isShowCirform=false;
                        mPresenter.finish();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Stored mode and colour are reset to free drawing and index 1 on every exit, so this
        // session's choice is not kept.
        PreferenceConnector.writeInteger(IBOSApp.getInstance(), "FLAG_MODE_DRAWING", DrawingView.MODE_FREE);
        PreferenceConnector.writeInteger(IBOSApp.getInstance(), "FLAG_MODE_COLOR", 1);
        // Matches the registration in onCreate, so recording events stop reaching this screen.
        EventBus.getDefault().unregister(this);
        mPresenter.detach();
        super.onDestroy();
    }

    /**
     * Ignored when editing is off or the view is null; redo below follows the same rule.
     */
    public void actionUndo() {
        if (isEdit) {
            if (drawingView != null) {
                drawingView.actionUndo();
            }
        }
    }


    public void actionRedo() {
        if (isEdit) {
            if (drawingView != null) {
                drawingView.actionRedo();
            }
        }
    }

    /**
     * Loads the current image object into the drawing view. It decodes the original image and
     * scales it to the screen width by the screen height less 110dp, then sizes the view to that
     * same area. It then restores saved shapes or clears the view. Shapes are restored when the
     * object has an edit image path or a non-empty shape list. A missing original file sets
     * nothing, and only a null manager shows the load-failed toast.
     */
    @Override
    public void loadDrawObject(){
        if (mPresenter.getManagerObject() != null) {
            Bitmap currentLoadingBitmap = null;
            String mImageDisplayPath;
            boolean flagLoadListRootShape = false;
            String mImageEditPath;
            ArrayList<ImageDrawObject> imageDrawObjects=mPresenter.getManagerObject().getListChooseDrawObject();
            mImageEditPath =imageDrawObjects.get(mPresenter.getDrawObjectIndex()).getEditImagePath();
            mImageDisplayPath =imageDrawObjects.get(mPresenter.getDrawObjectIndex()).getOriginalImagePath();
            if ((mImageEditPath != null && mImageEditPath.length() > 0)
                    || (imageDrawObjects.get(mPresenter.getDrawObjectIndex()).getListRootShape().size() > 0))
                flagLoadListRootShape = true;
            File mFileExternalStorage = new File(mImageDisplayPath);
            if (mFileExternalStorage.exists()) {
                Bitmap mBitmap = BitmapFactory.decodeFile(mImageDisplayPath);
                // Same area as the view size set below: a 1080 by 1920 screen at density 3 loses
                // 330px, leaving 1590 pixels of height.
                currentLoadingBitmap = Utilities.scaleToActualAspectRatio(mBitmap, IBOSApp.getInstance().getDisplayMetrics(this).widthPixels,
                        IBOSApp.getInstance().getDisplayMetrics(this).heightPixels - DisplayUtil.dip2px(IBOSApp.getInstance(), 110));
                drawingView.setEdit(isEdit);
                drawingView.setListener(updateListener);
                drawingView.setwMainView(IBOSApp.getInstance().getDisplayMetrics(this).widthPixels);
                drawingView.sethMainView(IBOSApp.getInstance().getDisplayMetrics(this).heightPixels - DisplayUtil.dip2px(IBOSApp.getInstance(), 110));
                drawingView.setMainBitmap(currentLoadingBitmap);
                if (flagLoadListRootShape == true) {
                    drawingView.loadListRootShape(imageDrawObjects.get(mPresenter.getDrawObjectIndex()).getListRootShape(), imageDrawObjects.get(mPresenter.getDrawObjectIndex()).getListRootShape().size());
                } else {
                    drawingView.clearAllRootShape();
                }

                // Runs last, after both the bitmap and the shape list are in place.
                drawingView.changeDrawingObjectPosition();
            }
        } else {
            Toast.makeText(IBOSApp.getInstance(), "加载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
