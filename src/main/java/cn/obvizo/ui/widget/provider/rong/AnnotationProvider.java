/*
 * Adds an annotation entry to the chat input's extension panel. A tap opens the recent-annotation
 * picker, which returns indices into the locally saved annotation list. Each selected annotation
 * is sent to the current conversation as a custom share message. The message's extra field holds
 * JSON with the annotation's url and id, a notice naming the current user, and a 200x200 thumbnail
 * of the edited image encoded as a string.
 */
package cn.obvizo.ui.widget.provider.rong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.extensions.objects.ImageDrawObject;
import cn.obvizo.extensions.objects.ManagerImageObject;
import cn.obvizo.library.annotation.common.Utilities;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.ui.activity.AnnotationRecentActivity;
import cn.obvizo.util.BitmapAndStringUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnotationProvider extends InputProvider.ExtendProvider {

	/**
	 * Request code passed to startActivityForResult and checked in onActivityResult to recognise
	 * the picker's reply.
	 */
	private static final int REQUEST_SEND_IMAGES = 12;
	private static final String TITLE = "批注";

	/**
	 * 构造函数，传入RongContext
	 * 
	 * @param context
	 */
	public AnnotationProvider(RongContext context) {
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
		return ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_conversation_annotation, null);
	}

	/**
	 * 获取Plugin Item的标题
	 * 
	 * @param context 应用上下文
	 * @return Plugin Item的标题
	 */
	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return TITLE;
	}

	/**
	 * 当Plugin Item被点击时触发
	 * 
	 * @param view 被点击的View
	 */
	@Override
	public void onPluginClick(View view) {
		Intent intent = AnnotationRecentActivity.getSelectRecentAnnotationIntent(getContext());
		startActivityForResult(intent, REQUEST_SEND_IMAGES);
	}

	/**
	 * 处理选择批注后的返回结果，将选中的批注逐条发送到当前会话。
	 * 
	 * @param requestCode 请求的requestCode
	 * @param resultCode 请求结果的resultCode
	 * @param data 数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a cancel is filtered out; for this request code, any other result is read as a
		// selection.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}

		if (requestCode == REQUEST_SEND_IMAGES) {
			// The picker returns the chosen annotations as Integer positions into the saved
			// annotation list.
			ArrayList<Integer> sendProjects = data.getIntegerArrayListExtra(Intent.EXTRA_RETURN_RESULT);

			Conversation conversation = getCurrentConversation();
			// The saved collection is loaded once before the loop, so every selected index is
			// resolved against the same list.
			ManagerImageObject managerImageObject = (ManagerImageObject) ManagerImageObject.readFromFile(IBOSApp.getInstance(), Utilities.encryptFileName("ibosannotation"));

			for (int selectAnnotationIndex : sendProjects) {
				// Example: a result of [0, 2] sends the first and third entries of
				// getListChooseDrawObject, in that order.
				ImageDrawObject imageObject = (ImageDrawObject) managerImageObject.getListChooseDrawObject().get(selectAnnotationIndex);
				sendImageObjectToIM(imageObject, conversation);
			}

		}
	}

	private void sendImageObjectToIM(ImageDrawObject imageObject, Conversation conversation) {
		String editPath = imageObject.getEditImagePath();
		// The edited image is decoded only to cut a thumbnail from it. The full bitmap is recycled
		// in finally, whether or not building the JSON throws.
		Bitmap bmp = BitmapFactory.decodeFile(editPath);
		JSONObject json = new JSONObject();
		try {
			json.put("type", "postil");
			json.put("url", imageObject.getUrl());
			json.put("info", String.format(Locale.CHINA, "[批注]%s给你发来一条批注", IBOSApp.user.shortName));
			json.put("annotationId", imageObject.getRemarkId());
			// extractThumbnail scales and centre-crops to 200x200 pixels before the result is
			// encoded to a string.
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
			// Send failures are printed, not rethrown, so the caller's loop goes on to the
			// remaining annotations.
			RongIM.getInstance().getRongIMClient().sendMessage(conversation.getConversationType(), conversation.getTargetId(), msg, "shme", null, null);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
