/*
 * Finds the registrable domain of a URI using public suffix rules loaded once at class load. The
 * rules come from the publicsuffix.org list over HTTP, or from the bundled public_suffix_list.txt
 * when the download gives no usable set. They are split into plain suffixes, "!" exception rules
 * and "*" wildcard rules. getDomain normalises the input with URLUtil, returns IP addresses as
 * they are, and otherwise joins one label to the first public suffix found scanning from the left.
 */
package com.zoho.components.common.utils;

import com.zoho.components.common.constants.PatternConstants;
import com.zoho.components.common.logger.Level;
import com.zoho.components.common.logger.LoggerUtil;
import com.zoho.components.httpclient.HttpGetClient;
import com.zoho.components.httpclient.constants.HttpResult;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PublicSuffixDomainsUtil {

	private static final Set<String> PUBLIC_SUFFIX;

	private static final Set<String> PUBLIC_SUFFIX_EXCEPTION;

	private static final Map<String, Integer> WILDCARD_ENTRIES;


	static {  // Public Suffix Lists settings

		HashMap<String, Integer> entries = new HashMap<String, Integer>();

		HashSet<String> exceptions = new HashSet<String>();

		HashSet<String> publicSuffixes = new HashSet<String>();

		try {
			// Any exception here is logged, and the fields keep whatever was sorted before it.
			HashSet<String> suffixList = getPublicSuffixList();

			if(!AssertUtil.isValidSet(suffixList))
			{
				suffixList = getOfflinePublicSuffixList();
			}

			for (String suffix : suffixList) 
			{

				if (suffix.startsWith("!"))
				{
					exceptions.add(suffix.substring(1));
				}
				else if (suffix.startsWith("*")) 
				{
					// Leading "*" labels are counted and the rest form the key, e.g. "*.ck" stores
					// ("ck", 1). A "*" after a named label is kept in the key, not counted.
					final String[] labels = suffix.split("\\.");
					int count = 0;
					String entry = "";
					boolean flag = true;
					for (int i = 0; i < labels.length; i++) 
					{
						if (flag && labels[i].equals("*"))
						{
							count++;
						} 
						else
						{
							flag = false;
							if (AssertUtil.isValid(entry))
							{
								entry += ".";
							}
							entry += labels[i];
						}
					}
					entries.put(entry, count);
				} 
				else 
				{
					publicSuffixes.add(suffix);
				}

			}
		} catch (Exception e) 
		{
			LoggerUtil.logPlusDMail(PublicSuffixDomainsUtil.class, "static", Level.WARNING,
					"Exception ::: ", e);
		}

		PUBLIC_SUFFIX = new HashSet<String>(publicSuffixes);
		PUBLIC_SUFFIX_EXCEPTION = new HashSet<String>(exceptions);
		WILDCARD_ENTRIES = new HashMap<String, Integer>(entries);
	}


	private static HashSet<String> getPublicSuffixList() 
	{

		HashSet<String> tldSet = new HashSet<String>();
		try
		{

			String url = "https://publicsuffix.org/list/public_suffix_list.dat";

			HttpGetClient httpClient = HttpGetClient.getInstance(url);

			HttpResult httpResult = httpClient.getHttpResponse();

			// Any status other than 200 yields an empty set, which sends the loader to the offline
			// file.
			if(httpResult.getStatusCode() != 200)
			{
				return tldSet;
			}

			String response = httpResult.getResponse();

			String results[] = response.split("\n");

			for(String line :results)
			{
				line = line.trim();
				// Blank, "//" and "#" lines are skipped; the offline reader skips only blank and
				// "//" lines.
				if(!AssertUtil.isValid(line) || line.startsWith("//") || line.startsWith("#"))
				{
					continue;
				}

				tldSet.add(line);
			}

		}catch (Exception e)
		{
			LoggerUtil.logPlusDMail(PublicSuffixDomainsUtil.class, "getPublicSuffixList", Level.WARNING,
					"Exception ::: ", e);
		}
		return tldSet;
	}

	private static HashSet<String> getOfflinePublicSuffixList() 
	{
		
		HashSet<String> domainSuffixList = new HashSet<String>();
		
		BufferedReader reader = null;
		
		try{

			String website;

			InputStream iStream = PublicSuffixDomainsUtil.class.getClassLoader().getResourceAsStream("public_suffix_list.txt");
			
			// A missing resource gives a null stream; the reader constructor then throws, and the
			// catch returns an empty set.
			reader = new BufferedReader(new InputStreamReader(iStream));
			
			while((website = reader.readLine()) != null) 
			{
				website = website.trim();
				if(!AssertUtil.isValid(website) || website.startsWith("//"))
				{
					continue;
				}
				domainSuffixList.add(website.trim());
			}
		}catch (Exception e)
		{
			LoggerUtil.logPlusDMail(PublicSuffixDomainsUtil.class, "getOfflinePublicSuffixList", Level.WARNING,
					"Exception ::: ", e);
		}finally {

			JavaIOUtils.closeReader(reader);
		}
		return domainSuffixList;
	}

	private static boolean isPublicSuffix(final String domain) 
	{
		return PUBLIC_SUFFIX.contains(domain);
	}

	private static boolean isExceptionRuleHit(final String domain)
	{
		return PUBLIC_SUFFIX_EXCEPTION.contains(domain);
	}

	private static Integer getSuffixLabelsCount(final String domain) 
	{
		return WILDCARD_ENTRIES.get(domain);
	}

	/**
	 * <p>Checks if a domain is a public suffix domain.</p>
	 *
	 * @param domainSuffix the domain to be checked, may be {@code null}
	 * @return {@code true} if given domain is a public suffix domain or {@code false} otherwise.
	 */
	private static boolean isPublicSuffixDomain(final String domainSuffix) 
	{
		if (!AssertUtil.isValid(domainSuffix)) 
		{
			return false;
		}
		// Trailing dots are stripped so "co.uk." matches the "co.uk" entry.
		String domainSufix = domainSuffix.replaceAll("\\.*$", "");

		// An exception rule is checked first, so it wins over both plain and wildcard matches.
		if (isExceptionRuleHit(domainSufix)) 
		{
			return false;
		}
		if (isPublicSuffix(domainSufix)) 
		{
			return true;
		}

		// count is the number of labels dropped from the left. A wildcard entry matches only when
		// its count is equal: "foo.ck" drops one label, reaching "ck" with count 1, and matches;
		// "a.foo.ck" reaches "ck" after two, so it does not.
		int index = domainSufix.indexOf(".");
		int count = 0;
		while (index != -1) 
		{
			count++;
			final String suffix = domainSufix.substring(index + 1);
			final Integer pubSuffixCount = getSuffixLabelsCount(suffix);
			if (pubSuffixCount != null && pubSuffixCount == count) 
			{
				return true;
			}

			index = domainSufix.indexOf(".", index + 1);
		}

		return false;
	}

	private static String concatArrayFromIndex(String array[], int index) 
	{
		String result = "";
		for (int i = index; i < array.length; i++) 
		{
			if(AssertUtil.isValid(result))
			{
				result += ".";
			}
			result += array[i];
		}

		return result;
	}

	/**
	 * Extracts domain from domain uri
	 *
	 * @param domainUri domain uri
	 * @return domain
	 */
	public static String getDomain(String domainUri) 
	{
		if (!AssertUtil.isValid(domainUri)) {
			return null;
		}

		// The username is removed before the port, because the port step cuts at the first colon
		// and would cut "user:pass@host" down to "user".
		domainUri = domainUri.toLowerCase();
		domainUri = URLUtil.removeDomainProtocol(domainUri);

		domainUri = URLUtil.removeDomainSuffixFromUrl(domainUri);

		domainUri = URLUtil.removeUserNameFromDomain(domainUri);

		domainUri = URLUtil.removeDomainPortFromUrl(domainUri);

		if (!AssertUtil.isValid(domainUri))
		{
			return null;
		}

		if (IPUtil.isValidIPAddress(domainUri))
		{
			return domainUri;
		}

		final String labels[] = domainUri.split(PatternConstants.REGEX.DOT.getValue());

		if (labels.length <= 2) 
		{
			return domainUri;
		}

		for (int i = 0; i < (labels.length - 2); i++) 
		{
			final String label = labels[i];
			final String domainSuffix = concatArrayFromIndex(labels, i + 1);

			if (isPublicSuffixDomain(domainSuffix))
			{
				return label + "." + domainSuffix;
			}
		}

		// When no suffix matches, the last two labels are used.
		return labels[labels.length - 2] + "." + labels[labels.length - 1];
	}

}
