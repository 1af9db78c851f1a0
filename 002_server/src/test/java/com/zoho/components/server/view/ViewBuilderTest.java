package com.zoho.components.server.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zoho.components.common.utils.JavaIOUtils;
import com.zoho.components.server.util.I18NUtil;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViewBuilderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// lang and role come from the request's parameters
	private static class TestViewFactory implements ViewFactory {
		private final String path;

		TestViewFactory(String path) {
			this.path = path;
		}

		public String getResourcesPath() {
			return path;
		}

		public HashMap<String, String[]> getResourcesDirectories() {
			return null;
		}

		public HashMap<String, String[][]> getLanguageOptions() {
			return null;
		}

		public HashMap<String, String> getLocaleMap(HttpServletRequest request) {
			HashMap<String, String> localeMap = new HashMap<String, String>();
			localeMap.put(LANGUAGE, request.getParameter("lang"));
			// the country of an en-US browser, whatever the language
			localeMap.put(COUNTRY, "US");
			return localeMap;
		}

		public String getThirdPartyViewPath() {
			return path + "/view.json";
		}

		@SuppressWarnings("rawtypes")
		public boolean checkRole(HashMap roleParams, HttpServletRequest request) {
			String[] roles = (String[]) roleParams.get(ROLES);
			return roles == null || Arrays.asList(roles).contains(request.getParameter("role"));
		}
	}

	private static HttpServletRequest request(String lang, String role) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("lang", lang);
		params.put("role", role);
		return (HttpServletRequest) Proxy.newProxyInstance(ViewBuilderTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class },
				(proxy, method, args) -> "getParameter".equals(method.getName()) ? params.get(args[0]) : null);
	}

	@Before
	public void initView() throws Exception {
		String path = folder.getRoot().getPath();
		JavaIOUtils.createAndWriteFile(path + "/MessageResources.properties", "t.home.title=Welcome\n"
				+ "t.home.greeting=Hello, {0} and {1}\nt.home.base_only=Base only\nt.home.search=Search\nt.home.ok=OK\n");
		JavaIOUtils.createAndWriteFile(path + "/MessageResources_fr.properties", "t.home.title=Bienvenue\n"
				+ "t.home.greeting=Bonjour, {0} et {1}\nt.home.search=Rechercher\n");
		JavaIOUtils.createAndWriteFile(path + "/view.json",
				"{\"default\": {\"home\": [{\"id\": \"hide\", \"state\": \"HIDDEN\"}, {\"id\": \"off\", \"state\": \"DISABLED\"}]}}");
		ViewBuilder.init(new TestViewFactory(path));
	}

	private static String lookup(String lang, String key) throws Exception {
		ConcurrentHashMap<String, ConcurrentHashMap<String, String>> keys = I18NUtil
				.getLocaleKeysInfo(request(lang, null), new String[] { "home" }, false);
		return I18NUtil.getString(keys, key);
	}

	@Test
	public void looksUpKeysByLanguage() throws Exception {
		assertEquals("Bienvenue", lookup("fr", "t.home.title"));
		assertEquals("Base only", lookup("fr", "t.home.base_only"));
		assertEquals("Welcome", lookup("de", "t.home.title"));
		assertEquals("Welcome", lookup("xx", "t.home.title"));
		assertEquals("Bonjour, Ada et $1", lookup("fr", "t.home.greeting:Ada,$1"));
		assertEquals("Hello, A and B", I18NUtil.getString(I18NUtil.getLocaleKeysInfo(request("en", null),
				new String[] { "home" }, true), "t.home.greeting", new String[] { "A", "B" }));
	}

	@Test
	public void filtersAndTranslatesBody() {
		String html = new ViewFilter(request("fr", "user"), new String[] { "home" }, "home", null).parse(
				"<div><h1>t.home.title</h1><p roles=\"user,admin\">t.home.base_only</p><p roles=\"admin\">t.home.ok</p>"
				+ "<b id=\"hide\">t.home.ok</b><button id=\"off\" roles=\"user\" title=\"t.home.ok\">t.home.ok</button><i noi18n>t.home.title</i>"
				+ "<input type=\"text\" placeholder=\"t.home.search\"><a data='{\"title\":\"t.home.title\"}'></a>"
				+ "<span>t.home.missing</span><em>&lt;b&gt;x&lt;/b&gt;</em></div>");
		assertTrue(html, html.contains("<h1>Bienvenue</h1><p>Base only</p><button id=\"off\" title=\"OK\" disabled=\"true\">OK</button>"
				+ "<i>t.home.title</i><input placeholder=\"Rechercher\" type=\"text\">"));
		assertTrue(html, html.contains("<a data=\"{&quot;title&quot;:&quot;Bienvenue&quot;}\"></a>"));
		assertTrue(html, html.contains("<span>[noi18n] t.home.missing</span><em>[noi18n] &lt;b&gt;x&lt;/b&gt;</em>"));
		assertFalse(html, html.contains("hide"));
	}
}
