package com.zoho.components.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * CommonUtil class used for creating a new written functionalities that are
 * not in preferred functionalities<br>
 * here string array input param is converted it's fields to lowercase
 * {@link String#toLowerCase()}<br>
 * methods in this class are static methods
 */
public class CommonUtil {

	/**
	 * Every element must be non-null. A null array returns null.
	 */
	public static String[] toLowerCase(String[] inArr) {
		if (inArr == null) {
			return null;
		}
		String[] resArr = new String[inArr.length];
		for (int i = 0; i < inArr.length; i++) {
			resArr[i] = inArr[i].toLowerCase();
		}
		return resArr;
	}

	/**
	 * A null or empty set is returned as the same instance. Otherwise a new HashSet is returned.
	 */
	public static Set<String> toUpperCaseSet(Set<String> input) {
		if (!AssertUtil.isValidSet(input)) {
			return input;
		}
		Set<String> upperCaseSet = new HashSet<String>();
		for (String inpStr : input) {
			upperCaseSet.add(inpStr.toUpperCase());
		}
		return upperCaseSet;
	}

	/**
	 * Unlike AssertUtil.isValid, "null" in any case maps to null here.
	 */
	public static String trim(String input) {
		if (input == null) {
			return null;
		}
		input = input.trim();
		if (input.equalsIgnoreCase("null")) {
			return null;
		}
		return input;
	}

	/**
	 * Floors time to the start of its bucket, for example bucket 60 and time 125 give 120. A
	 * bucket of -1 returns -1. The bucket must not be zero.
	 */
	public static Long getBucketSpecificTime(Long bucket, Long time) {
		if(bucket == - 1) {
			return -1L;
		}
        return (time / bucket) * bucket;
    }
	
	public static String getStackTrace(Throwable throwable) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		throwable.printStackTrace(pw);
		return sw.getBuffer().toString();
	}
	
	/**
	 * Keeps the first n characters and appends six asterisks. Shorter input is kept whole, so
	 * ("abcdef", 3) gives "abc******".
	 */
	public static String maskValueAfterNDigits(String input, int n) {
		if(AssertUtil.isValid(input)) {
			if(input.length() >= n) {
				input = input.substring(0, n);
			}
			input += "******";
			return input;
		}
		return null;
	}

	public static int getMapSize(Map<?, ?> map) {
		if(map == null) {
			return 0;
		}
		return map.size();
	}
}
