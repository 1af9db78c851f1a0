/*
 * Each lookup reads one argument: the first feeds the domain lookup, the second the e-mail check,
 * and the third all three IP lookups, each printed on its own line.
 */
package com.zoho.components.example;

import com.zoho.components.common.utils.DomainUtil;
import com.zoho.components.common.utils.IPGeoInfoUtil;
import com.zoho.components.common.utils.IPUtil;
import com.zoho.components.common.utils.PublicSuffixDomainsUtil;

/**
 * Prints what the components library tells of a URL, an e-mail address and an IP address.
 */
public class LookupExample {

	public static void main(String[] args) throws Exception {
		// With fewer than three arguments it exits with status 1 before any lookup; arguments past
		// the third are ignored.
		if (args.length < 3) {
			System.err.println("Usage: LookupExample <url> <e-mail address> <IP address>");
			System.exit(1);
		}
		System.out.println("Registrable domain of " + args[0] + ": " + PublicSuffixDomainsUtil.getDomain(args[0]));
		System.out.println("Valid e-mail address " + args[1] + ": " + DomainUtil.isValidEmailAddress(args[1]));
		System.out.println("Valid IP address " + args[2] + ": " + IPUtil.isValidIPAddress(args[2]));
		System.out.println("Private IP address: " + IPUtil.isPrivateIP(args[2]));
		System.out.println("Country of the IP address: " + IPGeoInfoUtil.getIPCtryCode(args[2]));
	}
}
