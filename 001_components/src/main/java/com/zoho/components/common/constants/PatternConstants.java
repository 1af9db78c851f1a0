/*
 * Precompiled regular expressions for two-letter country codes, IP addresses and URL pieces. REGEX
 * keeps raw strings, while PATTERN compiles each once when the enum loads; both reuse SCHEME.
 */
package com.zoho.components.common.constants;

import java.util.regex.Pattern;

public class PatternConstants {

	private static final String SCHEME = "[a-zA-Z][a-zA-Z0-9+.-]*://";
	/**
	 * Matches 0 to 255 with no leading zero: "25[0-5]" takes 250 to 255 and "[1-9]?[0-9]" takes 0
	 * to 99, so "01" fails.
	 */
	private static final String IPV4_PART = "(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])";
	private static final String HEX = "[0-9a-fA-F]{1,4}";

	public static final Pattern ALPHA2_CTRY_CODE_PATTERN = Pattern.compile("^[a-zA-Z]{2}$");

	public static final Pattern IPV4_PATTERN = Pattern.compile("(" + IPV4_PART + "\\.){3}" + IPV4_PART);

	// full or "::" compressed form
	public static final Pattern IPV6_PATTERN = Pattern.compile("^((" + HEX + ":){7}" + HEX
			+ "|(" + HEX + ":){1,7}:"
			+ "|(" + HEX + ":){1,6}:" + HEX
			+ "|(" + HEX + ":){1,5}(:" + HEX + "){1,2}"
			+ "|(" + HEX + ":){1,4}(:" + HEX + "){1,3}"
			+ "|(" + HEX + ":){1,3}(:" + HEX + "){1,4}"
			+ "|(" + HEX + ":){1,2}(:" + HEX + "){1,5}"
			+ "|" + HEX + ":(:" + HEX + "){1,6}"
			+ "|:((:" + HEX + "){1,7}|:))$");

	public static enum REGEX {
		DOT("\\."),
		HOST_PROTOCOL("^" + SCHEME),
		SUB_DOMAIN_START("^www\\.");

		private final String value;

		private REGEX(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public static enum PATTERN {
		END_SLASH("/+$"),
		// from the first '/', '?' or '#' that follows the host
		DOMAIN_SUFFIX("(?<![:/])[/?#].*$"),
		DOMAIN_START("^(" + SCHEME + ")?(www\\.)?");

		private final Pattern pattern;

		private PATTERN(String regex) {
			this.pattern = Pattern.compile(regex);
		}

		public Pattern getPattern() {
			return pattern;
		}
	}
}
