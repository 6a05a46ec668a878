package com.ironsource.adqualitysdk.sdk.core;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonUtils
{
	public static final String logTag = StringFog.decrypt("", "");

	public static LinkedHashMap parseJsonToMap(final JSONObject json, final ParseContext parseContext)
	{
		if (json != null)
		{
			final LinkedHashMap result = new LinkedHashMap();

			final Iterator<String> iter = json.keys();
			while (iter.hasNext())
			{
				final String key = iter.next();
				ParsedValue parsedValue = null;

				try
				{
					String stringValue = json.optString(key);
					if (json.opt(key) instanceof String)
						stringValue = StringFog.decrypt("", "") + stringValue + StringFog.decrypt("", "");

					parsedValue = new ValueBuilder().build(ValueParser.parse(parseContext.settings.context, stringValue, stringValue));
				}
				catch (final Throwable e)
				{
					final String error = MessageBuilder.build("", "", new StringBuilder(), key)
						.append(StringFog.decrypt("", "")).append(json.optString(key)).toString();
					ErrorLogger.log(parseContext.settings.context, error, e, null);
				}

				result.put(key, parsedValue);
			}

			return result;
		}

		return null;
	}

	public static void mergeJson(final JSONObject dst, final JSONObject src, final boolean cloneId)
	{
		if (dst != null && src != null)
		{
			Iterator<String> keys = src.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				try {
					dst.put(key, src.opt(key));
				} catch (final JSONException ignored) { }
			}

			if (cloneId) dst.remove(Keys.ID);
		}
	}

	public static List jsonArrayToList(final JSONArray jsonArray)
	{
		if (jsonArray == null) return null;
		final List<Object> result = new ArrayList<>();

		for (int i = 0; i < jsonArray.length(); i++) {
			Object value = jsonArray.opt(i);
			if (value != null)
				result.add(value);
		}
		return result;
	}

	public static void truncateStrings(final JSONObject json, final int issueLimit, final HashMap limits)
	{
		try
		{
			final JSONArray names = json.names();

			if (names != null)
			{
				for (int i = 0; i < names.length(); i++)
				{
					final String key = names.optString(i);
					Integer customIssueLimit = null;
					if (limits != null)
						customIssueLimit = (Integer)limits.get(key);

					final int issueLimitVal = customIssueLimit != null ? customIssueLimit : issueLimit;
					final String truncatedValue = truncateValue(json.opt(key), issueLimitVal);

					if (truncatedValue != null)
						json.put(key, truncatedValue.equals("") ? null : truncatedValue);
				}
			}
		}
		catch (final JSONException e)
		{
			DebugLog.log(logTag, logTag, StringFog.decrypt("", ""), e, null, false);
		}
	}

	// returns null for objects and arrays (truncated in place), else the string, truncated if too long
	public static String truncateValue(final Object value, final int issueLimitVal) throws JSONException
	{
		if (value instanceof JSONObject)
		{
			truncateStrings((JSONObject)value, issueLimitVal, null);
		}
		else if (value instanceof JSONArray)
		{
			final JSONArray arr = (JSONArray)value;
			for (int i = 0; i < arr.length(); ++i)
			{
				final String truncatedValue = truncateValue(arr.opt(i), issueLimitVal);
				if (truncatedValue != null)
					arr.put(i, truncatedValue);
			}
		}
		else if (value instanceof String)
		{
			final String str = (String)value;
			if (str.length() > issueLimitVal)
				return TruncateBuilder.build("", "", new StringBuilder().append(str.substring(0, issueLimitVal)));
			return str;
		}

		return null;
	}

	public static JSONObject copyJson(final JSONObject src, final boolean isDeep) // drops the id when isDeep is set
	{
		if (src != null)
			try
			{
				final JSONObject clone = new JSONObject(src.toString());
				if (isDeep) clone.remove(Keys.ID);
				return clone;
			}
			catch (final JSONException ignored) {}

		return new JSONObject();
	}

	public static JSONObject buildMetrics(final int done, final int fail, final long start, final long end)
	{
		final JSONObject metrics = new JSONObject();
		try
		{
			if (start > -1)
			{
				metrics.put(StringFog.decrypt("", ""), done);
				metrics.put(StringFog.decrypt("", ""), fail);
				metrics.put(StringFog.decrypt("", ""), start);
				metrics.put(StringFog.decrypt("", ""), end);
			}
			else
			{
				metrics.put(StringFog.decrypt("", ""), -1);
				metrics.put(StringFog.decrypt("", ""), -1);
				metrics.put(StringFog.decrypt("", ""), -1);
				metrics.put(StringFog.decrypt("", ""), -1);
			}
		}
		catch (final JSONException e)
		{
			DebugLog.log(logTag, logTag, StringFog.decrypt("", ""), e, null, false);
		}
		return metrics;
	}
}
