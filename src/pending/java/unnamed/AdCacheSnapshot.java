/*
 * Builds a JSON array describing cached ads, filling it at most once per instance. toJson and
 * populate share lock and the finished flag: the first populate fills entries from the engine's
 * cached ads and sets finished, after which both calls reuse entries. When the engine is not yet
 * initialized, toJson returns an empty array and registers a task on the loader's future instead.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbst;
import com.google.android.gms.internal.ads.zzbyu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;

public final class AdCacheSnapshot
{
	public final ArrayList entries;
	public final MetadataStore resolver;
	public final AdEngine store;
	public final Object lock;
	public boolean finished;
	
	public AdCacheSnapshot(AdEngine store, MetadataStore resolver)
	{
		this.lock = new Object();
		this.store = store;
		this.resolver = resolver;
		this.entries = new ArrayList();
	}
	
	public final JSONArray toJson() throws JSONException
	{
		JSONArray adsJson = new JSONArray();
		synchronized (this.lock)
		{
			if (!this.finished)
			{
				if (!this.store.initialized)
				{
					// Population is deferred until the loader future completes; this call's result
					// stays empty.
					InitializationCallbackStub callback = new InitializationCallbackStub(this, (byte)0);
					AdEngine store = this.store;
					ExecutorTask task = new ExecutorTask(store, callback, (byte)21);
					Executor executor = store.executor;
					store.loader.future.addListener(task, executor);
					return adsJson;
				}
				// populate re-enters the same monitor, which Java allows for the thread already
				// holding it.
				this.populate(store.getCachedAds());
			}
			for (Snapshot snapshot : (ArrayList<Snapshot>) this.entries)
			{
				adsJson.put(snapshot.toJson());
			}
		}
		return adsJson;
	}
	
	public final void populate(List cacheAds)
	{
		synchronized (this.lock)
		{
			if (!this.finished)
			{
				for (zzbst cacheAd : (List<zzbst>) cacheAds)
				{
					String str = "";
					// Details and the displayed flag are looked up only when their experiment
					// flags are on; otherwise they keep their empty string and false.
					if (((Boolean)AdSettings.instance.flags.get(ExperimentFlags.cacheDetailsEnabled)).booleanValue())
					{
						CacheEntry cacheEntry = this.resolver.get(cacheAd.X);
						if (cacheEntry != null)
						{
							zzbyu details = cacheEntry.details;
							if (details != null)
							{
								str = details.toString();
							}
						}
					}
					boolean displayed = false;
					if (((Boolean)AdSettings.instance.flags.get(ExperimentFlags.cacheDisplayedEnabled)).booleanValue())
					{
						CacheEntry displayedEntry = this.resolver.get(cacheAd.X);
						if (displayedEntry != null && displayedEntry.displayed)
						{
							displayed = true;
						}
					}
					String videoCacheUrl = "";
					CacheEntry statusEntry = this.resolver.get(cacheAd.X);
					if (statusEntry != null)
					{
						zzbyu status = statusEntry.status;
						if (status != null)
						{
							videoCacheUrl = status.toString();
						}
					}
					// The Y flag is stored as 1 or 0.
					entries.add(new Snapshot(cacheAd.X, str, videoCacheUrl, cacheAd.Y ? 1 : 0, cacheAd.F0, cacheAd.Z, displayed));
				}
				this.finished = true;
			}
		}
	}
}
