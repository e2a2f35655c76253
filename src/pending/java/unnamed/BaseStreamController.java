/*
 * Base for stream controllers that copy their collaborators out of a BaseFileUploader at
 * construction and keep them in final fields. dispose clears the event tracker and then releases
 * this controller from the player host. Stream events trigger a renderer refresh. logWatchTime
 * walks the ads-core entries and, when the WATCH_TIME_LOGGING flag allows, enqueues a watch-time
 * record for each entry whose indexes contain 1.
 */
package unnamed;

import java.util.Iterator;

public abstract class BaseStreamController implements StreamEventListener {
	public BaseStreamController(BaseFileUploader c2) {
		// Each field is cast from the uploader's matching field; a value of the wrong runtime type
		// throws ClassCastException here.
		componentScope = (ComponentScope) c2.componentScope;
		adsCore = (ComponentCallback) c2.adsCore;
		vastSettings = (VastSettings) c2.vastSettings;
		eventTracker = (DisposableSet) c2.eventTracker;
		sessionLogger = (SessionLogger) c2.sessionLogger;
		requestQueue = (RequestQueue2) c2.requestQueue;
		networkState = (NetworkState) c2.networkState;
		playerHost = (PlayerHost) c2.playerHost;
		renderer = (StreamRenderer) c2.renderer;
		timerService = (TimerService) c2.timerService;
		watchTimeTracker = (FrameBuffer2) c2.watchTimeTracker;
	}

	public final ComponentScope componentScope;
	public final ComponentCallback adsCore;
	public final VastSettings vastSettings;

	public final DisposableSet eventTracker;
	public final SessionLogger sessionLogger;
	public final RequestQueue2 requestQueue;
	public final NetworkState networkState;
	public final PlayerHost playerHost;
	public final StreamRenderer renderer;
	public final TimerService timerService;
	/**
	 * May be null; logWatchTime checks for that before using it.
	 */
	public final FrameBuffer2 watchTimeTracker;

	public void dispose() {
		eventTracker.clear();
		playerHost.release(this);
	}

	@Override
	public final void onStreamEvent() {
		renderer.refresh();
	}

	public final void logWatchTime() {
		ListHolder co;
		co = adsCore.entries;

		// Returns early when there are no entries, no tracker, or the WATCH_TIME_LOGGING flag is
		// off.
		if (co == null || co.isEmpty() || watchTimeTracker == null || !(Boolean) AdSettings.instance.flags.get(ExperimentFlags.WATCH_TIME_LOGGING) || co.isEmpty()) {
			return;
		}

		// 索引中含有1的条目记录其时间戳
		Iterator<TimedIndexes> iter = co.listIterator(0);
		while (iter.hasNext()) {
			TimedIndexes timedIndexes = iter.next();
			boolean flag = false;

			// Stops at the first 1, so an entry with indexes [3, 1, 1] still enqueues only once.
			for (int index : timedIndexes.indexes) {
				if (index == 1) {
					flag = true;
					break;
				}
			}

			if (flag) {
				long l = timedIndexes.timestamp;
				ServiceLocator.clock.getClass();
				// Each record pairs the entry's own timestamp with the current wall-clock time
				// from System.currentTimeMillis; the line above only null-checks
				// ServiceLocator.clock.
				watchTimeTracker.enqueue(1, l, System.currentTimeMillis());
			}
		}
	}
}
