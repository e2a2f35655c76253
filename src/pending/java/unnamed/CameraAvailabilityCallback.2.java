// The rest of CameraAvailabilityCallback: mode 1's onCameraAvailable, a library copy's role (CameraX offers each
// available camera id to a flow: CameraEventScope and ChannelHelper are in no source, and only the pending
// RequestContinuation.2.kt creates mode 1); not built. The built class keeps mode 0, CameraController2's callback.
// ---- CameraAvailabilityCallback.java, onCameraAvailable(), mode 1 (lines 52-57) ----
            default:
                CameraEventScope continuation = (CameraEventScope) target;

                CameraId.requireNonBlank(cameraId);
                CameraId id = new CameraId(cameraId);
                ChannelHelper.offer(continuation, id);
