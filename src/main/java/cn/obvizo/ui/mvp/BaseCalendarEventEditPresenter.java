/*
 * Base presenter for the calendar event screen, with three concrete modes chosen by a static
 * factory from the launch bundle: create, edit, or create from a shared event. mCalendarEvent
 * holds the event the subclasses work on. The view hooks do nothing in this base.
 * getShareFormatList turns a label's share range into one display string.
 */
package cn.obvizo.ui.mvp;

import android.os.Bundle;
import android.text.TextUtils;

import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.IbosCalendarEvent;
import cn.obvizo.library.bo.PbGroups;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.view.ICalendarEditView;

import com.belvolor.mvputils.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCalendarEventEditPresenter extends BasePresenter<ICalendarEditView> {

    /**
     * A Chinese enumeration comma, used to join shared names for display.
     */
    private static final String delimiter = "、";

    protected IbosCalendarEvent mCalendarEvent;

    /**
     * 工厂方法，根据bundle创建对应的presenter
     */
    public static BaseCalendarEventEditPresenter create(Bundle bundle) {

        // A missing "calendar_event" means a new event. The share flag defaults to false, so an
        // event without it opens in edit mode.
        IbosCalendarEvent event = bundle.getParcelable("calendar_event");
        boolean isShareFromOther = bundle.getBoolean("calendar_share_other", false);
        BaseCalendarEventEditPresenter presenter = null;

        if(event == null){
            //创建
            presenter = new CalendarEventCreatePresenter(bundle);
        }else{
            if (isShareFromOther) {
                presenter = new CalendarShareEventCreatePresenter(event);
            } else {
                presenter = new CalendarEventEditPresenter(event);
            }
        }
        return presenter;
    }

    /**
     * @return 返回mCalendarEvent
     */
    public IbosCalendarEvent obtainCalendarEvent() {
        return mCalendarEvent;
    }

    /**
     * 初始化视图
     */
    public void initPreferentView() {
    }

    /**
     * 分享操作
     */
    public void shareCalendarEvent() {

    }

    /**
     * 删除
     */
    public void deleteCalendarEvent() {

    }

    /**
     * 显示底部删除或创建
     */
    public void bottomDeleteOrCreate() {

    }

    /**
     * 获取分享后显示格式
     */
    public String getShareFormatList(ScheduleLabel label) {

        // Names are appended by group in a fixed order: members, departments, corps, then
        // phonebook groups. A null group is skipped.
        List<String> shareNameList = new ArrayList<>();
        List<Member> members = label.getRange_uid();
        if(null != members){
            for (Member member : members) {
                shareNameList.add(member.getRealname());
            }
        }
        List<Department> departments = label.getRange_department();
        if(null != departments){
            for (Department department : departments) {
                shareNameList.add(department.getDeptname());
            }
        }

        List<CorpInfo> corpInfos = label.getRange_corp();
        if(null != corpInfos){
            for (CorpInfo info: corpInfos) {
                shareNameList.add(info.getRealname());
            }
        }

        List<PbGroups> phonebookGroups = label.getRange_phonebook();
        if(null != phonebookGroups){
            for (PbGroups group: phonebookGroups) {
                shareNameList.add(group.getName());
            }
        }

        // Example: members A and B plus department Sales give "A、B、Sales". If every group is null
        // or empty, the result is an empty string.
        return TextUtils.join(delimiter, shareNameList);
    }
}
