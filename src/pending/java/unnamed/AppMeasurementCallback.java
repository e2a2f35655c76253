/*
 * Binder-style interface through which one measurement event object is delivered to a receiver.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.measurement.internal.zzno;

public interface AppMeasurementCallback extends IInterface {
    void deliverEvent(zzno bundle);
}
