package com.zoho.components.example;

import com.zoho.components.server.view.ViewBuilder;

import java.io.File;
import java.nio.file.Files;

import org.apache.catalina.startup.Tomcat;

/**
 * Starts the example web application, whose index.jsp uses the view tag, in embedded Tomcat on localhost.
 * Arguments: the web application folder (example/src/main/webapp by default) and the port (8080 by default).
 */
public class ViewExample {

	public static void main(String[] args) throws Exception {
		String webappPath = new File(args.length > 0 ? args[0] : "example/src/main/webapp").getAbsolutePath();
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;

		// what the application hands in at its start: its ViewFactory
		ViewBuilder.init(new ExampleViewFactory(webappPath));

		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
		tomcat.setPort(port);
		tomcat.getConnector().setProperty("address", "localhost");
		// the web application's classes come from this program's class path
		tomcat.addWebapp("", webappPath).setParentClassLoader(ViewExample.class.getClassLoader());
		tomcat.start();
		System.out.println("Open http://localhost:" + port + "/?lang=fr&role=admin&plan=paid (lang, role and plan are optional)");
		tomcat.getServer().await();
	}
}
