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
