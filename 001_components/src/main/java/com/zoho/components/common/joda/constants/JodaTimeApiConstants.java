/*
 * Holds fixed millisecond and second spans plus day-of-week numbers from 1 for Monday to 7 for
 * Sunday, matching the ISO numbering that Joda's getDayOfWeek returns. The month, quarter and year
 * spans are multiples of a fixed 30-day month, not calendar lengths.
 */
package com.zoho.components.common.joda.constants;

/**
 * To place the constants used for JodaTimeAPI
 */
public class JodaTimeApiConstants {

	public static final Integer MILLIS_PER_SECOND = 1000;
	public static final Integer MILLIS_PER_MINUTE = 60000;
	/**
	 * 15 × 60000 gives 900,000 ms; the half hour doubles it to 1,800,000.
	 */
	public static final Integer MILLIS_PER_QUA_HOUR = 15 * MILLIS_PER_MINUTE;
	public static final Integer MILLIS_PER_HALF_HOUR = 2 * MILLIS_PER_QUA_HOUR;
	public static final Integer MILLIS_PER_HOUR = 3600000;
	public static final Integer MILLIS_PER_DAY = 86400000;
	public static final Integer MILLIS_PER_WEEK = 604800000;
	/**
	 * The cast makes the multiplication long, because 86,400,000 × 30 = 2,592,000,000 exceeds the
	 * int maximum of 2,147,483,647.
	 */
	public static final Long MILLIS_PER_MONTH = (long) MILLIS_PER_DAY * 30;
	public static final Long MILLIS_PER_QUARTER = MILLIS_PER_MONTH * 3;
	/**
	 * 12 × 30 days is 360 days, or 31,104,000,000 ms.
	 */
	public static final Long MILLIS_PER_YEAR = MILLIS_PER_MONTH * 12;

	public static final int SECONDS_PER_MINUTE = 60;
	public static final int SECONDS_PER_HOUR = 60 * SECONDS_PER_MINUTE;

	public static final int MON = 1;
	public static final int TUE = 2;
	public static final int WED = 3;
	public static final int THU = 4;
	public static final int FRI = 5;
	public static final int SAT = 6;
	public static final int SUN = 7;

	/**
	 * Same value as MILLIS_PER_MONTH; longValue keeps the product in long arithmetic.
	 */
	public static final Long MONTH_SLOT_INTERVAL = 30 * MILLIS_PER_DAY.longValue();
}
