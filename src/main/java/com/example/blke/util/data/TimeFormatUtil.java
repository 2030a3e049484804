package com.example.blke.util.data;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Turns a millisecond timestamp into a relative label by moving one Calendar back from now through
 * ever earlier cut-offs. It returns the label of the first cut-off the timestamp is later than.
 */
public class TimeFormatUtil {

	private static SimpleDateFormat simpleDateFormat;
	private static final String TAG = "TimeFormatUtil";
	
	public static String getTimeStr( long times ){
		Date date = new Date(times);
		Calendar calendar = Calendar.getInstance();
		simpleDateFormat = new SimpleDateFormat("今天 HH:mm");
		String rectime = "";
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// The first cut-off is the current minute minus ten. At 14:37:45 it is 14:27:00, so 14:30
		// gets the first label. Exactly 14:27:00 falls through, because the tests are strict.
		calendar.add(Calendar.MINUTE, -10);
		if(times > calendar.getTimeInMillis()){
			rectime = "刚刚";
		}else{
			calendar.add(Calendar.MINUTE, +10);
			calendar.add(Calendar.HOUR_OF_DAY, -1);
			if(times > calendar.getTimeInMillis()){
				rectime = "10分钟前";
			}else{
				// Undoes the hour, so midnight is today's even just after midnight.
				calendar.add(Calendar.HOUR_OF_DAY, +1);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				if(times > calendar.getTimeInMillis()){
					rectime = simpleDateFormat.format(date);
				}else{
					// Yesterday's midnight.
					calendar.add(Calendar.DAY_OF_MONTH, -1);
					if(times > calendar.getTimeInMillis()){
						simpleDateFormat = new SimpleDateFormat("昨天 HH:mm");
						rectime = simpleDateFormat.format(date);
					}else{
						// January 1 of the calendar's year; older times get the full year.
						calendar.set(Calendar.DAY_OF_YEAR, 1);
						if(times > calendar.getTimeInMillis()){
							simpleDateFormat = new SimpleDateFormat("MM月dd日");
							rectime = simpleDateFormat.format(date);
						}else{
							simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
							rectime = simpleDateFormat.format(date);
						}
					}
				}
			}
		}
		return rectime;
	}
}
