package com.zoho.components.common.utils;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.zoho.components.common.constants.CommonConstants;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class IPGeoInfoUtilTest {

	@Test
	public void looksUpCountryCodeAtTheConfiguredService() throws Exception {
		int port = URI.create(CommonConstants.getIPLocationHost()).getPort();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/getipinfo", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			String code = query.startsWith("type=json&") && query.endsWith("&ip=8.8.8.8") ? "US" : "-";
			byte[] body = ("{\"COUNTRY_CODE\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			assertEquals("US", IPGeoInfoUtil.getIPCtryCode("8.8.8.8"));
			assertEquals(IPGeoInfoUtil.UNKNOWN_CTRY, IPGeoInfoUtil.getIPCtryCode("10.0.0.1"));
			assertEquals(IPGeoInfoUtil.UNKNOWN_CTRY, IPGeoInfoUtil.getIPCtryCode("8.8.8.256"));
		} finally {
			server.stop(0);
		}
	}
}
