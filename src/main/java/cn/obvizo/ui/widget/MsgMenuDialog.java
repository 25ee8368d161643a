/*
 * Shows a full-screen drop-down menu under a header view with four actions: start a chat, search
 * contacts, create a note in a web page, or create a schedule event. The constructor inflates and
 * binds the layout, but builder() must run before show(), dismiss() or noAnimationDismiss() do
 * anything, because each of them checks the popup first. Opening rotates the add icon and slides
 * the page in. The animated close reverses both and closes the window only when the slide-out
 * ends, and the icClickWrite flag stops the dismiss listener from rotating the icon a second time.
 * Schedule labels come from updateScheduleList, and show() reads the chosen label id from
 * preferences each time it runs.
 */
package cn.obvizo.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.WebViewRoutingFactory;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.activity.CalendarEventEditAty;
import cn.obvizo.ui.activity.SelectMemberAty;
import cn.obvizo.ui.activity.contact.SearchConnectionsActivity;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.Tools;

import java.util.ArrayList;

/**
 * 类说明：聊天main中弹出的聊天的方式选着窗口
 */
public class MsgMenuDialog implements View.OnClickListener,View.OnKeyListener {

    /**
     * Root of the inflated menu layout; it becomes the popup's content and also acts as the
     * backdrop whose clicks close the menu.
     */
    private View view;
    private Context context;
    private TextView tvAdd;
    private PopupWindow popupWindow;
    private View head;
    private ViewHolder holder;
    /**
     * Set by dismiss(), which has already started the reverse rotation. The dismiss listener then
     * skips its own rerotate and resets the flag after every close.
     */
    private boolean icClickWrite;
    private Animation rotate;
    private Animation rerotate;
    private Animation topIn;
    private Animation topOut;
    /**
     * Labels passed to the schedule editor; updateScheduleList refills this same list rather than
     * replacing it.
     */
    private ArrayList<ScheduleLabel> scheduleLabels=new ArrayList<>();
    /**
     * Label id read from preferences in show(); "0" means no label has been picked, and the
     * schedule branch then falls back to the first system label.
     */
    private String selectLabelId;

    public MsgMenuDialog(Context context, TextView tvAdd, View head) {
        this.context = context;
        this.tvAdd = tvAdd;
        this.head = head;
        holder=new ViewHolder();
        view= LayoutInflater.from(context).inflate(R.layout.dialog_msgmenu,null);
        // The holder fields are filled here, so initClickEvent below must run after this binding.
        ButterKnife.bind(holder,view);
        setAnimation();
        initClickEvent();
    }

    private void setAnimation() {
        rotate = AnimationUtils.loadAnimation(context, R.anim.icon_round);
        rerotate = AnimationUtils.loadAnimation(context, R.anim.icon_back);
        topIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_top);
        topOut = AnimationUtils.loadAnimation(context, R.anim.slide_out_top);
        // The window is closed only when the slide-out ends, so dismiss() just starts the
        // animation.
        topOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
            }
        });
    }

    public MsgMenuDialog builder() {
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Making the content focusable in touch mode lets it receive the back key that onKey
        // handles.
        view.setFocusableInTouchMode(true);
        // A background drawable is set together with outside-touchable so that a touch outside can
        // close the window; that path leaves icClickWrite false, so the listener below rotates the
        // icon back.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.setOnKeyListener(this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Skipped when dismiss() has already animated the icon back.
                if (!icClickWrite) {
                    tvAdd.startAnimation(rerotate);
                }
                icClickWrite=false;
            }
        });
        return this;
    }

    public void show(){
        // The key is the calendar_select_label string formatted with the current user's uid, so
        // each user keeps a separate selection.
        selectLabelId=SharedPreferencesUtil.getCommonSharePrefrences(context).getString(
                context.getString(R.string.calendar_select_label, IBOSApp.user.uid),"0");

        if (popupWindow!=null){
            popupWindow.showAsDropDown(head);
            tvAdd.startAnimation(rotate);
            holder.linearPage.startAnimation(topIn);

        }
    }
    public void dismiss(){
        if (popupWindow!=null){
            icClickWrite=true;
            tvAdd.startAnimation(rerotate);
            holder.linearPage.startAnimation(topOut);
        }
    }

    /**
     * Closes at once without the slide-out; icClickWrite stays false here, so the dismiss listener
     * also starts the reverse rotation.
     */
    public void noAnimationDismiss(){
        if (popupWindow!=null){
            tvAdd.startAnimation(rerotate);
            popupWindow.dismiss();
        }
    }
    public void initClickEvent(){
        holder.linearSendChat.setOnClickListener(this);
        holder.linearSearchFriend.setOnClickListener(this);
        holder.llCreateNote.setOnClickListener(this);
        holder.llCreateSchedule.setOnClickListener(this);

         // Clicks on the root itself, outside the four rows, reach the default branch of onClick.
         view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle=new Bundle();
        // Each menu row closes the popup without animation before it launches its screen.
        switch (v.getId()){
            //创建笔记
            case R.id.ll_create_note:
                noAnimationDismiss();
                context.startActivity(WebViewRoutingFactory.getWebIntent(context,"笔记",null,
                        "http://app.example/?td_channelid=co#/note/create"));
                break;
            case R.id.linearSendChat:
                noAnimationDismiss();
                context.startActivity(SelectMemberAty.obtainSelectIntent(context, SelectType.MULTI_FOR_CHAT));
                ((Activity)context).overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                break;
            case R.id.linearSearchFriend:
                noAnimationDismiss();
               bundle.putString("type","find_contacts");
                Tools.changeActivity(context,SearchConnectionsActivity.class,bundle);
                break;
            case R.id.ll_create_schedule:
                noAnimationDismiss();
                ScheduleLabel scheduleLabel=null;
                String defaultid="0";
                // With selectLabelId "0", the first label whose issystem is 1 is chosen and its id
                // is saved as the default label; otherwise the label with the same id is chosen.
                // Example: for "0" and labels [issystem 0, issystem 1] the second one is used; for
                // "7" the label with id "7" is used. If nothing matches, null goes to the editor.
                for (ScheduleLabel label:scheduleLabels){
                    if (selectLabelId.equals(defaultid)){
                        if (label.getIssystem()!=1)continue;
                        scheduleLabel=label;
                        SharedPreferencesUtil.getCommonEditor(context).putString(String.format(context.getString(R.string.calendar_default_labelid),IBOSApp.user.uid),label.getLabelid()).apply();
                        break;
                    }
                    if (label.getLabelid().equals(selectLabelId)){
                        scheduleLabel=label;
                        break;
                    }

                }
                context.startActivity(CalendarEventEditAty.obtainCalendarEventCreateIntent(context, scheduleLabels,scheduleLabel));
                break;

            default:
                // The only other registered view is the root, so a backdrop tap closes the menu
                // with the slide-out animation.
                icClickWrite=true;
                dismiss();
                break;
        }
    }

    /**
     * Replaces the held labels with the given list. The first system label in the argument
     * becomes the saved default.
     */
    public void updateScheduleList(ArrayList<ScheduleLabel> scheduleLabels) {
            this.scheduleLabels.clear();
            this.scheduleLabels.addAll(scheduleLabels);
            // When no label has issystem 1, the saved default is left as it was.
            for (ScheduleLabel l: scheduleLabels){
                if (l.getIssystem()==1){
                    SharedPreferencesUtil.getCommonEditor(context).putString(String.format(context.getString(R.string.calendar_default_labelid),IBOSApp.user.uid),l.getLabelid()).apply();
                    break;
                }
            }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Back is handled on key-down only; returning true for every key and action consumes all
        // key events sent to the content view.
        if (event.getAction()==KeyEvent.ACTION_DOWN){
            if (keyCode==KeyEvent.KEYCODE_BACK){
                dismiss();
            }

        }

        return true;
    }

    /**
     * The fields are package-private so the generated binder can assign and clear them.
     */
    static final class ViewHolder {
        @Bind(R.id.linearSendChat)
        LinearLayout linearSendChat;
        @Bind(R.id.linearSearchFriend)
        LinearLayout linearSearchFriend;
        @Bind(R.id.ll_create_note)
        LinearLayout llCreateNote;
        @Bind(R.id.ll_create_schedule)
        LinearLayout llCreateSchedule;
        @Bind(R.id.linearPage)
        LinearLayout linearPage;

        ViewHolder() {
        }
    }


}
