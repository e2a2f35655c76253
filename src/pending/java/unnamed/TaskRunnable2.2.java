// The rest of TaskRunnable2: kind 1, a media3 analytics copy (LoadEventForwarder forwarding a load event to
// PlaybackEventCollector; nothing in the app creates it); not built.
// ---- TaskRunnable2.java, constructor of kind 1 ----
    /**
     * kind 1: forwards a load event. The Pair carries the Integer and DeviceEntry passed first.
     */
    public TaskRunnable2(LoadEventForwarder forwarder, Pair pair, LoadInfo loadInfo, MediaData mediaData, int i) {
        this.kind = 1;
        this.target = forwarder;
        this.arg1 = pair;
        this.arg2 = loadInfo;
        this.arg3 = mediaData;
        this.index = i;
    }

// ---- TaskRunnable2.java, run(), the branch of kind 1 ----
            // Every kind other than 0 takes this branch, so only kind 1 may reach it.
            default:
                Pair analyticsContext = (Pair) arg1;
                ((PlaybackEventCollector) ((LoadEventForwarder) target).owner.eventListener).onLoadEvent(
                        (Integer) analyticsContext.first,
                        (DeviceEntry) analyticsContext.second,
                        (LoadInfo) arg2,
                        (MediaData) arg3,
                        this.index);
