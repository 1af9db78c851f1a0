package com.zoho.components.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class KeyGeneratorTest {

	private static void assertRoundTrip(KeyGenerator generator, long upTo, int firstLength) {
		Set<String> keys = new HashSet<String>();
		for (long num = 0; num < upTo; num++) {
			String key = generator.getUniqueKey(num);
			assertTrue(key, key.length() >= firstLength);
			assertTrue(key, keys.add(key));
			assertEquals(Long.valueOf(num), generator.getUniqueValue(key));
		}
	}

	@Test
	public void keysMapBackToTheirValuesAcrossKeyLengths() {
		KeyGenerator generator = new KeyGenerator("abcdef", "a salt value", 1);
		assertEquals(1, generator.getUniqueKey(5L).length());
		assertEquals(2, generator.getUniqueKey(6L).length());
		assertRoundTrip(generator, 300, 1);
		assertRoundTrip(new KeyGenerator("another salt", 2), 4000, 2);
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsAnAlphabetOfOneCharacter() {
		new KeyGenerator("aaaa", "a salt value", 2);
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsANegativeNumber() {
		new KeyGenerator("a salt value", 2).getUniqueKey(-1L);
	}

	@Test
	public void givesAccessKeyForUserId() {
		String key = AccessKeyGenerator.getAccessKey(12345L);
		assertTrue(key, key.contains(AccessKeyGenerator.converter(62, 12345L)));
		assertNull(AccessKeyGenerator.getAccessKey(0L));

		// the random parts use all ten digits
		String digits = "";
		for (int n = 0; n < 20; n++) {
			digits += AccessKeyGenerator.generateNDigitRandomNumber(8);
		}
		assertTrue(digits, digits.matches(".*[4-9].*"));
	}
}
