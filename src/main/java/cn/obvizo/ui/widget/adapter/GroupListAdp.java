/*
 * Lists chat discussions, first showing a cached name and composite avatar, or the list item's
 * name and a default avatar. Every bind asks the IM client for the discussion. The callback then
 * fills in the member count and name, and fetches member profiles from the server. From up to five
 * member avatars it composes a group icon in the background. Results go into IBOSApp.mCache under
 * discussion-id keys that later binds read first. ChatListAdp's static maps also receive them. The
 * avatar's tag holds the bound position, so late results are dropped when the row has been
 * recycled.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.KuDiscussion;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.ImageUtil;
import cn.obvizo.util.LoadImageUtil;

import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Discussion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class GroupListAdp extends CommonAdp<KuDiscussion> {
    /**
     * Supplies the "default_chat_head" bitmap, used when a member avatar fails to load, and the
     * "group_background" bitmap for the composite icon.
     */
    private HashMap<String, Bitmap> map;

    static class ViewHolder {
        RoundImageView imgHead;
        TextView txtName;
        TextView txtDes;
        View line;
    }

    public GroupListAdp(Context context, HashMap<String, Bitmap> map) {
        super(context);
        this.map = map;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            view = mInflater.inflate(R.layout.msg_item, null);
            holder = new ViewHolder();
            holder.imgHead = (RoundImageView) view.findViewById(R.id.imgMsgIcon);
            holder.txtName = (TextView) view.findViewById(R.id.txtMsgTitle);
            holder.txtDes = (TextView) view.findViewById(R.id.txtMsgContent);
            holder.line = view.findViewById(R.id.item_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The divider is reset on every bind and then hidden only on the last row.
        holder.line.setVisibility(View.VISIBLE);
        if (getCount() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        }
        KuDiscussion discussion = mList.get(position);
        // A name cached by an earlier callback takes priority over the list item's own name.
        String disName = IBOSApp.mCache.getAsString(
                "discussionName" + discussion.getDiscussionid());
        if (TextUtils.isEmpty(disName)) {
            holder.txtName.setText(discussion.getName());
        } else {
            holder.txtName.setText(disName);
        }
        // Async results compare this tag with their own position to detect that the row now shows
        // another discussion.
        holder.imgHead.setTag(position);
        // The cached composite avatar is read from the key that the background task writes.
        Bitmap bit = IBOSApp.mCache.getAsBitmap(
                "discussion" + discussion.getDiscussionid());
        if (bit != null)
            holder.imgHead.setImageBitmap(bit);
        else
            holder.imgHead.setImageResource(R.drawable.ic_avatar_default);
        // The lookup runs on every bind, including for rows that already have cached data.
        RongIM.getInstance().getRongIMClient()
                .getDiscussion(discussion.getDiscussionid(),
                        new MyDiscussionCallback(holder.imgHead, holder.txtDes, holder.txtName, position));
        return view;
    }

    /**
     * Keeps the row's views together with the position that was bound when the request was made.
     */
    private class MyDiscussionCallback extends RongIMClient.ResultCallback<Discussion> {

        private RoundImageView mAvatar;
        private TextView txtName;
        private TextView txtDes;
        private int mPst;

        MyDiscussionCallback(RoundImageView avatar, TextView txtDes, TextView txtName, int pst) {
            this.mAvatar = avatar;
            this.mPst = pst;
            this.txtDes = txtDes;
            this.txtName = txtName;
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            // The default avatar replaces the image only while the row still shows this position.
            if (mPst == (int) mAvatar.getTag())
                mAvatar.setImageResource(R.drawable.ic_avatar_default);

        }

        @Override
        public void onSuccess(final Discussion discussion) {
            final String discussionId = discussion.getId();
            final String creatorId = discussion.getCreatorId();
            List<String> menbers = discussion.getMemberIdList();
            // Label is the member count, e.g. 3 members gives "3人".
            // A null name shows the fixed fallback label. Both are set only while the view still
            // shows this position.
            if (mPst == (int) mAvatar.getTag()) {
                txtDes.setText(String.format(Locale.CHINA, "%d人", menbers.size()));
                txtName.setText(discussion.getName() != null ? discussion.getName() : "讨论组");
            }
            // The name is cached even if the row has since moved, so the next bind of this
            // discussion shows it.
            IBOSApp.mCache.put("discussionName" + discussion.getId(), discussion.getName());
            // The member id list is sent in its toString form, e.g. "[a, b]".
            IBOSApi.userBaseInfo(mContext, menbers.toString(), new RespListener<List<UserInfoBase>>() {
                @Override
                public void onResponse(int responseCode, List<UserInfoBase> userInfoBases) {
                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                        if (userInfoBases != null && !userInfoBases.isEmpty()) {
                            // The profiles and the creator id are shared with ChatListAdp's static
                            // maps under this discussion id.
                            ChatListAdp.flushMap.put(discussionId, null);
                            ChatListAdp.uidsMap.put(discussionId, userInfoBases);
                            ChatListAdp.userMap.put(discussionId, creatorId);
                            final List<String> paths = new ArrayList<>();
                            for (UserInfoBase userInfoBase : userInfoBases) {
                                // At most five members are cached and have their avatars
                                // collected.
                                if (paths.size() < 5) {
                                    if (TextUtils.isEmpty(IBOSApp.mCache.getAsString("UserInfoBase" + userInfoBase.getUid())))
                                        IBOSApp.mCache.remove(String.format("UserInfoBase%s", userInfoBase.getUid()));
                                    IBOSApp.mCache.put(String.format("UserInfoBase%s", userInfoBase.getUid())
                                            , JSONObject.toJSONString(userInfoBase));
                                    paths.add(userInfoBase.getAvatar());
                                }
                            }
                            if (paths.size() > 3)
                                paths.subList(0, 4);
                            // Loading images synchronously and composing the icon run on a
                            // background thread. Only the result is applied on the main thread.
                            new AsyncTask<Void, Integer, Bitmap>() {
                                @Override
                                protected Bitmap doInBackground(Void... params) {
                                    Bitmap bit = null;
                                    if (!paths.isEmpty()) {
                                        List<Bitmap> bitmaps = new ArrayList<>();
                                        try {
                                            for (String path : paths) {
                                                Bitmap temp = LoadImageUtil.imageLoader
                                                        .loadImageSync(path);
                                                // A failed load is replaced by the default head, so
                                                // each collected path contributes one bitmap.
                                                if (temp == null)
                                                    temp = map.get("default_chat_head");
                                                bitmaps.add(temp);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            return bit;
                                        }

                                        if (!bitmaps.isEmpty()) {
                                            // The member bitmaps are combined into a 100 by 100
                                            // icon over the group background.
                                            bit = ImageUtil.drawableIcon(bitmaps, 100, 100,
                                                    map.get("default_chat_head"),
                                                    map.get("group_background"));
                                        }
                                    }
                                    return bit;
                                }

                                @Override
                                protected void onPostExecute(Bitmap bitmap) {
                                    super.onPostExecute(bitmap);
                                    if (bitmap != null) {
                                        if (mPst == (int) mAvatar.getTag())
                                            mAvatar.setImageBitmap(bitmap);
                                        // This key matches the one getView reads, so later binds
                                        // show the composite without waiting for the network.
                                        IBOSApp.mCache.put(String.format("discussion%s", discussionId), bitmap);
                                    }
                                }
                            }.execute();
                        }


                    } else {
                        // A nonzero response code falls back to the default avatar while the view
                        // still shows this position.
                        if (mPst == (int) mAvatar.getTag())
                            mAvatar.setImageResource(R.drawable.ic_avatar_default);
                    }

                }
            });
        }
    }
}
