/*
 * Parses HTML with Jericho and walks the elements recursively. It removes elements that the
 * third-party view config hides or that the factory's role check rejects, and marks disabled
 * elements. It replaces text attributes, JSON data attributes and leaf text with localized
 * strings, and strips control attributes. Every edit is recorded in an OutputDocument over the
 * unmodified Source, so all positions come from the original parse. The locale key maps are loaded
 * once per filter, and the third-party config is static and shared by every filter.
 */
package com.zoho.components.server.view;

import com.zoho.components.common.utils.CommonUtil;
import com.zoho.components.common.utils.JavaIOUtils;
import com.zoho.components.server.util.I18NUtil;

import java.io.FileReader;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import net.htmlparser.jericho.Attribute;
import net.htmlparser.jericho.Attributes;
import net.htmlparser.jericho.CharacterReference;
import net.htmlparser.jericho.Element;
import net.htmlparser.jericho.HTMLElementName;
import net.htmlparser.jericho.OutputDocument;
import net.htmlparser.jericho.Segment;
import net.htmlparser.jericho.Source;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewFilter
{
	public static Logger logger = Logger.getLogger(ViewFilter.class.getName());

	private static final String ID_ATTRIBUTE = "id";

	/**
	 * The action the element is tied to, passed on to the factory's role check
	 */
	private static final String ACTION_ATTRIBUTE = "action";

	/**
	 * The attribute whose value is the type for the action
	 */
	private static final String ACTION_TYPE_ATTRIBUTE = "actiontype";

	private static final String NO_I18N_ATTRIBUTE = "noi18n";

	private static final String NO_I18N_FOR_ATTR_ATTRIBUTE = "noattri18n";

	private static final String NO_I18N_FOR_CONTENT_ATTRIBUTE = "nocontenti18n";

	private static final String ALLOWED_ROLES_ATTRIBUTE = "roles";

	//Plan the element is tied to
	private static final String PLAN_ATTRIBUTE = "plan";

	/**
	 * Key maps from I18NUtil for the request's locale and modules; getString(String) always reads
	 * the server map.
	 */
	private ConcurrentHashMap<String, ConcurrentHashMap<String, String>> serverKeys = null;
	private ConcurrentHashMap<String, ConcurrentHashMap<String, String>> clientKeys = null;

	private HttpServletRequest request = null;


	/**
	 * If loading the keys fails, the error is only logged and the filter is still built with null
	 * key maps.
	 */
	public ViewFilter(HttpServletRequest request, String[] modules, String baseModule, String viewType)
	{
		try 
		{
			this.request = request;
			this.baseModule = baseModule;
			this.viewType = viewType;
	
			initI18n(request, modules);
		}
		catch (Exception e) 
		{
			logger.log(Level.INFO, "Error in ViewFilter");
		}
	}

	private void initI18n(HttpServletRequest request, String[] modules) throws Exception 
	{
		serverKeys = I18NUtil.getLocaleKeysInfo(request, modules, false);
		clientKeys = I18NUtil.getLocaleKeysInfo(request, modules, true);
	}

	private static final String DATA_ATTRIBUTE = "data";

	/**
	 * "value" is translated only on textareas and text inputs.
	 */
	private static final String [] TEXT_ATTRIBUTES = new String[] { "title", "label", "value", "placeholder", "data-title" };

	/**
	 * Removed only from elements whose attributes fixTextAttributes rewrites, so elements under a
	 * noi18n parent keep them.
	 */
	private static final String [] PRUNE_ATTRIBUTES = new String[]
	{
			ACTION_ATTRIBUTE,
			ACTION_TYPE_ATTRIBUTE,
			NO_I18N_ATTRIBUTE,
			NO_I18N_FOR_ATTR_ATTRIBUTE,
			NO_I18N_FOR_CONTENT_ATTRIBUTE,
			ALLOWED_ROLES_ATTRIBUTE,
			PLAN_ATTRIBUTE
	};

	private String getAttribute(Attributes attributes, String attrName)
	{
		if( attributes == null )
		{
			return null;
		}
		Attribute attr = attributes.get( attrName );
		if(attr != null)
		{
			return attr.getValue();
		}
		return null;
	}
	
	/**
	 * Maps view type to module to an array of {id, state} objects; it stays null when no path is
	 * configured, which turns off third-party checks.
	 */
	private static JSONObject thirdparty_view_element_object = null;
	

	/**
	 * Called from ViewBuilder.init; a read or parse failure is logged and leaves the config unset.
	 */
	public static void populateTPViewElements()
	{	
		String tpViewElePath = ViewBuilder.view_factory.getThirdPartyViewPath();
		
		try
		{
			if(tpViewElePath != null)
			{
				thirdparty_view_element_object = new JSONObject(JavaIOUtils.getContent(new FileReader(tpViewElePath)));
			}
		}
		catch(Exception ex)
		{
		       logger.log(Level.INFO, "Exception creating thirdparty_view_element_object: {0} " , CommonUtil.getStackTrace(ex));
		}
	}
	
	/**
	 * An unknown or null view type falls back to "default" and is written back to the field, so
	 * later calls reuse it. For example, "mobile" with no entry becomes "default". A missing
	 * "default" entry throws here, and the caller treats that as no state. The first entry with a
	 * matching id wins.
	 */
	private String getStateOfElement(String id, String module) throws Exception
	{
		viewType = ((viewType != null) && thirdparty_view_element_object.has(viewType)) ? viewType : "default";
		
		if( (id != null) && (module != null) )
		{
			JSONObject viewTypeJSONObj = thirdparty_view_element_object.getJSONObject(viewType);
			
			if(viewTypeJSONObj.has(module))
			{
				JSONArray array = viewTypeJSONObj.getJSONArray(module);
			
				for(int i=0; i < array.length(); i++)
				{
					JSONObject eleObj = array.getJSONObject(i);
					
					if(eleObj.getString("id").equals(id))
					{
						return eleObj.getString("state");
					}
				}
			}
			
			return null;
		}
		else
		{
			return null;
		}
		
	}
	
	private static final String VIEW_HIDDEN = "HIDDEN";
	private static final String VIEW_DISABLED = "DISABLED";
	
	//Hide or disable elements based on the third-party view config
	private String baseModule = null;
	private String viewType = null;

	/**
	 * Returns false only for a HIDDEN state, compared case-insensitively; with no config or no
	 * baseModule every element is kept.
	 */
	private boolean checkTPView(Element element, Attributes attributes, OutputDocument outputDocument)
	{
		if((thirdparty_view_element_object == null) || (baseModule == null))
		{
			return true;
		}
		
		String id = getAttribute(attributes, ID_ATTRIBUTE);
		
		String state = null;
		
		try 
		{
			state = getStateOfElement(id, baseModule);	
		}
		catch (Exception e) 
		{
			logger.log(Level.INFO, "Error in ViewFilter- checkTPView");
		}
		
		if(state != null) 
		{
			if(state.equalsIgnoreCase(VIEW_HIDDEN)) 
			{
				return false;
			}
			else if(state.equalsIgnoreCase(VIEW_DISABLED)) 
			{
				// added after the attributes, which fixTextAttributes replaces
				outputDocument.insert(attributes.getEnd(), " disabled=\"true\"");
			}
		}
		return true;
	}
	
	/**
	 * Runs the third-party check first, so hidden elements never reach the factory's role check;
	 * an element without attributes is always allowed.
	 */
	private boolean checkRole( Element element, OutputDocument outputDocument ) throws Exception
	{
		Attributes attributes = element.getAttributes();
		if(attributes == null)
		{
			return true;
		}
		
		if(!checkTPView(element, attributes, outputDocument))
		{
			return false;
		}

		String action = getAttribute( attributes , ACTION_ATTRIBUTE );
		String actionType = getAttribute( attributes , ACTION_TYPE_ATTRIBUTE );
		String plan = getAttribute(attributes,PLAN_ATTRIBUTE);
		String _allowedRoles = getAttribute( attributes , ALLOWED_ROLES_ATTRIBUTE );
		String [] allowedRoles = null;
		if( _allowedRoles != null)
		{
			// "admin,user" becomes ["admin","user"]; no trimming is done.
			allowedRoles = _allowedRoles.split( "," );
		}

		HashMap map = new HashMap();
		map.put(ViewFactory.ACTION , action);
		map.put(ViewFactory.ACTION_TYPE , actionType);
		map.put(ViewFactory.ROLES , allowedRoles);
		map.put(ID_ATTRIBUTE, getAttribute(attributes, ID_ATTRIBUTE));
		
		map.put(ViewFactory.PLAN , plan);
		
		return ViewBuilder.view_factory.checkRole(map, request);
	}

	/**
	 * Returns true for a textarea, or for an input with no type or type "text"; for example, input
	 * type="password" gives false, so its value is kept as written.
	 */
	private boolean isTextElement( Element element, Attributes attributes )
	{
		String tagName = element.getName();
		Attribute tAttribute = attributes.get( "type" );
		String type = null;
		if(tAttribute != null)
		{
			type = tAttribute.getValue();
		}

		if( tagName == HTMLElementName.TEXTAREA )
		{
			return true;
		}
		else if( tagName == HTMLElementName.INPUT )
		{
			return ( type == null  ||  type.equalsIgnoreCase( "text" ) );
		}
		return false;
	}

	/**
	 * Copies all attributes into a map with lower-cased names, overwrites the translated ones,
	 * prunes the control attributes, then replaces the whole attribute segment. It runs even when
	 * needsI18n is false, so that pruning still happens.
	 */
	private void fixTextAttributes( Element element, Attributes attributes, OutputDocument outputDocument, boolean needsI18n,
			boolean needsAttrI18n )
	{
		HashMap<String, String> newAttrs = new HashMap<String, String>( );
		attributes.populateMap( newAttrs, true );
		if( needsI18n )
		{
			if( needsAttrI18n )
			{
				for( String attr : TEXT_ATTRIBUTES )
				{
					final Attribute attribute = attributes.get( attr );
					if( attribute != null )
					{
						String key = attribute.getValue( );
						// The reference comparison works because attr and "value" are the same
						// interned literal.
						if( attr != "value" || isTextElement( element, attributes ) )
						{
							String value = key;
							
							// A value wrapped in braces, such as '{"label":"k"}', is treated as
							// JSON; if parsing fails, the raw text is kept.
							if(key.startsWith("{") && key.endsWith("}"))
							{
								try 
								{
									value = fixJSONAttr(value);
								} 
								catch (Exception e) 
								{
									logger.log(Level.INFO, "Exception : {0} " , CommonUtil.getStackTrace(e));
								}
							}
							else
							{	
								value = getString(key);
							}
							
							newAttrs.put( attr, value );
						}
					}
				}
			}
			try
			{
				// The data attribute is translated whenever needsI18n holds, even when noattri18n
				// is set.
				final String newData = fixDataAttribute( attributes );
				if( newData != null )
				{
					newAttrs.put( DATA_ATTRIBUTE, newData );
				}
			}
			catch(Exception ex )
			{
				logger.log(Level.INFO, "Exception : {0} " , CommonUtil.getStackTrace(ex));
			}
		}
		cleanAttributes( newAttrs );
		outputDocument.replace( attributes, newAttrs );
	}

	private void cleanAttributes( HashMap<String, String> attributes )
	{
		for( String attr : PRUNE_ATTRIBUTES )
		{
			attributes.remove( attr );
		}
	}

	/**
	 * Keys in DATA_STR_KEYS are translated at each level, and keys in DATA_OBJ_KEYS are recursed
	 * into; "buttons" holds an array of objects with a "text" field.
	 */
	private static final String [] DATA_STR_KEYS = new String[] { "label", "title", "content","message", "tags" };
	private static final String DATA_BUTTONS_KEY = "buttons";
	private static final String [] DATA_OBJ_KEYS = new String[] { "componentOptions", "validateOptions", "html", "buttons" };

	private String fixDataAttribute( Attributes attributes ) throws JSONException
	{

		final Attribute dataAttr = attributes.get( DATA_ATTRIBUTE );
		if( dataAttr == null )
		{
			return null;
		}

		return fixJSONAttr(dataAttr.getValue());
	}

	/**
	 * Text of two characters or fewer, such as "{}", is returned unchanged without parsing.
	 */
	private String fixJSONAttr(String jsonStr) throws JSONException
	{
		if( jsonStr != null && jsonStr.length()>2 )
		{
			JSONObject data = new JSONObject( jsonStr );
			data = parseAndFixJSONStrings( data );
			jsonStr = data.toString();
			jsonStr = jsonStr.replaceAll( "\"","\"" );
		}
		return jsonStr;
	}

	/**
	 * Every entry must be an object with "text", otherwise the JSONException propagates.
	 */
	private JSONArray parseDataButtonKeys( JSONArray data ) throws JSONException
	{
		for( int i=0; i<data.length(); i++ )
		{
			final JSONObject obj = data.getJSONObject( i );
			String text = obj.getString( "text" );
			obj.put( "text", getString( text ) );
		}
		return data;
	}

	/**
	 * Recurses into nested objects, so {"componentOptions":{"label":"k"}} gets its inner label
	 * translated. A failure at a string key propagates. A failure at an object key is logged and
	 * skips the remaining object keys, returning partly fixed data.
	 */
	private JSONObject parseAndFixJSONStrings( JSONObject data ) throws JSONException
	{
		for( String strKey : DATA_STR_KEYS )
		{
			if( data.has( strKey ) )
			{
				String val = data.getString( strKey );
				val = getString( val );
				data.put( strKey, val );
			}
		}
		try
		{
			for( String objKey : DATA_OBJ_KEYS )
			{
				if( data.has( objKey ) )
				{
					if( objKey.equals( DATA_BUTTONS_KEY ) )
					{
						JSONArray obj = data.getJSONArray( objKey );
						obj = parseDataButtonKeys( obj );
						data.put( objKey, obj );
					}
					else
					{
						JSONObject obj = data.getJSONObject( objKey );
						obj = parseAndFixJSONStrings( obj );
						data.put( objKey, obj );
					}
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.INFO, "Error in ViewFilter- parseAndFixJSONStrings");
			e.printStackTrace();
		}
		return data;
	}
	

	/**
	 * A missing key or a failed lookup yields the key prefixed with "[noi18n] ", for example
	 * "[noi18n] crm.save".
	 */
	public String getString( String fullKey )
	{
		String returnStr = "";
		try
		{
			returnStr = getString( fullKey, false );
			if( returnStr == null )
			{
				returnStr = "[noi18n] " + fullKey;
			}
		}
		catch( Exception e )
		{
			returnStr = "[noi18n] " + fullKey; 
		}
		return returnStr;

	}

	public String getString( String fullKey, boolean isForClient )
	{
		return I18NUtil.getString( isForClient ? clientKeys : serverKeys, fullKey);
	}
	
	/**
	 * Returns true when the given opt-out attribute is absent; an element with no attributes gives
	 * false.
	 */
	private boolean canI18N( Element element, String attr )
	{
		Attributes attributes = element.getAttributes( );
		if( attributes == null )
		{
			return false;
		}
		final Attribute noI18NAttr = attributes.get( attr );
		return ( noI18NAttr == null );
	}
	
	/**
	 * Only leaf elements are changed, so the replaced segment never overlaps edits to child
	 * elements. The extracted text is encoded as character references before lookup, and
	 * whitespace-only content is left as it is.
	 */
	public void fixContent( Element element, OutputDocument outputDocument )
	{
		if( element.getChildElements( ).size( ) == 0 )
		{
			Segment segment = element.getContent( );
			if( segment != null )
			{
				String key = segment.getTextExtractor( ).toString( );
				if( key.trim( ).length( ) == 0 )
				{
					return;
				}
				String rtext = getString( CharacterReference.encode( key ) );
				outputDocument.replace( segment, rtext );
			}
		}
	}

	/**
	 * needsI18n is passed down, so noi18n on an element turns off translation and pruning for all
	 * its descendants. An exception in the role check counts as a denial, and removed elements are
	 * not descended into.
	 */
	public void parse( Segment segment, OutputDocument outputDocument, boolean needsParI18n )
	{
		List<Element> elements = segment.getChildElements( );
		for( Element element : elements )
		{
			boolean allowed = true;
			try
			{
				allowed = checkRole( element , outputDocument);
			}
			catch( Exception e )
			{
				allowed = false;
				logger.log(Level.INFO, "Exception : {0} " , CommonUtil.getStackTrace(e));
			}
			if( allowed )
			{
				Attributes attributes = element.getAttributes( );
				boolean needsI18n = true;
				if( attributes != null && needsParI18n )
				{
					needsI18n = canI18N( element, NO_I18N_ATTRIBUTE );
					boolean needsAttrI18n = canI18N( element, NO_I18N_FOR_ATTR_ATTRIBUTE );
					fixTextAttributes( element, attributes, outputDocument, needsI18n, needsAttrI18n );
					boolean needsContentI18n = canI18N( element, NO_I18N_FOR_CONTENT_ATTRIBUTE );
					if( needsI18n && needsContentI18n )
					{
						fixContent( element, outputDocument );
					}
				}
				parse( element, outputDocument, needsI18n );
			}
			else
			{
				outputDocument.remove( element );
			}
		}
	}

	/**
	 * Runs a full sequential parse before building the output, then returns the original text with
	 * all recorded edits applied.
	 */
	public String parse( String content )
	{
		final Source source = new Source( content );
		source.fullSequentialParse( );
		final OutputDocument outputDocument = new OutputDocument( source );
		parse( source, outputDocument, true );
		return outputDocument.toString( );
	}
}
