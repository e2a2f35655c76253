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
