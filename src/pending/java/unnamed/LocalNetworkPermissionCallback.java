package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.SnackbarContentLayout;

import java.util.Map;
import java.util.Queue;

public final class LocalNetworkPermissionCallback implements bf1, af1, nt0, j6, OnClosedListener {
    public final LiveViewActivity activity;

    public LocalNetworkPermissionCallback(LiveViewActivity liveViewActivity) {
        this.activity = liveViewActivity;
    }

    @Override
    public final void b() {
        LiveViewActivity liveViewActivity = this.activity;
        if (!liveViewActivity.isFinishing() && !liveViewActivity.isDestroyed()) {
            ConsentFormCallbacks callbacks = new ConsentFormCallbacks(liveViewActivity, (byte) 1);
            w59 sdk = w59.k(liveViewActivity);
            if (((eac) ((bpc) sdk.K0).d()).a()) {
                callbacks.a(null);
                return;
            }
            ((Queue) ((bba) ((bpc) sdk.J0).d()).i.get()).add(System.currentTimeMillis());
            xw9 formLoader = (xw9) ((bpc) sdk.H0).d();
            yda.a();
            ClickHandler5 clickHandler5 = new ClickHandler5(liveViewActivity, callbacks, (byte) 25);
            GenericClickHandler genericClickHandler = new GenericClickHandler(callbacks, (byte) 7);
            yda.a();
            wx9 formConfig = (wx9) formLoader.c.get();
            if (formConfig == null) {
                genericClickHandler.o(new y8b(3, "No available form can be built.").a());
                return;
            }
            w59 component = (w59) ((vt8) formLoader.a.d()).Y;
            xc9 appFactory = (xc9) component.Z;
            bpc appProvider = bpc.a(new vt8(appFactory, (byte) 10));
            xc9 configFactory = new xc9(formConfig, (byte) 22);
            haa formDelegate = new haa((byte) 15);
            xc9 contextFactory = (xc9) component.Z;
            bpc requestProvider = (bpc) component.I0;
            cp1 dependency = (cp1) component.L0;
            bpc executorProvider = (bpc) component.F0;
            cga formDependencies = new cga(contextFactory, appProvider, requestProvider, dependency, formDelegate, executorProvider);
            cd5 compositeProvider = new cd5(appProvider, formDependencies, (byte) 29);
            bpc storageProvider = (bpc) component.G0;
            bpc settingsProvider = (bpc) component.J0;
            bpc formProvider = bpc.a(new cv2(contextFactory, storageProvider, appProvider, executorProvider, configFactory,
                    compositeProvider, settingsProvider, (byte) 6));
            if ((bpc) formDelegate.Y == null) {
                formDelegate.Y = formProvider;
                xn9 form = (xn9) formDelegate.d();
                form.n = true;
                form.b(clickHandler5, genericClickHandler);
                return;
            }
            nz6.p();
        }
    }

    @Override
    public final void a(qj error) {
        Log.w("", "Consent info update failed " + error.X + ": " + ((String) error.Y));
        AdSdkState.initialize(this.activity);
    }

    @Override
    public final void c(Object obj) {
        Map map = (Map) obj;
        LiveViewActivity liveViewActivity = this.activity;
        liveViewActivity.localNetworkPermissionPending = false;
        boolean empty = map.isEmpty();
        LogLevel infoLevel = LogLevel.INFO;
        if (empty && liveViewActivity.checkSelfPermission("android.permission.ACCESS_LOCAL_NETWORK") != 0) {
            Logger2 logger = Logger2.INSTANCE;
            Throwable trace = ProtocolUtils.newTrace(logger);
            if (logger.isLoggable(infoLevel)) {
                Logger2.INSTANCE.log(infoLevel, "ACCESS_LOCAL_NETWORK permission request cancelled", null, trace);
                return;
            }
        } else if (!Intrinsics.areEqual(map.get("android.permission.ACCESS_LOCAL_NETWORK"), Boolean.TRUE)
                && liveViewActivity.checkSelfPermission("android.permission.ACCESS_LOCAL_NETWORK") != 0) {
            Logger2 logger = Logger2.INSTANCE;
            Throwable trace = new Throwable();
            LogLevel warnLevel = LogLevel.WARN;
            if (logger.isLoggable(warnLevel)) {
                Logger2.INSTANCE.log(warnLevel, "ACCESS_LOCAL_NETWORK permission NOT granted. Local network access will not work.", null,
                        trace);
            }
            if (!AppHelpers.getAppPreferences(liveViewActivity).getBoolean("local_network_warning_disabled", false)) {
                lc7 snackbar = lc7.j(liveViewActivity.findViewById(R.id.rootLayout2), R.string.perm_needed_local_network, -2);
                g40 snackbarView = snackbar.i;
                snackbar.o(liveViewActivity.getColor(R.color.warn_background));
                snackbar.p();
                if (((SnackbarContentLayout) snackbarView.getChildAt(0)).getCloseView() instanceof MaterialButton) {
                    View closeView = (MaterialButton) ((SnackbarContentLayout) snackbarView.getChildAt(0)).getCloseView();
                    closeView.setVisibility(0);
                    closeView.setOnClickListener(new PermissionCallbackImpl(snackbar, (byte) 20));
                    snackbarView.setPaddingRelative(snackbarView.getPaddingStart(), snackbarView.getPaddingTop(), 0,
                            snackbarView.getPaddingBottom());
                    ColorStateList valueOf = ColorStateList.valueOf(-16777216);
                    if (((SnackbarContentLayout) snackbarView.getChildAt(0)).getCloseView() instanceof MaterialButton) {
                        ((MaterialButton) ((SnackbarContentLayout) snackbarView.getChildAt(0)).getCloseView()).setIconTint(valueOf);
                        snackbar.n(-1);
                        snackbar.l(R.string.perm_needed_local_network_grant_button, new PermissionRequestLauncher(liveViewActivity, (byte) 0));
                        snackbar.a(new NotificationPermissionCallback(liveViewActivity, (byte) 0));
                        snackbar.q();
                        liveViewActivity.localNetworkSnackbar = snackbar;
                        return;
                    }
                    kk.s("The layout of this snackbar does not include a close MaterialButton. This might be because the context's theme is not a Material 3 or later theme or because the Snackbar's layout has been replaced with a custom layout.");
                    return;
                }
                kk.s("The layout of this snackbar does not include a close MaterialButton. This might be because the context's theme is not a Material 3 or later theme or because the Snackbar's layout has been replaced with a custom layout.");
                return;
            }
            Throwable disabledTrace = new Throwable();
            if (logger.isLoggable(infoLevel)) {
                Logger2.INSTANCE.log(infoLevel, "Local network permission warning is disabled by user", null, disabledTrace);
                return;
            }
        } else {
            Logger2 logger = Logger2.INSTANCE;
            Throwable trace = ProtocolUtils.newTrace(logger);
            if (logger.isLoggable(infoLevel)) {
                Logger2.INSTANCE.log(infoLevel, "ACCESS_LOCAL_NETWORK permission granted", null, trace);
            }
            h40 snackbar = liveViewActivity.localNetworkSnackbar;
            liveViewActivity.localNetworkSnackbar = null;
            if (snackbar != null) {
                snackbar.b(3);
            }
        }
    }
}
