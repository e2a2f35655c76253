// The rest of DispatchTask3: library internals merged into it (CameraX capture-sequence callback, CameraX recorder event log, media3 player rendered-first-frame event); not built.
// ---- DispatchTask3.java, lines 55-59 (case 1) ----
            case 1:
                CameraCaptureCallbacks recorder = (CameraCaptureCallbacks) obj2;
                CameraCaptureSession cameraCaptureSession = (CameraCaptureSession) obj;
                recorder.callback.onCaptureSequenceCompleted(cameraCaptureSession, -1, timestamp);
                break;
// ---- DispatchTask3.java, lines 60-69 (case 2) ----
            case 2:
                RecordingEventHandler eventHandler = (RecordingEventHandler) obj2;
                String str2 = (String) obj;
                RecordingSession session = eventHandler.session;
                RecordingHandle recordingHandle = session.activeRecording;
                if (recordingHandle == null || !recordingHandle.closed.get()) {
                    ((Recorder) session.recorderHolder.value).logEvent(timestamp, str2);
                    break;
                }
                break;
// ---- DispatchTask3.java, lines 150-162 (case default) ----
            default:
                Presenter presenter = (Presenter) ((AbstractAction) obj2).owner;
                String tag = CrcUtil.TAG;
                PlayerController exoPlayerImpl = presenter.player;
                AnalyticsCollector analyticsCollector = exoPlayerImpl.analyticsCollector;
                Context2 eventTime = analyticsCollector.getCurrentMediaPeriodId();
                analyticsCollector.sendEvent(eventTime, 26, new RenderedFirstFrameEvent(eventTime, obj, timestamp));
                if (exoPlayerImpl.videoOutput == obj) {
                    SimpleXorSpipeData2 listeners = exoPlayerImpl.listeners;
                    listeners.sendEvent(26, new ListenerInvocation((byte) 9));
                    return;
                }
                return;
