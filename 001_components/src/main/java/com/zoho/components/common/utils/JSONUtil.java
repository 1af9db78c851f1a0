/*
 * Provides null-tolerant helpers over org.json. They check whether JSON is empty, parse strings,
 * and read typed values. The typed getters return null when the container is null or empty, when
 * the key or index is missing, or when the value has the wrong type, because each lookup sits
 * inside a catch that returns null. The remaining helpers build arrays from lists, merge one
 * object into another, and upper-case keys.
 */
package com.zoho.components.common.utils;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtil {

	public static boolean isValidJson(JSONArray jsonArray) {
		// An empty array counts as invalid, so every array getter below returns null for []
		// without attempting the lookup.
		return jsonArray != null && jsonArray.length() > 0 ;
	}

	public static boolean isValidJson(JSONObject jsonObject) {
		// An object with no keys counts as invalid, so the object getters return null for {}.
		return jsonObject != null && !jsonObject.keySet().isEmpty() ;
	}

	public static String getJsonString(JSONObject jsonObject) {
		return jsonObject == null ? null : jsonObject.toString();
	}

	public static String getJsonString(JSONArray jsonArray) {
		return jsonArray == null ? null : jsonArray.toString();
	}

	public static boolean isValidJsonString(String jsonString, String className) throws Exception {
		// The input is URL-decoded before parsing, so percent-encoded JSON is accepted and a '+'
		// turns into a space. A malformed % escape throws out of this method because it happens
		// outside the try.
		jsonString = jsonString != null ? URLDecoder.decode(jsonString, "UTF-8") : jsonString;
		if(!AssertUtil.isValid(jsonString)) {
			return false;
		}
		try {
			// className must be the simple name "JSONObject" or "JSONArray"; any other name gives
			// false, and a null className throws inside the try and also gives false.
			if(className.equals(JSONObject.class.getSimpleName())) {
				// The parsed object is built only to prove the text is well formed and is then
				// discarded.
				new JSONObject(jsonString);
				return true;
			}
			else if(className.equals(JSONArray.class.getSimpleName())) {
				new JSONArray(jsonString);
				return true;
			}
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	public static JSONObject getAsJSONObject(String msg) {
		try {
			if(msg == null) {
				return null;
			}
			return new JSONObject(msg);
		} catch (Exception e) {
			return null;
		}
	}

	public static Object getObject(JSONObject jsonObject, String key) {
		try {
			if(!isValidJson(jsonObject)) {
				return null;
			}
			return jsonObject.get(key);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getString(JSONObject jsonObject, String key) {
		try {
			if(!isValidJson(jsonObject)) {
				return null;
			}
			return jsonObject.getString(key);
		} catch (Exception e) {
			return null;
		}
	}

	public static Long getLong(JSONObject jsonObject, String key) {
		try {
			if(!isValidJson(jsonObject)) {
				return null;
			}
			return jsonObject.getLong(key);
		} catch (Exception e) {
			return null;
		}
	}

	public static Integer getInteger(JSONObject jsonObject, String key) {
		try {
			if(!isValidJson(jsonObject)) {
				return null;
			}
			return jsonObject.getInt(key);
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
		try {
			if(!isValidJson(jsonObject)) {
				return null;
			}
			return jsonObject.getJSONObject(key);
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
		try {
			if(!isValidJson(jsonObject)) {
				return null;
			}
			return jsonObject.getJSONArray(key);
		} catch (Exception e) {
			return null;
		}
	}

	public static Boolean getBoolean(JSONObject jsonObject, String key) {
		try {
			if(!isValidJson(jsonObject)) {
				return null;
			}
			return jsonObject.getBoolean(key);
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONArray getAsJSONArray(String msg) {
		try {
			if(msg == null) {
				return null;
			}
			return new JSONArray(msg);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getString(JSONArray jsonArray, int index) {
		try {
			if(!isValidJson(jsonArray)) {
				return null;
			}
			return jsonArray.getString(index);
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
		try {
			if(!isValidJson(jsonArray)) {
				return null;
			}
			return jsonArray.getJSONObject(index);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A null list yields null, while an empty list yields an empty array; entries keep the list's
	 * order.
	 */
	public static JSONArray toJSONArray(ArrayList<String> list) {
		if(list != null) {
			JSONArray jsonArray = new JSONArray();
			for(String listEntry : list) {
				jsonArray.put(listEntry);
			}
			return jsonArray;
		}
		return null;
	}

	/**
	 * Keys already present in destination are overwritten by source values. When source is null or
	 * empty, destination is returned unchanged, even if it is null.
	 */
	public static JSONObject copyJSONObject(JSONObject source, JSONObject destination) throws Exception {
		if(!isValidJson(source)) {
			return destination;
		}
		for (String key : source.keySet()) {
			destination.put(key, getObject(source, key));
		}
		return destination;		
	}

	/**
	 * Keys that differ only in case collide. For example, {"a":1,"A":2} yields a single "A" key,
	 * and which value survives depends on keySet iteration order.
	 */
	public static JSONObject jsonKeys2UpperCase(JSONObject jsonObject) {

		if(jsonObject == null){
			return null;
		}
		JSONObject uJsonObject = new JSONObject();
		for(String key : jsonObject.keySet()){
			Object value = jsonObject.get(key);
			uJsonObject.put(key.toUpperCase(),value);
		}
		return uJsonObject;
	}

}
