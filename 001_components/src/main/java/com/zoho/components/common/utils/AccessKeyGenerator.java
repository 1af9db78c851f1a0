/*
 * Builds an access key from three base-62 segments: a random number, the user id reduced below ten
 * million, and a second random number. generateNDigitRandomNumber supplies the random parts, and
 * converter turns each number into characters from BASEDIGITS, with retries counted in a static
 * field shared by all calls.
 */
package com.zoho.components.common.utils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccessKeyGenerator {

	/**
	 * Digit alphabet indexed by value: 0-25 are lowercase letters, 26-35 the digits and 36-61
	 * uppercase letters, so bases up to 62 are supported.
	 */
	private static final String BASEDIGITS = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	/**
	 * Returns null for a null or non-positive id. Example: id 123 gives 123 % 10000000 = 123 =
	 * 1*62 + 61, so the middle segment is "bZ".
	 */
	public static String getAccessKey(Long userId) {
		if (userId == null || userId <= 0) {
			return null;
		}

		String accessKey = converter(62, generateNDigitRandomNumber(8));

		accessKey += converter(62, userId % 10000000);

		accessKey += converter(62, generateNDigitRandomNumber(8));

		return accessKey;
	}

	/**
	 * Draws 3n random digits, shuffles them and keeps the first n. Leading zeros vanish in the
	 * parse, so the result may have fewer than n digits. Long.valueOf throws NumberFormatException
	 * when n is 0 or the digits exceed the long range.
	 */
	public static long generateNDigitRandomNumber(int n) {
		List<Integer> numbers = new ArrayList<>();
		Random randomGenerator = new SecureRandom();

		for (int i = 0; i < (3 * n); ++i) {
			numbers.add(randomGenerator.nextInt(10));
		}
		Collections.shuffle(numbers, randomGenerator);

		String result = "";
		for (int i = 0; i < n; i++) {
			result += numbers.get(i).toString();
		}
		return Long.valueOf(result);
	}

	// Retry counter for converter when the result contains a blocked word
	private static int retryCount = 0;

	/**
	 * Divides repeatedly by base and prepends each remainder's digit, so the most significant
	 * digit ends up first. Expects a non-negative number and a base of at most 62.
	 */
	public static String converter(int base, long decimalNumber) {
		String tempVal = (decimalNumber == 0) ? "0" : "";
		long mod = 0;
		String error = "Error";

		while (decimalNumber != 0) {
			mod = decimalNumber % base;
			tempVal = BASEDIGITS.substring((int) mod, (int) mod + 1) + tempVal;
			decimalNumber = decimalNumber / base;
		}

		// Values containing "iam" or "robots" (case-insensitive) are retried, up to 5 times
		String regexStr = "(?i)^(?=.*(iam|robots)).*$";

		Pattern pat = Pattern.compile(regexStr);
		Matcher mat = pat.matcher(tempVal);

		if (mat.find()) {
			++retryCount;
			if (retryCount <= 5) {
				return AccessKeyGenerator.converter(base, decimalNumber);
			}
			tempVal = error;
		}

		// Resetting here stops one call's retries from counting against the next call. The counter
		// is static, so concurrent callers share it.
		retryCount = 0;
		return tempVal;
	}
}
