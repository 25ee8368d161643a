/*
 * Renders chat conversations as rows with an avatar, a title and a separator line, choosing the
 * title and picture by conversation type. getView recycles rows through a ViewHolder and passes
 * each row to fillViewData. fillViewData fills the row from local caches first, and otherwise
 * starts an asynchronous lookup. The avatar and title views are tagged with their row position, so
 * late callbacks from the user lookup or from MyDiscussionCallback drop results for rows that were
 * recycled in the meantime. Discussion avatars are composed from up to four member pictures and
 * kept in the app cache for later binds.
 */
package cn.obvizo.ui.widget.adapter;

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
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DefaultIconFactory;
import cn.obvizo.util.ImageUtil;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainShareAdp extends CommonAdp<Conversation> {

    /**
     * Target id of the private conversation that is shown as the file helper, with a fixed name
     * and icon instead of a user lookup.
     */
    public static final String FILE_HELPER_USERID = "filehelper";

    public MainShareAdp(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Treats a null list as empty, so the list view shows no rows.
        return mList == null ? 0 : mList.size();
    }


    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given; otherwise the holder stored in
        // the view's tag is reused.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.share_msg_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txtMsgTitle);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.imgMsgIcon);
            holder.line = convertView.findViewById(R.id.item_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Conversation conversasion = mList.get(position);

        // The tags record which position this possibly recycled row now shows; async callbacks
        // compare against them and skip stale results.
        holder.avatar.setTag(position);
        holder.name.setTag(position);

        // Reset to visible first, because a recycled view may have been the last row and still
        // have its line hidden; only the final row, e.g. position 4 when the count is 5, hides the
        // separator.
        holder.line.setVisibility(View.VISIBLE);
        if (getCount() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        }

        fillViewData(conversasion, holder.avatar, holder.name, position);

        return convertView;
    }

    private void fillViewData(final Conversation conversasion, final
    RoundImageView avatar, final TextView name, final int position) {
        //判断conversation会话类型
        switch (conversasion.getConversationType()) {
            case GROUP:
                // Group rows show the generic group icon and take the name from the group map by
                // target id, falling back to a generic group label when the group is not in the
                // map.
                avatar.setImageResource(R.drawable.ic_groupchat);
                final Group group = IBOSContext.getInstance()
                        .getGroupMap().get(conversasion.getTargetId());
                name.setText(group != null ? group.getName() : "群组");
                break;
            case DISCUSSION:
                // Uses the conversation title, or a generic discussion label when the title is
                // null.
                name.setText(conversasion.getConversationTitle() != null
                        ? "" + conversasion.getConversationTitle() : "讨论组");
                // A composed avatar cached under the discussion key is shown directly; otherwise
                // the default avatar is shown while the discussion is fetched, and
                // MyDiscussionCallback fills in the name and avatar later.
                Bitmap bit = IBOSApp.mCache.getAsBitmap("discussion" + conversasion.getTargetId());
                if (bit != null) {
                    avatar.setImageBitmap(bit);
                } else {
                    avatar.setImageResource(R.drawable.ic_avatar_default);
                    RongIM.getInstance().getRongIMClient()
                            .getDiscussion(conversasion.getTargetId(),
                                    new MyDiscussionCallback(avatar, name, position));
                }
                break;
            case PRIVATE:
                // The file helper gets fixed text and icon; return here ends the method just as
                // break would, since nothing follows the switch.
                if (FILE_HELPER_USERID.equals(conversasion.getTargetId())) {
                    name.setText("文件助手");
                    avatar.setImageResource(R.drawable.ic_filehelper_avatar);
                    return;
                }
                // Default avatar first, so a recycled row does not keep another contact's picture
                // while a lookup runs.
                avatar.setImageResource(R.drawable.ic_avatar_default);

                //客服
                if ("KEFU1427429517614".equals(conversasion.getTargetId())) {
                    avatar.setImageResource(R.drawable.ic_customer_service);
                    name.setText("IBOS·酷办公 (客服)");
                    break;
                }
                UserInfoBase user = null;
                // Cached profile JSON under the UserInfoBase key is parsed with fastjson; an empty
                // entry or a parse error leaves user null, and the code falls through to the
                // remote lookup.
                try {
                    String cache = IBOSApp.mCache.getAsString(String.format("UserInfoBase%s",
                            conversasion.getTargetId()));
                    if (!TextUtils.isEmpty(cache)) {
                        user = JSON.parseObject(cache, UserInfoBase.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (user != null) {
                    name.setText(String.format("%s", user.getRealname()));
                    LoadImageUtil.displayImage(user.getAvatar(),
                            avatar, R.drawable.ic_avatar_default);
                } else {
                    // Asks IBOSContext for the user's info. The callback applies only if the id
                    // matches, the info is non-null and the avatar's tag still equals this
                    // position, so a row recycled for another conversation is left alone.
                    IBOSContext.getInstance()
                            .getUserInfoById(conversasion.
                                            getTargetId(),
                                    new IBOSContext.OnResultUserInfo() {
                                        @Override
                                        public void onResult(String userId, UserInfo userInfo) {
                                            int pos = (int) avatar.getTag();
                                            if (conversasion.getTargetId().equals(userId) &&
                                                    userInfo != null &&
                                                    position == pos) {
                                                // Stores the result in the RongIM user info cache,
                                                // then shows the name, or a stranger label when the
                                                // name is empty.
                                                RongIM.getInstance().
                                                        refreshUserInfoCache(userInfo);
                                                if (!TextUtils.isEmpty(userInfo.getName())) {
                                                    name.setText(userInfo.getName());
                                                } else {
                                                    name.setText("陌生人");
                                                }
                                                Uri uri = userInfo.getPortraitUri();
                                                // An absent portrait URI becomes an empty URL,
                                                // passed together with the default avatar resource.
                                                String url = "";
                                                if (ObjectUtil.isNotEmpty(uri)) {
                                                    url = uri.toString();
                                                }
                                                LoadImageUtil.displayImage(url,
                                                        avatar, R.drawable.ic_avatar_default);
                                            }
                                        }
                                    });
                }
                break;
            default:
                // Any other conversation type shows the app logo and an unknown-message label.
                avatar.setImageResource(R.drawable.ic_logo);
                name.setText("未知消息");
        }
    }

    /**
     * Receives the discussion requested for one row. It keeps that row's views and the position
     * they were bound to, and compares that position with the views' current tags before writing
     * anything.
     */
    private class MyDiscussionCallback extends RongIMClient.ResultCallback<Discussion> {

        RoundImageView mAvatar;
        int mPosition;
        TextView mTvName;

        MyDiscussionCallback(RoundImageView avatar, TextView name, int pst) {
            mAvatar = avatar;
            mPosition = pst;
            mTvName = name;
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            try {
                // Reading the tag is inside try/catch because unboxing a missing tag would throw;
                // on a match the default avatar is restored.
                int position = (int) mAvatar.getTag();
                if (position == mPosition) {
                    mAvatar.setImageResource(R.drawable.ic_avatar_default);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(Discussion discussion) {
            // The position is read from the title's tag once here and reused by the later checks,
            // including the one in the network response.
            final int position = (int) mTvName.getTag();
            if (position == mPosition) {
                mTvName.setText(discussion.getName());
            }
            final String discussionId = discussion.getId();
            // Looks up the composed avatar again, now by the discussion's own id, before building
            // one.
            Bitmap bit = IBOSApp.mCache.getAsBitmap(String.format("discussion%s", discussionId));
            if (bit != null) {
                if (position == mPosition) {
                    mAvatar.setImageBitmap(bit);
                }
            } else {
                    // 取前四位成员的头像拼成讨论组头像
                    List<String> menbers = discussion.getMemberIdList();
                    // Only the first four member ids are used, e.g. six members become subList(0,
                    // 4), which holds ids 0 to 3; the list's toString form is sent as the id
                    // parameter of userBaseInfo.
                    if (menbers.size() > 4) {
                        menbers = menbers.subList(0, 4);
                    }
                    IBOSApi.userBaseInfo(mContext, menbers.toString(),
                            new RespListener<List<UserInfoBase>>() {

                                @Override
                                public void onResponse(final int responseCode, List<UserInfoBase> userInfoBases) {
                                    // Only a success code with a non-empty list builds an avatar;
                                    // any other code resets the avatar when the row still matches.
                                    if (responseCode == IBOSConst.CODE_SUCCESS) {
                                        if (userInfoBases == null || userInfoBases.isEmpty()) return;
                                        final List<String> paths = new ArrayList<>();
                                        for (UserInfoBase user : userInfoBases) {
                                            // Each returned profile is written to the cache as
                                            // JSON under its UserInfoBase key, so later
                                            // private-chat rows can read it without a request.
                                            String cache = IBOSApp.mCache.getAsString(String.format("UserInfoBase%s",
                                                    user.getUid()));
                                            if (TextUtils.isEmpty(cache)) {
                                                IBOSApp.mCache.remove(String.format("UserInfoBase%s", user.getUid()));
                                            }
                                            IBOSApp.mCache.put(String.format("UserInfoBase%s",
                                                    user.getUid()), JSONObject.toJSONString(user));
                                            // One path per user, in response order: an empty
                                            // avatar gives an empty path, a URL containing the
                                            // fixed marker is used as it is, and any other URL
                                            // gets the size suffix appended.
                                            if (TextUtils.isEmpty(user.getAvatar())) {
                                                paths.add("");
                                            } else if (!user.getAvatar().contains("http://app.example/img/modicon")) {
                                                paths.add(String.format("%s@!avatar-ll", user.getAvatar()));
                                            } else {
                                                paths.add(user.getAvatar());
                                            }
                                        }
                                        // The images are loaded synchronously, so this work runs
                                        // off the main thread in an AsyncTask.
                                        new AsyncTask<Void, Integer, Bitmap>() {

                                            @Override
                                            protected Bitmap doInBackground(Void... params) {
                                                Bitmap bitmap = null;
                                                if (!paths.isEmpty()) {
                                                    List<Bitmap> bitmaps = new ArrayList<>();
                                                    try {
                                                        for (String s : paths) {

                                                            // A picture that fails to load is replaced by the
                                                            // default chat head from map, so each user keeps a
                                                            // tile.
                                                            Bitmap bp = LoadImageUtil.
                                                                    imageLoader.loadImageSync(s);
                                                            if (bp == null) {
                                                                bp = map.get("default_chat_head");
                                                            }
                                                            bitmaps.add(bp);

                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        // Any exception while loading aborts the whole
                                                        // composition and returns null, which onPostExecute
                                                        // ignores.
                                                        return bitmap;
                                                    }
                                                    if (!bitmaps.isEmpty()) {

                                                        // Combines the bitmaps into one 100 by 100 icon,
                                                        // passing the default head and the group background
                                                        // bitmaps as extra inputs.
                                                        bitmap = ImageUtil.drawableIcon(
                                                                bitmaps,
                                                                100,
                                                                100,
                                                                map.get("default_chat_head"),
                                                                map.get("group_background"));
                                                    }
                                                }
                                                return bitmap;
                                            }

                                            @Override
                                            protected void onPostExecute(Bitmap result) {
                                                super.onPostExecute(result);
                                                if (result != null) {
                                                    // This runs on the main thread. The avatar is set
                                                    // only if the row still shows this discussion, but
                                                    // the bitmap is cached under the discussion key
                                                    // either way, so the next bind uses it directly.
                                                    if (mPosition ==
                                                            (int) mAvatar.getTag()) {
                                                        mAvatar.setImageBitmap(result);
                                                    }
                                                    IBOSApp.mCache.put(String.
                                                            format("discussion%s", discussionId),
                                                            result);
                                                }
                                            }
                                        }.execute();

                                    } else if (position == mPosition) {
                                        mAvatar.setImageResource(R.drawable.ic_avatar_default);
                                    }

                                }
                            });
            }

        }
    }

    /**
     * Holds a row's views so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        RoundImageView avatar;
        TextView name;
        View line;
    }

    /**
     * Default icons from DefaultIconFactory; the default_chat_head and group_background entries
     * are read when composing discussion avatars.
     */
    private HashMap<String, Bitmap> map = DefaultIconFactory.getInstance().getChatListIconMap();
}
