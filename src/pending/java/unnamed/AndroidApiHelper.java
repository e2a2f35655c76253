/*
 * Static, stateless wrappers around newer Android framework calls: ad topics requests, device
 * contexts, job scheduler namespaces, accessibility node data, velocity tracking, fling limits,
 * camera2 extension and session settings, and text line height. Each method forwards its arguments
 * to one framework method and returns that method's result unchanged. Several methods first call
 * getClass() on an argument or on the result, which throws NullPointerException when the value is
 * null. None of the methods reads or keeps state between calls.
 */
package unnamed;

import android.adservices.topics.GetTopicsRequest;
import android.app.job.JobScheduler;
import android.content.Context;
import android.graphics.ColorSpace;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraExtensionCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.ExtensionSessionConfiguration;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Build;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import java.util.LinkedHashMap;

public abstract class AndroidApiHelper {
    public static GetTopicsRequest buildTopicsRequest(TopicsRequestInput options) {
        options.getClass();
        // Both topics builders set the same fixed ads SDK name; this one also copies
        // options.shouldRecordObservation into the request.
        GetTopicsRequest request = new GetTopicsRequest.Builder().setAdsSdkName("com.google.android.gms.ads").setShouldRecordObservation(options.shouldRecordObservation).build();
        request.getClass();
        return request;
    }

    public static GetTopicsRequest buildDefaultTopicsRequest(TopicsRequestInput options) {
        // options is only null-checked here, so the builder's default observation setting applies.
        options.getClass();
        GetTopicsRequest request = new GetTopicsRequest.Builder().setAdsSdkName("com.google.android.gms.ads").build();
        request.getClass();
        return request;
    }

    public static Context createDeviceContext(Context context, int deviceId) {
        return context.createDeviceContext(deviceId);
    }

    public static JobScheduler forWorkManagerNamespace(JobScheduler scheduler) {
        // Returns the scheduler that forNamespace gives for a fixed namespace string and
        // null-checks it; the scheduler passed in stays unscoped.
        JobScheduler namespaced = scheduler.forNamespace("androidx.work.systemjobscheduler");
        namespaced.getClass();
        return namespaced;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getScrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }

    public static float getAxisVelocity(VelocityTracker tracker, int axis) {
        return tracker.getAxisVelocity(axis);
    }

    /**
     * Fills the caller's outBounds in place instead of returning a new Rect.
     */
    public static void getBoundsInWindow(AccessibilityNodeInfo info, Rect outBounds) {
        info.getBoundsInWindow(outBounds);
    }

    public static CharSequence getContainerTitle(AccessibilityNodeInfo info) {
        return info.getContainerTitle();
    }

    // Same as getDeviceId, but fails on a null context first.
    public static int getDeviceIdChecked(Context context) {
        context.getClass();
        return context.getDeviceId();
    }

    public static int getDeviceId(Context context) {
        return context.getDeviceId();
    }

    public static int getScaledMaxFlingVelocity(ViewConfiguration configuration, int inputDeviceId, int axis, int source) {
        // Arguments are passed in the framework's order: input device id, axis, then source.
        return configuration.getScaledMaximumFlingVelocity(inputDeviceId, axis, source);
    }

    public static int getScaledMinFlingVelocity(ViewConfiguration configuration, int inputDeviceId, int axis, int source) {
        return configuration.getScaledMinimumFlingVelocity(inputDeviceId, axis, source);
    }

    public static boolean isAccessibilityDataSensitive(AccessibilityNodeInfo info) {
        return info.isAccessibilityDataSensitive();
    }

    public static final boolean isCaptureProcessProgressSupported(CameraExtensionCharacteristics characteristics, int extension) {
        return characteristics.isCaptureProcessProgressAvailable(extension);
    }

    public static final boolean isPostviewSupported(CameraExtensionCharacteristics characteristics, int extension) {
        return characteristics.isPostviewAvailable(extension);
    }


    public static final void notifyReadoutStarted(CameraCaptureSession.CaptureCallback callback, CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
        // Calls the callback directly with the caller's timestamp and frame number, in the same
        // way the framework reports the start of sensor readout.
        callback.onReadoutStarted(session, request, timestamp, frameNumber);
    }

    public static final void setColorSpaceNamed(SessionConfiguration configuration, ColorSpace.Named colorSpace) {
        // Sets the color space for the whole capture session configuration, not for a single
        // output.
        configuration.setColorSpace(colorSpace);
    }

    public static void setLineHeightWithUnit(TextView view, int unit, float lineHeight) {
        view.setLineHeight(unit, lineHeight);
    }

    public static final void setPostviewOutputConfig(ExtensionSessionConfiguration configuration, OutputConfiguration outputConfiguration) {
        configuration.setPostviewOutputConfiguration(outputConfiguration);
    }

    public static final void putControlSettingsOverride(LinkedHashMap map) {
        // Mutates the caller's map in place; because the map is raw, the Integer value 1 is stored
        // without any type check.
        map.put(CaptureRequest.CONTROL_SETTINGS_OVERRIDE, 1);
    }


}
