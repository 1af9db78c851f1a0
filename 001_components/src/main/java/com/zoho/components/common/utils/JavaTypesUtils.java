/*
 * Converts between boxed Long arrays or sets, primitive long arrays, JSONArray and sets of
 * strings. LinkedHashSet keeps values in first-seen order while dropping duplicates.
 */
package com.zoho.components.common.utils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;

public class JavaTypesUtils {
	
	public static long[] toPrimitiveArray(Long[] array) {
		// Duplicates are removed on the way through; for example, {3L, 1L, 3L} becomes [3, 1].
		LinkedHashSet<Long> inpArray = new LinkedHashSet<>(Arrays.asList(array));
		return toPrimitiveArray(inpArray);
	}
	
	public static JSONArray toJsonArray(Set<String> input)
	{
		JSONArray result = new JSONArray();
		// Input that AssertUtil.isValidSet rejects produces an empty array, never null.
		if(!AssertUtil.isValidSet(input))
		{
			return result;
		}
		
		for(String data : input)
		{
			result.put(data);
		}
		
		return result;
	}
	
	public static long[] toPrimitiveArray(Set<Long> inpArray) {
		if (inpArray == null) {
			return null;
		}
		if (inpArray.size() == 0) {
			return new long[0];
		}

		// null entries cannot be unboxed
		inpArray.remove(null);
		long[] result = new long[inpArray.size()];

		int i = 0;
		for (Long inp : inpArray) {
			result[i++] = inp;
		}

		return result;
	}
	
	public static Set<String> jsonToSet(JSONArray jsonArray)
	{
		if(jsonArray == null)
		{
			return null;
		}
		
		Set<String> result = new LinkedHashSet<String>();
		
		for(int i = 0; i < jsonArray.length(); i ++)
		{
			// Repeated strings collapse into one entry, and the array's order is kept.
			result.add(jsonArray.getString(i));
		}
		
		return result;
	}
}
