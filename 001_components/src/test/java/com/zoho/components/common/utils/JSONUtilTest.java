package com.zoho.components.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

public class JSONUtilTest {

	@Test
	public void readsValuesOrNull() {
		JSONObject json = JSONUtil.getAsJSONObject("{\"name\":\"a\",\"count\":3,\"on\":true,\"list\":[\"x\"],\"obj\":{\"k\":1}}");
		assertEquals("a", JSONUtil.getString(json, "name"));
		assertEquals(Long.valueOf(3), JSONUtil.getLong(json, "count"));
		assertEquals(Boolean.TRUE, JSONUtil.getBoolean(json, "on"));
		assertEquals("x", JSONUtil.getString(JSONUtil.getJSONArray(json, "list"), 0));
		assertEquals(Integer.valueOf(1), JSONUtil.getInteger(JSONUtil.getJSONObject(json, "obj"), "k"));
		assertNull(JSONUtil.getString(json, "missing"));
		assertNull(JSONUtil.getAsJSONObject("{bad"));
		assertNull(JSONUtil.getString(JSONUtil.getAsJSONObject("{}"), "name"));
	}

	@Test
	public void convertsSetToJSONArrayAndBack() {
		Set<String> set = new LinkedHashSet<String>(Arrays.asList("b", "a"));
		assertEquals("[\"b\",\"a\"]", JavaTypesUtils.toJsonArray(set).toString());
		assertEquals(set, JavaTypesUtils.jsonToSet(JavaTypesUtils.toJsonArray(set)));
	}
}
