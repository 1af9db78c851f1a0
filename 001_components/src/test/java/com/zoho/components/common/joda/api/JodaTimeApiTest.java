package com.zoho.components.common.joda.api;

import static org.junit.Assert.assertEquals;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.junit.Test;

public class JodaTimeApiTest {

	@Test
	public void convertsToFormattedUserTime() {
		assertEquals("1970-01-01 05:30", JodaTimeApi.convertTimeZones(0L, "+05:30", "yyyy-MM-dd HH:mm"));
		assertEquals("1969-12-31 21:00", JodaTimeApi.convertTimeZones(0L, "-03:00", "yyyy-MM-dd HH:mm"));
	}

	@Test
	public void givesUserTimeInMinutes() {
		assertEquals(420L, JodaTimeApi.getUserTimeInMinutes(90L * 60000 + 59999, DateTimeZone.UTC, "+05:30"));
		assertEquals(-180L, JodaTimeApi.getUserTimeInMinutes(0L, DateTimeZone.UTC, "-03:00"));
	}

	@Test
	public void weekSlotIsMondayMidnightUTC() {
		DateTime weekSlot = new DateTime(JodaTimeApi.getWeekSlot().longValue(), DateTimeZone.UTC);
		assertEquals(DateTimeConstants.MONDAY, weekSlot.getDayOfWeek());
		assertEquals(0, weekSlot.getMillisOfDay());
	}
}
