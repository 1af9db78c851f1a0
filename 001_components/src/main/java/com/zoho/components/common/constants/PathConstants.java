/*
 * Derives a server home directory once, at class load, as the parent of the context class loader's
 * root resource location, and builds the conf, components and common properties paths under it.
 */
package com.zoho.components.common.constants;

import java.io.File;

public class PathConstants {

	public static final String SERVER_HOME;
	public static final String CONF_DIR;
	public static final String COMPONENTS_DIR;
	public static final String COMMON_PROPS_PATH;

	static {
		String path = Thread.currentThread().getContextClassLoader().getResource("").getPath();
		// Example: a root at /srv/app/classes/ gives SERVER_HOME /srv/app and COMMON_PROPS_PATH
		// /srv/app/conf/components/common.properties.
		String serverHome = new File(path).getParentFile().getAbsolutePath();
		SERVER_HOME = serverHome;
		// Directory constants end with the separator so file names can be appended directly.
		CONF_DIR = SERVER_HOME + File.separator + "conf" + File.separator;
		COMPONENTS_DIR = CONF_DIR + "components" + File.separator;
		COMMON_PROPS_PATH = COMPONENTS_DIR + "common.properties";
	}

}
