package com.ironsource.adqualitysdk.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public final class TaskManager
{
	public final Context			appContext;
	public final ArrayList<PendingItem> pendingItems;
	public final AppConfig config;
	public final ItemRepository repository;
	public final EventSink eventSink;
	public final DeviceInfo deviceInfo;
	public StartupState startupState;

	public TaskManager(final Context context, final AppConfig config, final ItemRepository repository, final EventSink eventSink, final DeviceInfo deviceInfo)
	{
		this.config = config;
		this.repository = repository;
		this.eventSink = eventSink;
		this.deviceInfo = deviceInfo;
		appContext = context.getApplicationContext();
		pendingItems = new ArrayList();
	}

	public final void releaseItems()
	{
		for (final PendingItem item : pendingItems)
		{
			Dispatch.post(item.dispatcher::closeDispatching);
			Dispatch.post(item.dispatcher::flush);
			Dispatch.post(item.dispatcher::stop);
			if (item.activityCallback != null)
			{
				final ActivityTracker tracker = ActivityTracker.getInstance();
				synchronized (tracker)
				{
					tracker.subscribers.remove(item.activityCallback);
				}
				item.activityCallback = null;
			}
			if (item.subscription != null)
			{
				item.subscription.cancel();
				item.subscription = null;
			}
			item.owner = null;
		}
		Dispatch.post(new ReleaseItemsTask(this));
	}

	public final synchronized boolean isEnabled()
	{
		return deviceInfo.isEnabled();
	}

	public final String resolveConfiguredValue()
	{
		final String v = deviceInfo.getValue();
		String resolved = null;
		if (!TextUtils.isEmpty(v) && !StringFog.decrypt("", "").equals(v)
			&& !StringFog.decrypt("", "").equals(v))
		{
			final AppConfig appConfig = config;
			final String current = deviceInfo.getValue();
			if (appConfig.cachedValue == null)
			{
				final JSONObject valueMap = appConfig.json.optJSONObject(AppConfig.VALUE_MAP_KEY);
				LinkedHashMap<String, String> map;
				if (valueMap != null)
				{
					map = new LinkedHashMap<>();
					final Iterator<String> iter = valueMap.keys();
					while (iter.hasNext())
					{
						final String key = iter.next();
						map.put(key, valueMap.optString(key, null));
					}
				}
				else
				{
					map = null;
				}
				if (map != null)
				{
					// the value of the last sorted key that the current value reaches wins
					final ArrayList<String> keys = new ArrayList<>(map.keySet());
					Collections.sort(keys, new KeyComparator());
					for (final String key : keys)
					{
						if (Comparisons.compare(current, key) >= 0)
							resolved = map.get(key);
					}
					appConfig.cachedValue = resolved;
				}
			}
			return appConfig.cachedValue;
		}
		return null;
	}

	public final synchronized ArrayList<PendingItem> getPendingItems() {
		return pendingItems != null ? new ArrayList(pendingItems) : new ArrayList();
	}

	public final synchronized void flushItems() {
		if (deviceInfo.isEnabled()) {
			for (final PendingItem pendingItem : getPendingItems()) {
				config.getQueue().queue.put(pendingItem.request.item.key, pendingItem);
			}
		}
	}

	public final ItemWrapper wrapItem(final Item item) {
		if (item != null) {
			final Item configSettings = (Item) config.getItemMap().get(item.key);
			return new ItemWrapper(item, configSettings != item ? wrapItem(configSettings) : null);
		}
		return null;
	}
}
