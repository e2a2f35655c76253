/*
 * Adapts a camera model's device implementation to the CameraVendorPlugin interface.
 * setModelSettings must run first: it builds cameraImpl, a DelegatingCameraConnection wrapping
 * either a reflectively created instance of the model's handler class or a default from
 * ModelSettingsFactory. The status, icon, port and capability queries go through
 * getCameraImplChecked to the wrapped delegate, and setCallbacks goes to the connection itself.
 * getPtzInfo turns the delegate's callback-style capability query into a Play services Task.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.dalralix.dvr.core.CameraSettings;
import kotlin.jvm.internal.Intrinsics;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

public class CameraWrapper implements CameraVendorPlugin {

    public CameraSettings cameraSettings;
    public DelegatingCameraConnection cameraImpl;
    public ModelSettings modelSettings;
    public Context context;

    /**
     * Returns the field, or throws UninitializedPropertyAccessException while it is still null.
     * The throw null after that call is never reached.
     */
    public final CameraSettings getCameraSettings() {
        CameraSettings cameraSettings = this.cameraSettings;
        if (cameraSettings != null) {
            return cameraSettings;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cameraSettings");
        throw null;
    }

    @Override
    public final void setCallbacks(boolean z, Supplier2 e, Converter g) {
        ((DelegatingCameraConnection) getCameraImplChecked()).setCallbacks(z, e, g);
    }

    @Override
    public final boolean isOnline() {
        return ((DelegatingCameraConnection) getCameraImplChecked()).delegate.isOnline();
    }

    @Override
    public final Drawable getIcon(Context context) {
        return ((DelegatingCameraConnection) getCameraImplChecked()).delegate.getIcon(context);
    }

    @Override
    public final boolean isSupported() {
        return ((DelegatingCameraConnection) getCameraImplChecked()).delegate.isSupported();
    }

    @Override
    public final boolean hasVideo() {
        return ((DelegatingCameraConnection) getCameraImplChecked()).delegate.hasVideo();
    }

    public final CameraDevice2 getCameraImpl() {
        CameraDevice2 impl = cameraImpl;
        if (impl != null) {
            return impl;
        }
        Intrinsics.throwUninitializedPropertyAccessException("_cameraImpl");
        throw null;
    }

    public final int getPorts() {
        return ((DelegatingCameraConnection) getCameraImplChecked()).delegate.getPorts();
    }

    public final Context getContext() {
        Context context = this.context;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("_context");
        throw null;
    }

    /**
     * Asserts through CoreUtils that setModelSettings has already created cameraImpl, then returns
     * it via getCameraImpl, which itself throws if the field is still null.
     */
    public final CameraDevice2 getCameraImplChecked() {
        CoreUtils.assertTrue("setModelSettings() should be run before", cameraImpl != null);
        return getCameraImpl();
    }

    public final void setContext(Context context) {
        // Keeps the application context, so a short-lived context passed in is not held by the
        // wrapper.
        this.context = context.getApplicationContext();
    }

    public void setModelSettings(ModelSettings modelSettings) {
        // The hook runs only when an implementation already exists, before it is replaced, so it
        // is skipped on the first call.
        if (cameraImpl != null) {
            onModelSettingsApplied();
        }
        CameraDevice2 cameraDevice2 = null;
        if (modelSettings != null) {
            Class deviceImplClass = modelSettings.handlerClass;
            if (deviceImplClass != null) {
                try {
                    Logger2 logger2 = Logger2.INSTANCE;
                    // The Throwable is only passed to the logger alongside the message, and
                    // nothing is logged unless INFO is loggable.
                    logger2.setTag("hg0");
                    LogLevel logLevel = LogLevel.INFO;
                    Throwable t = new Throwable();
                    if (logger2.isLoggable(logLevel)) {
                        String message = "Instantiating '" + deviceImplClass.getName() + "' class...";
                        Logger2.INSTANCE.log(logLevel, message, null, t);
                    }
                    // The handler class is built through its no-argument constructor. A reflective
                    // failure is printed and leaves cameraDevice2 null, so the factory fallback
                    // below is used instead.
                    Object objNewInstance = deviceImplClass.getDeclaredConstructor(null).newInstance(null);
                    cameraDevice2 = (CameraDevice2) objNewInstance;
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        }
        this.modelSettings = modelSettings;
        // Falls back to the default implementation for these model settings.
        this.cameraImpl = new DelegatingCameraConnection(cameraDevice2 == null ? ModelSettingsFactory.create(this.modelSettings) : cameraDevice2, new ArrayAsSequence(this, (byte) 8));
    }

    public final AlertSource getCameraInfo() {
        return ((DelegatingCameraConnection) getCameraImplChecked()).delegate.getStatus();
    }

    /**
     * The camera's PTZ capability bits (AlertSource.queryCapabilities) as a Task; a controller
     * that throws fails the task.
     */
    public final Task<Integer> getPtzInfo() {
        TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        try {
            // trySetResult and trySetException ignore any call after the first outcome, so a
            // callback that fires twice, or fires after an exception was recorded, does not throw.
            getCameraInfo().queryCapabilities(source::trySetResult);
        } catch (Exception e) {
            source.trySetException(e);
        }
        return source.getTask();
    }

    /**
     * Does nothing here. setModelSettings calls it when an existing implementation is about to be
     * replaced.
     */
    public void onModelSettingsApplied() {
    }
}
