/*
 * Implements a JSP body tag that runs its rendered body through a ViewFilter and prints the
 * filtered markup to the enclosing writer. The container sets the modules, baseModule and viewType
 * attributes before the body is evaluated, and doAfterBody hands them to a new filter. The static
 * init must run before any tag renders. It stores the factory that ViewFilter reads statically,
 * loads the third-party view config and initialises I18NUtil.
 */
package com.zoho.components.server.view;

import com.zoho.components.common.utils.CommonUtil;
import com.zoho.components.server.util.I18NUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ViewBuilder extends BodyTagSupport {

	public static Logger logger = Logger.getLogger(ViewBuilder.class.getName());

	private String modules = null;
	private String []modulesArr = null;

	/**
	 * Splits on commas without trimming, so "a, b" gives "a" and " b"; a null argument throws at
	 * split.
	 */
	public void setModules(String moduleNames)
	{
		this.modules = moduleNames;
		this.modulesArr = modules.split(",");
	}

	public String getModules()
	{
		return this.modules;
	}

	private String baseModule = null;

	public void setBaseModule(String baseModule)
	{
		this.baseModule = baseModule;
	}

	public String getBaseModule()
	{
		return this.baseModule;
	}

	private String viewType = null;

	public void setViewType(String viewType)
	{
		this.viewType = viewType;
	}

	public String getViewType()
	{
		return this.viewType;
	}

	/**
	 * Returns SKIP_BODY, so the body is filtered and printed once; any failure is rethrown as a
	 * JspException carrying only the message.
	 */
	@Override
	public int doAfterBody()
	throws JspException
	{
		try
		{
			BodyContent bc = getBodyContent();
			String parsedContent = parseAndFilterElements( bc );
			if(parsedContent != null)
			{
				JspWriter out = bc.getEnclosingWriter();
				out.print(parsedContent);
			}
		}
		catch(Exception e)
		{
			throw new JspException("Error: "+e.getMessage());
		}
		return SKIP_BODY;
	}

	private String parseAndFilterElements(BodyContent bc) throws Exception
	{
		String body = bc.getString();
		if(body == null)
		{
			return null;
		}
		// A filter is built for each body, so the locale keys are loaded for the current request's
		// locale each time.
		ViewFilter roleFilter = new ViewFilter( (HttpServletRequest) pageContext.getRequest(),modulesArr, baseModule, viewType );
		long start = System.currentTimeMillis();
		try
		{
			body = roleFilter.parse( body );
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// the unfiltered body would show what the roles and the plan hide
			throw e;
		}
		long end = System.currentTimeMillis();
		// Logs the filtering time in milliseconds at INFO.
		logger.log(Level.INFO, "Total time in millies {0}" , (end - start)+ "");
		return body;
	}

	public static ViewFactory view_factory = null;

	/**
	 * Stores the factory before loading the view elements, because populateTPViewElements calls
	 * getThirdPartyViewPath on it; an I18NUtil failure is only logged.
	 */
	public static void init(ViewFactory viewFactory)
	{
		view_factory = viewFactory;
		ViewFilter.populateTPViewElements();
		try
		{
	    	I18NUtil.init();
		}
		catch (Exception exp)
		{
			logger.log(Level.INFO, "Exception initializing I18NUtil: {0} " , CommonUtil.getStackTrace(exp));
		}
	}
}
