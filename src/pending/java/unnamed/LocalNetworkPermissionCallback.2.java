// The rest of LocalNetworkPermissionCallback: the User Messaging Platform consent roles merged into it
// (consent-info success: load and show the consent form through the UMP SDK's internal component graph;
// failure: log and start the ad SDK). UMP and the ads SDK are not served; not built.
// ---- LocalNetworkPermissionCallback.java, lines 24-76 (lines) ----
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

