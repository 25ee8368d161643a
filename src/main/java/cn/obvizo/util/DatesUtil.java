/*
 * Holds one Calendar per instance. setTime loads it from millis or from a "yyyy-MM-dd HH:mm:ss"
 * string, and the getters read single fields from it; before any setTime they reflect the time the
 * object was created.
 */
package cn.obvizo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DatesUtil {
	
	private Calendar cald=GregorianCalendar.getInstance();
	public void setTime(long time){
		Date datetime=new Date(time);
		cald.setTime(datetime);
	}
	/**
	 * A ParseException leaves the calendar unchanged.
	 */
	public void setTime(String dt) throws ParseException{

		String mDateTimeStringFormat = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat mDateFormat =new SimpleDateFormat(mDateTimeStringFormat);
		
		Date datetime=mDateFormat.parse(dt);
		cald.setTime(datetime);
	}
	
	public int getYear(){
		return cald.get(Calendar.YEAR);
	}
	/**
	 *月份从0开始，比实际月份小1
	 *
	 */

	public int getMonth(){
		return cald.get(Calendar.MONTH);
	}
	
	public int getDay(){
		return cald.get(Calendar.DATE);
	}
	/**
	 * DAY_OF_WEEK counts Sunday as 1 through Saturday as 7.
	 */
	public int getWeek(){
		return cald.get(Calendar.DAY_OF_WEEK);
	}
	public int getHour(){
		return cald.get(Calendar.HOUR_OF_DAY);
	}
	public int getMinute(){
		return cald.get(Calendar.MINUTE);
	}
	
}
