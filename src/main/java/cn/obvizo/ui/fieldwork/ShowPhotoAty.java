/*
 * Full-screen viewer for an image list passed in the intent, moved through by horizontal swipes on
 * an ImageSwitcher. Each image is shown from a file named after it in the download directory, and
 * it is downloaded from its src first when that file is missing. When the "draft" extra equals
 * "draft", the title bar offers deletion, which removes the local file and the list entry and sets
 * DELETE. Once DELETE is set, leaving returns the shortened list as result 101 instead of a plain
 * back. currentPosition is the index shared by swiping, deleting, the title and the download
 * callback.
 */
package cn.obvizo.ui.fieldwork;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.obvizo.R;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.fieldwork.entity.ImageTape;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ContentView;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 放大显示图片，左右滑动切换
 */
@ContentView(R.layout.fw_big_img)
public class ShowPhotoAty extends BaseAty implements ViewSwitcher.ViewFactory ,View.OnTouchListener{
	/**
	 * X of the last finger-down, compared with the finger-up X to tell the swipe direction.
	 */
	private float downX;
	private ImageSwitcher mImageSwitcher;
	private List<ImageTape> imglist;
	/**
	 * Starts from the "imgId" extra and is moved by swipes and deletions.
	 */
	private int currentPosition;
	/**
	 * Refreshed by each SetPhoto call, so the swipe bounds in onTouch follow deletions.
	 */
	private int photolenght;
    /**
     * Always ends in a slash, so file names are appended to it directly.
     */
    private String imagepath;
    private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        initTitle();
		init();
        SetPhoto(currentPosition);
	}

    private void initTitle() {
        Bundle bundle = getIntent().getExtras();
        if(ObjectUtil.isNotEmpty(bundle)){
            imglist = (List<ImageTape>) bundle.getSerializable("Imagelist");
            currentPosition = bundle.getInt("imgId");
            type = bundle.getString("draft");
        }

        if("draft".equals(type)){
            // The title is 1-based, so index 2 of 5 images reads "3/5".
            setTitleCustomer(true, true, null, currentPosition + 1 + "/" + imglist.size(), "删除", 0);
            setOnClickRight(new OnClickRight() {
                @Override
                public void onClickRight() {
                    // Deletes whichever image is current when pressed, not necessarily the one the
                    // screen opened on.
                    deletePhoto(currentPosition);
                }
            });
        }else{
            setTitleCustomer(true, false, null, (currentPosition + 1) + "/" + imglist.size(), null, 0);
        }

        setOnClickLeft(new OnClickLeft() {
            @Override
            public void onClickLeft() {
                if(DELETE){
                    reBack();
                }else{
                    onBackPressed();
                }
            }
        });
    }

	private void init() {

		mImageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
		mImageSwitcher.setFactory(this);
		mImageSwitcher.setOnTouchListener(this);
        // init must run before SetPhoto, since every file path is built from imagepath.
        imagepath = FileUtils.getDownLoadDir(this) + "/";
	}

	private void SetPhoto(int postion) {
		photolenght = imglist.size();
        // imageFile checks currentPosition rather than postion; every caller passes an index equal
        // to currentPosition, so both name the same image.
        if(imageFile()){
            mImageSwitcher.setImageURI(Uri.parse(imagepath + imglist.get(postion).getFilename()));
			if(ObjectUtil.isNotEmpty(txtTitle)) {
                //currentPosition+1 刪除圖片時, 顯示圖片頁面總數減一
				txtTitle.setText((currentPosition + 1) + "/" + imglist.size());
			}
        }else{
            // download also works from currentPosition and shows the image itself once it
            // finishes.
            download();
        }

	}


    private boolean DELETE = false;
    private void deletePhoto(int del) {
        File deletefile = new File(imagepath + imglist.get(del).getFilename());
        deletefile.delete();
        imglist.remove(del);
        DELETE = true;
        // With 3 images, deleting index 2 moves to index 1, deleting index 0 stays at 0 (now the
        // former second image), and deleting the only image returns to the caller at once.
        if (currentPosition == imglist.size() && imglist.size()!=0){
            currentPosition--;
            SetPhoto(currentPosition);
        }else if(imglist.size()==0){
            reBack();
        }else{
            SetPhoto(currentPosition);
        }
    }

	@Override
	public View makeView() {
		ImageView image = new ImageView(this);
		// Each view the switcher creates is black-backed and cropped to fill the frame.
		image.setBackgroundColor(0xff000000);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return image;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float lastX = event.getX();
			// 手势向右滑动，切换到前一张
			if (lastX > downX) {
				if (currentPosition > 0) {
					mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
							getApplication(), R.anim.left_in));
					mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
							getApplication(), R.anim.right_out));
					currentPosition--;
					// currentPosition is already between 0 and photolenght - 1 here, so the modulo
					// leaves it unchanged.
					SetPhoto(currentPosition % photolenght);
				} else {
					Toast.makeText(getApplication(), "已经是第一张", Toast.LENGTH_SHORT).show();
				}
			}
			// 手势向左滑动，切换到下一张
			if (lastX < downX) {
				// photolenght - 1 is the last index, so a left swipe on it only shows a toast.
				if (currentPosition < photolenght - 1) {
					mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
							getApplication(), R.anim.right_in));
					mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
							getApplication(), R.anim.lift_out));
					currentPosition++;
					SetPhoto(currentPosition);
				} else {
					Toast.makeText(getApplication(), "到了最后一张", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
		// Returning true for every event, ACTION_DOWN included, keeps the matching ACTION_UP
		// coming to this listener.
		return true;
		
	}

    private boolean imageFile(){
        File file = new File(imagepath + imglist.get(currentPosition).getFilename());
        return file.exists();
    }


    public void download() {
        String url = imglist.get(currentPosition).getSrc();
        // An empty src means the image cannot be fetched, so only a toast is shown.
        if(!ObjectUtil.isNotEmpty(url)) {
            Tools.openToastShort(mContext, "图片不存在");
        } else {
            final String fileName = imglist.get(currentPosition).getFilename();

            HttpUtils http = new HttpUtils();
            showOpDialog(this, "读取图片中。。。");
            // Saved under the file name imageFile looks for, so later visits load it from disk.
            http.download(url, imagepath + fileName, new RequestCallBack<File>() {
                @Override
                public void onFailure(HttpException exception, String message) {
                    Tools.openToastShort(getApplication(), "读取失败");
                    dismissOpDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    dismissOpDialog();
                    // The path is rebuilt from currentPosition when the download ends, not from
                    // the fileName captured when it started.
                    mImageSwitcher.setImageURI(Uri.parse(imagepath + imglist.get(currentPosition).getFilename()));
                    if(ObjectUtil.isNotEmpty(txtTitle)) {
                        txtTitle.setText((currentPosition + 1) + "/" + imglist.size());
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // After any deletion, the system back key also returns the list instead of just closing.
        if(DELETE){
            reBack();
        }else{
            super.onBackPressed();
        }
    }

    private void reBack(){
        // The intent only carries result data; reBack finishes this screen rather than starting
        // FieldworkDraftAty.
        Intent intent = new Intent(mContext,FieldworkDraftAty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ImageList",(Serializable) imglist);
        intent.putExtras(bundle);
        // The caller receives code 101 with the remaining images under "ImageList".
        setResult(101,intent);
        finish();
    }



}
