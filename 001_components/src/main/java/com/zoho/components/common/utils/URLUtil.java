/*
 * Static regex helpers that each strip one part of a URL or host. On input that fails
 * AssertUtil.isValid they return null, except removeUserNameFromDomain, which returns its input.
 */
package com.zoho.components.common.utils;

import com.zoho.components.common.constants.PatternConstants;

public class URLUtil {

	public static String removeDomainProtocol(String url)
	{
		if(AssertUtil.isValid(url))
		{
			return url.replaceAll(PatternConstants.REGEX.HOST_PROTOCOL.getValue(),"");
		}
		return null;
	}
	
	public static String removeUniversalDomain(String uri) 
	{
		if(AssertUtil.isValid(uri))
		{
			return uri.replaceAll(PatternConstants.REGEX.SUB_DOMAIN_START.getValue(),"");
		}
		return null;
	}
	
	public static String removeSlashAtUrlEnd(String uri)
	{
		if(AssertUtil.isValid(uri))
		{
			return PatternConstants.PATTERN.END_SLASH.getPattern().matcher(uri).replaceAll("");
		}
		return null;
	}
	
	public static String removeDomainSuffixFromUrl(String uri)
	{
		if(AssertUtil.isValid(uri))
		{
			return PatternConstants.PATTERN.DOMAIN_SUFFIX.getPattern().matcher(uri).replaceAll("");
		}
		return null;
	}
	
	public static String removeDomainPortFromUrl(String url)
	{
		if(AssertUtil.isValid(url))
		{
			// Cuts from the first colon to the end, so "host:8080/x" becomes "host".
			return url.replaceAll(":.*", "");
		}
		return null;
	}
	
	public static String removeUserNameFromDomain(String domain) 
	{
		if(AssertUtil.isValid(domain))
		{
			// The greedy match removes up to the last "@", so "a@b@host" becomes "host".
			return domain.replaceAll(".*@","");
		}
		return domain;
	}
	
	public static String removeDomainPrefixFromUrl(String url) 
	{
		if (AssertUtil.isValid(url)) 
		{
			return PatternConstants.PATTERN.DOMAIN_START.getPattern().matcher(url).replaceAll("");
		}
		return null;
	}

}
