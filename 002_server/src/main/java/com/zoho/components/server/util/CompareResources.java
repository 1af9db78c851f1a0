/*
 * Audits a folder of resource files against MessageResources.properties, logging for every other
 * file the keys it lacks and the keys it has beyond the base. The constructor does all the work
 * through init, which calls compareProperties twice per file with the arguments swapped; main only
 * checks for a path argument and constructs the object.
 */
package com.zoho.components.server.util;

import com.zoho.components.common.utils.JavaIOUtils;

import java.io.File;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CompareResources {
	public static Logger logger = Logger.getLogger(I18NUtil.class.getName());
	private static String baseResource = "MessageResources.properties";
	private Properties baseResourceProperties = null;
	
	public CompareResources(String resourcesPath) {
		try {
			init(resourcesPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The folder path is made absolute and given a trailing separator so that names from list()
	 * can be appended directly. If the base file is absent, the method logs that and compares
	 * nothing.
	 */
	private void init(String resourcesPath) throws Exception {
		File resourceFolder = new File(resourcesPath);
		resourcesPath = resourceFolder.getAbsolutePath() + File.separator;
		String baseResFileWithPath = resourcesPath + baseResource;
		if(!(new File(baseResFileWithPath)).exists()) {
			logger.log(Level.INFO, baseResource + " file missing!");
			return;
		}
		baseResourceProperties = JavaIOUtils.loadProperties(baseResFileWithPath);
		String[] files = resourceFolder.list();
		// Every entry other than the base file is loaded as properties, whatever its extension.
		for (String file : files) {
			if(file.equals(baseResource)) continue;
			Properties langProps = JavaIOUtils.loadProperties(resourcesPath + file);
			logger.log(Level.INFO, "\nComparing " + baseResource + " and " + file);
			logger.log(Level.INFO, "=============================================================================\n");
			logger.log(Level.INFO, "\nKeys missing in: " + file);
			logger.log(Level.INFO, "----------------------------------------\n");
			compareProperties(baseResourceProperties, langProps);
			logger.log(Level.INFO,"\nExtra keys present in: " + file);
			logger.log(Level.INFO,"----------------------------------------\n");
			compareProperties(langProps, baseResourceProperties);
		}
	}
	/**
	 * Logs each key of baseProps that has no value in langProps. Called as (base, lang), a base
	 * key absent from a language file is listed as missing; called as (lang, base), the same check
	 * lists that file's extra keys.
	 */
	private void compareProperties(Properties baseProps, Properties langProps) {
		Enumeration baseKeys = baseProps.propertyNames();
		while (baseKeys.hasMoreElements()) {
			String baseKey = (String)baseKeys.nextElement();
			if(langProps.get(baseKey) == null) {
				logger.log(Level.INFO, baseKey);
			}
		}
	}
	
	/**
	 * Compares every resource file in the given folder with MessageResources.properties and logs the keys
	 * missing in each file as well as the extra keys present in it.
	 * @param args The path of the resources folder.
	 */
	public static void main(String[] args) {
		if(args.length < 1) {
			logger.setUseParentHandlers(false);
			ConsoleHandler cHandler = new ConsoleHandler( );
			cHandler.setFormatter(new LogFormatter());
			logger.addHandler(cHandler);
			logger.log(Level.INFO, "Usage: CompareResources <Resources path>");
			System.exit(1);
		}
		new CompareResources(args[0]);
	}		
}
