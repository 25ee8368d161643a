/*
 * Photo-source popup built on BasePopupWindow with album, camera and cancel buttons. Each button
 * click is forwarded to an optional listener and the popup then closes.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.obvizo.R;

public class TakePhotoPopWindow extends BasePopupWindow implements View.OnClickListener {

  // 定义回调接口
  public interface onMoreClickListener {

    void onTakePhotoByAlbum();

    void onTakePhotoByCamera();

    void onCancle();

  }

  // 按钮
  private Button takePicture, album, canle;
  private onMoreClickListener mMoreClickListener;

  @Override
  public void initViews() {
    album = (Button) findViewById(R.id.btnAlbum);
    takePicture = (Button) findViewById(R.id.btnTakePhoto);
    canle = (Button) findViewById(R.id.btnCancle);
  }

  @Override
  public void initEvents() {
    album.setOnClickListener(this);
    takePicture.setOnClickListener(this);
    canle.setOnClickListener(this);

  }

  @Override
  public void init() {

  }

  /**
   * Inflates the layout and hands it, with the requested size, to the base class.
   */
  public TakePhotoPopWindow(Context context, int width, int height) {

    super(LayoutInflater.from(context).inflate(R.layout.fill_in_photo_popupwindow, null), width, height);
  }

  @Override
  public void onClick(View v) {

    // Dispatches by view id; the listener is optional, so each call is null-checked.
    switch (v.getId()) {
      case R.id.btnCancle:

        if (mMoreClickListener != null) {
          mMoreClickListener.onCancle();
        }
        break;

      case R.id.btnAlbum:

        if (mMoreClickListener != null) {
          mMoreClickListener.onTakePhotoByAlbum();
        }
        break;

      case R.id.btnTakePhoto:

        if (mMoreClickListener != null) {
          mMoreClickListener.onTakePhotoByCamera();
        }

        break;

    }

    // 将popupwindow关闭...
    dismiss();

  }

  public void setOnMoreItemClickListener(onMoreClickListener moreClickListener) {
    this.mMoreClickListener = moreClickListener;
  }

}
