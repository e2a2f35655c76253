// The rest of DispatchTask4: kind 1 is a media3 player-internal task (sets a value on the player's host through its
// HandlerMessenger, a SystemHandlerWrapper copy); no app code builds a DispatchTask4 of kind 1 for it (CameraCommandSet's
// kind 1 targets itself, not a ValueAnimator2). Not built.
package unnamed;

// ---- DispatchTask4.java, lines 45-58 ----
            case 1:
                ValueAnimator2 valueAnimator2 = (ValueAnimator2) this.target;
                int newValue = this.value;
                Presenter presenter = (Presenter) valueAnimator2.secondary;
                String label = CrcUtil.label;
                Host host = presenter.controller.host;
                ValueTransform task = new ValueTransform(newValue);
                host.getClass();
                Assertions2.checkState(Looper.myLooper() == ((HandlerMessenger) host.messenger).handler.getLooper());
                host.pendingCount++;
                host.enqueue(new TaskDispatcher4(host, task, (byte) 21));
                Integer currentValue = (Integer) host.currentValue;
                host.applyValue(newValue);
                return;
// ---- DispatchTask4.java, lines 69-71, kind 3: CameraDispatcher, a class in no source; nothing builds a DispatchTask4 of kind 3 ----
            case 3:
                ((CameraDispatcher) this.target).dispatch(this.value);
                return;
// ---- DispatchTask4.java, lines 91-96, kind 5: MaterialButton icon size (a Material library role, with a dead read of its private state set); no app caller ----
            case 5:
                MaterialButton button = (MaterialButton) this.target;
                int iconSize = this.value;
                int[] stateSet = MaterialButton.t1;
                button.setIconSize(iconSize);
                return;
// ---- DispatchTask4.java, lines 97-101, kind 6: HikvisionTarget, a class in no source; nothing builds a DispatchTask4 of kind 6 ----
            case 6:
                HikvisionTarget hikvisionTarget = (HikvisionTarget) this.target;
                int controlCode = this.value;
                HikvisionStream.sendControlCommand(hikvisionTarget.connection, hikvisionTarget.channelId, (byte) 14, (byte) controlCode);
                return;
// ---- DispatchTask4.java, lines 207-209, kind 10: FontLoadCallback (androidx core font request callback copy); no app caller ----
            case 10:
                ((FontLoadCallback) this.target).onFontRetrievalFailed(this.value);
                return;
// ---- DispatchTask4.java, lines 224-226, default: org.webrtc SurfaceTextureHelper's posted rotation setter (library internals); no app caller ----
            default:
                SurfaceTextureHelper.f((SurfaceTextureHelper) this.target, this.value);
                return;
