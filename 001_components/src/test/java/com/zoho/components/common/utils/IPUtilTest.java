package com.zoho.components.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IPUtilTest {

	@Test
	public void validatesIPv4AndIPv6Addresses() {
		assertTrue(IPUtil.isValidIPAddress("192.168.1.255"));
		assertFalse(IPUtil.isValidIPV4IP("192.168.1.256"));
		assertFalse(IPUtil.isValidIPV4IP("1.2.3"));
		assertFalse(IPUtil.isValidIPAddress(""));
		assertTrue(IPUtil.isValidIPV6IP("2001:0db8:0000:0000:0000:ff00:0042:8329"));
		assertTrue(IPUtil.isValidIPV6IP("2001:db8::1"));
		assertTrue(IPUtil.isValidIPAddress("::1"));
		assertFalse(IPUtil.isValidIPV6IP("2001:db8::1::2"));
		assertFalse(IPUtil.isValidIPV6IP("2001:db8::1x"));
		assertFalse(IPUtil.isValidIPV6IP("1.2.3.4"));
	}

	@Test
	public void recognisesPrivateRanges() {
		for (String ip : new String[] { "10.1.2.3", "172.16.0.1", "172.31.255.255", "192.168.0.1", "169.254.1.1",
				"::1", "fc00::1", "fd12:3456::1", "fe80::1" }) {
			assertTrue(ip, IPUtil.isPrivateIP(ip));
		}
		for (String ip : new String[] { "8.8.8.8", "172.15.0.1", "172.32.0.1", "2001:db8::1", "ff02::1" }) {
			assertFalse(ip, IPUtil.isPrivateIP(ip));
		}
	}

	@Test
	public void reversesIPv4Address() {
		assertEquals("4.3.2.1", IPUtil.reverseIPV4Address("1.2.3.4"));
		assertEquals(null, IPUtil.reverseIPV4Address("1.2.3"));
	}
}
