/*
 * Hosts a note editor as the header of a list and keeps the header's title hidden until the user
 * pulls down. init measures the header before layout to learn the title's height, then hides the
 * title with a negative top padding of that size. onTouchEvent shifts that padding as the finger
 * moves while the list sits at its first item, and on release it either keeps the title shown or
 * hides it again. Once the title has been shown, by a full pull or by showTitle(), isFirst freezes
 * the padding so the title stays visible.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvizo.R;

/**
 * 类说明：笔记listview,实现下拉显示头部标题
 * 实现原理：head(title + 时间)，标题一开始使用topPadding的方式隐藏
 * 下拉超过标题高度时显示标题，否则松手后重新隐藏
 */
public class NoteListView extends ListView implements AbsListView.OnScrollListener{

    private View header;
    private EditText title;
    private NoteEditText et_insert;
    private TextView create_time;
    /**
     * Updated from onScroll; pulling only acts while this is 0, that is while the header is the
     * first visible row.
     */
    private int firstVisibleItem;
    private int startY;
    private int titleHeight;
    private int titleTop;
    /**
     * Once true, topPadding() ignores every call, so the title can no longer be hidden.
     */
    private boolean isFirst;
    private boolean flag; //flag --> 下拉标记


    public NoteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoteListView(Context context) {
        super(context,null);
        init(context);
    }

    private void init(Context context) {
        header = LayoutInflater.from(context).inflate(R.layout.aty_create_note_header, null);
        title = (EditText) header.findViewById(R.id.et_noteTitle);
        create_time = (TextView) header.findViewById(R.id.tv_create_note_time);
        et_insert = (NoteEditText) header.findViewById(R.id.et_create_note);

        measureView(header);
        // Measuring first gives the title a height before layout; without it the measured height
        // would be zero and nothing would be hidden.
        titleHeight = title.getMeasuredHeight(); //获取测量的高度
        // The original top padding is saved so that showing the title restores its own spacing.
        titleTop = title.getPaddingTop();
        topPadding(-titleHeight); //初始化隐藏
        addHeaderView(header);
        setOnScrollListener(this);
    }

    public NoteListView setHeadTitle(String titleName){
        title.setText(titleName);
        return this;
    }

    public String getHeadTtile(){
        return title.getText().toString();
    }

    public EditText getTitleEt(){
        return title;
    }

    public NoteListView setCreateTime(String createTime){
        create_time.setText(createTime);
        return this;
    }

    public NoteListView insertDrawable(Drawable d,String path){
        et_insert.insertDrawable(d,path);
        return this;
    }

    public EditText getNoteEditText(){
        return et_insert;
    }


    public TextView getCreateTime(){
        return create_time;
    }






    private void topPadding(int topPadding){
        if(!isFirst){
            title.setPadding(title.getPaddingLeft(), topPadding, title.getPaddingRight(), title.getPaddingBottom()); //需要执行invalidate(),否则ui无刷新
            title.invalidate();
        }
    }

    public void showTitle(){
        isFirst = true;
        title.setPadding(title.getPaddingLeft(), titleTop, title.getPaddingRight(), title.getPaddingBottom()); //需要执行invalidate(),否则ui无刷新
        title.invalidate();
    }

    /**
     * Width is measured without limits; height is exact when the layout params give a positive
     * size and unspecified otherwise, which yields the view's natural wrap height.
     */
    private void measureView( View view){
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if(p == null){
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int tempHeight = p.height;
        int height = tempHeight > 0
                ? View.MeasureSpec.makeMeasureSpec(tempHeight, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);//通知view测量自身开销
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //判断头部是否已经显示了 不执行下滑操作
            switch(event.getAction ()){
                case MotionEvent.ACTION_DOWN:
                    if(firstVisibleItem == 0){
                        startY = (int) event.getY();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if(firstVisibleItem==0){
                        // Order matters: topPadding(titleTop) must run before isFirst is set,
                        // because afterwards the call would be ignored. An incomplete pull hides
                        // the title again.
                        if(flag){
                            topPadding (titleTop);
                            isFirst = true;
                            flag = false;
                        }else if(!flag){
                            topPadding (-titleHeight);
                        }
                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    if(firstVisibleItem == 0){
                        int tempY = (int) event.getY();
                        int space = tempY-startY;
                        // Padding follows the drag distance minus the title height. Example: with
                        // titleHeight 60 and startY 100, y 130 gives padding -30 and half the
                        // title shows; y 170 gives 10, so the original padding is applied and flag
                        // marks the pull as complete.
                        int topPadding = space - titleHeight;
                        topPadding(topPadding);
                        if(topPadding > 0 ){
                            topPadding (titleTop);
                            flag = true;
                        }else{
                            flag = false;
                        }
                    }
                    break;

                default:

                    break;
            }
        // The event always continues to ListView, so normal scrolling still happens during a pull.
        return super.onTouchEvent(event);
    }


}
