/*
 * Loads top-level domain lists and uses them to validate domains, TLDs and email addresses. Class
 * initialization first tries to fetch the current TLD list over HTTP and falls back to a bundled
 * resource if that fails. It then loads two bundled domain lists and a bundled file that sorts
 * TLDs into five categories. The validators normalize input with IDN.toASCII and lowercasing
 * before looking it up in these unmodifiable sets, and the email helpers split at the last '@'.
 * tldsUpdaterMailContent compares the fetched list with the category lists to report additions and
 * removals.
 */
package com.zoho.components.common.utils;

import com.zoho.components.common.logger.Level;
import com.zoho.components.common.logger.LoggerUtil;
import com.zoho.components.httpclient.HttpGetClient;
import com.zoho.components.httpclient.constants.HttpResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.IDN;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class DomainUtil {

	/**
	 * Current TLD set in lowercase ASCII. It holds the fetched list when one was read and the
	 * bundled copy otherwise.
	 */
	private static Set<String> TLDS_BY_IANA;

	/**
	 * True only when the HTTP fetch returned status 200 and yielded at least one entry. It decides
	 * whether comparing against the categories means anything.
	 */
	private static final boolean TLDS_REFRESHED;

	static {
		// Any failure leaves this set empty and so selects the bundled file below, whether it is a
		// non-200 status or a network error. Errors are logged rather than rethrown, so class
		// loading still succeeds.
		Set<String> refreshedTlds = new HashSet<>();
		try {
			String ianaLink = "https://data.iana.org/TLD/tlds-alpha-by-domain.txt";
			HttpGetClient client = HttpGetClient.getInstance(ianaLink);
			HttpResult httpResult = client.getHttpResponse();
			if (httpResult.getStatusCode() == 200) {
				String response = httpResult.getResponse();
				String[] tlds = response.split("\n");
				if (tlds != null) {
					for (int i = 0; i < tlds.length; i++) {
						String tld = tlds[i];
						// Blank lines and lines starting with '#' are skipped.
						if (AssertUtil.isValid(tld) && (!tld.startsWith("#"))) {
							refreshedTlds.add(tld.toLowerCase(Locale.ENGLISH));
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerUtil.logPlusDMail(DomainUtil.class, "static", Level.WARNING, "Exception ::: ", e);
		}

		TLDS_REFRESHED = AssertUtil.isValidSet(refreshedTlds);
		if (TLDS_REFRESHED) {
			TLDS_BY_IANA = Collections.unmodifiableSet(refreshedTlds);
		} else {
			TLDS_BY_IANA = Collections.unmodifiableSet(getDomains("tlds-alpha-by-domain.txt"));
		}
	}

	/**
	 * A missing or unreadable resource leaves this set empty rather than failing class loading.
	 */
	public static final Set<String> WEBHOSTERS = Collections.unmodifiableSet(getDomains("webhoster.txt"));
	public static final Set<String> SOCIAL_NETWORKING = Collections
			.unmodifiableSet(getDomains("social-networking-domains.txt"));


	private static final Set<String> GENERIC_TLD;
	private static final Set<String> COUNTRY_CODE_TLD;
	private static final Set<String> SPONSORED_TLD;
	private static final Set<String> GENERIC_RESTRICTED_TLD;
	private static final Set<String> INFRASTRUCTURE_TLD;

	static {
		// Static initializers run in textual order, so this block runs after the TLD list and the
		// two domain lists are loaded.
		String fileContent = null;
		try (InputStream iStream = PublicSuffixDomainsUtil.class.getClassLoader()
				.getResourceAsStream("tlds-alpha-by-domain-info.txt");
				BufferedReader reader = new BufferedReader(new InputStreamReader(iStream));) {
			fileContent = JavaIOUtils.getContent(reader);
		} catch (IOException e) {
			LoggerUtil.logPlusDMail(DomainUtil.class, "static", Level.WARNING, "Exception ::: ", e);
			// An empty string makes every category lookup below fail its marker search and return
			// an empty set.
			fileContent = "";
		}
		GENERIC_TLD = Collections.unmodifiableSet(loadDomainTypeTlds(fileContent, DOMAIN_TYPE.GENERIC));
		GENERIC_RESTRICTED_TLD = Collections
				.unmodifiableSet(loadDomainTypeTlds(fileContent, DOMAIN_TYPE.GENERIC_RESTRICTED));
		SPONSORED_TLD = Collections.unmodifiableSet(loadDomainTypeTlds(fileContent, DOMAIN_TYPE.SPONSORED));
		COUNTRY_CODE_TLD = Collections.unmodifiableSet(loadDomainTypeTlds(fileContent, DOMAIN_TYPE.COUNTRY_CODE));
		INFRASTRUCTURE_TLD = Collections.unmodifiableSet(loadDomainTypeTlds(fileContent, DOMAIN_TYPE.INFRASTRUCTURE));
	}

	/**
	 * Each line is lowercased and trimmed, and blank lines and '#' lines are dropped. Any
	 * exception is logged, and the entries read up to that point are returned.
	 */
	private static Set<String> getDomains(String fileName) {
		Set<String> domains = new HashSet<>();
		try (InputStream iStream = PublicSuffixDomainsUtil.class.getClassLoader().getResourceAsStream(fileName);
				BufferedReader reader = new BufferedReader(new InputStreamReader(iStream))) {
			String website;
			while ((website = reader.readLine()) != null) {
				website = website.toLowerCase().trim();
				if (AssertUtil.isValid(website) && !website.startsWith("#")) {
					domains.add(website);
				}
			}
		} catch (Exception e) {
			LoggerUtil.logPlusDMail(DomainUtil.class, "getDomains", Level.WARNING, "Exception ::: ", e);
		}
		return domains;
	}

	private static String chopLeadingDot(String input) {
		if (input != null && input.startsWith(".")) {
			return input.substring(1);
		}
		return input;
	}

	/**
	 * Removes one leading dot, so ".com" and "com" are treated alike. IDN.toASCII turns Unicode
	 * labels into their ASCII form before the lookup, and a malformed label that makes it throw
	 * gives false.
	 */
	public static boolean isValidTopLevelDomain(String tld) {
		try {
			if (!AssertUtil.isValid(tld)) {
				return false;
			}
			tld = IDN.toASCII(chopLeadingDot(tld));
			tld = tld.toLowerCase(Locale.ENGLISH);
			return TLDS_BY_IANA.contains(tld);
		} catch (Exception e) {
			LoggerUtil.logPlusDMail(DomainUtil.class, "isValidTopLevelDomain", Level.WARNING, "Exception ::: ", e);
		}
		return false;
	}

	/**
	 * Only the text after the last dot is checked. "mail.example.com" checks "com", while
	 * "example." leaves an empty TLD and returns false.
	 */
	public static boolean isValidDomain(String domain) {
		try {
			if (!AssertUtil.isValid(domain) || !domain.contains(".")) {
				return false;
			}
			String tld = domain.substring(domain.lastIndexOf(".") + 1);
			return isValidTopLevelDomain(tld);
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean isValidEmailAddress(String emailAddress) {
		try {
			if (!AssertUtil.isValid(emailAddress) || !emailAddress.contains("@")) {
				return false;
			}
			String userName = emailAddress.substring(0, emailAddress.lastIndexOf("@"));
			if (!AssertUtil.isValid(userName) || userName.contains("@")) {
				return false;
			}
			String domain = emailAddress.substring(emailAddress.lastIndexOf("@") + 1);
			return isValidDomain(domain);
		} catch (Exception e) {
		}
		return false;
	}

	public static String getMaskedEmailAddress(String emailAddress) {
		if (emailAddress != null && emailAddress.contains("@")) {
			String domain = getDomainFromEmailAddress(emailAddress);
			if (AssertUtil.isValid(domain)) {
				String userName = getUserNameFromEmailAddress(emailAddress);
				if (userName.length() > 3) {
					userName = userName.substring(0, 4);
				}
				userName += "******@" + domain;
				return userName;
			}
		}
		return null;
	}

	public static String getUserNameFromEmailAddress(String emailAddress) {
		if (emailAddress != null && emailAddress.contains("@")) {
			return emailAddress.substring(0, emailAddress.lastIndexOf("@"));
		}
		return null;
	}

	public static String getDomainFromEmailAddress(String emailAddress) {
		if (emailAddress != null && emailAddress.contains("@")) {
			return emailAddress.substring(emailAddress.lastIndexOf("@") + 1);
		}
		return null;
	}

	public static String getTop2LevelDomainFromEmailAddress(String emailAddress) {
		String domain = getDomainFromEmailAddress(emailAddress);
		if (isValidDomain(domain)) {
			String[] nodes = domain.split("\\.");
			int len = nodes.length;
			return nodes[len - 2] + "." + nodes[len - 1];
		}
		return null;
	}

	/**
	 * Does no validation and returns whatever follows the last dot.
	 */
	public static String getTopLevelDomain(String domain) {
		if (domain != null && domain.contains(".")) {
			return domain.substring(domain.lastIndexOf(".") + 1);
		}
		return null;
	}

	public static enum DOMAIN_TYPE {
		GENERIC, GENERIC_RESTRICTED, SPONSORED, COUNTRY_CODE, INFRASTRUCTURE
	}

	/**
	 * Reads the text between the markers "<TYPE>_TLDS_STARTS" and "<TYPE>_TLDS_ENDS". The +1 and
	 * -1 skip the newline after the start marker and the one before the end marker. Example:
	 * "GENERIC_TLDS_STARTS\ncom\nnet\nGENERIC_TLDS_ENDS" yields com and net. Missing or
	 * out-of-order markers are logged and give an empty set.
	 */
	private static Set<String> loadDomainTypeTlds(String fileContent, DOMAIN_TYPE domainType) {
		Set<String> tlds = new HashSet<>();
		String startsBy = domainType + "_TLDS_STARTS";
		String endsBy = domainType + "_TLDS_ENDS";

		int startsAt = fileContent.indexOf(startsBy);
		int endsAt = fileContent.indexOf(endsBy);

		if (startsAt == -1 || endsAt == -1 || startsAt > endsAt) {
			LoggerUtil.logPlusDMail(DomainUtil.class, "checkFileContent", Level.WARNING,
					"DomainType : " + domainType + " index not found", new RuntimeException(domainType + " index not found"));
			return tlds;
		}

		String domainTypeContent = fileContent.substring(startsAt + startsBy.length() + 1, endsAt - 1);

		String[] domains = domainTypeContent.split("\n");

		if (AssertUtil.isValidArray(domains)) {
			for (String tld : domains) {
				tld = tld.toLowerCase();
				if (AssertUtil.isValid(tld) && !tld.startsWith("#")) {
					tlds.add(tld);
				}
			}
		}
		return tlds;
	}



	/**
	 * Normalizes the input as isValidTopLevelDomain does, then looks it up only in the set for the
	 * given category.
	 */
	private static boolean isTLD(String tld, DOMAIN_TYPE domainType) {
		try {
			if (!AssertUtil.isValid(tld)) {
				return false;
			}
			tld = IDN.toASCII(chopLeadingDot(tld));
			tld = tld.toLowerCase(Locale.ENGLISH);
			switch (domainType) {
			case COUNTRY_CODE:
				return COUNTRY_CODE_TLD.contains(tld);
			case GENERIC:
				return GENERIC_TLD.contains(tld);
			case GENERIC_RESTRICTED:
				return GENERIC_RESTRICTED_TLD.contains(tld);
			case SPONSORED:
				return SPONSORED_TLD.contains(tld);
			case INFRASTRUCTURE:
				return INFRASTRUCTURE_TLD.contains(tld);
			default:
				return false;
			}
		} catch (Exception e) {
			LoggerUtil.logPlusDMail(DomainUtil.class, "isGenericTLD", Level.WARNING, "Exception ::: ", e);
		}
		return false;
	}


	/**
	 * Sponsored and generic-restricted TLDs also count as generic.
	 */
	public static boolean isGenericTld(String tld) {
		return isTLD(tld, DOMAIN_TYPE.GENERIC) || isTLD(tld, DOMAIN_TYPE.SPONSORED)
				|| isTLD(tld, DOMAIN_TYPE.GENERIC_RESTRICTED);
	}

	public static boolean isCtryCodeTld(String tld) {
		return isTLD(tld, DOMAIN_TYPE.COUNTRY_CODE);
	}


	public static boolean isInfrastructureTld(String tld) {
		return isTLD(tld, DOMAIN_TYPE.INFRASTRUCTURE);
	}


	/**
	 * Copies the category set because the stored one is unmodifiable. It then removes every TLD
	 * still in the current list, leaving the entries that the category file lists but the current
	 * list does not.
	 */
	private static Set<String> getDeprecatedDomains(DOMAIN_TYPE domainType) {
		Set<String> tempSet = new HashSet<>();

		switch (domainType) {
		case COUNTRY_CODE:
			tempSet = new HashSet<>(COUNTRY_CODE_TLD);
			break;
		case GENERIC:
			tempSet = new HashSet<>(GENERIC_TLD);
			break;
		case GENERIC_RESTRICTED:
			tempSet = new HashSet<>(GENERIC_RESTRICTED_TLD);
			break;
		case SPONSORED:
			tempSet = new HashSet<>(SPONSORED_TLD);
			break;
		case INFRASTRUCTURE:
			tempSet = new HashSet<>(INFRASTRUCTURE_TLD);
			break;
		default:
			break;
		}

		tempSet.removeAll(TLDS_BY_IANA);


		return tempSet;
	}


	/**
	 * Returns null when the fetch failed, because TLDS_BY_IANA is then the bundled list. Otherwise
	 * it writes a NEW_DOMAINS section for current TLDs that belong to no category, then one
	 * section for each category that has deprecated entries. The result is an empty string when
	 * nothing differs.
	 */
	public static String tldsUpdaterMailContent() {
		if (!TLDS_REFRESHED) {
			return null;
		}

		StringBuilder mailBuilder = new StringBuilder();

		Set<String> refreshedTlds = new HashSet<>(TLDS_BY_IANA);
		refreshedTlds.removeAll(GENERIC_TLD);
		refreshedTlds.removeAll(GENERIC_RESTRICTED_TLD);
		refreshedTlds.removeAll(SPONSORED_TLD);
		refreshedTlds.removeAll(COUNTRY_CODE_TLD);
		refreshedTlds.removeAll(INFRASTRUCTURE_TLD);

		if (AssertUtil.isValidSet(refreshedTlds)) {
			mailBuilder.append("NEW_DOMAINS");
			mailBuilder.append("\nSize : " + refreshedTlds.size());
			mailBuilder.append("\nContent : " + refreshedTlds);
			mailBuilder.append("\n\n\n\n");
		}

		for (DOMAIN_TYPE domainType : DOMAIN_TYPE.values()) {
			switch (domainType) {
			case COUNTRY_CODE:
			case GENERIC:
			case GENERIC_RESTRICTED:
			case SPONSORED:
			case INFRASTRUCTURE:
				Set<String> deprecated = getDeprecatedDomains(domainType);
				if (AssertUtil.isValidSet(deprecated)) {
					mailBuilder.append("Deprecated Domains., Type : " + domainType);
					mailBuilder.append("\nSize : " + deprecated.size());
					mailBuilder.append("\nContent : " + deprecated);
					mailBuilder.append("\n\n\n\n");
				}
				break;
			default:
				break;
			}
		}
		return mailBuilder.toString();
	}


}
