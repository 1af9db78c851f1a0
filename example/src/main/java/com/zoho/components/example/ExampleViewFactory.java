package com.zoho.components.example;

import com.zoho.components.server.view.ViewFactory;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * The example web application's ViewFactory: the resources and the third-party view file under WEB-INF, the
 * language from the request's "lang" parameter (en/US by default), the user's role and plan from its "role"
 * ("user" by default) and "plan" ("free" by default) parameters.
 */
public class ExampleViewFactory implements ViewFactory {

	private final String webInfPath;

	public ExampleViewFactory(String webappPath) {
		this.webInfPath = webappPath + File.separator + "WEB-INF" + File.separator;
	}

	@Override
	public String getResourcesPath() {
		return webInfPath + "resources";
	}

	// one folder holds both the server and the client keys
	@Override
	public HashMap<String, String[]> getResourcesDirectories() {
		return null;
	}

	// I18NUtil's own languages
	@Override
	public HashMap<String, String[][]> getLanguageOptions() {
		return null;
	}

	@Override
	public HashMap<String, String> getLocaleMap(HttpServletRequest request) {
		String lang = request.getParameter("lang");
		HashMap<String, String> localeMap = new HashMap<String, String>();
		localeMap.put(LANGUAGE, lang != null ? lang : "en");
		localeMap.put(COUNTRY, lang != null ? "" : "US");
		return localeMap;
	}

	@Override
	public String getThirdPartyViewPath() {
		return webInfPath + "thirdparty-view.json";
	}

	@Override
	public boolean checkRole(@SuppressWarnings("rawtypes") HashMap roleParams, HttpServletRequest request) {
		String[] roles = (String[]) roleParams.get(ROLES);
		String plan = (String) roleParams.get(PLAN);
		String userRole = request.getParameter("role") != null ? request.getParameter("role") : "user";
		String userPlan = request.getParameter("plan") != null ? request.getParameter("plan") : "free";
		return (roles == null || Arrays.asList(roles).contains(userRole)) && (plan == null || plan.equals(userPlan));
	}
}
