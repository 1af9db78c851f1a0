/*
 * Loads the components properties file once, when the class is first used, from the path
 * PathConstants builds. It exposes one setting as a flag and the rest through getters that read
 * the loaded properties on every call.
 */
package com.zoho.components.common.constants;

import com.zoho.components.common.utils.JavaIOUtils;

import java.util.Properties;

public class CommonConstants {

	private static final Properties COMPONENTS_PROPS = JavaIOUtils
			.loadProperties(PathConstants.COMMON_PROPS_PATH);

	/**
	 * Boolean.valueOf gives false when the key is absent or holds anything other than "true",
	 * ignoring case.
	 */
	public static final boolean LOG_EXCEPTIONS = Boolean.valueOf(COMPONENTS_PROPS
			.getProperty("log_exceptions"));

	public static String getIPLocationHost() {
		return COMPONENTS_PROPS.getProperty("ip2location_url");
	}

	public static String getRbldnsLookupHost() {
		return COMPONENTS_PROPS.getProperty("rbldns_host");
	}

	public static Integer getRbldnsLookupTimeout() {
		// Falls back to 100 ms when the key is absent; a non-numeric value throws
		// NumberFormatException.
		return Integer.valueOf(COMPONENTS_PROPS.getProperty("rbldns_timeout_ms", "100"));
	}

	public static String getGsbApiKey() {
		return COMPONENTS_PROPS.getProperty("gsb_api_key");
	}

	public static Integer getGsbLookupTimeout() {
		// Falls back to 500 ms when the key is absent.
		return Integer.valueOf(COMPONENTS_PROPS.getProperty("gsb_timeout_ms", "500"));
	}
}
