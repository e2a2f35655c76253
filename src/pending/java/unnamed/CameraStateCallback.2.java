// The rest of CameraStateCallback: kind 1, a library copy's role (CameraX's fan-out of a device's state to a
// CallbackList, which is in no source and which nothing built creates); not built. The built class keeps kind 0,
// CameraController2's device callback.
// ---- CameraStateCallback.java, constructor (lines 17-19) ----
    public CameraStateCallback() {
        this.kind = 1;
    }
// ---- CameraStateCallback.java, onClosed(), kind 1 ----
            default:
                cameraDevice.getClass();
                Iterator it = ((List<CameraDevice.StateCallback>) ((CallbackList) this.owner).callbacks).iterator();
                while (it.hasNext()) {
                    ((CameraDevice.StateCallback) it.next()).onClosed(cameraDevice);
                }
                return;
// ---- CameraStateCallback.java, onDisconnected(), kind 1 ----
            default:
                cameraDevice.getClass();
                Iterator it = ((List<CameraDevice.StateCallback>) ((CallbackList) obj).callbacks).iterator();
                while (it.hasNext()) {
                    ((CameraDevice.StateCallback) it.next()).onDisconnected(cameraDevice);
                }
                return;
// ---- CameraStateCallback.java, onError(), kind 1 ----
            default:
                cameraDevice.getClass();
                Iterator it = ((List<CameraDevice.StateCallback>) ((CallbackList) obj).callbacks).iterator();
                while (it.hasNext()) {
                    ((CameraDevice.StateCallback) it.next()).onError(cameraDevice, i);
                }
                return;
// ---- CameraStateCallback.java, onOpened(), kind 1 ----
            default:
                cameraDevice.getClass();
                Iterator it = ((List<CameraDevice.StateCallback>) ((CallbackList) obj).callbacks).iterator();
                while (it.hasNext()) {
                    ((CameraDevice.StateCallback) it.next()).onOpened(cameraDevice);
                }
                return;
