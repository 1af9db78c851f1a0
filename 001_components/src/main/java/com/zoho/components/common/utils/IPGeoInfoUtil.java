/*
 * Looks up geolocation data for an IP address from a configured HTTP service and derives a country
 * code from it. getIPCtryCode calls getIPInfo and reduces its JSON to a code, falling back to
 * UNKNOWN_CTRY.
 */
package com.zoho.components.common.utils;

import com.zoho.components.common.constants.CommonConstants;
import com.zoho.components.common.exception.StopProcessingException;
import com.zoho.components.common.logger.Level;
import com.zoho.components.common.logger.LoggerUtil;
import com.zoho.components.httpclient.HttpGetClient;

import org.json.JSONObject;

public class IPGeoInfoUtil {

	public static final String UNKNOWN_CTRY = "Others";

	/**
	 * Read once at class initialization. A blank value makes every lookup of a valid address
	 * throw.
	 */
	private static final String IP2LOCATION_HOST = CommonConstants.getIPLocationHost();
	private static final String URLPATH = "/getipinfo?type=json&kc=u&vc=n&reqparam=16383&ip=";

	/**
	 * The address is checked before the host configuration, so an invalid address returns null
	 * even when no host is set. StopProcessingException is rethrown. Any other failure, such as a
	 * network error or an unparsable body, is logged and gives null.
	 */
	public static JSONObject getIPInfo(String ipAddr) throws StopProcessingException {
		try {
			 if (!IPUtil.isValidIPAddress(ipAddr)) {
				return null;
			 }
			 if(!AssertUtil.isValid(IP2LOCATION_HOST)) {
				throw new StopProcessingException("IP2Location Host not present");
			 }
			String reqUrl = IP2LOCATION_HOST + URLPATH + ipAddr;
			LoggerUtil.log(IPGeoInfoUtil.class, "getIPInfo", Level.INFO,
					"RequestURI : {0}",reqUrl);
			HttpGetClient httpClient = HttpGetClient.getInstance(reqUrl);
			String response = httpClient.getHttpResponse().getResponse();
			return (response != null) ? new JSONObject(response) : null;
		} catch (StopProcessingException e) {
			throw e;
		} catch (Exception e) {
			LoggerUtil.logPlusDMail(IPGeoInfoUtil.class, "getIPInfo", Level.WARNING,
					"Exception ::: ", e);
		}
		return null;
	}

	/**
	 * Invalid or missing JSON and a "-" code both map to UNKNOWN_CTRY. A StopProcessingException
	 * from getIPInfo, such as the missing-host error, still reaches the caller.
	 */
	public static String getIPCtryCode(String ipAddr) throws StopProcessingException {
		try {
			JSONObject ipInfo = getIPInfo(ipAddr);
			if(!JSONUtil.isValidJson(ipInfo)) {
				return UNKNOWN_CTRY;
			}
			
			 String ctryCode =  JSONUtil.getString(ipInfo, "COUNTRY_CODE");
			 return "-".equals(ctryCode) ? UNKNOWN_CTRY : ctryCode;
		} catch (StopProcessingException e) {
			throw e;
		} catch (Exception e) {
			LoggerUtil.logPlusDMail(IPGeoInfoUtil.class, "getIPCtryCode", Level.WARNING,
					"Exception ::: ", e);
		}
		return UNKNOWN_CTRY;
	}
}
