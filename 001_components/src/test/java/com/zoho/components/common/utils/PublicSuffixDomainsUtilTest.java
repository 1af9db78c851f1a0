package com.zoho.components.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PublicSuffixDomainsUtilTest {

	@Test
	public void extractsRegistrableDomain() {
		assertEquals("example.co.uk", PublicSuffixDomainsUtil.getDomain("HTTPS://user@www.shop.example.co.uk:8443/a/b?q=1#top"));
		assertEquals("example.co.uk", PublicSuffixDomainsUtil.getDomain("https://user:secret@www.example.co.uk:8443/x"));
		assertEquals("example.com", PublicSuffixDomainsUtil.getDomain("www.shop.example.com"));
		assertEquals("example.com", PublicSuffixDomainsUtil.getDomain("example.com"));
	}

	@Test
	public void followsWildcardAndExceptionRules() {
		assertEquals("shop.example.ck", PublicSuffixDomainsUtil.getDomain("www.shop.example.ck"));
		assertEquals("www.ck", PublicSuffixDomainsUtil.getDomain("a.www.ck"));
		assertEquals("school.a.sch.uk", PublicSuffixDomainsUtil.getDomain("www.school.a.sch.uk"));
	}

	@Test
	public void keepsIPAddressAndRejectsEmptyInput() {
		assertEquals("192.168.1.1", PublicSuffixDomainsUtil.getDomain("http://192.168.1.1:8080/path"));
		assertNull(PublicSuffixDomainsUtil.getDomain(""));
		assertNull(PublicSuffixDomainsUtil.getDomain("http://"));
	}
}
