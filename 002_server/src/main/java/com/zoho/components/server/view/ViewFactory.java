/*
 * Defines the contract the host application implements to supply resource locations, language
 * options, the locale map, the third-party view config path and the role decision used by
 * ViewFilter.
 */
package com.zoho.components.server.view;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public interface ViewFactory
{
	public static final String LANGUAGE = "LANGUAGE";
	public static final String COUNTRY = "COUNTRY";
	public static final String ACTION = "ACTION";
	public static final String ACTION_TYPE = "ACTION_TYPE";
	public static final String ROLES = "ROLES";
	public static final String PLAN = "PLAN";
	
	public String getResourcesPath();

	public HashMap<String, String [] > getResourcesDirectories();

	public HashMap<String,String [][]> getLanguageOptions();
	  
	public HashMap<String, String>  getLocaleMap(HttpServletRequest request) throws Exception;
	
	String getThirdPartyViewPath();

	/**
	 * Receives a map keyed by ACTION, ACTION_TYPE, ROLES (String[] or null), PLAN and "id";
	 * returning false removes the element from the output.
	 */
	boolean checkRole(HashMap roleParams,HttpServletRequest request) throws Exception;
}
