package com.zoho.components.common.joda.api;

import com.zoho.components.common.joda.constants.JodaTimeApiConstants;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class JodaTimeApi {

	public static DateTimeZone getUTCTimeZone() {
		return DateTimeZone.UTC;
	}

	public static Long getCurrentTimeInUTC() {
		DateTime dateTime = new DateTime(getUTCTimeZone());
		return dateTime.getMillis();
	}

	/**
	 * Method to give the timeslot for any given day in UTC format
	 */
	public static Long getCurrentDaySlot() {

		DateTime dateTime = new DateTime(getUTCTimeZone());
		// Subtracting millis-of-day leaves today's 00:00 UTC.
		return (dateTime.getMillis() - dateTime.getMillisOfDay());
	}

	/**
	 * Method to give the timeslot for a month in 30 days UTC format
	 */
	public static Long getMonthSlot() {

		long time = getCurrentTimeInUTC();
		// These are fixed 30-day buckets counted from the epoch, so slot boundaries do not fall on
		// calendar month starts.
		long monthSlot = time - time % JodaTimeApiConstants.MONTH_SLOT_INTERVAL;
		return monthSlot;
	}

	/**
	 * Method to give the timeslot for a week (starting Monday) in UTC format
	 */
	public static Long getWeekSlot() {

		DateTime dateTime = new DateTime(DateTimeZone.UTC);
		long time = getCurrentDaySlot();
		// getDayOfWeek runs from Monday=1 to Sunday=7, so on Wednesday two days are subtracted and
		// the result is Monday 00:00 UTC.
		time = time - ((dateTime.getDayOfWeek() - 1) * (JodaTimeApiConstants.MILLIS_PER_DAY));
		return time;
	}

	/**
	 * Method to provide the User Time once the user TimeZone is set from {@link DateTimeZone}
	 */
	public static DateTime convertTimeZones(long timeInEpochMillis, DateTimeZone fromDateTimeZone,
			String offset) {

		// The offset must be "hours:minutes", for example "05:30". Without a colon, indexing part
		// 1 throws ArrayIndexOutOfBoundsException.
		String[] offsetParts = offset.split(":");

		int offsetHour = Integer.valueOf(offsetParts[0]);
		int offsetMinutes = Integer.valueOf(offsetParts[1]);

		DateTime fromDateTime = new DateTime(timeInEpochMillis, DateTimeZone.UTC);
		DateTimeZone toTimeZone = DateTimeZone.forOffsetHoursMinutes(offsetHour, offsetMinutes);
		DateTime toDateTime = fromDateTime.withZone(toTimeZone);

		return toDateTime;
	}

	/**
	 * Method to provide the User Time once the user TimeZone is set in String format. The
	 * format follows the pattern syntax of {@link DateTimeFormat}.
	 */
	public static String convertTimeZones(long timeInEpochMillis, String offset, String format) {

		DateTime toDateTime = convertTimeZones(timeInEpochMillis, DateTimeZone.UTC, offset);
		DateTimeFormatter outputFormatter = DateTimeFormat.forPattern(format);

		return outputFormatter.print(toDateTime);
	}

	/**
	 * Method to provide the User Time once the user TimeZone is set in Millis format
	 */
	public static long getUserTimeInMillis(long timeInEpochMillis,
			DateTimeZone fromDateTimeZone, String offset) {

		// withZoneRetainFields keeps the local wall-clock fields and relabels them as UTC. For
		// example, instant 0 with "05:30" returns 19,800,000.
		return convertTimeZones(timeInEpochMillis, DateTimeZone.UTC, offset)
				.withZoneRetainFields(DateTimeZone.UTC).getMillis();
	}

	/**
	 * Method to provide the User Time once the user TimeZone is set in Minutes format
	 */
	public static long getUserTimeInMinutes(long timeInEpochMillis,
			DateTimeZone fromDateTimeZone, String offset) {

		// Integer division truncates: 19,800,000 / 60,000 = 330.
		return (getUserTimeInMillis(timeInEpochMillis, fromDateTimeZone, offset)
				/ JodaTimeApiConstants.MILLIS_PER_MINUTE);
	}

	public static long getTomorrowZeroHoursInMillis() {

		DateTime tomorrowZerohours = new DateTime(getUTCTimeZone()).plusDays(1).withTimeAtStartOfDay();
		return tomorrowZerohours.getMillis();
	}

	public static long getYesterdayZeroHoursinMillis() {

		DateTime yesterdayZeroHours = new DateTime(getUTCTimeZone()).minusDays(1)
				.withTimeAtStartOfDay();
		return yesterdayZeroHours.getMillis();
	}

	public static long getYesterdayEndTimeinMillis() {

		// The result is one second before today's midnight, 23:59:59.000, so the last 999 ms of
		// yesterday fall after it.
		DateTime yesterdayEndTime = new DateTime(getUTCTimeZone())
				.withTimeAtStartOfDay().minusSeconds(1);
		return yesterdayEndTime.getMillis();
	}

	public static long daysToMillis(final int days) {
		// The cast comes before the multiply; with int arithmetic, 25 days (2,160,000,000) would
		// already overflow.
		return ((long) days * JodaTimeApiConstants.MILLIS_PER_DAY);
	}
}
