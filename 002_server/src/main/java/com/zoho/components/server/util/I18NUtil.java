package com.zoho.components.server.util;

import com.zoho.components.common.utils.CommonUtil;
import com.zoho.components.common.utils.JavaIOUtils;
import com.zoho.components.server.view.ViewBuilder;

import java.io.File;
import java.util.AbstractMap;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

/**
 * This is the main class that helps to load and get the internationalization information for a particular user along with message formatting utils.
 * i18n information for any language is read from MessageResources_<language>_<country code>.properties, or from MessageResources_<language>.properties if that file is not found.
 * Lookups for a locale without properties fall back to the English locale.
 * The supported locales are configured in the i18n_languages array.
 * Placeholders of the form {0}, {1} .. are replaced with the given arguments to construct the completed message.
 */
public class I18NUtil 
	{
	public static Logger logger = Logger.getLogger(I18NUtil.class.getName());

	// Two Concurrent HashMap for java and js(client side) content 
	public static ConcurrentHashMap<Locale, ConcurrentHashMap<String,ConcurrentHashMap<String,String>>> javaLangMap = null;
	
	public static ConcurrentHashMap<Locale, ConcurrentHashMap<String,ConcurrentHashMap<String,String>>> jsLangMap = null;
	
	private static final String BASE_RESOURCE_FILE_NAME ="MessageResources.properties";//Main Resource file with default language
	
	private static final String DEFAULT_LANGUAGE = "en";
	private static final String DEFAULT_COUNTRY_CODE = "US";
	private static final String SERVICE = "SERVICE";
	private static final String MODULE = "MODULE";
	private static final String KEY = "KEY";
	private static final String ARGS = "ARGS";
	public static final String MULTI_LANG_CODES = "MULTI_LANG_CODES";
	public static final String LANGUAGES = "LANGUAGES";
	
    /**
     * Each pair holds a language code and a second entry. That entry becomes a country only when
     * the same pair is also in i18n_multi_lang_codes. For example, {"ja","Japanese"} yields Locale
     * "ja".
     */
    public static String  i18n_languages[][] =  //NO I18N
	    	   {
	    		{"en","US"},
	    		{"ja","Japanese"},
	    		{"zh","CN"},
	    		{"fr","FR"},
	    		{"de","DE"},
	    		{"nl","NL"}, //added Dutch
	    		{"it","IT"},
	    		{"sv","SE"}, // added Swedish
	    		{"es","Spanish"},
	    		{"pt","BR"},
	    		{"pt","EU"}, // Added Portuguese
	    		{"da","Danish"},
	    		{"tr","TR"},
	    		{"pl","PL"},
	    		{"ko","KR"} // adding Korean
	    		};

		/**
		 * These pairs are stored under a locale that has a country, and their file names carry the
		 * country. This keeps "pt_BR" and "pt_EU" apart.
		 */
		public static String[][] i18n_multi_lang_codes =  // NO I18N
		{
				{ "pt", "BR" },
				{ "pt", "EU" },
				{ "en", "US" },
				{ "ko", "KR" } };

	/**
	 * Rebuilds javaLangMap and jsLangMap from scratch. Language lists from the view factory
	 * replace the defaults only when present.
	 */
	public static void init() throws Exception 
	{
		String resourcesPath = ViewBuilder.view_factory.getResourcesPath();
		HashMap<String, String[]> resourceDirectories = ViewBuilder.view_factory.getResourcesDirectories();
		
		//support for multiple language per language code and dialect
		HashMap<String,String[][]> languageOptions = ViewBuilder.view_factory.getLanguageOptions();
		if(languageOptions != null)
		{
			String multiLangCode[][] = languageOptions.get(MULTI_LANG_CODES);
			if(multiLangCode != null)
				i18n_multi_lang_codes = multiLangCode;
			String langs[][] = languageOptions.get(LANGUAGES);
			if(langs != null)
				i18n_languages = langs;		
		}
		logger.log(Level.INFO,"loadLangProperties");
		javaLangMap = new ConcurrentHashMap<Locale, ConcurrentHashMap<String,ConcurrentHashMap<String,String>>>();
		jsLangMap = new ConcurrentHashMap<Locale, ConcurrentHashMap<String,ConcurrentHashMap<String,String>>>();
		
		String path =  null;
		// With no directory map, the same files fill both the client and the server maps.
		if(resourceDirectories == null) // read resources from a single directory for both client and server
		{
			path = resourcesPath+"/"; //No I18N 
			updatePropertyMap(path,true);
			updatePropertyMap(path,false);
		}
		else
		{
			for (String clientOrServer : resourceDirectories.keySet()) 
			{
				String[] directories = resourceDirectories.get(clientOrServer);
				for (String dir : directories)
				{
					path = resourcesPath+"/"+dir+"/";// NO I18N
					// Only the key "client" fills jsLangMap; every other key fills javaLangMap.
					updatePropertyMap(path,clientOrServer.equals("client"));
				}
			}
		}
	}
	
	/**
	 * Placeholders in the properties files should be of the format {0}, {1} etc .. Argument numbers are zero based.
	 * @param msg Value of a web i18n key.
	 * @param args Arguments for the placeholders in the key value (if any).
	 * @return The resolved value of the web i18n key.
	 */
	public static String replaceMessage(String msg, String[] args)
	{
		// A null or empty msg, or null args, is returned unchanged. "Hi {0}, {1}" with ["A","B"]
		// gives "Hi A, B". Placeholders beyond args.length stay as they are. quoteReplacement
		// keeps '$' and '\' in arguments literal.
		if( (msg != null && msg.length() > 0) && args != null )
		{
			for(int i=0 ; i < args.length ; i++)
			{
				msg = msg.replaceAll("\\{" + i + "\\}", Matcher.quoteReplacement(args[i]));
			}
		}
		return msg;
	}
	
	public static String getString(String fullKey)
	{
		return fullKey;
	}
	
	
	/**
	 * fullKey has the form "service.module.key:arg1,arg2". The arguments are split on commas, so
	 * an argument cannot contain a comma. The module must exist in baseMap.
	 */
	public static String getString(ConcurrentHashMap<String, ConcurrentHashMap<String, String>> baseMap, String fullKey) 
	{
		HashMap<String, String> keyMap = splitModuleAndGetKey(fullKey); 
		ConcurrentHashMap<String,String> moduleMap = baseMap.get(keyMap.get(MODULE));
		String msg = moduleMap.get(keyMap.get(KEY));
		String args = keyMap.get(ARGS);
		if (args!=null)
		{	
			msg = replaceMessage(msg,args.split(","));//NO I18N
		}	
		return msg;
	}
	
	/**
	 * The explicit args are used, and any ":..." suffix in fullKey is ignored.
	 */
	public static String getString(ConcurrentHashMap<String, ConcurrentHashMap<String, String>> baseMap, String fullKey, String[] args) 
	{
		HashMap<String, String> keyMap = splitModuleAndGetKey(fullKey); 
		ConcurrentHashMap<String,String> moduleMap = baseMap.get(keyMap.get(MODULE));
		String msg = moduleMap.get(keyMap.get(KEY));	
		if (args!=null)
		{	
			msg = replaceMessage(msg,args);
		}	
		return msg;
	}
	
	public static String getModuleForKey(String key)
	{
		return splitModuleAndGetKey(key).get(MODULE);
	}
	
	
	/**
	 * "svc.mod.a.b:x,y" gives SERVICE "svc", MODULE "mod", KEY "a.b" and ARGS "x,y". The limit of
	 * 3 keeps later dots in the key. Null or blank input returns null. Fewer than two dots makes
	 * split[2] throw, and getPropertyMap catches that and skips the key.
	 */
	public static HashMap<String,String> splitModuleAndGetKey(String fullKey)
	{
		if(fullKey == null || fullKey.trim().length()==0)
		{
			return null;
		}
		fullKey = fullKey.trim();
		String split[] = fullKey.split("\\.",3);//No i18n
		HashMap<String, String> keyMap = new HashMap<String, String>();
		
		String keyAndArgs[] = split[2].split(":",2);//No i18n
		String key = keyAndArgs[0];
		String args = null;
		if(keyAndArgs.length == 2)
		{
			args = keyAndArgs[1];
		}
		
		keyMap.put(SERVICE,split[0]);
		keyMap.put(MODULE,split[1]);
		keyMap.put(KEY,key);
		keyMap.put(ARGS,args);
		return keyMap;
	}
	
	//returns modified_language and country_code
	private static HashMap<String,String> checkAndGetMultiLangString(String lang, String cntryCode)
	{
		HashMap<String,String> map = new HashMap<String, String>();//no i18n
		String countryCode = null;
		for (String multiLangPair[] : i18n_multi_lang_codes) 
		{
			String multiLang    = multiLangPair[0];
			String multiCountry = multiLangPair[1];
			if(multiLang.equalsIgnoreCase(lang) && multiCountry.equalsIgnoreCase(cntryCode))
			{
				countryCode = multiLangPair[1];
				lang += "_"+countryCode;  //No i18n
			}	
		}
		map.put("LANGUAGE",lang);//no i18n
		map.put("COUNTRY", countryCode);//no i18n
		return map;
	}
	
	private static void updatePropertyMap(String path,boolean isForClient) throws Exception
	{
		ConcurrentHashMap<Locale, ConcurrentHashMap<String,ConcurrentHashMap<String,String>>> languagesMap = new ConcurrentHashMap<Locale, ConcurrentHashMap<String,ConcurrentHashMap<String,String>>>();
		

		for (String langPair[] : i18n_languages) 
		{
			String lang = langPair[0];
			// languageCode keeps the bare code for the Locale, while lang may gain a country
			// suffix for the file name.
			String languageCode = lang;
			String _countryCode = langPair[1];
			HashMap<String,String> langCodeMap = checkAndGetMultiLangString(lang,_countryCode);
			lang = langCodeMap.get("LANGUAGE");
			String countryCode = langCodeMap.get("COUNTRY");
			
			Locale locale = null;
			try {
					// A country is attached only for multi-lang pairs, so {"fr","FR"} is stored
					// under Locale "fr".
					locale = getLocale(languageCode, countryCode);
			} 
			catch (Exception e) 
			{
				logger.log(Level.INFO, "Error getting locale for language code {0}, country code {1}" , new String[]{languageCode,countryCode} ); // NO I18N
				logger.log(Level.INFO, "Exception getting locale: {0} " , new Object[]{CommonUtil.getStackTrace(e)});
				continue;
			}
			
        	String propPath = path+"MessageResources_"+lang+"_"+countryCode+".properties";
        	File checkFile = new File(propPath);
        	if(!checkFile.exists())
        	{
        		// For multi-lang pairs lang already carries the country, so this becomes e.g.
        		// MessageResources_pt_BR.properties.
        		propPath = path+"MessageResources_"+lang+".properties";
        	}
        	
			// Each language starts from its own copy of the base entries. Keys missing from the
			// language file keep their base values.
			ConcurrentHashMap<String, ConcurrentHashMap<String, String>> baseMap = getBaseProperties(path, isForClient);
			ConcurrentHashMap<String,ConcurrentHashMap<String,String>> langMap = getPropertyMap(propPath, baseMap);
			if(langMap == null)
			{
				logger.log(Level.INFO, "Missing property file: {0} lang: {1}", new String[]{propPath, lang});
			}
			else  // only store non-null properties
			{
					languagesMap.put(locale, langMap);
			}

		}
		// Merging instead of replacing lets several directories for the same side add up. For
		// duplicate keys, the directory read later wins.
		if(isForClient)
		{
			jsLangMap = mergeLocaleKeysInfo(jsLangMap,languagesMap);
		}
		else
		{	
			javaLangMap = mergeLocaleKeysInfo(javaLangMap,languagesMap);
		}
	}
	
	
	/**
	 * Deep-merges secondary into primary, changing and returning primary. For example, primary
	 * {en:{home:{a:1}}} merged with secondary {en:{home:{a:2,b:3}}} gives {en:{home:{a:2,b:3}}}.
	 * String values overwrite. Maps present only in secondary are added as the same instance. A
	 * null secondary returns primary as is.
	 */
	public static ConcurrentHashMap mergeLocaleKeysInfo( ConcurrentHashMap localeKeyInfo_primary,
			ConcurrentHashMap localekeyInfo_secondary) {
		if(localekeyInfo_secondary == null)
		{	return localeKeyInfo_primary;
		}
		for (Iterator it=((AbstractMap) localekeyInfo_secondary).keySet().iterator(); it.hasNext();) 
		{
			Object key = it.next();
			Object value = localekeyInfo_secondary.get(key);
			if(value instanceof String)
			{
				localeKeyInfo_primary.put(key, value);
			}
			else
			{
				if(!localeKeyInfo_primary.containsKey(key)) {
					localeKeyInfo_primary.put(key, value);
				}
				else
				{
					Object map1 = localeKeyInfo_primary.get(key);
					if(map1 instanceof ConcurrentHashMap)
					{
						localeKeyInfo_primary.put(key, mergeLocaleKeysInfo((ConcurrentHashMap)map1,(ConcurrentHashMap)value));
						
					}
				}
			}
		}
		return localeKeyInfo_primary;
	}
	private static ConcurrentHashMap<String,ConcurrentHashMap<String,String>> baseJavaProperty = null;
	private static ConcurrentHashMap<String,ConcurrentHashMap<String,String>> baseJSProperty = null;
	
	/**
	 * Returns a copy of the base entries, read from this path when no cached map is set, so
	 * callers can overwrite entries freely.
	 */
	private static ConcurrentHashMap<String,ConcurrentHashMap<String,String>> getBaseProperties(String path, boolean isForClient)
	{
		ConcurrentHashMap<String,ConcurrentHashMap<String,String>> baseProp = baseJavaProperty;
		if(isForClient)
		{	baseProp = baseJSProperty;
		}
		if(baseProp == null)
		{
			String basePath = path + BASE_RESOURCE_FILE_NAME;
			baseProp = getPropertyMap(basePath, null);
		}
		return clone(baseProp);
	}
	
	/**
	 * Adds the file's entries to baseMap, creating it if null, and overwrites matching module/key
	 * values. If the load fails, baseMap is returned unchanged, so a missing language file falls
	 * back to base values.
	 */
	private static ConcurrentHashMap<String,ConcurrentHashMap<String,String>> getPropertyMap(String propPath,ConcurrentHashMap<String,ConcurrentHashMap<String,String>> baseMap)
	{
		Properties baseProperty = null;
		try {
			baseProperty = JavaIOUtils.loadProperties(propPath);
		}
		catch(Exception e){
			logger.log(Level.INFO, "Exception loading property File {0} is empty.", new String[] { propPath });
		}
		if(baseProperty == null)
		{
			return baseMap;
		}
		if(baseMap == null)
		{
			baseMap = new ConcurrentHashMap<String,ConcurrentHashMap<String,String>>();
		}
		Enumeration baseKeys = baseProperty.propertyNames();
		while (baseKeys.hasMoreElements()) 
		{
			String baseFullKey = (String)baseKeys.nextElement();
			try
			{	
					HashMap<String,String> moduleSplitKey = splitModuleAndGetKey(baseFullKey);
					String module = moduleSplitKey.get(MODULE);
					ConcurrentHashMap<String,String> modProp = baseMap.get(module);
					if(modProp == null)
					{
						modProp = new ConcurrentHashMap<String,String>();
						baseMap.put(module, modProp);
					}
					// Entries are stored by module and key only. The service prefix is dropped, so
					// equal module/key pairs from different services overwrite each other.
					modProp.put(moduleSplitKey.get(KEY),(String)(baseProperty.get(baseFullKey)));
			}
			catch(Exception e)
			{
				logger.log(Level.INFO, "Invalid Key: {0}" , new String[]{baseFullKey} );
				logger.log(Level.INFO, "Exception: {0} " , new Object[]{CommonUtil.getStackTrace(e)});
			}
		}
		return baseMap;
	}
	
	/**
	 * Copies two levels, the outer map and each module map. The String values are shared.
	 */
	private static 	ConcurrentHashMap<String,ConcurrentHashMap<String,String>> clone(ConcurrentHashMap<String,ConcurrentHashMap<String,String>> orgMap)
	{
		ConcurrentHashMap<String,ConcurrentHashMap<String,String>> clonedMap = new ConcurrentHashMap<String,ConcurrentHashMap<String,String>>();
		Object[] keys = ((AbstractMap) orgMap).keySet().toArray();
		for (Object okey : keys) 
		{
			String key = (String)okey;
			ConcurrentHashMap<String,String> moduleMap = orgMap.get(key);
			clonedMap.put(key, new ConcurrentHashMap<String, String>(moduleMap));
		}
		return clonedMap;
	}
	private static Locale getLocale(String langCode, String countryCode) //No i18n
	{
		Locale locale;
		// A blank country counts as none, so ("en","  ") gives Locale "en".
		if(countryCode!=null && countryCode.trim().isEmpty()) //No I18N
		{	countryCode = null;
		}
		if (countryCode == null) {
			locale = new Locale(langCode);
		} else {
			locale = new Locale(langCode, countryCode);
		}
		return locale;
	}	
	
	/**
	 * This method is used to get the localized key information based on location of the user.
	 * @param request The request used to determine the user's locale.
	 * @param moduleNames The modules whose keys are returned.
	 * @param isForClient Whether the client (js) or the server (java) keys are returned.
	 * @return The localized keys per module.
	 * @throws Exception
	 */
	public static ConcurrentHashMap<String,ConcurrentHashMap<String,String>> getLocaleKeysInfo(HttpServletRequest request,String[] moduleNames, boolean isForClient) throws Exception{
		return getLocaleKeysInfo(request, moduleNames, isForClient,null);
	}
	
	/**
	 * In remote API mode or with an override, request parameters win over override values. The
	 * chosen values are set as request attributes before getLocaleMap is called.
	 */
	public static ConcurrentHashMap<String,ConcurrentHashMap<String,String>> getLocaleKeysInfo(HttpServletRequest request,String[] moduleNames, boolean isForClient, HashMap<String, String> languageOverride) throws Exception
	{

		String isRemoteApiMode = null;
		if(request.getAttribute("REMOTE_API") != null) //No I18N
		  {
			isRemoteApiMode = (String)request.getAttribute("REMOTE_API");  //No I18N
		  }
        
		//if its remote API mode then we have to get lang and country code from API parameters and not URI and set to request attributes
		if((isRemoteApiMode != null && isRemoteApiMode.equalsIgnoreCase("true")) || languageOverride != null)  //No I18N
		{
			String lCode = request.getParameter("LANGUAGE"); 
			if(languageOverride != null && lCode == null)
				lCode = languageOverride.get("LANGUAGE");
			if(lCode != null) {
		    request.setAttribute("LANGUAGE",lCode);//No I18N
			}
			String cCode = request.getParameter("COUNTRY");
			if(languageOverride != null && cCode == null)
				cCode = languageOverride.get("COUNTRY");
			if(cCode != null) {
		    request.setAttribute("COUNTRY",cCode);//No I18N
			}
			
		  }

		String lang = DEFAULT_LANGUAGE;
		String countryCode = DEFAULT_COUNTRY_CODE;
		HashMap<String,String> localeInfo = null;
		
		try 
		{
			// If getLocaleMap throws, the en/US defaults remain.
			localeInfo = ViewBuilder.view_factory.getLocaleMap(request);
			//added for supporting multilang_country code suppport
			lang = localeInfo.get("LANGUAGE");
			countryCode = localeInfo.get("COUNTRY");
		}
		catch(Exception e)
		{
			logger.log(Level.INFO,"Exception getting locale map (getLocaleMap).");
		}
		// keep the country code only for the multi language codes
		String ctyCode = "";
		// A country is kept only for multi-lang pairs, which matches how updatePropertyMap keyed
		// the locales. Otherwise ctyCode stays "", and getLocale treats that as no country.
		for(int i=0;i<i18n_multi_lang_codes.length; i++)
		{
			if(countryCode.equalsIgnoreCase(i18n_multi_lang_codes[i][1]) && i18n_multi_lang_codes[i][0].equalsIgnoreCase(lang))
			{
				ctyCode = i18n_multi_lang_codes[i][1];
				break;
			}
		}
		return getModuleProperties(lang, ctyCode, moduleNames, isForClient);
	}
	
	public static ConcurrentHashMap<String,ConcurrentHashMap<String,String>> getModuleProperties(String languageCode, String countryCode, String moduleName, boolean isForClient)
	{
		return getModuleProperties(getLocale(languageCode,countryCode), moduleName, isForClient);
	}
	
	/**
	 * Locale lookup falls back from the requested locale to en_US and then to en. A module absent
	 * from the resolved locale returns null with no further fallback. The module map itself is
	 * returned, not a copy.
	 */
	public static ConcurrentHashMap<String,ConcurrentHashMap<String,String>> getModuleProperties(Locale locale, String moduleName,boolean isForClient)
	{
		ConcurrentHashMap<Locale, ConcurrentHashMap<String,ConcurrentHashMap<String,String>>> languagesMap =isForClient?jsLangMap:javaLangMap;
		ConcurrentHashMap<String,ConcurrentHashMap<String,String>> langMap = languagesMap.get(locale);
		if(langMap == null) // First level nullable check
		{
			locale = getLocale(DEFAULT_LANGUAGE,DEFAULT_COUNTRY_CODE);
			langMap = languagesMap.get(locale);
			if(langMap == null) // Second level nullable check
			{
				locale = getLocale(DEFAULT_LANGUAGE,null);
				langMap = languagesMap.get(locale);
				if(langMap == null) // Third level nullable check
				{
					return null;
				}
			} 
		}
		if(langMap.get(moduleName) != null)
		{
			ConcurrentHashMap<String,ConcurrentHashMap<String,String>> langModuleMap = new ConcurrentHashMap<String,ConcurrentHashMap<String,String>>();
			langModuleMap.put(moduleName, langMap.get(moduleName));
			return langModuleMap;
		}
		else
		{	return null;
		}
	}

	/**
	 * Module names are trimmed, and unknown modules are left out, so the result may be empty.
	 */
	public static ConcurrentHashMap<String,ConcurrentHashMap<String,String>> getModuleProperties(String languageCode, String countryCode, String[] moduleNames, boolean isForClient)//NO I18N
	{
		ConcurrentHashMap<String,ConcurrentHashMap<String,String>> langModulesMap = new ConcurrentHashMap<String,ConcurrentHashMap<String,String>>();
		for (String module : moduleNames) 
		{
			module = module.trim();
			ConcurrentHashMap<String,ConcurrentHashMap<String,String>> langMap = getModuleProperties(languageCode, countryCode, module, isForClient);
			if(langMap != null)
			{
				langModulesMap.put(module, langMap.get(module));
			}
		}
		return langModulesMap;
		
	}

	}
