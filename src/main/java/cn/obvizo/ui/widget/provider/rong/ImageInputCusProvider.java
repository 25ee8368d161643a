/*
 * Takes over the image entry of the chat input's extension panel with a picker flow that sends
 * plain images or annotations. A tap opens the picture selector with request code 23. If the
 * selector returns result code 10, the path of its first selection goes to the annotation editor
 * under request code 12. The editor's returned indices are then sent as annotation messages, as in
 * AnnotationProvider. A plain RESULT_OK from the selector sends the chosen photos through
 * SendImageManager.
 */
package cn.obvizo.ui.widget.provider.rong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.extensions.objects.ImageDrawObject;
import cn.obvizo.extensions.objects.ManagerImageObject;
import cn.obvizo.library.annotation.common.Utilities;
import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.SaveSelectState;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.ui.activity.AnnotationProjectEditActivity;
import cn.obvizo.ui.activity.SelectPictureAty;
import cn.obvizo.util.BitmapAndStringUtils;
import cn.obvizo.util.ToolbarBuilder;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageInputCusProvider extends InputProvider.ExtendProvider implements IBaseView {

    /**
     * 构造函数，传入RongContext
     *
     * @param context
     */
    public ImageInputCusProvider(RongContext context) {
        super(context);
    }

    /**
     * 获取Plugin Item的图标
     *
     * @param context 应用上下文
     * @return Plugin Item的图标
     */
    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.r_ic_picture);
    }

    /**
     * 获取Plugin Item的标题
     *
     * @param context 应用上下文
     * @return Plugin Item的标题
     */
    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return context.getString(R.string.rc_plugins_image);
    }

    /**
     * 当Plugin Item被点击时触发
     *
     * @param view 被点击的View
     */
    @Override
    public void onPluginClick(View view) {
        Intent intent = new Intent();
        intent.setClass(view.getContext(), SelectPictureAty.class);
        // 23 is the selector's request code, matched again in onActivityResult.
        startActivityForResult(intent, 23);
    }

    /**
     * Request code for the annotation editor, which is opened after the selector asks for
     * annotation editing.
     */
    private static final int REQUEST_SEND_Annotation=12;

    /**
     * Custom result code the selector uses to ask for annotation editing instead of a plain send.
     */
    private static final int RESULT_CODE_SELECT_ANNOTATION=10;

    /**
     * 处理选图、批注编辑的返回结果。
     *
     * @param requestCode 请求的requestCode
     * @param resultCode  请求结果的resultCode
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode first and only then on requestCode, so the code-10 path runs
        // whichever request returned it.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        } else if (resultCode == RESULT_CODE_SELECT_ANNOTATION) {
            // The selector returns SaveSelectState parcelables under BACK_RESULT. Only the first
            // entry's path is edited, and an empty or absent list does nothing.
            ArrayList<SaveSelectState> selectStateList = data.getParcelableArrayListExtra("BACK_RESULT");
            if (selectStateList != null && selectStateList.size() > 0) {

                Intent intent = AnnotationProjectEditActivity.getAnnotationConversationProjectIntent(getContext(),
                        selectStateList.get(0).getPath());
                // The editor's reply comes back with request code 12 and is handled in the
                // RESULT_OK branch below.
                startActivityForResult(intent, REQUEST_SEND_Annotation);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 23) {

                // Passed unchanged to sendImages; false when the extra is absent.
                boolean sendOrigin = data.getBooleanExtra("sendOrigin", false);
                ArrayList selectedPhotos = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);

                // A null list, such as a result without the extra, sends nothing.
                if (selectedPhotos != null) {

                    Conversation conversation = getCurrentConversation();
                    SendImageManager.getInstance().sendImages(conversation.getConversationType(),
                            conversation.getTargetId(),
                            selectedPhotos,
                            sendOrigin);

                }
            }else  if (requestCode == REQUEST_SEND_Annotation) {
                ArrayList<Integer> sendProjects = data.getIntegerArrayListExtra(Intent.EXTRA_RETURN_RESULT);

                Conversation conversation = getCurrentConversation();
                // The saved collection is read once and each returned index is resolved against
                // it; example: [1] sends the second stored annotation.
                ManagerImageObject managerImageObject = (ManagerImageObject) ManagerImageObject.readFromFile(IBOSApp.getInstance(), Utilities.encryptFileName("ibosannotation"));

                for (int selectAnnotationIndex : sendProjects) {
                    ImageDrawObject imageObject = (ImageDrawObject) managerImageObject.getListChooseDrawObject().get(selectAnnotationIndex);
                    sendImageObjectToIM(imageObject, conversation);
                }

            }
        }
    }

    private void sendImageObjectToIM(ImageDrawObject imageObject, Conversation conversation) {
        String editPath = imageObject.getEditImagePath();
        // Builds the message as AnnotationProvider does: the edited image is decoded, cut to a
        // 200x200 thumbnail for the JSON extra, and recycled in finally.
        Bitmap bmp = BitmapFactory.decodeFile(editPath);
        JSONObject json = new JSONObject();
        try {
            json.put("type", "postil");
            json.put("url", imageObject.getUrl());
            json.put("info", String.format(Locale.CHINA, "[批注]%s给你发来一条批注", IBOSApp.user.shortName));
            json.put("annotationId", imageObject.getRemarkId());
            json.put("thumbnail", BitmapAndStringUtils.convertIconToString(ThumbnailUtils.extractThumbnail(bmp, 200, 200)));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            if (bmp != null) {
                bmp.recycle();
            }
        }

        try {
            ShareMessage msg = new ShareMessage();
            msg.setContent("批注");
            msg.setType("postil");
            msg.setExtra(json.toString());
            // Send failures are printed and swallowed, so the loop in onActivityResult carries on
            // with the next annotation.
            RongIM.getInstance().getRongIMClient().sendMessage(conversation.getConversationType(), conversation.getTargetId(), msg, "shme", null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public Context getViewContext() {
        // Only getViewContext returns a real value; the remaining IBaseView methods return null or
        // do nothing.
        return getContext();
    }

    @Override
    public ToolbarBuilder getToolbarBuilder() {
        return null;
    }

    @Override
    public void showWaitingDialog(Context context) {

    }

    @Override
    public void dismissOpDialog() {

    }

    @Override
    public void hideViewByIds(int... viewIds) {

    }

    @Override
    public void showViewByIds(int... viewIds) {

    }
}
