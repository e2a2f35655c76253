/*
 * A no-argument task whose branch is picked by classId, and each branch reads the shared state of
 * one CloudCameraSetupHelper (camera, brand, dialog, context). Branch 0 fetches the camera's event
 * list through its delegating connection. Branch 1 logs the link and, while the dialog shows and
 * the camera is online, shows the third-step progress and queues branch 0 through runAsync. Branch
 * 2 builds the sorted brand entries from the vendor database, and any other id reports whether the
 * camera is online. Camera, brand and dialog must be set before a branch reads them, or Kotlin's
 * uninitialized-property exception is thrown.
 */
package unnamed;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class CameraSetupTask implements Supplier2 {
    /**
     * Ids 0, 1 and 2 have their own cases; every other value falls to the online check in the
     * default case.
     */
    public final byte classId;
    public final CloudCameraSetupHelper helper;

    public CameraSetupTask(CloudCameraSetupHelper cloudCameraSetupHelper, byte classId) {
        this.classId = classId;
        this.helper = cloudCameraSetupHelper;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                CameraWrapper camera = this.helper.camera;
                if (camera == null) {
                    // Always throws; the following throw null only marks the branch as ending for
                    // the compiler.
                    Intrinsics.throwUninitializedPropertyAccessException("camera");
                    throw null;
                }
                List list = ((DelegatingCameraConnection) camera.getCameraImplChecked()).delegate.getEvents();
                // A null event list is logged as no cloud response and returned as null, so
                // callers must accept null as well as a list.
                if (list == null) {
                    ErrorLog.logError("No response from cloud");
                    list = null;
                }
                return list;
            case 1:
                CloudCameraSetupHelper cloudCameraSetupHelper = this.helper;
                PayloadHolder payloadHolder = PayloadHolder.getInstance(cloudCameraSetupHelper.context);
                CameraModelItem brand = cloudCameraSetupHelper.brand;
                if (brand == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("brand");
                    throw null;
                }
                PayloadHolder.logEvent(payloadHolder, "CameraCloudLink", "Linked", brand.brand);
                Dialog dialog = cloudCameraSetupHelper.dialog;
                if (dialog == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialog");
                    throw null;
                }
                // Once the dialog is no longer showing, nothing more is queued, though the event
                // is already logged and Unit is still returned.
                if (dialog.isShowing()) {
                    CameraWrapper linkedCamera = cloudCameraSetupHelper.camera;
                    if (linkedCamera == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("camera");
                        throw null;
                    }
                    if (linkedCamera.isOnline()) {
                        cloudCameraSetupHelper.showProgress(R.string.add_cloud_camera_step3_title);
                        // Chains into a fresh branch-0 task, paired with a CameraSetupFailure of
                        // the same id 0.
                        cloudCameraSetupHelper.runAsync(new CameraSetupTask(cloudCameraSetupHelper, (byte) 0), new CameraSetupFailure(cloudCameraSetupHelper, (byte) 0));
                    }
                }
                return Unit.INSTANCE;
            case 2:
                CloudCameraSetupHelper setupHelper = this.helper;
                Context context = setupHelper.context;
                VendorsDatabase holder = VendorsDatabase.get(context);
                // Caches one plugin, or null, per handler class, so each class is instantiated at
                // most once across all vendors, and failed or unsupported classes are cached as
                // null too.
                HashMap plugins = new HashMap();
                ArrayList items = new ArrayList();
                for (String vendor : holder.listVendors()) {
                    VendorModelRegistry registry = holder.findVendor(vendor);
                    // Vendors with no registry, custom vendors and one vendor excluded by name
                    // produce no entries.
                    if (registry != null && !registry.isCustom && !"Smartz".equals(vendor)) {
                        LinkedHashMap models = registry.models;
                        ArrayList visibleModels = new ArrayList();
                        for (Object model : models.keySet()) {
                            // Hidden models are dropped; getValue cannot miss here because the
                            // keys come from the same map.
                            if (!((ModelSettings) kotlin.collections.MapsKt.getValue(models, (String) model)).hidden) {
                                visibleModels.add(model);
                            }
                        }
                        // The visible models are ordered with selector 7 before plugins are
                        // checked, so for single-entry vendors the first supported model in this
                        // order becomes the item.
                        Iterable sortedModels = CollectionUtils.sortedBy(CollectionUtils.toList(visibleModels), new KeySelector((byte) 7));
                        ArrayList supportedModels = new ArrayList();
                        List shownModels = supportedModels;
                        for (Object model : sortedModels) {
                            ModelSettings settings = (ModelSettings) models.get((String) model);
                            Class factoryClass;
                            CameraVendorPlugin plugin;
                            if (settings != null && (factoryClass = settings.handlerClass) != null) {
                                if (!plugins.containsKey(factoryClass)) {
                                    CameraVendorPlugin newPlugin = null;
                                    try {
                                        // The handler class is built through its no-argument
                                        // constructor. An instance that is not a
                                        // CameraVendorPlugin, or that reports isSupported false,
                                        // counts as no plugin.
                                        Object instance = factoryClass.getDeclaredConstructor(null).newInstance(null);
                                        CameraVendorPlugin candidate = instance instanceof CameraVendorPlugin ? (CameraVendorPlugin) instance : null;
                                        if (candidate == null || !candidate.isSupported()) {
                                            candidate = null;
                                        }
                                        newPlugin = candidate;
                                    } catch (ReflectiveOperationException e) {
                                        Log.w("q8", "Could not instantiate '" + factoryClass.getName() + "'", e);
                                    }
                                    plugins.put(factoryClass, newPlugin);
                                }
                                plugin = (CameraVendorPlugin) plugins.get(factoryClass);
                            } else {
                                plugin = null;
                            }
                            // Only models with a usable plugin are kept.
                            if (plugin != null) {
                                supportedModels.add(model);
                            }
                        }
                        boolean isYi = "Yi".equals(vendor);
                        // The displayed brand differs from the vendor key for one vendor; the item
                        // still stores the vendor key separately.
                        String brandName = "Wyze Labs".equals(vendor) ? "Wyze" : vendor;
                        // Except for the per-region vendor, only the first supported model is
                        // shown, so such a vendor yields at most one item and none if nothing is
                        // supported.
                        if (!isYi) {
                            shownModels = CollectionUtils.take(shownModels, 1);
                        }
                        // Yi cameras get one entry per region, other vendors a single entry
                        for (String model : (List<String>) shownModels) {
                            // The region title takes the text after "Region " and drops a trailing
                            // ")": for example, "Cam (Region EU)" gives "Brand (EU)". A model name
                            // without "Region " is used whole, minus any trailing ")".
                            String title = isYi ? brandName + " (" + StringsKt.removeSuffix(StringsKt.substringAfter(model, "Region ", model), (CharSequence) ")") + ")" : brandName;
                            ModelSettings modelSettings = (ModelSettings) kotlin.collections.MapsKt.getValue(models, model);
                            // The icon comes from the plugin cached for the model's handler class;
                            // that plugin is non-null, since only supported models reach this
                            // loop.
                            CameraVendorPlugin modelPlugin = (CameraVendorPlugin) plugins.get(((ModelSettings) kotlin.collections.MapsKt.getValue(models, model)).handlerClass);
                            items.add(new CameraModelItem(title, brandName, vendor, model, modelSettings, modelPlugin != null ? modelPlugin.getIcon(context) : null));
                        }
                    }
                }
                // Items from all vendors are merged and ordered together with selector 8.
                return CollectionUtils.sortedBy(items, new KeySelector((byte) 8));
            default:
                CameraWrapper currentCamera = this.helper.camera;
                if (currentCamera == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("camera");
                    throw null;
                }
                // Boxed so that every branch returns an Object.
                return Boolean.valueOf(currentCamera.isOnline());
        }
    }
}
