/*
 * Base presenter for the schedule home screen. It holds the selected label id, which starts at the
 * all-labels id "0", and the calendar event list, and it registers holders for the tag strip and
 * the calendar header. Subclasses supply the tag count, the label list and most of the loading;
 * here the item count is 0 and every row is the calendar type. obtainNearestEventPosition picks
 * the event to scroll to. getHoliday fetches a year of day markers for updateHolidayFlag, and
 * transformEventToFlag turns events into date tag strings.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.bo.IbosCalendarEvent;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.ui.mvp.view.ICalendarViewPresenter;
import cn.obvizo.ui.widget.recycler.CalendarHolder;
import cn.obvizo.ui.widget.recycler.MyScheduleTagAddHolder;
import cn.obvizo.ui.widget.recycler.ScheduleAllTagHolder;
import cn.obvizo.ui.widget.recycler.ScheduleTagHolder;

import com.belvolor.calendar.utils.DateUtils;
import com.belvolor.mvputils.BaseRecyclerPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Subscriber;

/**
 * Description : 日程首页 相关
 */
public abstract class BaseSchedulePresenter<T> extends BaseRecyclerPresenter<T> implements ICalendarViewPresenter {

	/** 全部日程 */
	protected static final String TXT_ALL_SCHEDULE = "全部日程";
	protected static final int TYPE_ALL_TAGS = 1;
	protected static final int TYPE_TAGS = 2;
	protected static final int TYPE_TAGS_ADD = 3;
	/** 日历视图展示Header类型 */
	protected static final int TYPE_CALENDAR_VIEW = 10;
	/** 全部标签id */
	protected static final String ALL_LABEL_ID = "0";
	/** 选中的标签id */
	protected String mSelectLabelId = ALL_LABEL_ID;
	/** 日历视图的日程列表 */
	protected ArrayList<IbosCalendarEvent> mCalendarList = new ArrayList<>();

	public ArrayList<IbosCalendarEvent> obtainCalendarEventList() {
		return mCalendarList;
	}

	public BaseSchedulePresenter() {
		registDefaultHolder();
	}

	/** 日历的筛选条件-日程中的标签时，可以多态覆盖 */
	public void loadSchedule() {

	}


	/** 注册标签-标签加号-日历视图 */
	protected void registDefaultHolder() {
		registViewTemplate(TYPE_ALL_TAGS, ScheduleAllTagHolder.class);
		registViewTemplate(TYPE_TAGS, ScheduleTagHolder.class);
		registViewTemplate(TYPE_TAGS_ADD, MyScheduleTagAddHolder.class);
		registViewTemplate(TYPE_CALENDAR_VIEW, CalendarHolder.class);
	}

	/** 某个标签item 是否被选中 */
	public boolean isLabelInChecked(String labelId) {
		// Compares against the selected id, so null returns false, and the all-labels entry
		// matches only when the selection is "0".
		return mSelectLabelId.equals(labelId);
	}

	/** 页面总条目 */
	@Override
	public int getItemCount() {
		return 0;
	}

	/** 注册日历头部（首条）布局-子类多态覆盖 */
	@Override
	public int getItemViewType(int position) {
		return TYPE_CALENDAR_VIEW;
	}

	/** 获取标签列表使用的多样类型列表：首条为全部标签，末条为添加 */
	public int getTagsItemViewType(int position) {
		// Position 0 is tested first, so with a tag count of 4 the rows are all-labels, tag, tag
		// and add; with a count of 1, the single row is all-labels.
		return position == 0 ? TYPE_ALL_TAGS : position == getTagsCount() - 1 ? TYPE_TAGS_ADD : TYPE_TAGS;
	}

	/** 标签列表数量-子类必须多态覆盖 */
	public abstract int getTagsCount();

	/** 标签列表-子类必须多态覆盖 */
	public abstract List<ScheduleLabel> obtainLabelList();

	/** 标签监听 */
	public View.OnClickListener obtainOnLabelListener() {
		return null;
	}

	/** 标签编辑/设置 监听 */
	public View.OnClickListener obtainEditLabelListener() {
		return null;
	}


	/** 全部标签监听 */
	public View.OnClickListener obtainAllLabelListener(){
		return null;
	}

	/** 头部布局-子类如果需要自定义头部 多态覆盖 */
	public void initHeadView() {

	}

	/**
	 * 加载某人-某标签的日程
	 *
	 * @param uid     用户uid
	 * @param labelId 标签id*/
	public void getCalendarEventList(String uid, String labelId) {

	}

	/**
	 * 加载当前月的数据
	 */
	public void getCurrentCalendarEventList() {

	}

	/**
	 * 获得最近日程
	 *
	 * @param nowTime         当前时间
	 * @param calendarEventList 日程列表
	 * @return 距离现在最近的或者第一个的日程
	 */
	public int obtainNearestEventPosition(Calendar nowTime, List<IbosCalendarEvent> calendarEventList) {
		//每个日程与当前时间差值，最小值
		long nearestValue = 12345678910L;
		//最近日程position
		int nearestPosition = 0;
		// A null list skips the scan, and a null or empty list returns position 0.
		if (null != calendarEventList) {
			int calendarEventListSize = calendarEventList.size();
			//使用当天的结束时间(23:59)作为与日程时间的比较点
			nowTime.set(Calendar.HOUR_OF_DAY, 23);
			nowTime.set(Calendar.MINUTE, 59);
			long nowTimeMillis = nowTime.getTimeInMillis();

			Calendar calendarEventCal = Calendar.getInstance();
			for (int i = 0; i < calendarEventListSize; i++) {
				IbosCalendarEvent calendarEvent = calendarEventList.get(i);
				//如果当前日程与当天结束时间差值小于当前最小值,更新position和最小值
				long eventDiff = calendarEvent.getShowbegintime() * 1000L - nowTimeMillis;
				// Strict less-than keeps the earlier index when two events are equally far away.
				// The starting bound means an event further away than that is never chosen, so
				// position 0 is returned.
				if (Math.abs(eventDiff) < nearestValue) {
					nearestPosition = i;
					nearestValue = Math.abs(eventDiff);
					//日程在当天结束前且与当天为同一天,即停止下一条数据判断
					if (eventDiff < 0) {
						calendarEventCal.setTimeInMillis(calendarEvent.getShowbegintime() * 1000L);
						if (calendarEventCal.get(Calendar.DAY_OF_YEAR) == nowTime.get(Calendar.DAY_OF_YEAR)) {
							break;
						}
					}
				}
			}
		}
		return nearestPosition;
	}

	/** 加载近一年的假期和补班 */
	public void getHoliday() {
		Calendar c = Calendar.getInstance();
		// Covers one year ago to now in epoch seconds; the API call receives endTime first and
		// startTime second.
		c.add(Calendar.YEAR, -1);
		String startTime = String.valueOf(c.getTimeInMillis() / 1000);
		c = Calendar.getInstance();
		String endTime = String.valueOf(c.getTimeInMillis() / 1000);
		RxApiClient.getInstance().getCalendarApi()
				.getHoliday(endTime, startTime)
				.compose(SchedulersTransFormer.<Response<ResponseBody>>applyExecutorSchedulers())
				.subscribe(new Subscriber<Response<ResponseBody>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(Response<ResponseBody> response) {
						try {
							// Reads the whole body as a string and expects an object whose "data"
							// maps date keys to integer values.
							JSONObject object = new JSONObject(new String(response.body().bytes()));
							JSONObject dataObject = object.getJSONObject("data");
							List<String> holidayList = new ArrayList<String>();//休息的日期
							List<String> workingList = new ArrayList<String>();//补班的日期
							Iterator<String> iterator = dataObject.keys();
							while (iterator.hasNext()) {
								String key = iterator.next().toString();
								// optInt returns 0 for a non-numeric value, so such keys go to
								// workingList; values other than 0 and 2 are dropped.
								int value = dataObject.optInt(key);
								if (value == 0) {
									workingList.add(key);
								} else if (value == 2) {
									holidayList.add(key);
								}
							}
							updateHolidayFlag(holidayList, workingList);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 更改休假标示-holidayList休假,workingList补班
	 *
	 * @param holidayList 度假日期列表
	 * @param workingList 补班日期列表
	 */
	public void updateHolidayFlag(List<String> holidayList, List<String> workingList) {

	}

	protected List<String> transformEventToFlag(List<IbosCalendarEvent> calendarEventList) {
		List<String> stringList = new ArrayList<>();
		Calendar calendar = Calendar.getInstance();
		for (IbosCalendarEvent event : calendarEventList) {
			// Yields one string per event in list order, keeping duplicates when two events fall
			// on the same day.
			calendar.setTimeInMillis(event.getShowbegintime() * 1000L);
			stringList.add(DateUtils.getTagTimeStr(calendar));
		}
		return stringList;
	}

}
