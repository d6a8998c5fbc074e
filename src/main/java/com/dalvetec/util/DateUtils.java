/*
 * Turns Dates into display text. relativeTime measures the distance from now, from seconds up to
 * months. formatDayLabel measures from midnight today. The two format methods use fixed patterns
 * and return "-" for null. Unit conversions chain through the private helpers, each using integer
 * division.
 */
package com.dalvetec.util;

import android.text.format.DateFormat;

import java.util.Date;

public class DateUtils {
	public static String relativeTime(Date date) {

		Date currentDate = new Date();

		// A positive diff means the date lies in the past; a negative one means the future, so it
		// is flipped to its magnitude below.
		long diff = currentDate.getTime() - date.getTime();

		if (diff < 0) {
			diff = diff * -1;
			// E.g. a date 30 minutes ahead gives 1,800,000 ms, under 45 minutes, so "in 30 mins";
			// from 45 to 90 minutes the result is "1 hr".
			if (diff < 60 * 1000)
				return "in " + toSeconds(diff) + " sec";
			else if (diff < 2 * 60 * 1000)
				return "in  " + "1 min";
			else if (diff < 45 * 60 * 1000)
				return "in " + toMinutes(diff) + " mins";
			else if (diff < 90 * 60 * 1000)
				return "in " + "1 hr";
			else if (diff < 24 * 60 * 60 * 1000)
				return "in " + toHours(diff) + " hrs";
			else if (diff < 48 * 60 * 60 * 1000)
				return " " + "Tomorrow";
			else if (diff < 30 * 24 * 60 * 60 * 1000L)
				return "in " + toDays(diff) + " days";
			else if (diff < 60 * 24 * 60 * 60 * 1000L)
				return " " + "next month";
			else if (diff < 360 * 24 * 60 * 60 * 1000L)
				return "in " + toMonths(diff) + " months";
			else
				return "on "
						+ DateFormat.format("dd-MMM-yy", date).toString();
		} else {
			// The past branch has no month wording; anything 30 days or older shows only the date.
			if (diff < 60 * 1000)
				return toSeconds(diff) + " sec ago";
			else if (diff < 2 * 60 * 1000)
				return "1 min ago";
			else if (diff < 45 * 60 * 1000)
				return toMinutes(diff) + " mins ago";
			else if (diff < 90 * 60 * 1000)
				return "1 hr ago";
			else if (diff < 24 * 60 * 60 * 1000)
				return toHours(diff) + " hrs ago";
			else if (diff < 48 * 60 * 60 * 1000)
				return "Yesterday";
			else if (diff < 30 * 24 * 60 * 60 * 1000L)
				return toDays(diff) + " days ago";
			else
				return DateFormat.format("dd-MMM-yy", date).toString();
		}

	}

	public static String formatDate(Date date) {
		String dateTxt = "-";
		if (date != null) {
			dateTxt = DateFormat.format("dd MMM yy", date).toString();

		}
		return dateTxt;
	}

	public static String formatDateTime(Date date) {
		String dateTxt = "-";
		if (date != null) {
			// DateFormat writes lowercase am/pm here, and the replace calls upper-case them.
			dateTxt = DateFormat.format("dd MMM yy hh:mm aa", date).toString()
					.replace("am", "AM").replace("pm", "PM");
		}
		return dateTxt;
	}

	public static String formatDayLabel(Date date) {
		Date nowDate = new Date();

		// The deprecated year/month/day constructor gives local midnight today, so diff <= 0 means
		// the date falls at or after that midnight.
		Date currentDate = new Date(nowDate.getYear(), nowDate.getMonth(),
				nowDate.getDate());

		long diff = currentDate.getTime() - date.getTime();

		if (diff <= 0) {
			diff = diff * -1;

			// E.g. tomorrow at 09:00 is 33 hours past midnight today, so "Tomorrow"; any date
			// before midnight today takes the else branch and shows only its date.
			if (diff < 24 * 60 * 60 * 1000)
				return " " + "Today";
			else if (diff < 48 * 60 * 60 * 1000)
				return " " + "Tomorrow";
			else if (diff < 30 * 24 * 60 * 60 * 1000L)
				return "in " + toDays(diff) + " days";
			else if (diff < 60 * 24 * 60 * 60 * 1000L)
				return " " + "next month";
			else if (diff < 360 * 24 * 60 * 60 * 1000L)
				return "in " + toMonths(diff) + " months";
			else
				return "on "
						+ DateFormat.format("dd-MMM-yy", date).toString();
		} else {
			return DateFormat.format("dd-MMM-yy", date).toString();
		}

	}

	/**
	 * Uses 30-day months, so 95 days gives 3.
	 */
	private static long toMonths(long diff) {
		return toDays(diff) / 30;
	}

	/**
	 * The chain truncates at every step, e.g. 90,061,000 ms becomes 90061 s, 1501 min, 25 h and
	 * finally 1 day.
	 */
	private static long toSeconds(long diff) {
		return diff / 1000L;
	}

	private static long toMinutes(long diff) {
		return toSeconds(diff) / 60L;
	}

	private static long toHours(long diff) {
		return toMinutes(diff) / 60L;
	}

	private static long toDays(long diff) {
		return toHours(diff) / 24L;
	}
}
