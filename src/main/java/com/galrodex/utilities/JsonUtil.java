/*
 * Reads a value from a JSONObject without throwing. On any failure, such as a missing key, a value
 * that cannot be converted or a null object, it returns "" for strings, 0 for longs and null for
 * arrays.
 */
package com.galrodex.utilities;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
	public static String GetString(JSONObject jsonObj, String key)
	{
		String s = "";
		try
		{
			s =  jsonObj.getString(key);
		}
		catch (Exception e)
		{
		}
		return s;
	}

	public static long GetLong(JSONObject jsonObj, String key)
	{
		long l = 0;
		try
		{
			l = jsonObj.getLong(key);
		}
		catch (Exception e)
		{
		}
		return l;
	}

	public static JSONArray GetArray(JSONObject jsonObj, String key)
	{
		JSONArray a = null;
		try
		{
			a =  jsonObj.getJSONArray(key);
		}
		catch (Exception e)
		{
		}
		return a;
	}
}
