/*
 * Provides null and emptiness guards for strings, arrays, collections and Long values, plus
 * pattern and membership checks. The pattern and membership checks first pass the input through
 * isValid, so a blank or "null" string makes them return false, or true for notContains.
 */
package com.zoho.components.common.utils;

import com.zoho.components.common.constants.PatternConstants;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * AssertUtil class used to assert value<br>
 * and check if it's not null or empty in the input param<br>
 * and validate the content in the input param with the preferred condition<br>
 * and throws NullPointerException if the given param turned to be null<br>
 * {@link NullPointerException}
 */
public class AssertUtil {
	public static <T> T throwNPEIfNull(T input) {
		if (input == null) {
			throw new NullPointerException();
		}
		return input;
	}

	public static <T> boolean isNull(T input) {
		return input == null;
	}

	/**
	 * Trims before both checks, so "  " and " null " are rejected. The "null" comparison is
	 * case-sensitive, so "NULL" passes.
	 */
	public static boolean isValid(String value) {
		return value != null && value.trim().length() > 0 && !value.trim().equals("null");
	}

	public static boolean isValidArray(Object[] array) {
		return array != null && array.length > 0;
	}

	public static boolean isValidMap(Map<?, ?> map) {
		return map != null && map.size() > 0;
	}

	public static boolean isValidList(List<?> list) {
		return list != null && list.size() > 0;
	}

	public static boolean isValidSet(Set<?> set) {
		return set != null && (!set.isEmpty());
	}

	/**
	 * Uses find rather than matches, so the result depends on how the pattern is anchored. Any
	 * exception yields false.
	 */
	public static boolean isValidAlpha2CountryCode(String ctryCode) {
		try {
			if (!AssertUtil.isValid(ctryCode)) {
				return false;
			}
			Matcher ctryMatcher = PatternConstants.ALPHA2_CTRY_CODE_PATTERN.matcher(ctryCode);
			return ctryMatcher.find();
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean isMatch(String input, Pattern pattern) {
		if (!isValid(input) || pattern == null) {
			return false;
		}
		return pattern.matcher(input).find();
	}

	/**
	 * Exact set membership, unlike the array overload below, which tests substrings.
	 */
	public static boolean contains(String input, Set<String> list) {
		if (AssertUtil.isValid(input) && AssertUtil.isValidSet(list)) {
			return list.contains(input);
		}
		return false;
	}

	/**
	 * Returns true when the input is invalid or the array is empty, because nothing can then be
	 * found.
	 */
	public static boolean notContains(String input, String[] list) {
		if (AssertUtil.isValid(input) && AssertUtil.isValidArray(list)) {
			return !contains(input, list);
		}
		return true;
	}

	/**
	 * Tests substrings, not equality: "abcd" with {"bc"} gives true. The first matching element
	 * ends the loop.
	 */
	public static boolean contains(String input, String[] list) {
		if (AssertUtil.isValid(input) && AssertUtil.isValidArray(list)) {
			for (String element : list) {
				if (input.contains(element)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Two nulls count as equal, while a single null never equals a value.
	 */
	public static boolean isEqual(Long input1, Long input2) {
		return (input1 == null && input2 == null) || (input1 != null && input1.equals(input2));
	}

	/**
	 * A null second value acts as a wildcard and matches anything, including a null first value.
	 */
	public static boolean nullOrEqual(Long input1, Long input2) {
		return ((input2 == null) || (input1 != null && input1.equals(input2)));
	}

}
