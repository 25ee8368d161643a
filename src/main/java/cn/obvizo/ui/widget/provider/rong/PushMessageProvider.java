/*
 * Renders push-notification messages in the IM conversation list and routes taps on them. Each
 * bind and each tap parses the message's extra JSON into an Extra and then switches on its event
 * type string. bindView shows the content as a title and, for a subset of types, reveals a panel
 * with tip text and a logo. onItemClick opens a web page, a company screen or a card or contact
 * screen, with Intent extras built by getTypeBundle and setJumpBundle. Company tokens are resolved
 * against the app-wide company list held by IBOSContext. The Context captured in newView is shared
 * by the click handler, the long-click handler and the dialog callbacks.
 */
package cn.obvizo.ui.widget.provider.rong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.base.WebViewRoutingFactory;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.message.Extra;
import cn.obvizo.library.message.PushMessage;
import cn.obvizo.ui.activity.ManageDepartAndMemberAty;
import cn.obvizo.ui.activity.card.BusinessCardAty;
import cn.obvizo.ui.activity.company.CompanyContactAty;
import cn.obvizo.ui.activity.company.ManageCompanyAty;
import cn.obvizo.ui.activity.contact.PhoneBookFriendsAty;
import cn.obvizo.ui.activity.contact.PhoneBookGroupsAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.alibaba.fastjson.JSON;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;

import java.util.Iterator;
import java.util.List;

/**
 * ClassName:PushMessageProvider<br/>
 */
@ProviderTag(messageContent = PushMessage.class, showPortrait = true, showSummaryWithName = false)
public class PushMessageProvider extends IContainerItemProvider.MessageProvider<PushMessage> {
    /**
     * Set in newView and reused by onItemClick, onItemLongClick and the dialog callbacks to start
     * activities, build the dialog and send the broadcast. Those handlers assume newView has
     * already run on this provider instance.
     */
    private Context context;

    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        // The layout is inflated with a null parent, so layout params declared on the layout
        // file's root are not resolved against the list container.
        View view = LayoutInflater.from(context).inflate(R.layout.view_push_msg, null);

        ViewHolder holder = new ViewHolder();
        holder.extra = (LinearLayout) view.findViewById(R.id.extra);
        holder.imgAvatar = (RoundImageView) view.findViewById(R.id.imgAvatar);
        holder.txtTitleMsg = (TextView) view.findViewById(R.id.txtTitle);
        holder.txtExtraMsg = (TextView) view.findViewById(R.id.txtExtraMsg);
        // The holder is stored as the view's tag so that bindView can reach the child views
        // without looking them up again each time the list recycles this row.
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View v, int position, PushMessage body, UIMessage message) {
        // Relies on v being a view created by newView; any other view would make this cast fail.
        ViewHolder holder = (ViewHolder) v.getTag();

        // Empty or null content falls back to a fixed placeholder title instead of leaving the row
        // blank.
        if (TextUtils.isEmpty(body.getContent()))
            holder.txtTitleMsg.setText("服务器罢工，正在紧急恢复");
        else
            holder.txtTitleMsg.setText(body.getContent());

        // This reset has to run before the type switch because rows are recycled. Without it, a
        // row that earlier showed a panel-type message would keep its panel for a type that has
        // none.
        holder.extra.setVisibility(View.GONE);

        // When parsing yields null or fails, only the title is shown.
        Extra extra = null;
        try {
            extra = JSON.parseObject(body.getExtra(), Extra.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (extra != null) {
            String type = extra.getEventtype();

            // Each comparison puts the constant first, so a null event type matches nothing and no
            // exception is thrown. Types with an empty branch, and any unknown type, leave the
            // panel hidden. Each filled branch reveals the panel, sets the tip text and loads the
            // tip logo into the avatar. The branches differ only in the placeholder drawable: one
            // for company types, one for phonebook and card types, one for field-work types and
            // one for note replies.
            if ("corpjoindemo".equals(type)) {
                //加入演示企业
            } else if ("corpquit".equals(type)) {
                //退出企业
            } else if ("corpdeletemember".equals(type)) {
                //企业删除成员
            } else if ("corpdelete".equals(type)) {
                //企业删除
            } else if ("corpapplyrefuse".equals(type)) {
                //申请加入企业，拒绝
            } else if ("corpapplyagree".equals(type)) {
                //申请加入企业，同意
                holder.extra.setVisibility(View.VISIBLE);
                // Formatting with %s turns a null tip into the literal text "null" instead of
                // passing null to setText.
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_company_default);
            } else if ("corpinvite".equals(type)) {
                //邀请加入企业
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_company_default);
            } else if ("corpreceiveinvite".equals(type)) {
                //邀请加入企业 _收到邀请


            } else if ("corpreceivejoin".equals(type)) {
                //申请加入企业 _收到申请 ― 同意操作
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_company_default);
            } else if ("corpjoinapply".equals(type)) {
                //收到企业申请 — 拒绝操作
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_company_default);
            } else if ("corpreceiveapply".equals(type)) {
                //申请加入企业，收到申请
            } else if ("corpdeleteapply".equals(type)) {
                //申请加入企业，操作删除申请消息
            } else if ("corpremoveadmin".equals(type)) {
                //取消设置管理员的消息
            } else if ("corpsetadmin".equals(type)) {
                //设置管理员的消息
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_company_default);
            } else if ("corptransferadmin".equals(type)) {
                //转让管理员的消息
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_company_default);
            } else if ("phonebookdelete".equals(type)) {
                //删除微信详情页_创建人操作
            } else if ("phonebookquit".equals(type)) {
                //退出微信详情页_成员操作退出
            } else if ("phonebookremovemember".equals(type)) {
                //移除微信成员
            } else if ("phonebookapplyjoin".equals(type)) {
                //申请加入微信详情页_申请人操作
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                // Phonebook and card types from here on share this placeholder drawable.
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_wechat_friend);
            } else if ("phonebookapplyrefuse".equals(type)) {
                //申请加入微信详情页_创建人拒绝操作 删除视图
            } else if ("phonebookapplyagree".equals(type)) {
                //申请加入微信详情页_创建人同意操作
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_wechat_friend);
            } else if ("phonebookcreatorjoin".equals(type)) {
                //邀请加入微信详情页面_创建人操作
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_wechat_friend);
            } else if ("phonebookuserjoin".equals(type)) {
                //邀请加入微信详情页面_成员操作
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_wechat_friend);
            } else if ("cardcreateother".equals(type)) {
                //创建的名片不是登录用户的创建人_邀请确认操作/名片创建
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_wechat_friend);
            } else if ("cardtofavself".equals(type)) {
                //己方收藏名片，收藏
            } else if ("cardtofavother".equals(type)) {
                //己方收藏名片，被收藏
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_wechat_friend);
            } else if ("cardtoclaim".equals(type)) {
                //收藏名片之后 - 通知创建人
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_wechat_friend);
            } else if ("cardupdate".equals(type)) {
                //非登录用户的创建人名片修改
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_wechat_friend);
            } else if ("cardtolikeself".equals(type)) {
                //登陆用户创建名片，分享
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_wechat_friend);
            } else if ("cardtolikeother".equals(type)) {
                //登陆用户收藏名片，被分享
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_wechat_friend);
            } else if ("fieldworkshareto".equals(type)) {
                //外勤分享_分享者
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                // Field-work types pass their own placeholder drawable to the image loader.
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_fw_def);
            } else if ("fieldworkcreate".equals(type)) {
                //外勤创建
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_fw_def);
            } else if ("fieldworkcomment".equals(type)) {
                //外勤评论 通知创建人
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_fw_def);
            } else if ("fieldworkreply".equals(type)) {
                //外勤回复 通知接受分享消息
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_fw_def);
            } else if ("fieldworkreplycreator".equals(type)) {
                //外勤回复 通知创建人
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_fw_def);
            } else if ("commentnotecreatereply".equals(type)) {
                //笔记评论回复
                holder.extra.setVisibility(View.VISIBLE);
                holder.txtExtraMsg.setText(String.format("%s", extra.getTipcontent()));
                // Note replies are the last type handled; any type not matched above leaves the
                // row showing only its title.
                LoadImageUtil.displayImage(extra.getTiplogo(), holder.imgAvatar, R.drawable.ic_note);
            }

        }
    }

    @Override
    public Spannable getContentSummary(PushMessage data) {
        // The summary is the raw content, with null mapped to an empty string. Unlike bindView, it
        // does not substitute the placeholder title.
        return new SpannableString(data.getContent() == null ? "" : data.getContent());
    }


    /**
     * As in bindView, parsing is guarded: malformed extra JSON is logged and the click does
     * nothing. Types not listed below also do nothing.
     */
    @Override
    public void onItemClick(View view, int position, PushMessage content, UIMessage message) {
        Extra extra = null;
        try {
            extra = JSON.parseObject(content.getExtra(), Extra.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (extra != null) {
            // Matches the same event type strings as bindView, but only some of them act on click.
            // For example, a corpdelete message shows its title and does nothing when tapped.
            String type = extra.getEventtype();
            if ("corpinvite".equals(type)) {
                context.startActivity(WebViewRoutingFactory.getWebIntent(context, "邀请函", null, extra.getUrl()));
            } else if ("corpapplyagree".equals(type)) {
                // Precondition: the extra must carry params for this type, because getParams() is
                // used without a check.
                String corpid = extra.getParams().getCorpid();
                // The token is looked up first so it is ready if the fallback below has to build a
                // CorpInfo. It is the empty string when the id is not in the local company list.
                String targetCorptoken = getTargetCorptoken(corpid);
                CorpInfo corp = IBOSContext.getInstance().getCorp(corpid);
                // If the cached companies do not include this id, a minimal CorpInfo is built from
                // just the id and the looked-up token, so the target screen still gets a company
                // to open.
                if (corp == null) {
                    corp = new CorpInfo();
                    corp.setCorpid(corpid);
                    corp.setCorptoken(targetCorptoken);
                }
                context.startActivity(ManageDepartAndMemberAty.obtainViewModeDepartAndMemberIntent(context, corp, null));
            } else if ("corpreceiveinvite".equals(type)) {
                //邀请加入企业 _收到邀请

            } else if ("corpreceivejoin".equals(type)) {
                //申请加入企业 _收到申请 ― 同意操作

                Tools.changeActivity(context, CompanyContactAty.class, getTypeBundle(extra, type));

            } else if ("corpjoinapply".equals(type)) {
                //收到企业申请 — 拒绝操作
                Tools.changeActivity(context, CompanyContactAty.class, getTypeBundle(extra, type));
            } else if ("corpreceiveapply".equals(type)) {
                //申请加入企业，收到申请


            } else if ("corptransferadmin".equals(type)) {
                //转让管理员的消息
                String corpid = extra.getParams().getCorpid();
                // Unlike the corpapplyagree and corpsetadmin branches, an empty company id here
                // skips navigation entirely.
                if (!TextUtils.isEmpty(corpid)) {
                    String targetCorptoken = getTargetCorptoken(corpid);
                    CorpInfo corp = IBOSContext.getInstance().getCorp(corpid);
                    if (corp == null) {
                        corp = new CorpInfo();
                        corp.setCorpid(corpid);
                        corp.setCorptoken(targetCorptoken);
                    }
                    context.startActivity(ManageCompanyAty.getManageCompanyIntent(context, corp));
                }
            } else if ("phonebookapplyjoin".equals(type)) {
                //申请加入微信详情页_申请人操作
                Tools.changeActivity(context, PhoneBookFriendsAty.class, null);
            } else if ("phonebookapplyagree".equals(type)) {
                //申请加入微信详情页_创建人同意操作
                Tools.changeActivity(context, PhoneBookGroupsAty.class, getTypeBundle(extra, type));
            } else if ("corpsetadmin".equals(type)) {
                //设置管理员的消息
                String corpid = extra.getParams().getCorpid();
                // Uses the same lookup-then-fallback sequence as corpapplyagree, but opens the
                // company management screen instead.
                String targetCorptoken = getTargetCorptoken(corpid);
                CorpInfo corp = IBOSContext.getInstance().getCorp(corpid);
                if (corp == null) {
                    corp = new CorpInfo();
                    corp.setCorpid(corpid);
                    corp.setCorptoken(targetCorptoken);
                }
                context.startActivity(ManageCompanyAty.getManageCompanyIntent(context, corp));

            } else if ("cardcreateother".equals(type)) {
                //创建的名片不是登录用户的创建人_邀请确认操作(名片创建)
                Tools.changeActivity(context, BusinessCardAty.class, getTypeBundle(extra, type));
            } else if ("cardtoclaim".equals(type)) {
                //收藏名片之后 - 通知创建人
                Tools.changeActivity(context, BusinessCardAty.class, getTypeBundle(extra, type));
            } else if ("cardupdate".equals(type)) {
                //非登录用户的创建人名片修改
                Tools.changeActivity(context, BusinessCardAty.class, getTypeBundle(extra, type));
            } else if ("cardtolikeself".equals(type)) {
                //登陆用户创建名片，分享
                Tools.changeActivity(context, BusinessCardAty.class, getTypeBundle(extra, type));
            } else if ("cardtofavother".equals(type)) {
                //己方收藏名片，被收藏
                Tools.changeActivity(context, BusinessCardAty.class, getTypeBundle(extra, type));
            } else if ("cardtolikeother".equals(type)) {
                //登陆用户收藏名片，被分享
                Tools.changeActivity(context, BusinessCardAty.class, getTypeBundle(extra, type));
            } else if ("phonebookcreatorjoin".equals(type)) {//邀请加入微信详情页面_创建人操作
                // This phonebook type opens the card screen; for it, getTypeBundle adds the card
                // id alongside the mobile number.
                Tools.changeActivity(context, BusinessCardAty.class, getTypeBundle(extra, type));
            } else if ("commentnotecreatereply".equals(type)) {//笔记
                // Note replies open the URL from the extra in a web view under a fixed title.
                context.startActivity(WebViewRoutingFactory.getWebIntent(context, "笔记", null, extra.getUrl()));
            }
        }

    }

    @Override
    public void onItemLongClick(View view, int position, PushMessage content, UIMessage message) {

        // Kept in a final array so the anonymous listener can capture it. The delete call takes an
        // array of message ids, here of length one.
        final int[] messageids = {message.getMessageId()};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // There is a single menu item, so the click handler only acts on index 0.
        String[] items = {"删除消息"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    RongIMClient.getInstance().deleteMessages(messageids, new RongIMClient.ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            // On success the only action is broadcasting a fixed action string, so
                            // any list refresh depends on whatever receives that broadcast.
                            context.sendBroadcast(new Intent().setAction("add_private_member_action"));
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            // On failure the message stays, and only a short toast is shown.
                            Tools.openToastShort(context, "消息删除失败");
                        }
                    });
                }
            }
        });
        builder.show();
    }


    /**
     * View cache attached as the row's tag in newView. The extra field is the panel that bindView
     * hides or reveals.
     */
    private class ViewHolder {
        private RoundImageView imgAvatar;
        private TextView txtTitleMsg;
        private TextView txtExtraMsg;
        private LinearLayout extra;
    }

    /**
     * Builds the extras for screens opened through Tools.changeActivity. Company types delegate to
     * setJumpBundle, phonebookapplyagree puts the phonebook id, and card types put the mobile
     * number. phonebookcreatorjoin puts the card id as well as the mobile number. Types with empty
     * branches and unknown types return an empty Bundle, never null.
     */
    private Bundle getTypeBundle(Extra extra, String type) {
        Bundle bundle = new Bundle();
        if ("corpinvite".equals(type)) {

        } else if ("corpapplyagree".equals(type)) {
            //申请加入企业，同意
            setJumpBundle(extra, bundle);
        } else if ("corpreceiveinvite".equals(type)) {
            //邀请加入企业 _收到邀请

        } else if ("corpreceivejoin".equals(type)) {
            //申请加入企业 _收到申请 ― 同意操作
            setJumpBundle(extra, bundle);
        } else if ("corpjoinapply".equals(type)) {
            //收到企业申请 — 拒绝操作
            setJumpBundle(extra, bundle);
        } else if ("corpreceiveapply".equals(type)) {
            //申请加入企业，收到申请
        } else if ("corptransferadmin".equals(type)) {
            setJumpBundle(extra, bundle);
        } else if ("phonebookapplyjoin".equals(type)) {
            //申请加入微信详情页_申请人操作
        } else if ("phonebookapplyagree".equals(type)) {
            //申请加入微信详情页_创建人同意操作
            bundle.putString("pbid", extra.getParams().getPbid());
        } else if ("corpsetadmin".equals(type)) {
            setJumpBundle(extra, bundle);
        } else if ("cardcreateother".equals(type)) {
            //创建的名片不是登录用户的创建人_邀请确认操作(名片创建)
            bundle.putString("mobile", extra.getParams().getMobile());
        } else if ("cardtoclaim".equals(type)) {
            //收藏名片之后 - 通知创建人
            bundle.putString("mobile", extra.getParams().getMobile());
        } else if ("cardupdate".equals(type)) {
            //非登录用户的创建人名片修改
            bundle.putString("mobile", extra.getParams().getMobile());
        } else if ("cardtolikeself".equals(type)) {
            //登陆用户创建名片，分享
            bundle.putString("mobile", extra.getParams().getMobile());
        } else if ("cardtolikeother".equals(type)) {
            //登陆用户收藏名片，被分享
            bundle.putString("mobile", extra.getParams().getMobile());
        } else if ("phonebookcreatorjoin".equals(type)) {//邀请加入微信详情页面_创建人操作
            bundle.putString("mobile", extra.getParams().getMobile());
            bundle.putString("cardid", extra.getParams().getCardid());
        } else if ("commentnotecreatereply".equals(type)) {

        } else if ("cardtofavother".equals(type)) {
            //己方收藏名片，被收藏
            bundle.putString("mobile", extra.getParams().getMobile());
        }


        return bundle;
    }

    /**
     * Writes corpid and corpToken only when the id is non-empty. The token prefers the one from
     * the local company list and falls back to the token sent in the message params. Example: if
     * the id is known locally with token A and the message carries token B, corpToken is A; if the
     * id is not known locally, corpToken is B.
     */
    private void setJumpBundle(Extra extra, Bundle bundle) {
        String corpid = extra.getParams().getCorpid();
        String targetCorptoken = getTargetCorptoken(corpid);
        if (!TextUtils.isEmpty(corpid)) {
            bundle.putString("corpid", extra.getParams().getCorpid());

            if (TextUtils.isEmpty(targetCorptoken)) {
                bundle.putString("corpToken", extra.getParams().getCorptoken());
            } else {
                bundle.putString("corpToken", targetCorptoken);
            }
        }
    }

    /**
     * Searches the app-wide company list for the first entry whose id equals targetCorpId and
     * returns its token. An empty id, a list that ObjectUtil reports as empty, or no match all
     * return the empty string. Callers therefore test the result with TextUtils.isEmpty.
     */
    private String getTargetCorptoken(String targetCorpId) {
        String corpToken = "";
        if (!TextUtils.isEmpty(targetCorpId)) {
            List<CorpInfo> corpList = IBOSContext.getInstance().getCorpList();
            if (ObjectUtil.isNotEmpty(corpList)) {
                for (CorpInfo corp : corpList) {
                    // The comparison starts from the target id, which is known to be non-empty
                    // here, so a company with a null id is skipped rather than causing an
                    // exception.
                    if (targetCorpId.equals(corp.getCorpid())) {
                        corpToken = corp.getCorptoken();
                        break;
                    }
                }
            }
        }
        return corpToken;
    }
}
