/*
 * Classifies IP address strings. The validity checks match them against the IPv4 and IPv6 regexes
 * in PatternConstants. The private-range checks first require a valid address of their own family
 * and then test its text by prefix. Exceptions are logged as warnings and reported as false rather
 * than thrown.
 */
package com.zoho.components.common.utils;

import com.zoho.components.common.constants.PatternConstants;
import com.zoho.components.common.logger.Level;
import com.zoho.components.common.logger.LoggerUtil;

import java.util.regex.Matcher;

public class IPUtil {

	public static boolean isValidIPAddress(String ipAddress) {
		if (AssertUtil.isValid(ipAddress)) {
			// IPv4 is tried first, and the IPv6 regex runs only when the IPv4 match fails.
			return isValidIPV4IP(ipAddress) ? true : isValidIPV6IP(ipAddress);
		}
		return false;
	}

	public static boolean isValidIPV4IP(String ipAddress) {
		try {
			if(!AssertUtil.isValid(ipAddress)) {
				return false;
			}
			Matcher ipPatternMatcher = PatternConstants.IPV4_PATTERN.matcher(ipAddress);
			// matches() succeeds only if the whole string fits the IPv4 pattern.
			return ipPatternMatcher.matches();
		} catch (Exception e) {
			LoggerUtil.log(IPUtil.class, "isValidIPV4IP",Level.WARNING, "Exception ::: ",e ); 
		}
		return false;
	}

	public static boolean isValidIPV6IP(String ipAddress) {
		try {
			if(!AssertUtil.isValid(ipAddress)) {
				return false;
			}
			Matcher ipV6Mt = PatternConstants.IPV6_PATTERN.matcher(ipAddress);
			// Unlike the IPv4 check, find() succeeds if any part of the input matches, so whether
			// surrounding text is rejected depends on anchors inside IPV6_PATTERN.
			return ipV6Mt.find();
		} catch (Exception e) {
			LoggerUtil.log(IPUtil.class, "isValidIPV6IP",Level.WARNING, "Exception ::: ",e ); 
		}
		return false;
	}

	public static boolean isPrivateIP(String ipAddress) {
		// No separate null check is needed here because each branch validates its input before
		// testing prefixes.
		return isPrivateIPV4IP(ipAddress) ? true : isPrivateIPV6IP(ipAddress);
	}

	public static boolean isLoopBackIPV4IP(String ipAddress) {
		// Only the leading "127." text is tested; the rest of the address's format is not checked.
		return AssertUtil.isValid(ipAddress) && ipAddress.startsWith("127.");
	}

	public static boolean isPrivateIPV4IP(String ipAddress) {
		try {
			if(!isValidIPV4IP(ipAddress)) {
				return false;
			}
			if(ipAddress.startsWith("10.") || ipAddress.startsWith("192.168.") || ipAddress.startsWith("169.254.")) {
				return true;
			}
			if(!ipAddress.startsWith("172.")) {
				return false;
			}
			// 172.16.0.0 - 172.31.255.255
			String[] strArr = ipAddress.split("\\.");
			if(strArr.length != 4) {
				return false;
			}
			int intVal = Integer.parseInt(strArr[1]);
			if(intVal < 16 || intVal > 31 ) {
				return false;
			}
			return true;
		} catch (Exception e) {
			LoggerUtil.log(IPUtil.class, "isPrivateIPV4IP",Level.WARNING, "Exception ::: ",e ); 
		}
		return false;
	}

	public static boolean isPrivateIPV6IP(String ipAddress) {
		try {
			if(!isValidIPV6IP(ipAddress)) {
				return false;
			}
			// loopback ::1
			if(ipAddress.startsWith(":") && ":1".equals(ipAddress.substring(1, 3))) {
				return true;
			}
			// unique local addresses
			if(ipAddress.startsWith("fc") || ipAddress.startsWith("fd")) {
				return true;
			}
			// link-local and site-local addresses
			if(ipAddress.startsWith("fe")) {
				// fe8 through feb cover the link-local fe80::/10 block, and fec through fef cover
				// the site-local fec0::/10 block.
				if(ipAddress.startsWith("fe8") || ipAddress.startsWith("fe9") ||
						ipAddress.startsWith("fea") || ipAddress.startsWith("feb") ||
						ipAddress.startsWith("fec") || ipAddress.startsWith("fed") ||
						ipAddress.startsWith("fee") || ipAddress.startsWith("fef")) {
					return true;
				}
			}
		} catch (Exception e) {
			LoggerUtil.log(IPUtil.class, "isPrivateIPV6IP",Level.WARNING, "Exception ::: ",e ); 
		}
		return false;
	}
	
	public static String reverseIPV4Address(String ipAddress) {
		String[] ipArr = ipAddress.split("\\.");
		if(ipArr != null && ipArr.length >= 4) {
			return ipArr[3]+"."+ipArr[2]+"."+ipArr[1]+"."+ipArr[0];
		}
		
		return null;
	}

}
