/*
 * Supplies one of two ad-related objects, depending on the mode fixed at construction. Mode 0
 * builds a NativeAdInfo from a fresh random UUID token, the provider's version info, the type
 * "native" and an empty JSON object. Any other mode builds a VersionInfoTask bound to the shared
 * default scheduled executor. Each get() call creates a new object.
 */
package unnamed;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.UUID;

import org.json.JSONObject;

public final class NativeAdSupplier implements ExtendedMarker {
	public final byte mode;
	public final VersionInfoSource provider;

	public NativeAdSupplier(VersionInfoSource source, byte mode) {
		this.mode = mode;
		this.provider = source;
	}

	public final VersionInfoTask buildResponse() {
		VersionInfoParcel info = provider.getVersionInfo();
		DelegatingScheduledExecutor executor = Schedulers.defaultExecutor;
		// The shared default executor is checked before the task is built around it.
		CheckUtils.requireNonNull(executor);
		return new VersionInfoTask(info, executor);
	}

	@Override
	public final Object get() {
		switch (mode) {
			case 0: {
				VersionInfoParcel versionInfo = provider.getVersionInfo();
				ForegroundChecker checker = ServiceConstants.INSTANCE.foregroundChecker;
				String token = UUID.randomUUID().toString();
				JSONObject content = new JSONObject();
				NativeAdInfo platformData = new NativeAdInfo(token, versionInfo, "native", content, true);
				return platformData;
			}

			default: {
				return buildResponse();
			}
		}
	}
}
