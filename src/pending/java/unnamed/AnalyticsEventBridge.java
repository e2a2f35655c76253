/*
 * Adapts MeasurementApi calls onto a MeasurementService by wrapping each one in a task object and
 * handing it to runTask. Setters and event logging are fire-and-forget. Getters create a
 * BundleResultReceiver, pass it into the task, block in awaitBundle with a per-call wait limit and
 * extract a typed value from the returned bundle. When nothing usable arrives, they substitute an
 * empty list, an empty map or 25. getLastEventTimestamp reads the service directly without a task.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AnalyticsEventBridge implements MeasurementApi {
	/**
	 * Every call goes through this one service; the bridge holds no other state.
	 */
	public final MeasurementService appMeasurementDynamiteService;

	public AnalyticsEventBridge(MeasurementService s) {
		appMeasurementDynamiteService = s;
	}

	@Override
	public final void setUserId(String id) {

		MeasurementService s = appMeasurementDynamiteService;
		// The byte selects the UserPropertyTask variant: 1 here for setting the user id, 0 in
		// clearConditionalUserProperty.
		s.runTask(new UserPropertyTask(s, id, (byte) 1));
	}

	@Override
	public final void logEvent(String event, Bundle params, String name) {
		MeasurementService s = appMeasurementDynamiteService;
		// EventTask receives event, name, params in that order, which differs from this method's
		// parameter order.
		s.runTask(new EventTask(s, event, name, params, true));
	}

	@Override
	public final void setDefaultEventParameters(Bundle b) {
		MeasurementService s = appMeasurementDynamiteService;
		s.runTask(new MeasurementTask(s, b, (byte) 0));
	}

	@Override
	public final void setConditionalUserProperty(String name, Bundle b, String origin) {
		MeasurementService s = appMeasurementDynamiteService;
		s.runTask(new ConditionalPropertyTask(s, name, origin, b, (byte) 0));
	}

	@Override
	public final void clearConditionalUserProperty(String name) {
		MeasurementService s = appMeasurementDynamiteService;
		s.runTask(new UserPropertyTask(s, name, (byte) 0));
	}

	@Override
	public final List getConditionalUserProperties(String origin, String name) {
		BundleResultReceiver receiver = new BundleResultReceiver();
		MeasurementService s = appMeasurementDynamiteService;
		// Uses the same task class as setConditionalUserProperty, but with the receiver in place
		// of a bundle and byte 1 instead of 0.
		s.runTask(new ConditionalPropertyTask(s, origin, name, receiver, (byte) 1));

		// A null result from extractValue is replaced by the shared immutable empty list, so
		// callers never receive null.
		List list = (List) BundleResultReceiver.extractValue(receiver.awaitBundle(5000), List.class);

		return list == null ? Collections.EMPTY_LIST : list;
	}

	@Override
	public final String getAppInstanceId() {
		BundleResultReceiver receiver = new BundleResultReceiver();
		MeasurementService s = appMeasurementDynamiteService;
		s.runTask(new ValueQueryTask(s, receiver, (byte) 3, false));

		// Unlike the list and map getters, a missing value is returned here as null.
		return (String) BundleResultReceiver.extractValue(receiver.awaitBundle(500), String.class);
	}

	@Override
	public final String getCurrentScreenName() {
		BundleResultReceiver receiver = new BundleResultReceiver();
		MeasurementService s = appMeasurementDynamiteService;
		// This query passes a wait limit of 50, the shortest in the class.
		s.runTask(new ValueQueryTask(s, receiver, (byte) 1));
		return (String) BundleResultReceiver.extractValue(receiver.awaitBundle(50), String.class);
	}

	@Override
	public final String getGmpAppId() {
		BundleResultReceiver receiver = new BundleResultReceiver();
		MeasurementService s = appMeasurementDynamiteService;
		s.runTask(new ValueQueryTask(s, receiver, (byte) 0));

		return (String) BundleResultReceiver.extractValue(receiver.awaitBundle(500), String.class);
	}

	@Override
	public final long getLastEventTimestamp() {
		MeasurementService s = appMeasurementDynamiteService;
		// Read synchronously from the service, with no receiver and no wait.
		return s.lastEventTimestamp();
	}

	@Override
	public final String getAppId() {
		BundleResultReceiver receiver = new BundleResultReceiver();
		MeasurementService s = appMeasurementDynamiteService;

		s.runTask(new ValueQueryTask(s, receiver, (byte) 4, false));

		return (String) BundleResultReceiver.extractValue(receiver.awaitBundle(500), String.class);
	}

	@Override
	public final int getMaxUserProperties(String appId) {
		BundleResultReceiver receiver = new BundleResultReceiver();
		MeasurementService s = appMeasurementDynamiteService;
		s.runTask(new MaxUserPropertiesTask(s, appId, receiver, (byte) 1));

		Integer integer = (Integer) BundleResultReceiver.extractValue(receiver.awaitBundle(10000), Integer.class);
		// When no Integer arrives within the wait, 25 is returned.
		return integer == null ? 25 : integer.intValue();
	}

	@Override
	public final Map getUserProperties(String origin, String name, boolean b) {
		BundleResultReceiver receiver = new BundleResultReceiver();
		MeasurementService s = appMeasurementDynamiteService;
		s.runTask(new EventTask(s, origin, name, b, receiver));

		BaseBundle b3 = receiver.awaitBundle(5000);

		// A null or empty bundle yields the shared immutable empty map.
		if (b3 != null && b3.size() != 0) {
			int s2 = b3.size();
			HashMap cp = new HashMap(s2);

			// 只保留Double、Long和String类型的值
			Set set = b3.keySet();
			Iterator iterator = set.iterator();
			while (iterator.hasNext()) {
				String name2 = (String) iterator.next();
				Object object = b3.get(name2);

				// Values of any other type, and null values, are dropped: a bundle {a=1.5, b=true,
				// c="x"} yields {a=1.5, c="x"}.
				if (object instanceof Double || object instanceof Long || object instanceof String) {
					cp.put(name2, object);
				}
			}
			// The result is a fresh mutable HashMap, unlike the shared empty map returned
			// otherwise.
			return cp;
		}

		return Collections.EMPTY_MAP;
	}
}
