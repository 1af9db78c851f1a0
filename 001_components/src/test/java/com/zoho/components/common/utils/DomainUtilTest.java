package com.zoho.components.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DomainUtilTest {

	@Test
	public void validatesTldsDomainsAndEmailAddresses() {
		assertTrue(DomainUtil.isValidTopLevelDomain(".COM"));
		assertTrue(DomainUtil.isValidTopLevelDomain("\u0440\u0444"));
		assertFalse(DomainUtil.isValidTopLevelDomain("invalidtld"));
		assertTrue(DomainUtil.isValidDomain("example.co.uk"));
		assertFalse(DomainUtil.isValidDomain("example.invalidtld"));
		assertFalse(DomainUtil.isValidDomain("localhost"));
		assertTrue(DomainUtil.isValidEmailAddress("someone@example.com"));
		assertFalse(DomainUtil.isValidEmailAddress(""));
		assertFalse(DomainUtil.isValidEmailAddress("someone.example.com"));
		assertFalse(DomainUtil.isValidEmailAddress("@example.com"));
		assertFalse(DomainUtil.isValidEmailAddress("someone@example.invalidtld"));
	}

	@Test
	public void masksAndSplitsEmailAddresses() {
		assertEquals("some******@example.com", DomainUtil.getMaskedEmailAddress("someone@example.com"));
		assertEquals("example.com", DomainUtil.getTop2LevelDomainFromEmailAddress("someone@mail.example.com"));
		assertNull(DomainUtil.getTop2LevelDomainFromEmailAddress("someone@localhost"));
	}

	@Test
	public void classifiesTlds() {
		assertTrue(DomainUtil.isGenericTld("com"));
		assertTrue(DomainUtil.isGenericTld("biz"));
		assertTrue(DomainUtil.isGenericTld("museum"));
		assertFalse(DomainUtil.isGenericTld("uk"));
		assertTrue(DomainUtil.isCtryCodeTld("uk"));
		assertFalse(DomainUtil.isCtryCodeTld("com"));
		assertTrue(DomainUtil.isInfrastructureTld("arpa"));
	}
}
