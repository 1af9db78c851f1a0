package com.zoho.components.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CommonUtilTest {

	@Test
	public void trimsNullText() {
		assertNull(CommonUtil.trim(" NULL "));
		assertEquals("a", CommonUtil.trim(" a "));
	}

	@Test
	public void masksAfterNDigits() {
		assertEquals("1234******", CommonUtil.maskValueAfterNDigits("123456789", 4));
		assertEquals("12******", CommonUtil.maskValueAfterNDigits("12", 4));
		assertNull(CommonUtil.maskValueAfterNDigits(" ", 4));
	}

	@Test
	public void givesBucketTime() {
		assertEquals(Long.valueOf(120000), CommonUtil.getBucketSpecificTime(60000L, 179999L));
		assertEquals(Long.valueOf(-1), CommonUtil.getBucketSpecificTime(-1L, 179999L));
	}
}
