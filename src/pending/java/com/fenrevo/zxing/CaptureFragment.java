/*
 * Hosts a camera scanning screen in a platform Fragment and drives its helpers through the
 * lifecycle. The ConfigOwner in captureManager is the shared state. onCreateView creates it with
 * the views, and onActivityCreated then adds the receivers, controllers and callbacks. onResume
 * starts scanning, the sensor, the battery receiver and the surface callback, and onPause undoes
 * these and releases the camera. onCreateView must therefore run before any other override touches
 * captureManager.
 */
package com.fenrevo.zxing;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.fenrevo.iotvideo.R;

import unnamed.CameraController;
import unnamed.CameraHolder;
import unnamed.CompositeHandler;
import unnamed.ConfigOwner;
import unnamed.FocusTask;
import unnamed.PolymorphicHolder;
import unnamed.PowerStatusReceiver;
import unnamed.ProximitySensorListener;
import unnamed.ScanController;
import unnamed.SurfaceReadyCallback;
import unnamed.TorchClickListener;
import unnamed.Util;
import unnamed.WrappedDelegate;

public class CaptureFragment extends Fragment {
    /**
     * These views are found in onCreateView; torchView is set only when the torch id is non-zero.
     */
    public View rootView;
    public SurfaceView surfaceView;
    public ViewfinderView viewfinderView;
    public View torchView;
    /**
     * Shared by every lifecycle override and null until onCreateView runs.
     */
    public ConfigOwner captureManager;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The platform calls onActivityCreated after onCreateView, so captureManager and its
        // activity are already set.
        ConfigOwner captureManager = this.captureManager;
        Activity activity = (Activity) captureManager.activity;
        captureManager.powerReceiver = new PowerStatusReceiver(activity);
        captureManager.scanController = new ScanController(activity);
        captureManager.sensorListener = new ProximitySensorListener(activity);
        CameraController cameraController = new CameraController(activity);
        captureManager.cameraController = cameraController;
        cameraController.previewScale = 0.9f;
        View view = (View) captureManager.torchView;
        // Torch wiring is skipped when there is no torch view or the device reports no camera
        // flash feature, which leaves the controller's torch and frame listeners unset.
        if (view != null && activity.getPackageManager().hasSystemFeature("android.hardware.camera.flash")) {
            view.setOnClickListener(new TorchClickListener(captureManager, (byte) 2));
            CameraController cameraController2 = (CameraController) captureManager.cameraController;
            cameraController2.torchListener = new WrappedDelegate(captureManager);
            cameraController2.frameListener = new PolymorphicHolder(captureManager, (byte) 6);
        }
        // Both take the shared ConfigOwner. onResume attaches surfaceCallback to the surface
        // holder, and onPause may detach it.
        captureManager.surfaceCallback = new SurfaceReadyCallback(captureManager);
        captureManager.eventHandler = new CompositeHandler(captureManager, (byte) 6);
        ((ScanController) captureManager.scanController).getClass();
        ((ProximitySensorListener) captureManager.sensorListener).getClass();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getCaptureLayoutId();
        View inflate = inflater.inflate(getCaptureLayoutId(), container, false);
        this.rootView = inflate;
        this.surfaceView = (SurfaceView) inflate.findViewById(getSurfaceViewId());
        this.viewfinderView = (ViewfinderView) this.rootView.findViewById(getViewfinderViewId());
        int torchViewId = getTorchViewId();
        // A zero id means no torch; otherwise the torch view starts hidden, since 4 is the
        // platform's INVISIBLE value.
        if (torchViewId != 0) {
            View findViewById = this.rootView.findViewById(torchViewId);
            this.torchView = findViewById;
            findViewById.setVisibility(4);
        }
        SurfaceView surfaceView = this.surfaceView;
        ViewfinderView viewfinderView = this.viewfinderView;
        View view = this.torchView;
        Activity activity = getActivity();
        // Built here because it needs the views just found. surfaceReady starts false, so the
        // first onResume waits on the surface callback instead of starting the preview directly.
        ConfigOwner configOwner = new ConfigOwner(0);
        configOwner.activity = activity;
        configOwner.viewfinder = viewfinderView;
        configOwner.torchView = view;
        configOwner.surfaceHolder = surfaceView.getHolder();
        configOwner.surfaceReady = false;
        this.captureManager = configOwner;
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        // Only a reset happens here; the receiver itself was unregistered in onPause.
        super.onDestroy();
        ((PowerStatusReceiver) this.captureManager.powerReceiver).reset();
    }

    @Override
    public final void onPause() {
        super.onPause();
        ConfigOwner configOwner = this.captureManager;
        // A pending focus task is cancelled and cleared, so a later pause finds nothing left to
        // cancel.
        FocusTask focusTask = (FocusTask) configOwner.focusTask;
        if (focusTask != null) {
            focusTask.cancel();
            configOwner.focusTask = null;
        }
        PowerStatusReceiver powerStatusReceiver = (PowerStatusReceiver) configOwner.powerReceiver;
        // Uses the same lock that onResume holds while checking and flipping registered. A pause
        // without a matching registration only logs a warning.
        synchronized (powerStatusReceiver) {
            powerStatusReceiver.reset();
            if (powerStatusReceiver.registered) {
                powerStatusReceiver.context.unregisterReceiver(powerStatusReceiver.receiver);
                powerStatusReceiver.registered = false;
            } else {
                Log.w("br3", "PowerStatusReceiver was never registered?");
            }
        }
        ProximitySensorListener proximitySensorListener = (ProximitySensorListener) configOwner.sensorListener;
        // The sensor is non-null only when onResume found and registered one, so the listener is
        // unregistered and both references cleared only in that case.
        if (proximitySensorListener.sensor != null) {
            ((SensorManager) proximitySensorListener.context.getSystemService("sensor")).unregisterListener(proximitySensorListener);
            proximitySensorListener.listener = null;
            proximitySensorListener.sensor = null;
        }
        ((ScanController) configOwner.scanController).close();
        CameraController cameraController = (CameraController) configOwner.cameraController;
        // The release happens under the controller's lock, and nulling the holder keeps a second
        // pause from releasing the same camera again.
        synchronized (cameraController) {
            CameraHolder cameraHolder = cameraController.cameraHolder;
            if (cameraHolder != null) {
                ((Camera) cameraHolder.camera).release();
                cameraController.cameraHolder = null;
                cameraController.previewSize = null;
                cameraController.focusRect = null;
            }
        }
        // If the surface never became ready, the waiting callback is detached; otherwise it stays
        // attached.
        if (!configOwner.surfaceReady) {
            ((SurfaceHolder) configOwner.surfaceHolder).removeCallback((SurfaceReadyCallback) configOwner.surfaceCallback);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        ConfigOwner configOwner = this.captureManager;
        ((ScanController) configOwner.scanController).start();
        ProximitySensorListener proximitySensorListener = (ProximitySensorListener) configOwner.sensorListener;
        // The camera controller is handed back to the sensor listener on every resume because
        // onPause cleared it.
        proximitySensorListener.listener = (CameraController) configOwner.cameraController;
        Context context = proximitySensorListener.context;
        // A missing preference falls back to AUTO, and only that mode registers a sensor; the
        // other front light modes skip it.
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString("preferences_front_light_mode", "AUTO");
        // 2 stands for the AUTO front light mode
        if ((string == null ? 2 : Util.parseFrontLightMode(string)) == 2) {
            SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
            // The sensor is stored even when null; that null is what tells onPause there is
            // nothing to unregister.
            Sensor defaultSensor = sensorManager.getDefaultSensor(5);
            proximitySensorListener.sensor = defaultSensor;
            if (defaultSensor != null) {
                sensorManager.registerListener(proximitySensorListener, defaultSensor, 3);
            }
        }
        PowerStatusReceiver powerStatusReceiver = (PowerStatusReceiver) configOwner.powerReceiver;
        // A second registration is refused with a warning, and update runs in both branches.
        synchronized (powerStatusReceiver) {
            if (powerStatusReceiver.registered) {
                Log.w("br3", "PowerStatusReceiver was already registered?");
            } else {
                powerStatusReceiver.context.registerReceiver(powerStatusReceiver.receiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                powerStatusReceiver.registered = true;
            }
            powerStatusReceiver.update();
        }
        ((SurfaceHolder) configOwner.surfaceHolder).addCallback((SurfaceReadyCallback) configOwner.surfaceCallback);
        // If the surface is already ready, the preview starts at once; otherwise the preview waits
        // for the surface callback.
        if (configOwner.surfaceReady) {
            configOwner.startPreview((SurfaceHolder) configOwner.surfaceHolder);
        } else {
            ((SurfaceHolder) configOwner.surfaceHolder).addCallback((SurfaceReadyCallback) configOwner.surfaceCallback);
        }
    }

    public static int getTorchViewId() {
        return R.id.ivTorch;
    }

    /**
     * The inflated layout must contain views with the ids returned by the other getters, or
     * findViewById returns null.
     */
    public static int getCaptureLayoutId() {
        return R.layout.zxl_capture;
    }

    /**
     * Must name a SurfaceView, because onCreateView casts the view and takes its holder.
     */
    public static int getSurfaceViewId() {
        return R.id.surfaceView;
    }

    /**
     * Must name a ViewfinderView, or the cast in onCreateView throws.
     */
    public static int getViewfinderViewId() {
        return R.id.viewfinderView;
    }
}
