/*
 * Acts as the client-side proxy for a remote measurement service reached over Android Binder. Each
 * method takes a parcel from obtainParcel, writes its arguments in a fixed order and passes it to
 * transact with a numeric method code. The receiving side reads fields by position, so reordering
 * writes or changing a code breaks the call. No method returns data; results come back through the
 * callback objects, which are written as strong binder interfaces. Bundles and other parcelables
 * go through ParcelHelper.writeParcelable, and booleans are sent as the ints 1 or 0.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.measurement.zzdb;
import com.google.android.gms.internal.measurement.zzdd;

public final class AppMeasurementProxy extends BinderProxy4 implements AppMeasurementSdk2 {
    /**
     * The binder, string and kind are handed unchanged to BinderProxy4, which supplies
     * obtainParcel and transact.
     */
    public AppMeasurementProxy(IBinder binder, String str, byte kind) {
        super(binder, str, kind);
    }

    @Override
    public final void beginAdUnitExposure(String str, long j) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeLong(j);
        transact(obtainParcel, 23);
    }

    @Override
    public final void clearConditionalUserProperty(String str, String str2, Bundle bundle) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        ParcelHelper.writeParcelable(obtainParcel, bundle);
        transact(obtainParcel, 9);
    }

    @Override
    public final void endAdUnitExposure(String str, long j) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeLong(j);
        transact(obtainParcel, 24);
    }

    @Override
    public final void generateEventId(UploadCallback callback) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        transact(obtainParcel, 22);
    }

    @Override
    public final void getCachedAppInstanceId(UploadCallback callback) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        transact(obtainParcel, 19);
    }

    @Override
    public final void getConditionalUserProperties(String str, String str2, UploadCallback callback) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        transact(obtainParcel, 10);
    }

    @Override
    public final void getCurrentScreenClass(UploadCallback callback) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        transact(obtainParcel, 17);
    }

    @Override
    public final void getCurrentScreenName(UploadCallback callback) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        transact(obtainParcel, 16);
    }

    @Override
    public final void getGmpAppId(UploadCallback callback) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        transact(obtainParcel, 21);
    }

    @Override
    public final void getMaxUserProperties(String str, UploadCallback callback) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        transact(obtainParcel, 6);
    }

    @Override
    public final void getUserProperties(String str, String str2, boolean z, UploadCallback callback) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        ClassLoader classLoader = ParcelHelper.loader;
        obtainParcel.writeInt(z ? 1 : 0);
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        transact(obtainParcel, 5);
    }

    @Override
    public final void initialize(AdsCallback callback, zzdb initParams, long j) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        ParcelHelper.writeParcelable(obtainParcel, initParams);
        obtainParcel.writeLong(j);
        transact(obtainParcel, 1);
    }

    @Override
    public final void initializeWithElapsedTime(AdsCallback callback, zzdb initParams, long j, long j2) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        ParcelHelper.writeParcelable(obtainParcel, initParams);
        obtainParcel.writeLong(j);
        obtainParcel.writeLong(j2);
        transact(obtainParcel, 60);
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle, boolean z, boolean z2, long j) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        ParcelHelper.writeParcelable(obtainParcel, bundle);
        obtainParcel.writeInt(z ? 1 : 0);
        obtainParcel.writeInt(1);
        obtainParcel.writeLong(j);
        transact(obtainParcel, 2);
    }

    @Override
    public final void logEventWithElapsedTime(String str, String str2, Bundle bundle, boolean z, boolean z2, long j, long j2) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        ParcelHelper.writeParcelable(obtainParcel, bundle);
        obtainParcel.writeInt(z ? 1 : 0);
        obtainParcel.writeInt(1);
        obtainParcel.writeLong(j);
        obtainParcel.writeLong(j2);
        transact(obtainParcel, 59);
    }

    @Override
    public final void logHealthData(int i, String str, AdsCallback callback1, AdsCallback callback2, AdsCallback callback3) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeInt(5);
        obtainParcel.writeString("Error with data collection. Data lost.");
        ParcelHelper.writeStrongInterface(obtainParcel, callback1);
        ParcelHelper.writeStrongInterface(obtainParcel, callback2);
        ParcelHelper.writeStrongInterface(obtainParcel, callback3);
        transact(obtainParcel, 33);
    }

    @Override
    public final void onActivityCreatedByScionActivityInfo(zzdd activityInfo, Bundle bundle, long j) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, activityInfo);
        ParcelHelper.writeParcelable(obtainParcel, bundle);
        obtainParcel.writeLong(j);
        transact(obtainParcel, 53);
    }

    @Override
    public final void onActivityDestroyedByScionActivityInfo(zzdd activityInfo, long j) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, activityInfo);
        obtainParcel.writeLong(j);
        transact(obtainParcel, 54);
    }

    @Override
    public final void onActivityPausedByScionActivityInfo(zzdd activityInfo, long j) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, activityInfo);
        obtainParcel.writeLong(j);
        transact(obtainParcel, 55);
    }

    @Override
    public final void onActivityResumedByScionActivityInfo(zzdd activityInfo, long j) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, activityInfo);
        obtainParcel.writeLong(j);
        transact(obtainParcel, 56);
    }

    @Override
    public final void onActivitySaveInstanceStateByScionActivityInfo(zzdd activityInfo, UploadCallback callback, long j) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, activityInfo);
        ParcelHelper.writeStrongInterface(obtainParcel, callback);
        obtainParcel.writeLong(j);
        transact(obtainParcel, 57);
    }

    @Override
    public final void onActivityStartedByScionActivityInfo(zzdd activityInfo, long j) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, activityInfo);
        obtainParcel.writeLong(j);
        transact(obtainParcel, 51);
    }

    @Override
    public final void onActivityStoppedByScionActivityInfo(zzdd activityInfo, long j) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, activityInfo);
        obtainParcel.writeLong(j);
        transact(obtainParcel, 52);
    }

    @Override
    public final void registerOnMeasurementEventListener(EventHandler eventHandler) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeStrongInterface(obtainParcel, eventHandler);
        transact(obtainParcel, 35);
    }

    @Override
    public final void retrieveAndUploadBatches(BatchCallback batchCallback) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeStrongInterface(obtainParcel, batchCallback);
        transact(obtainParcel, 58);
    }

    @Override
    public final void setConditionalUserProperty(Bundle bundle, long j) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, bundle);
        obtainParcel.writeLong(j);
        transact(obtainParcel, 8);
    }

    @Override
    public final void setCurrentScreenByScionActivityInfo(zzdd activityInfo, String str, String str2, long j) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, activityInfo);
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        obtainParcel.writeLong(j);
        transact(obtainParcel, 50);
    }

    @Override
    public final void setDataCollectionEnabled(boolean z) {
        throw new NullPointerException();
    }
}
