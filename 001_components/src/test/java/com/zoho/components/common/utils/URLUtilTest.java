package com.zoho.components.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class URLUtilTest {

	private static final String URL = "https://user@www.example.co.uk:8080/path/?q=1#top";

	@Test
	public void trimsEachPartOfAURL() {
		assertEquals("user@www.example.co.uk:8080/path/?q=1#top", URLUtil.removeDomainProtocol(URL));
		assertEquals("https://user@www.example.co.uk:8080", URLUtil.removeDomainSuffixFromUrl(URL));
		assertEquals("user@www.example.co.uk", URLUtil.removeDomainPortFromUrl("user@www.example.co.uk:8080"));
		assertEquals("www.example.co.uk", URLUtil.removeUserNameFromDomain("user@www.example.co.uk"));
		assertEquals("example.co.uk", URLUtil.removeUniversalDomain("www.example.co.uk"));
		assertEquals("https://www.example.co.uk/path", URLUtil.removeSlashAtUrlEnd("https://www.example.co.uk/path//"));
		assertEquals("example.co.uk/path", URLUtil.removeDomainPrefixFromUrl("https://www.example.co.uk/path"));
		assertNull(URLUtil.removeDomainProtocol(" "));
	}

	@Test
	public void checksAlpha2CountryCode() {
		assertTrue(AssertUtil.isValidAlpha2CountryCode("IN"));
		assertFalse(AssertUtil.isValidAlpha2CountryCode("IND"));
		assertFalse(AssertUtil.isValidAlpha2CountryCode(null));
	}
}
