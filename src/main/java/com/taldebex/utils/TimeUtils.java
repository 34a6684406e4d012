/*
 * Formats a millisecond epoch timestamp as a time, a date-time or a date string in the default
 * time zone, building a new SimpleDateFormat on every call.
 */
package com.taldebex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	
	public static String getTimeFromMillisecond(Long stamp){
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		// A null stamp throws NullPointerException when it is unboxed here.
		Date date = new Date(stamp);
		String time = sdf.format(date);
		return time;
	}
	
	public static String getDateTimeFromMillisecond(Long stamp){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(stamp);
		String time = sdf.format(date);
		return time;
				
	}
	
	
	public static String getDateTimeFromDay(Long stamp){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(stamp);
		String time = sdf.format(date);
		return time;
	}
}
