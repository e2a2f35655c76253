// The rest of DeferredCallbackRunnable: mode 0 is CameraX's camera2 capture-callback relay (onCaptureBufferLost posted to the executor) with its constructor; only CameraX code would build it; not built.
// ---- DeferredCallbackRunnable.java, lines 40-47 (lines) ----
            case 0:
                CaptureListener captureListener = (CaptureListener) this.first;
                CameraCaptureSession cameraCaptureSession = (CameraCaptureSession) this.second;
                CaptureRequest captureRequest = (CaptureRequest) this.third;
                Surface surface = (Surface) this.fourth;
                long timestamp = this.timestamp;
                captureListener.callback.onCaptureBufferLost(cameraCaptureSession, captureRequest, surface, timestamp);
                return;
// ---- DeferredCallbackRunnable.java, lines 28-35 (its constructor) ----
    public DeferredCallbackRunnable(CaptureListener captureListener, CameraCaptureSession cameraCaptureSession, CaptureRequest request, Surface surface, long timestamp) {
        this.mode = 0;
        this.first = captureListener;
        this.second = cameraCaptureSession;
        this.third = request;
        this.fourth = surface;
        this.timestamp = timestamp;
    }
