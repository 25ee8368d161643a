/*
 * Renders PushMessage notifications as rows in a Rong IM conversation and handles taps and long
 * presses on them. newView inflates the row and caches its child views in a ViewHolder tag, which
 * bindView reads to set the title and, for some event types, a second line with an image. bindView
 * and onItemClick each parse the message's extra JSON into an Extra on their own. Its eventtype
 * picks what the row shows and which screen a tap opens, and getTypeBundle builds that screen's
 * arguments. The context field stays null until newView has run, and both click handlers use it.
 */
package cn.obvizo.ui.provider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.message.Extra;
import cn.obvizo.library.message.PushMessage;
import cn.obvizo.ui.activity.WebViewAty;
import cn.obvizo.ui.card.BusinessCardAty;
import cn.obvizo.ui.company.CompanyContactAty;
import cn.obvizo.ui.contact.PhoneBookAty;
import cn.obvizo.ui.contact.PhoneBookGroupsAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

import com.alibaba.fastjson.JSON;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;

/**
 * The tag binds this provider to PushMessage content, shows the sender portrait, and makes the
 * conversation summary leave out the sender's name.
 */
@ProviderTag(messageContent = PushMessage.class, showPortrait = true, showSummaryWithName = false)
public class PushMessageProvider extends IContainerItemProvider.MessageProvider<PushMessage> {
    /**
     * Overwritten on every newView call, so it holds the Context of the most recently inflated
     * row; onItemClick starts activities from it and onItemLongClick builds its dialog with it.
     */
    private Context context;

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        this.context = context;
        // Inflating with a null parent means layout_ attributes on the layout's root are not
        // applied when the view is built.
        View view = LayoutInflater.from(context).inflate(R.layout.view_push_msg, null);

        ViewHolder holder = new ViewHolder();
        holder.extra = (LinearLayout) view.findViewById(R.id.extra);
        holder.imgAvatar = (RoundImageView) view.findViewById(R.id.imgAvatar);
        holder.txtTitleMsg = (TextView) view.findViewById(R.id.txtTitle);
        holder.txtExtraMsg = (TextView) view.findViewById(R.id.txtExtraMsg);
        // bindView gets the holder back by casting getTag, so it only works on views that came
        // from this newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, PushMessage pushMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.txtTitleMsg.setText(pushMessage.getContent()); //通知标题信息
        // Rows are reused, so the extra block is hidden first; otherwise a view last bound to,
        // say, a corpinvite row would keep its stale second line when bound to a type that shows
        // only the title.
        holder.extra.setVisibility(View.GONE);

        // As in onItemClick, a malformed extra is logged and leaves extra null. When it is null,
        // the row shows only the title.
        Extra extra = null;
        try {
            extra = JSON.parseObject(pushMessage.getExtra(), Extra.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extra != null) {
            String type = extra.getEventtype();
            // Types with an empty branch, such as corpjoindemo or corpquit, fall through with the
            // extra block still hidden, and so does any type not listed here, so the row shows
            // only the title.
            if ("corpjoindemo".equals(type)) {

            } else if ("corpquit".equals(type)) {

            } else if ("corpdeletemember".equals(type)) {

            } else if ("corpdelete".equals(type)) {

            } else if ("corpapplyrefuse".equals(type)) {

            } else if ("corpapplyagree".equals(type)) {
                holder.extra.setVisibility(View.VISIBLE);
                // Appending "" turns the value into a String; a null tipcontent shows as the text
                // null rather than clearing the line.
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                // Company types pass ic_company_default as the third argument, while phone book
                // and card types pass wechat_member and field work types pass ic_fw_def.
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_company_default);
            } else if ("corpinvite".equals(type)) {//邀请
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_company_default);
            } else if ("corpreceiveinvite".equals(type)) {//受邀
            } else if ("corpreceivejoin".equals(type)) {

                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_company_default);
            } else if ("corpjoinapply".equals(type)) {

                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_company_default);
            } else if ("corpreceiveapply".equals(type)) {

            } else if ("corpdeleteapply".equals(type)) {

            } else if ("corpremoveadmin".equals(type)) {

            } else if ("corpsetadmin".equals(type)) {
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_company_default);
            } else if ("corptransferadmin".equals(type)) {

                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_company_default);
            } else if ("phonebookdelete".equals(type)) {

            } else if ("phonebookquit".equals(type)) {

            } else if ("phonebookremovemember".equals(type)) {

            } else if ("phonebookapplyjoin".equals(type)) {
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                // The phone book types that show a second line all use the same wechat_member
                // image argument.
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.wechat_member);
            } else if ("phonebookapplyrefuse".equals(type)) {

            } else if ("phonebookapplyagree".equals(type)) {
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.wechat_member);
            } else if ("phonebookcreatorjoin".equals(type)) {
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.wechat_member);
            } else if ("phonebookuserjoin".equals(type)) {
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.wechat_member);
            } else if ("cardcreateother".equals(type)) {                                            //创建他人名片的消息

                // Card types shown here, except cardtofavself, also have branches in onItemClick
                // and getTypeBundle that open BusinessCardAty with the mobile number.
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.wechat_member);
            } else if ("cardtofavself".equals(type)) {
            } else if ("cardtoclaim".equals(type)) {
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.wechat_member);
            } else if ("cardupdate".equals(type)) {
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.wechat_member);
            } else if ("cardtolikeself".equals(type)) {
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.wechat_member);
            } else if ("cardtolikeother".equals(type)) {
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.wechat_member);

            } else if ("fieldworkshareto".equals(type)) {//外勤分享
                // None of the fieldwork types has a branch in onItemClick, so these rows show a
                // second line but do nothing when tapped.
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_fw_def);
            } else if ("fieldworkcreate".equals(type)) {
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_fw_def);
            } else if ("fieldworkcomment".equals(type)) {
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_fw_def);
            } else if ("fieldworkreply".equals(type)) {
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_fw_def);
            } else if ("fieldworkreplycreator".equals(type)) {
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(extra.getTipcontent() + "");
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_fw_def);
            }
        }
    }

    /**
     * One holder is created per inflated view and stored as its tag; newView fills its fields once
     * and every later bindView reads them.
     */
    private class ViewHolder {
        private LinearLayout extra;
        private RoundImageView imgAvatar;
        private TextView txtTitleMsg;
        private TextView txtExtraMsg;
    }

    /**
     * Builds the arguments for the screen a tap opens, keyed by event type. Corp types put
     * "corpid" and "corpToken", phonebookapplyagree puts "pdid", and card types put "mobile", all
     * read from extra.getParams(). For example, a cardupdate extra whose params hold a mobile
     * number gives a Bundle with one entry, "mobile" mapped to that number. corpinvite,
     * corpreceiveinvite, corpreceiveapply, phonebookapplyjoin and any unlisted type get an empty
     * Bundle. The key strings are what the opened screens receive, so renaming one here changes
     * what they get.
     */
    private Bundle getTypeBundle(Extra extra, String type) {
        Bundle b = new Bundle();
        if ("corpinvite".equals(type)) {  //邀请

        } else if ("corpapplyagree".equals(type)) {
            b.putString("corpid", extra.getParams().getCorpid());
            b.putString("corpToken", extra.getParams().getCorptoken());
        } else if ("corpreceiveinvite".equals(type)) {//受邀

        } else if ("corpreceivejoin".equals(type)) {
            b.putString("corpid", extra.getParams().getCorpid());
            b.putString("corpToken", extra.getParams().getCorptoken());
        } else if ("corpjoinapply".equals(type)) {
            b.putString("corpid", extra.getParams().getCorpid());
            b.putString("corpToken", extra.getParams().getCorptoken());
        } else if ("corpreceiveapply".equals(type)) {

        } else if ("corptransferadmin".equals(type)) {
            b.putString("corpid", extra.getParams().getCorpid());
            b.putString("corpToken", extra.getParams().getCorptoken());
        } else if ("phonebookapplyjoin".equals(type)) {

        } else if ("phonebookapplyagree".equals(type)) {
            b.putString("pdid", extra.getParams().getPbid());
        } else if ("corpsetadmin".equals(type)) {
            b.putString("corpid", extra.getParams().getCorpid());
            b.putString("corpToken", extra.getParams().getCorptoken());
        } else if ("cardcreateother".equals(type)) {
            b.putString("mobile", extra.getParams().getMobile());
        } else if ("cardtoclaim".equals(type)) {
            b.putString("mobile", extra.getParams().getMobile());
        } else if ("cardupdate".equals(type)) {
            b.putString("mobile", extra.getParams().getMobile());
        } else if ("cardtolikeself".equals(type)) {
            b.putString("mobile", extra.getParams().getMobile());
        } else if ("cardtolikeother".equals(type)) {
            b.putString("mobile", extra.getParams().getMobile());
        }
        return b;
    }

    @Override
    public Spannable getContentSummary(PushMessage data) {
        // Supplies the conversation list's summary text; a null content becomes an empty string,
        // so the SpannableString is never built from null.
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }

    @Override
    public void onItemClick(View view, int i, PushMessage pushMessage, UIMessage uiMessage) {
        // Parsed again rather than shared with bindView; a parse failure is logged and leaves
        // extra null, so the tap is ignored.
        Extra extra = null;
        try {
            extra = JSON.parseObject(pushMessage.getExtra(), Extra.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (extra != null) {
            String type = extra.getEventtype();
            // corpinvite is the only type that builds its Intent directly. It passes the extra's
            // url and a fixed title (邀请函, invitation letter), and its getTypeBundle branch is
            // empty.
            if ("corpinvite".equals(type)) {
                Intent intent = new Intent(context, WebViewAty.class);
                intent.putExtra("url", extra.getUrl());
                intent.putExtra("title", "邀请函");
                context.startActivity(intent);
            } else if ("corpapplyagree".equals(type)) {
                // Corp types that navigate all open CompanyContactAty with the corpid and
                // corpToken pair from getTypeBundle.
                Tools.changeActivity(context, CompanyContactAty.class, getTypeBundle(extra, type));
            } else if ("corpreceiveinvite".equals(type)) {//受邀

            } else if ("corpreceivejoin".equals(type)) {
                Tools.changeActivity(context, CompanyContactAty.class, getTypeBundle(extra, type));
            } else if ("corpjoinapply".equals(type)) {
                Tools.changeActivity(context, CompanyContactAty.class, getTypeBundle(extra, type));
            } else if ("corpreceiveapply".equals(type)) {

            } else if ("corptransferadmin".equals(type)) {
                Tools.changeActivity(context, CompanyContactAty.class, getTypeBundle(extra, type));
            } else if ("phonebookapplyjoin".equals(type)) {

                // Opens PhoneBookAty with a null bundle instead of calling getTypeBundle, whose
                // branch for this type would return an empty Bundle anyway.
                Tools.changeActivity(context, PhoneBookAty.class, null);
            } else if ("phonebookapplyagree".equals(type)) {
                // The groups screen receives the phone book id under the "pdid" key set in
                // getTypeBundle.
                Tools.changeActivity(context, PhoneBookGroupsAty.class, getTypeBundle(extra, type));
            } else if ("corpsetadmin".equals(type)) {
                Tools.changeActivity(context, CompanyContactAty.class, getTypeBundle(extra, type));
            } else if ("cardcreateother".equals(type)) {
                // Every card type handled here opens BusinessCardAty with the same single "mobile"
                // entry.
                Tools.changeActivity(context, BusinessCardAty.class, getTypeBundle(extra, type));
            } else if ("cardtoclaim".equals(type)) {
                Tools.changeActivity(context, BusinessCardAty.class, getTypeBundle(extra, type));
            } else if ("cardupdate".equals(type)) {
                Tools.changeActivity(context, BusinessCardAty.class, getTypeBundle(extra, type));
            } else if ("cardtolikeself".equals(type)) {
                Tools.changeActivity(context, BusinessCardAty.class, getTypeBundle(extra, type));
            } else if ("cardtolikeother".equals(type)) {
                Tools.changeActivity(context, BusinessCardAty.class, getTypeBundle(extra, type));
            }
        }
    }

    @Override
    public void onItemLongClick(final View view,int i, final PushMessage pushMessage, final UIMessage uiMessage) {
        // A one-element final array holds this row's message id so the anonymous listeners can
        // capture it. The same array goes to deleteMessages and to the delete event, so the event
        // names exactly the ids that were deleted.
        final int[] messageids = new int[1];
        messageids[0] = uiMessage.getMessageId();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The menu has a single entry, "删除消息" (delete message), at index 0; the which == 0 check
        // below depends on that position.
        String[] items = {"删除消息"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // Deletion runs asynchronously through the Rong client, and the outcome
                    // arrives in one of the two callbacks below.
                    RongIMClient.getInstance().deleteMessages(messageids, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            // Shows "消息删除失败" (message deletion failed); no event is posted, so the
                            // row stays in the list.
                            Tools.openToastShort(context, "消息删除失败");
                        }

                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            // On success the open lists drop the message's row.
                            EventBus.getDefault().post(new Event.MessageDeleteEvent(messageids));
                        }
                    });
                }
            }
        });
        // The dialog is built on the context field, which is the Context from the most recent
        // newView call, not necessarily the clicked view's own.
        builder.show();
    }
}
