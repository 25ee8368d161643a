/*
 * Turns a list of chat conversations into share-picker rows, each showing an avatar and a title
 * chosen by conversation type. getView reuses a holder-tagged row, tags the avatar and name views
 * with the row position, and hands off to fillViewData. fillViewData sets a placeholder at once,
 * then starts asynchronous lookups for private and discussion rows. Each callback compares the
 * position currently tagged on the view with the position it was created for, so a recycled row
 * that now shows another conversation is not overwritten by a late result. Discussion avatars are
 * merged from up to four member images and cached by discussion id.
 */
package cn.obvizo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DefaultIconFactory;
import cn.obvizo.util.ImageUtil;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;

import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：分享主界面会话列表适配器
 */
public class MainShareAdp extends CommonAdp<Conversation> {

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Shared default bitmaps keyed by name; the discussion merge uses "default_chat_head" for
     * member images that fail to load and "group_background" as the tile background.
     */
    private HashMap<String, Bitmap> map;


    public MainShareAdp(Context context) {
        super(context);
        map = DefaultIconFactory.getInstance(context).getChatListIconMap();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflate only when no recycled row is offered; the holder is stored as the row's tag so
        // later binds skip the view lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.share_msg_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txtMsgTitle);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.imgMsgIcon);
            holder.line = convertView.findViewById(R.id.item_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Conversation conversasion = mList.get(position);
        // These position tags are what the asynchronous callbacks compare against, so they must be
        // set before fillViewData starts any lookup.
        holder.avatar.setTag(position);
        holder.name.setTag(position);
        // Reset to visible first because a recycled row may have been the last one before; then
        // only the final row (position 4 of 5 rows) hides its divider.
        holder.line.setVisibility(View.VISIBLE);
        if (getCount() - 1 == position) holder.line.setVisibility(View.GONE);
        fillViewData(conversasion, holder.avatar, holder.name, position);
        return convertView;
    }

    private void fillViewData(final Conversation conversasion, final RoundImageView avatar, final TextView name, final int position) {
        switch (conversasion.getConversationType()) {
            case PRIVATE:
                // Placeholder first so a recycled row does not keep the previous conversation's
                // avatar while the lookup runs.
                avatar.setImageResource(R.drawable.ic_avatar_default);
                // This one fixed target id gets a bundled icon and a fixed title with no user
                // lookup.
                if ("KEFU1427429517614".equals(conversasion.getTargetId())) {
                    avatar.setImageResource(R.drawable.ic_customer_service);
                    name.setText("IBOS·酷办公 (客服)");
                } else {
                    IBOSContext.getInstance().getUserInfoById(conversasion.getTargetId(), new IBOSContext.OnResultUserInfo() {
                        @Override
                        public void onResult(String tid, UserInfo userInfo) {
                            // Read the tag when the result arrives, not when the request was made,
                            // because the row may have been rebound meanwhile.
                            int position_ = (int) avatar.getTag();
                            if (conversasion.getTargetId().equals(tid)) {
                                // Both the target id and the position must still match; a null
                                // userInfo leaves the placeholder in place.
                                if (userInfo != null && position == position_) {
                                    if (!TextUtils.isEmpty(userInfo.getName())) name.setText(userInfo.getName());
                                    else name.setText("陌生人");
                                    Uri uri = userInfo.getPortraitUri();
                                    // With no portrait the url stays empty and displayImage falls
                                    // back to the default avatar drawable.
                                    String url = "";
                                    if (ObjectUtil.isNotEmpty(uri)) url = uri.toString();
                                    LoadImageUtil.displayImage(url, avatar, R.drawable.ic_avatar_default);
                                }
                            }
                        }
                    });
                }
                break;
            case DISCUSSION:
                // Provisional title; the callback replaces it with the discussion's own name when
                // the fetch succeeds for the same row.
                name.setText(conversasion.getConversationTitle() != null ? conversasion.getConversationTitle() + "" : "讨论组");
                avatar.setImageResource(R.drawable.ic_avatar_default);
                RongIM.getInstance().getRongIMClient().getDiscussion(conversasion.getTargetId(), new MyDiscussionCallback(avatar, name, position));
                break;
            case GROUP:
                avatar.setImageResource(R.drawable.ic_groupchat);
                // Groups are read from an in-memory map with no network request; a missing entry
                // shows the generic group title.
                Group group = (Group) IBOSContext.getInstance().getGroupMap().get(conversasion.getTargetId());
                name.setText(group != null ? group.getName() : "群组");
                break;
            default:
                avatar.setImageResource(R.drawable.ic_logo);
                name.setText("未知消息");
                break;
        }
    }


    /**
     * 讨论组成员头像合并
     */
    class MyDiscussionCallback extends RongIMClient.ResultCallback<Discussion> {

        /**
         * The row's views and mPst, the position the request was made for, checked against the
         * views' current tags before any update.
         */
        RoundImageView mAvatar;
        int mPst;
        TextView txtName;

        public MyDiscussionCallback(RoundImageView avatar, TextView name, int position) {
            mAvatar = avatar;
            mPst = position;
            txtName = name;
        }

        @Override
        public void onError(RongIMClient.ErrorCode e) {
            try {
                // Failures here, such as reading the tag, are printed and not passed on.
                int position = (int) mAvatar.getTag();
                if (position == mPst) mAvatar.setImageResource(R.drawable.ic_avatar_default);
            } catch (Exception es) {
                es.printStackTrace();
            }
        }

        @Override
        public void onSuccess(Discussion discussion) {
            int position = (int) txtName.getTag();
            if (position == mPst) txtName.setText(discussion.getName());
            final String discussionId = discussion.getId();
            // A merged bitmap cached by an earlier success spares the member request when the row
            // still shows this discussion.
            Bitmap bit = IBOSApp.mCache.getAsBitmap(discussionId);
            if (bit != null && position == mPst) mAvatar.setImageBitmap(bit);
            else {
                List<String> menbers = discussion.getMemberIdList();
                // Only the first four members are used, so seven members give four tiles; the
                // list's bracketed, comma-separated string form is sent as the id parameter.
                if (menbers.size() > 4)
                    menbers = menbers.subList(0, 4);
                IBOSApi.userBaseInfo(mContext, menbers.toString(), new RespListener<List<UserInfoBase>>() {
                    @Override
                    public void onResponse(int code, List<UserInfoBase> list) {
                        // Code 0 means success; any other code resets the avatar, using the
                        // position read at the start of onSuccess.
                        if (code == 0) {
                            if (list != null && !list.isEmpty()) {
                                final List<String> paths = new ArrayList<>();
                                for (UserInfoBase info : list) {
                                    // Each member's base info is stored as JSON under their uid,
                                    // and avatar paths are collected in response order.
                                    if (TextUtils.isEmpty(IBOSApp.mCache.getAsString(info.getUid())))
                                        IBOSApp.mCache.remove(info.getUid());
                                    IBOSApp.mCache.put(info.getUid(), JSONObject.toJSONString(info));
                                    paths.add(info.getAvatar());
                                }

                                // Images are loaded synchronously in doInBackground, off the UI
                                // thread; onPostExecute runs back on the UI thread to update the
                                // view.
                                new AsyncTask<Void, Integer, Bitmap>() {
                                    @Override
                                    protected Bitmap doInBackground(Void... voids) {
                                        Bitmap bitmap = null;
                                        if (!paths.isEmpty()) {
                                            List<Bitmap> bitmaps = new ArrayList<>();
                                            try {
                                                for (String path : paths) {
                                                    Bitmap bp = LoadImageUtil.imageLoader.loadImageSync(path);
                                                    // A failed load is replaced by the default head, so
                                                    // the merge still gets one bitmap per member.
                                                    if (bp == null) bp = map.get("default_chat_head");
                                                    bitmaps.add(bp);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // Any exception returns null, so nothing is shown or
                                                // cached.
                                                return bitmap;
                                            }
                                            if (!bitmaps.isEmpty()) {
                                                // Merges into a 100 by 100 bitmap.
                                                bitmap = ImageUtil.drawableIcon(bitmaps, 100, 100,
                                                        map.get("default_chat_head"),  // 默认头像
                                                        map.get("group_background")); // 默认背景
                                            }
                                        }
                                        return bitmap;
                                    }

                                    @Override
                                    protected void onPostExecute(Bitmap bitmap) {
                                        super.onPostExecute(bitmap);
                                        if (bitmap != null) {
                                            // The view is updated only if it still shows this
                                            // discussion, but the bitmap is cached either way so
                                            // the next bind can use it.
                                            if (mPst == (int) mAvatar.getTag()) mAvatar.setImageBitmap(bitmap);
                                            IBOSApp.mCache.put(discussionId, bitmap);
                                        }
                                    }
                                }.execute();
                            }
                        } else if (position == mPst)
                            mAvatar.setImageResource(R.drawable.ic_avatar_default);
                    }
                });
            }
        }
    }

    private static class ViewHolder {
        RoundImageView avatar;
        TextView name;
        View line;
    }

}
