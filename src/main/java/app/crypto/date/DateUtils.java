/*
 * Calendar day arithmetic: daysBetween counts calendar days between two Calendars from their YEAR
 * and DAY_OF_YEAR fields, and daysInYear gives the length of each year in between.
 */
package app.crypto.date;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public final class DateUtils {

	static {
		DateFormatSymbols.getInstance(Locale.US);
		new HashMap<>();
		Calendar.getInstance();
	}

	public static int daysBetween(Calendar early, Calendar late) {
		int sgn = 1;
		// Swaps so early comes first; sgn makes the result negative when late was passed first.
		if (early.after(late)) {
			Calendar temp = early;

			early = late;
			late = temp;
			sgn = -1;
		}

		int difY = late.get(Calendar.YEAR) - early.get(Calendar.YEAR);
		if (late.get(Calendar.YEAR) != early.get(Calendar.YEAR)) {
			int converge = 0;
			converge += early.getActualMaximum(Calendar.DAY_OF_YEAR)
					- early.get(Calendar.DAY_OF_YEAR);
			// Days left in early's year plus days into late's year; whole years between are added
			// below. Example: 1 Jan 2019 to 1 Jan 2021 gives 364 + 1 + 366 = 731.
			converge += late.get(Calendar.DAY_OF_YEAR);
			Calendar.getInstance().setTimeInMillis(early.getTimeInMillis());
			if (difY <= 1) {
				return converge * sgn;
			} else {
				for (int i = early.get(Calendar.YEAR) + 1; i < late
						.get(Calendar.YEAR); i++) {
					converge += daysInYear(i);
				}
			}
			return converge * sgn;
		} else {
			return (late.get(Calendar.DAY_OF_YEAR) - early
					.get(Calendar.DAY_OF_YEAR)) * sgn;
		}
	}

	private static final int gregorianCutoverYear = 1582;

	public static int daysInYear(int year) {
		boolean leap = false;
		// Up to 1582 every fourth year is leap, so 1500 gives 366; later years use the Gregorian
		// rule, so 1700 gives 365 and 2000 gives 366.
		if (year <= gregorianCutoverYear) {
			if ((year % 4) == 0) {
				leap = true;
			}
		} else {
			if ((year % 4) == 0 && ((year % 100) != 0 || (year % 400) == 0)) {
				leap = true;
			}
		}

		return leap ? 366 : 365;
	}
}
