/*
 * Draws a vertical index of 29 symbols (an up arrow, a star, A to Z and #) in equal slots and maps
 * touches to the symbol under the finger. While the bar is pressed or dragged, it reports each
 * newly entered symbol to the listener and shows it in the TextView given by setTextView. On
 * release it hides that view and clears the selection. setTextView must be called before the bar
 * receives touches, because the selection branches write to that view directly.
 */
package cn.obvizo.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.util.DisplayUtil;

/***
 * 通讯基本定义中可以用拼音导航的组件
 *
 */
public class QuickSideBar extends ImageButton{

	/**
	 * 导航的按顺序排列的字母(前两个为特殊符号)
	 */
	private String[] letters={"↑","☆","A","B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
			"X", "Y", "Z","#"};
	/**
	 * This listener is optional; when it is null, selections only update the hint view.
	 */
	private OnTouchLetterChangedListener onTouchLetterChangedListener;
	


	/**
	 * 导航文字画笔
	 */
	private Paint paint=new Paint();
	
	/**
	 * 中间文字提示
	 */
	private TextView mDialogText;
	
	/**
	 * 被选中的导航
	 */
	private int choose=-1;
	/**
	 * initPaint needs this for the sp conversion, so each constructor assigns it before calling
	 * initPaint.
	 */
	private Context mContext;
	public QuickSideBar(Context context) {
		super(context);
		mContext=context;
		initPaint();
	}

	public QuickSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initPaint();
	}

	public QuickSideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		initPaint();
	}
	
	public void setTextView(TextView mDialogText) {
		this.mDialogText = mDialogText;
		initPaint();
	}
	
	private void initPaint(){
		paint.setColor(Color.GRAY);
		paint.setTextSize(DisplayUtil.sp2px(mContext,14));
		paint.setTypeface(Typeface.DEFAULT);
		paint.setAntiAlias(true);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int act=event.getAction();
		float y=event.getY();
		final int oldChoose=choose;
		// Slot height uses integer division, and the touch y is then divided by it. With a height
		// of 580 each slot is 20 px, so y = 45 gives index 2, which is "A". Indexes outside 0..28
		// are ignored below.
		int selectIndex=(int)(y/(getHeight()/letters.length));
		switch(act){
			case MotionEvent.ACTION_DOWN:
				setBackgroundResource(R.drawable.sidebar_background_pressed);
				// The listener fires only on a change of slot, so a finger that stays within one
				// letter reports it once.
				if(oldChoose!=selectIndex){
					if(selectIndex>=0&&selectIndex<letters.length){
						choose=selectIndex;
						if(onTouchLetterChangedListener!=null){
							onTouchLetterChangedListener.onTouchLetterChanged(letters[choose]);
						}
					
						showDialogText(true);
						mDialogText.setText(letters[choose]);
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if(oldChoose!=selectIndex){
					if(selectIndex>=0&&selectIndex<letters.length){
						choose=selectIndex;
						if(onTouchLetterChangedListener!=null){
							onTouchLetterChangedListener.onTouchLetterChanged(letters[choose]);
						}
						showDialogText(true);
						mDialogText.setText(letters[choose]);
						invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				setBackgroundColor(Color.TRANSPARENT);
				// Resetting to -1 lets the next press on the same letter fire again; ACTION_CANCEL
				// below leaves choose unchanged.
				choose=-1;
				invalidate();
				showDialogText(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(Color.TRANSPARENT);
				showDialogText(false);
				return true;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 显示字母对话框
	 * @param isShow
	 */
	private void showDialogText(boolean isShow){
		if(mDialogText!=null){
			if(isShow){
				if (mDialogText.getVisibility() == View.INVISIBLE
						|| mDialogText.getVisibility() == View.GONE) {
					mDialogText.setVisibility(View.VISIBLE);
				}
			}else{
				if (mDialogText.getVisibility()==View.VISIBLE) {
					mDialogText.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height=getHeight();
		int width=getWidth();
		int sigleHeight=height/letters.length;
		for(int i=0;i<letters.length;i++){
			float yPos;
			if(i==0){
				// Baselines sit at the bottom of each slot, (i + 1) times the slot height, and the
				// first symbol is lifted 5 px. With 20 px slots, index 0 is drawn at y 15 and
				// index 2 at y 60.
				yPos=i*sigleHeight+sigleHeight-5;
			}else{
				yPos=i*sigleHeight+sigleHeight;
			}
			// Centres each symbol horizontally: with a width of 40 and a glyph 10 px wide, x = 20
			// - 5 = 15.
			float xPos=width/2-paint.measureText(letters[i])/2;
			canvas.drawText(letters[i], xPos, yPos, paint);
		}
		
	}
	
	public void setOnTouchLetterChangedListener(OnTouchLetterChangedListener onTouchLetterChangedListener) {		
		this.onTouchLetterChangedListener = onTouchLetterChangedListener;
	}
	
	public interface  OnTouchLetterChangedListener{
		public void onTouchLetterChanged(String s);
	}
}
