// The rest of DeferredTask2: kind 4 is media3 ListenerSet's queued-event delivery (listener holders over a CopyOnWriteArraySet, an event visitor); nothing in the app builds it; not built.
// ---- DeferredTask2.java, lines 171-191 (lines) ----
            case 4: {
                CopyOnWriteArraySet registeredListeners = (CopyOnWriteArraySet) this.target;
                int id = this.index;
                EventVisitor visitor = (EventVisitor) this.payload;
                // The CopyOnWriteArraySet iterator walks a snapshot, so listeners added or removed
                // during callbacks are not seen in this pass.
                Iterator it = registeredListeners.iterator();
                while (it.hasNext()) {
                    ListenerEntry listener = (ListenerEntry) it.next();
                    if (!listener.done) {
                        // An id of -1 skips onEvent, but the listener is still marked notified and
                        // its event is visited. Done listeners are skipped entirely.
                        if (id != -1) {
                            listener.listener.onEvent(id);
                        }
                        listener.notified = true;
                        visitor.visit(listener.event);
                    }
                }
                return;
            }
// ---- DeferredTask2.java, kind 2 constructor and case (CameraDispatcher/CameraIdMapper/CameraRecord: nothing builds kind 2; none of the three stands in any source) ----
    public DeferredTask2(CameraDispatcher dispatcher, CameraIdMapper mapper, CameraRecord record, int arg) {
        this.kind = 2;
        this.target = dispatcher;
        this.payload = record;
        this.index = arg;
    }
            case 2: {
                CameraDispatcher dispatcher = (CameraDispatcher) this.target;
                CameraRecord cameraRecord = (CameraRecord) this.payload;
                int arg = this.index;
                dispatcher.dispatch(CameraIdMapper.mapRecord(cameraRecord), arg);
                return;
            }
