/*
 * Draws the custom ShareMessage type as a RongIM conversation item and reacts to taps on it.
 * newView inflates one layout, binds a ViewHolder to it and stores the holder as the view's tag.
 * bindView reads the holder back and uses the message's type string to pick one of three sections:
 * file, annotation or a general card. It fills that section from the entity, cast to the class the
 * type implies. onItemClick uses the same type strings to start the matching screen, for several
 * types through getTypeBundle, which copies entity fields into extras. onItemClick relies on the
 * Context saved by newView.
 */
package cn.obvizo.ui.widget.provider.rong;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.bo.IbosCalendarEvent;
import cn.obvizo.library.bo.JoinUs;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.PbGroups;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.db.entities.BaseEntity;
import cn.obvizo.library.db.entities.FieldworkInfo;
import cn.obvizo.library.db.entities.Note;
import cn.obvizo.library.db.entities.ShareAnnotation;
import cn.obvizo.library.db.entities.ShareFile;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.ui.activity.AnnotationPreviewActivity;
import cn.obvizo.ui.activity.CalendarEventEditAty;
import cn.obvizo.ui.activity.SeeFileAty;
import cn.obvizo.ui.activity.WebViewAty;
import cn.obvizo.ui.activity.card.BusinessCardAty;
import cn.obvizo.ui.activity.contact.ContactInfoAty;
import cn.obvizo.ui.activity.contact.PhoneBookGroupsAty;
import cn.obvizo.ui.activity.fieldwork.FieldworkMsg;
import cn.obvizo.ui.activity.note.InvitationAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.BitmapAndStringUtils;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

import com.alibaba.fastjson.JSON;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Date;
import java.util.Map;

/**
 * description:自定义消息类型的分享消息布局
 */
@ProviderTag(messageContent = ShareMessage.class, showPortrait =  true)
public class ShareMessageProvider extends IContainerItemProvider.MessageProvider<ShareMessage> {

    /**
     * Overwritten by every newView call and read only in onItemClick, where it starts activities
     * and shows toasts. It therefore holds the Context from the most recent inflation.
     */
    private Context context;

    /**
     * Groups the views of view_share_new_msg; the generated binder fills them, which is why the
     * fields are package-private. One item holds three sections (llShareOther, llAnnotation and
     * llFileContainer), and bindView shows one of them and hides the other two.
     */
    class ViewHolder {
        //常规模块
        @Bind(R.id.ll_share_other)
        LinearLayout llShareOther;
        @Bind(R.id.imgAvatar)
        RoundImageView imgAvatar;
        @Bind(R.id.txtMainMsg)
        TextView txtMainMsg;
        @Bind(R.id.linearContent)
        LinearLayout linearContent;
        @Bind(R.id.txtType)
        TextView txtType;
        @Bind(R.id.txtTime)
        TextView txtTime;
        @Bind(R.id.txtPbTj)
        TextView txtPbTj;
        @Bind(R.id.linearMainContent)
        LinearLayout linearMainContent;

        //批注模块
        @Bind(R.id.ll_annotation)
        LinearLayout llAnnotation;
        @Bind(R.id.ll_share_annotation_container)
        LinearLayout llAnnotationContainer;
        @Bind(R.id.iv_annotation)
        ImageView ivAnnotaion;
        @Bind(R.id.tv_type)
        TextView tvAnnotationType;

        //文件模块
        @Bind(R.id.ll_file_container)
        LinearLayout llFileContainer;
        @Bind(R.id.iv_file_Avatar)
        RoundImageView ivFileAvatar;
        @Bind(R.id.tv_file_name)
        TextView tvFileName;
        @Bind(R.id.tv_file_size)
        TextView tvFileSize;

    }

    /**
     * The layout is inflated with a null parent. The holder travels with the view as its tag, and
     * bindView depends on that tag when the list reuses views.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_share_new_msg, null);
        ViewHolder holder = new ViewHolder();
        ButterKnife.bind(holder, view);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View v, int position, ShareMessage data, UIMessage message) {
        // The list reuses views, so each section branch below sets visibility again, because a
        // reused view may still show another type's section.
        ViewHolder holder = (ViewHolder) v.getTag();
        String type = data.getType();
        BaseEntity shareData = data.getEntity();
        // When type or entity is missing, nothing is bound, and onItemClick returns at once for
        // that message.
        if (type != null && shareData != null) {
            //显示文件信息
            if ("netdisk".equals(type)) {
                holder.llAnnotation.setVisibility(View.GONE);
                holder.llShareOther.setVisibility(View.GONE);
                holder.llFileContainer.setVisibility(View.VISIBLE);
                // The cast relies on the type "netdisk" always arriving with a ShareFile entity;
                // any other entity class would throw ClassCastException here.
                ShareFile file = (ShareFile) shareData;
                // Sent messages get the right-side bubble and received ones the left-side bubble;
                // each section repeats this direction test.
                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    holder.llFileContainer.setBackgroundResource(R.drawable.right_pop_share);
                }else {
                    holder.llFileContainer.setBackgroundResource(R.drawable.left_pop_share_no);
                }
                holder.tvFileName.setText(file.getFilename());
                // The icon resource is chosen by FileUtils from the file name alone.
                holder.ivFileAvatar.setImageResource(FileUtils.getFileIconResourceId(file.getFilename()));
                holder.tvFileSize.setText(file.getSize());
            } else if ("postil".equals(type)) { //显示批注
                ShareAnnotation annotation = (ShareAnnotation) shareData;
                holder.llShareOther.setVisibility(View.GONE);
                holder.llFileContainer.setVisibility(View.GONE);
                holder.llAnnotation.setVisibility(View.VISIBLE);
                // The layout params are edited in place and set back on the view. Both directions
                // assign the margin explicitly, because a reused view keeps the previous message's
                // value: 0 on sent bubbles, the d_6 dimension on received ones.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.tvAnnotationType.getLayoutParams();
                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    holder.llAnnotationContainer.setBackgroundResource(R.drawable.right_pop_share);
                    params.leftMargin = 0;
                    holder.tvAnnotationType.setLayoutParams(params);
                }else {
                    holder.llAnnotationContainer.setBackgroundResource(R.drawable.left_pop_share_no);
                    params.leftMargin = v.getContext().getResources().getDimensionPixelOffset(R.dimen.d_6);
                    holder.tvAnnotationType.setLayoutParams(params);
                }
                // The thumbnail arrives as a string inside the entity and is converted to a bitmap
                // on every bind.
                holder.ivAnnotaion.setImageBitmap(BitmapAndStringUtils.convertStringToIcon(annotation.getThumbnail()));
                holder.tvAnnotationType.setText("批注");
                holder.tvAnnotationType.setBackgroundResource(R.drawable.type_annotation);
            } else { //显示通用信息
                holder.llFileContainer.setVisibility(View.GONE);
                holder.llAnnotation.setVisibility(View.GONE);
                holder.llShareOther.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.txtType.getLayoutParams();
                if(message.getMessageDirection()== Message.MessageDirection.SEND){
                    holder.linearContent.setBackgroundResource(R.drawable.right_pop_share);
                    params.leftMargin = 0;
                    holder.txtType.setLayoutParams(params);
                }else {
                    holder.linearContent.setBackgroundResource(R.drawable.left_pop_share_no);
                    params.leftMargin = v.getContext().getResources().getDimensionPixelOffset(R.dimen.d_6);
                    holder.txtType.setLayoutParams(params);
                }
                holder.txtMainMsg.setMaxLines(3);
                holder.txtMainMsg.setTextColor(v.getResources().getColor(R.color.gray));
                // Empty or null content shows a fixed fallback text instead of a blank line.
                if (TextUtils.isEmpty(data.getContent())) {
                    holder.txtMainMsg.setText("服务器罢工，稍候恢复");
                } else {
                    holder.txtMainMsg.setText(data.getContent());
                }

                // Defaults for the general card: the subtitle, avatar, main block and type label
                // are visible and the time is hidden. Each type branch then overrides only what it
                // needs; for example, fieldword hides the avatar and JoinUs hides the type label.
                holder.txtPbTj.setVisibility(View.VISIBLE);
                holder.txtType.setVisibility(View.VISIBLE);
                holder.txtTime.setVisibility(View.GONE);

                //默认设置
                holder.txtPbTj.setText(data.getContent());
                holder.imgAvatar.setVisibility(View.VISIBLE);
                holder.linearMainContent.setVisibility(View.VISIBLE);
                if ("card".equals(type)) {
                    // For a card, txtPbTj shows the content plus an optional focus suffix.
                    // txtMainMsg shows the mobile number alone when the company name is empty;
                    // otherwise it shows company and mobile on two lines.
                    BusinessCardInfo info = (BusinessCardInfo) shareData;
                    holder.txtPbTj.setVisibility(View.VISIBLE);
                    holder.txtPbTj.setText(data.getContent());
                    //显示关注
                    if (!TextUtils.isEmpty(info.getFocus())) {
                        holder.txtPbTj.append(String.format("(我专注于: %s)", info.getFocus()));
                    }
                    if (TextUtils.isEmpty(info.getCorpname())) {
                        holder.txtMainMsg.setText(info.getMobile());
                    } else {
                        holder.txtMainMsg.setText(String.format("公司: %s \n电话: %s", info.getCorpname(), info.getMobile()));
                    }

                    // LoadImageUtil gets ic_avatar_default as the fallback image for this avatar
                    // URL.
                    LoadImageUtil.displayImage(info.getAvatar(), holder.imgAvatar, R.drawable.ic_avatar_default);
                    holder.txtType.setText("名片");
                    holder.txtType.setBackgroundResource(R.drawable.type_mingpian);
                } else if ("fieldword".equals(type)) {
                    FieldworkInfo info = (FieldworkInfo) shareData;
                    holder.imgAvatar.setVisibility(View.GONE);
                    holder.txtPbTj.setText(String.format("%s的外勤记录", info.getRealname()));
                    // addresstime is passed to Date as milliseconds since the epoch.
                    holder.txtMainMsg.setText(String.format("时间: %s\n地点: %s", DateUtil.getMonDayHourMinZh(new Date(info.getAddresstime())), info.getAddress()));
                    holder.txtType.setText("外勤");
                    holder.txtType.setBackgroundResource(R.drawable.type_waiqin);
                } else if ("phonebook".equals(type)) {
                    PbGroups group = (PbGroups) shareData;
                    holder.txtPbTj.setText(String.format("我推荐你加入 【%s】 花名册, 一起来交换名片吧！", group.getName()));
                    // The introduction comes from the message's extra JSON, not from the entity. A
                    // missing "introduction" key yields null, which TextView shows as empty text.
                    Map<String, String> map = JsonTools.getMapStr(data.getExtra());
                    holder.txtMainMsg.setVisibility(View.VISIBLE);
                    holder.txtMainMsg.setText(map.get("introduction"));
                    LoadImageUtil.displayImage(group.getLogo(), holder.imgAvatar, R.drawable.ic_avatar_default);
                    holder.txtType.setText("花名册");
                    holder.txtType.setBackgroundResource(R.drawable.type_qunyou);

                } else if ("note".equals(type)) {
                    Note note = (Note) shareData;
                    // Formatting with %s turns a null title or summary into the literal text
                    // "null" rather than an empty line.
                    holder.txtPbTj.setText(String.format("%s", note.getTitle()));
                    holder.txtMainMsg.setText(String.format("%s", note.getSummary()));
                    holder.imgAvatar.setImageResource(R.drawable.ic_note);
                    holder.txtType.setText("笔记");
                    holder.txtType.setBackgroundResource(R.drawable.type_biji);
                } else if ("contact".equals(type)) {
                    KuContacts contacts = (KuContacts) shareData;
                    LoadImageUtil.displayImage(contacts.getAvatar(), holder.imgAvatar, R.drawable.ic_avatar_default);
                    holder.txtType.setText("联系人");
                    holder.txtType.setBackgroundResource(R.drawable.type_mingpian);
                } else if ("task".equals(type)) {

                } else if ("unknown".equals(type)) {

                } else if ("JoinUs".equals(type)) {
                    // JoinUs uses fixed text and the default avatar, and it hides the type label
                    // that the defaults above made visible.
                    JoinUs joinUs = (JoinUs) shareData;
                    holder.txtPbTj.setVisibility(View.VISIBLE);
                    holder.txtPbTj.setText(String.format("我邀请你加入“%s”", joinUs.getName()));
                    holder.txtMainMsg.setText("赶快点击链接进入完成加入吧！");
                    holder.imgAvatar.setImageResource(R.drawable.ic_avatar_default);
                    holder.txtType.setVisibility(View.GONE);
                } else if ("Schedule".equals(type)) {
                    IbosCalendarEvent scheduleInfo = (IbosCalendarEvent) shareData;
                    holder.txtPbTj.setText(String.format("%s的日程", scheduleInfo.getRealname()));
                    // Multiplying by 1000L makes the arithmetic long, turning seconds into
                    // milliseconds. For example, 1,500,000,000 s becomes 1,500,000,000,000 ms
                    // without int overflow.
                    String time = DateUtil.getYearMonDay(new Date(scheduleInfo.getCreatetime() * 1000L));
                    holder.txtMainMsg.setText(String.format("%s\n%s", time, scheduleInfo.getContent()));
                    // The avatar is read only from the app cache, under "private" followed by the
                    // uid; a cache miss shows the default avatar, and nothing is downloaded here.
                    Bitmap avatar = IBOSApp.mCache.getAsBitmap(String.format("private%s", scheduleInfo.getUid()));
                    if(avatar!=null){
                        holder.imgAvatar.setImageBitmap(avatar);
                    }else{
                        holder.imgAvatar.setImageResource(R.drawable.ic_avatar_default);
                    }
                    holder.txtType.setText("日程");
                    holder.txtType.setBackgroundResource(R.drawable.type_richeng);
                }else {
                    // Types that no branch above matches show a fixed not-supported text, hide the
                    // main content block and hide the type label.
                    holder.txtMainMsg.setText("暂不支持此消息预览");
                    holder.linearMainContent.setVisibility(View.GONE);
                    holder.txtType.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds the extras for activities started from onItemClick. card passes four ids, fieldword
     * passes fwid, phonebook passes pbid and contact passes uid. note passes a url, the GET method
     * and a title for the web view. Types without a branch get an empty bundle. type must be
     * non-null because type.equals is called on it, and onItemClick checks that before calling.
     */
    private Bundle getTypeBundle(ShareMessage data, String type) {
        Bundle bundle = new Bundle();
        BaseEntity entity = data.getEntity();
        if (type.equals("card")) {
            BusinessCardInfo info = (BusinessCardInfo) entity;
            bundle.putString("cardid", info.getCardid());
            bundle.putString("mobile", info.getMobile());
            bundle.putString("aid", info.getAid());
            bundle.putString("uid", info.getUid());
        } else if (type.equals("fieldword")) {
            FieldworkInfo info = (FieldworkInfo) entity;
            bundle.putString("fwid", info.getFwid());
        } else if (type.equals("phonebook")) {
            PbGroups group = (PbGroups) entity;
            bundle.putString("pbid", group.getPbid());
        } else if (type.equals("note")) {
            Note note = (Note) entity;
            bundle.putString("url", note.getUrl());
            bundle.putString("method", "GET");
            bundle.putString("title", "笔记");
        } else if (type.equals("contact")) {
            KuContacts contacts = (KuContacts) entity;
            bundle.putString("uid", contacts.getUid());
        } else if (type.equals("task")) {

        } else if (type.equals("unknown")) {

        } else if ("JoinUs".equals(type)) {
            JoinUs joinUs = (JoinUs) entity;
            bundle.putString("url", joinUs.getCorpQRCode());
            bundle.putString("method", "GET");
            bundle.putString("title", "邀请加入企业");
        }
        return bundle;
    }


    @Override
    public Spannable getContentSummary(ShareMessage data) {
        // Every ShareMessage gets the same fixed summary text, whatever its type or entity.
        return new SpannableString("这是一条自定义分享类消息");
    }


    @Override
    public void onItemClick(View view, int position, ShareMessage data, UIMessage message) {
        // Dispatches on the same type strings as bindView. Activities are started with the Context
        // stored by newView, not with view.getContext().
        String type = data.getType();
        if (type == null || data.getEntity() == null) {
            return;
        }
        if (type.equals("card")) {
            Tools.changeActivity(context, BusinessCardAty.class, getTypeBundle(data, type));
        } else if (type.equals("fieldword")) {
            Tools.changeActivity(context, FieldworkMsg.class, getTypeBundle(data, type));
        } else if (type.equals("phonebook")) {
            Tools.changeActivity(context, PhoneBookGroupsAty.class, getTypeBundle(data, type));
        } else if (type.equals("note")) {
            Tools.changeActivity(context, WebViewAty.class, getTypeBundle(data, type));
        } else if (type.equals("contact")) {
            Tools.changeActivity(context, ContactInfoAty.class, getTypeBundle(data, type));
        } else if (type.equals("netdisk")) {
            // netdisk builds its intent from the ShareFile itself instead of a bundle.
            ShareFile file = (ShareFile) data.getEntity();
            context.startActivity(SeeFileAty.getSeeShareFileIntent(context, file));

        } else if (type.equals("task")) {

        } else if (type.equals("unknown")) {

        } else if ("JoinUs".equals(type)) {
            JoinUs joinUs = (JoinUs) data.getEntity();
            // The name shown on the invitation starts as a fixed friend label. It is replaced by
            // the sender's realname when the cache holds UserInfoBase JSON under a key built from
            // the sender uid.
            String uid = message.getSenderUserId();
            String atName = "好友";
            // Any exception from the cache read, the JSON parsing or the activity start is caught
            // and printed, so a bad cached entry makes the click do nothing.
            try {
                //获取点击触发人name
                String userStr = IBOSApp.mCache.getAsString(String.format("%sUserInfoBase%s", "", uid));
                if(!TextUtils.isEmpty(userStr)){
                    UserInfoBase base = JSON.parseObject(userStr,UserInfoBase.class);
                    atName = base.getRealname();
                }
                //触发人不是自己，才可以查看
                if(message.getMessageDirection() != Message.MessageDirection.SEND) {
                    context.startActivity(InvitationAty.getJoinCorpApplyIntent(context, atName, joinUs));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("Schedule".equals(type)) {
            // getUid() is called on the schedule without a null check and outside any try block,
            // so a schedule without a uid throws here.
            IbosCalendarEvent scheduleInfo = (IbosCalendarEvent) data.getEntity();
            if(scheduleInfo.getUid().equals(IBOSApp.user.uid)){//如果是自己分享的
                context.startActivity(CalendarEventEditAty.obtainCalendarEventEditIntent(context,scheduleInfo,null));
            }else {
                //如果不是自己分享的
                context.startActivity(CalendarEventEditAty.obtainCalendarEventFromShare(context,scheduleInfo,null));
            }

        } else if ("postil".equals(type)) {
            // A new Conversation is built from the message's type, sender and target, because the
            // preview screen needs the conversation context. The boolean tells that screen whether
            // the current user sent the annotation.
            ShareAnnotation annotation = (ShareAnnotation) data.getEntity();
            Conversation conversation = new Conversation();
            conversation.setConversationType(message.getConversationType());
            conversation.setSenderUserId(message.getSenderUserId());
            conversation.setTargetId(message.getTargetId());
            context.startActivity(AnnotationPreviewActivity.getAnnotationPreviewIntentByShare(context,conversation,annotation,message.getMessageDirection() == Message.MessageDirection.SEND));

        } else {
            // Types that no branch matches show a short toast instead of opening a screen.
            Tools.openToastShort(context, "暂不支持查看");
        }
    }

    @Override
    public void onItemLongClick(View view, int position, ShareMessage data, UIMessage message) {

    }
}
