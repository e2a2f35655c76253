/*
 * Runs one of four calls on a measurement SDK, chosen by the kind byte, using the argument stored
 * at construction. The general constructor takes the kind from its caller and passes true to the
 * base task. The Throwable constructor fixes kind 2 and passes false. Every branch first checks
 * that the service's SDK is non-null.
 */
package unnamed;

import android.os.Bundle;

public final class MeasurementTask extends TaskBase {
    // Selects which call execute() makes.
    public final byte kind;
    public final MeasurementService service;
    public final Object argument;

    public MeasurementTask(MeasurementService measurementService, Object obj, byte b) {
        this.kind = b;
        this.argument = obj;
        this.service = measurementService;
        super(measurementService, true);
    }

    public MeasurementTask(MeasurementService service, Throwable e) {
        this.kind = 2;
        this.argument = e;
        this.service = service;
        super(service, false);
    }


    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                AppMeasurementSdk2 appMeasurementSdk2 = this.service.sdk;
                MediaUtils2.checkNotNull(appMeasurementSdk2);
                // Kind 0 needs a Bundle argument and sends it with this task's timestamp,
                // inherited from TaskBase.
                appMeasurementSdk2.setConditionalUserProperty((Bundle) this.argument, this.timestamp);
                return;
            case 1:
                AppMeasurementSdk2 appMeasurementSdk22 = this.service.sdk;
                MediaUtils2.checkNotNull(appMeasurementSdk22);
                // Kind 1 needs a ReferrerCallbackTask argument, which is wrapped together with
                // this task in a BatchCallback.
                appMeasurementSdk22.retrieveAndUploadBatches(new BatchCallback(this, (ReferrerCallbackTask) this.argument));
                return;
            case 2:
                AppMeasurementSdk2 appMeasurementSdk23 = this.service.sdk;
                MediaUtils2.checkNotNull(appMeasurementSdk23);
                // Kind 2 reports the stored throwable as health data, with the two other values
                // left empty.
                appMeasurementSdk23.logHealthData(5, "Error with data collection. Data lost.", new LogValue((Throwable) this.argument), new LogValue(null), new LogValue(null));
                return;
            // Any kind other than 0 to 2 lands here, so its argument must be an
            // EventHandlerProxyStub or the cast throws.
            default:
                AppMeasurementSdk2 appMeasurementSdk24 = this.service.sdk;
                MediaUtils2.checkNotNull(appMeasurementSdk24);
                appMeasurementSdk24.registerOnMeasurementEventListener((EventHandlerProxyStub) this.argument);
                return;
        }
    }
}
