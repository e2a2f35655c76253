// The rest of FrameRecorder: library roles merged into it (media3 extractor input wrappers and a seek map,
// a 64-bit bit set, a header reader, a rate sampler (BitrateMeter is that role, built), an ads settings fetcher
// and a health-monitor preference store), with no app caller; not built. The app role, the recorder's processor
// map (getInstance, onFrame, encodeFrame, closeProcessor, closeAll), stays in FrameRecorder.java.
// ---- FrameRecorder.java, class documentation and declaration (lines 35-41) ----
/**
 * One class serves several unrelated roles, chosen by kind. The value and offset fields mean
 * different things per kind: a 64-bit word and its next chunk for kind 1, rate buckets and the
 * last bucket second for kind 7, a byte budget for kind 3, a start offset for the input wrappers,
 * and a processor map plus last warning time for the default kind.
 */
public final class FrameRecorder implements MediaTrackApi, MediaStreamApi, ControllerApi, MediaInputApi, MediaOutputApi, Transformer, ErrorListener {
// ---- FrameRecorder.java, constructor FrameRecorder(byte) documentation and cases (lines 120-156) ----
    /**
     * Initial state per kind. Kind 7 gets three zeroed buckets. Kind 14 starts with offset -1. Any
     * kind not listed ends with value a HashMap, the form used by the processor methods.
     */
    public FrameRecorder(byte kind) {
        this.kind = kind;
        switch(kind) {
            case 1:
                this.offset = 0L;
                return;
            case 7:
                this.value = new RateSample[3];

                for(int i = 0; i < ((RateSample[])this.value).length; ++i) {
                    RateSample sample = new RateSample(0);
                    sample.count = 0L;
                    sample.timestamp = 0L;
                    ((RateSample[])this.value)[i] = sample;
                }

                this.offset = 0L;
                return;
            case 11:
                this.value = new ArrayList();
                return;
            case 13:
                return;
            case 14:
                this.offset = -1L;
                this.value = null;
                return;
            default:
                this.value = new FrameRecorder((byte)7);
                this.value = new FrameRecorder((byte)7);
                this.value = new HashMap();
        }
    }
// ---- FrameRecorder.java, lines 44-44 ----
   public static volatile SharedState sharedState;
// ---- FrameRecorder.java, lines 68-72 ----
    public FrameRecorder(Object value, long offset, byte kind) {
        this.kind = kind;
        this.value = value;
        this.offset = offset;
    }
// ---- FrameRecorder.java, lines 74-83 ----
    /**
     * Precondition: the input has already reached startOffset. Positions reported through this
     * wrapper are relative to it.
     */
    public FrameRecorder(MediaInput input, long startOffset) {
        this.kind = 8;
        Checks.checkArgument(input.position >= startOffset);
        this.value = input;
        this.offset = startOffset;
    }
// ---- FrameRecorder.java, lines 85-101 ----
    /**
     * interval must be positive, or the argument check fails.
     */
    public FrameRecorder(PreferenceStore store, long interval) {
        this.kind = 16;
        MediaUtils2.checkNotEmpty("health_monitor");
        boolean positive;
        if (interval > 0L) {
            positive = true;
        } else {
            positive = false;
        }

        if (!positive) throw new IllegalArgumentException("Failed requirement.");
        this.value = store;
        this.offset = interval;
    }
// ---- FrameRecorder.java, lines 103-108 ----
    public FrameRecorder(LineReader reader) {
        this.kind = 3;
        this.value = reader;
        // Maximum number of header bytes that may still be read.
        this.offset = 262144L;
    }
// ---- FrameRecorder.java, lines 110-118 ----
    /**
     * Same precondition as the kind 8 wrapper; getPosition and getLength subtract startOffset.
     */
    public FrameRecorder(LegacyMediaInput input, long startOffset) {
        this.kind = 5;
        Assertions2.checkArgument(input.position >= startOffset);
        this.value = input;
        this.offset = startOffset;
    }
// ---- FrameRecorder.java, lines 158-162 ----
    public FrameRecorder(long offset, Object value, byte kind) {
        this.kind = kind;
        this.offset = offset;
        this.value = value;
    }
// ---- FrameRecorder.java, lines 207-221 ----
    /**
     * Does nothing without a reporter or when the flag is off. The latency is sent as a decimal
     * string.
     */
    public static final void reportLatency(EventReporter reporter, String key, long latency) {
        if (reporter != null) {
            FlagKey flag = AdFlags.reportInitLatency;
            if ((Boolean)AdsSettingsHolder.instance.flags.get(flag)) {
                ReportEvent event = reporter.newEvent();
                event.put("action", "lat_init");
                event.put(key, Long.toString(latency));
                event.send();
            }
        }
    }
// ---- FrameRecorder.java, lines 223-226 ----
    @Override
    public final TrackSink createSession(int id, int type) {
        return ((ControllerApi)this.value).createSession(id, type);
    }
// ---- FrameRecorder.java, lines 228-231 ----
    @Override
    public final void setListener(PositionMap positionMap) {
        ((ControllerApi)this.value).setListener(new OffsetPositionMap(this, positionMap, positionMap));
    }
// ---- FrameRecorder.java, lines 233-236 ----
    @Override
    public final void readFully(int offset, int length, byte[] buffer) throws IOException {
        ((MediaInput)this.value).read(offset, length, false, buffer);
    }
// ---- FrameRecorder.java, lines 238-241 ----
    @Override
    public final boolean isSeekable() {
        return true;
    }
// ---- FrameRecorder.java, lines 243-246 ----
    @Override
    public final boolean read(int offset, int length, boolean allowEndOfInput, byte[] buffer) throws IOException {
        return ((MediaInput)this.value).read(offset, length, allowEndOfInput, buffer);
    }
// ---- FrameRecorder.java, lines 248-251 ----
    @Override
    public final long getStreamPosition() {
        return 0L;
    }
// ---- FrameRecorder.java, lines 253-259 ----
    @Override
    public final void onError(Exception error) {
        // Records offset as the time of the last attempt on each error.
        RetryTracker tracker = (RetryTracker)this.value;
        long time = this.offset;
        ((AtomicLong)tracker.lastAttempt).set(time);
    }
// ---- FrameRecorder.java, lines 261-264 ----
    @Override
    public final long getSeekTime(long periodDuration) {
        return ((SegmentTable)this.value).count;
    }
// ---- FrameRecorder.java, lines 266-269 ----
    @Override
    public final long getTimeAt(long periodDuration, long now) {
        return ((SegmentTable)this.value).count;
    }
// ---- FrameRecorder.java, lines 271-279 ----
    /**
     * Adds to bucket 0, which updateSamples treats as the current second. The buckets are not
     * rotated here.
     */
    public final void addSample(int amount) {
        synchronized((RateSample[])this.value) {
            ((RateSample[])this.value)[0].count += (long)amount;
        }
    }
// ---- FrameRecorder.java, lines 463-471 ----
    public final void resetSamples() {
        synchronized((RateSample[])this.value) {
            long currentTimeMillis = System.currentTimeMillis();
            for (RateSample sample : (RateSample[])this.value) {
                sample.count = 0L;
                sample.timestamp = currentTimeMillis;
            }
        }
    }
// ---- FrameRecorder.java, lines 473-487 ----
    /**
     * Unlike getBit and setBit, this never creates a child; clearing past the end of the chain
     * does nothing.
     */
    public final void clearBit(int index) {
        if (index >= 64) {
            FrameRecorder next = (FrameRecorder)this.value;
            if (next != null) {
                next.clearBit(index - 64);
            }
        } else {
            this.offset &= ~(1L << index);
        }

    }
// ---- FrameRecorder.java, lines 489-512 ----
    /**
     * Counts set bits at positions below index across the chain. For index 70 that is all set bits
     * of this word plus the child's bits 0 to 5. An index of 64 or more with no child counts the
     * whole word.
     */
    public final int countBitsBelow(int index) {
        FrameRecorder next = (FrameRecorder)this.value;
        if (next == null) {
            long bits = this.offset;
            if (index >= 64) {
                return Long.bitCount(bits);
            } else {
                bits &= (1L << index) - 1L;
                return Long.bitCount(bits);
            }
        } else if (index < 64) {
            long bits = this.offset;
            long mask = (1L << index) - 1L;
            return Long.bitCount(bits & mask);
        } else {
            int nextCount = next.countBitsBelow(index - 64);
            return Long.bitCount(this.offset) + nextCount;
        }
    }
// ---- FrameRecorder.java, lines 514-519 ----
    public final void ensureChild() {
        if ((FrameRecorder)this.value == null) {
            this.value = new FrameRecorder((byte)1);
        }

    }
// ---- FrameRecorder.java, lines 521-539 ----
    /**
     * For an index of 64 or more this creates the child if absent, so a plain read can grow the
     * chain.
     */
    public final boolean getBit(int index) {
        if (index >= 64) {
            this.ensureChild();
            return ((FrameRecorder)this.value).getBit(index - 64);
        } else {
            boolean set;
            if ((this.offset & 1L << index) != 0L) {
                set = true;
            } else {
                set = false;
            }

            return set;
        }
    }
// ---- FrameRecorder.java, lines 541-568 ----
    /**
     * Averages only buckets touched in the last 5000 ms. Counts of 10 and 20 with one stale bucket
     * give 15.0. Returns 0 when none are recent. The rotation runs after reading, under the same
     * lock.
     */
    public final float averageSamples() {
        long currentTimeMillis = System.currentTimeMillis();
        int count;
        int total;
        synchronized((RateSample[])this.value) {
            count = 0;
            total = 0;
            for (RateSample sample : (RateSample[])this.value) {
                if (currentTimeMillis - sample.timestamp <= 5000L) {
                    total = (int)((long)total + sample.count);
                    ++count;
                }
            }

            this.updateSamples();
        }

        if (count != 0) {
            return (float)total / count;
        }

        return 0.0F;
    }
// ---- FrameRecorder.java, lines 570-573 ----
    @Override
    public final void writeRaw(int offset, int length, byte[] buffer) throws IOException {
        ((MediaInput)this.value).readFromSourceIfPresent(offset, length, false, buffer);
    }
// ---- FrameRecorder.java, lines 575-578 ----
    @Override
    public final void closeSink() {
        ((OutputSink)this.value).closeSink();
    }
// ---- FrameRecorder.java, lines 580-583 ----
    @Override
    public final int readRaw(int offset, int length, byte[] buffer) throws IOException {
        return ((MediaInput)this.value).readRaw(offset, length, buffer);
    }
// ---- FrameRecorder.java, lines 585-589 ----
    @Override
    public final void setSeekMap(SeekIndex seekIndex) {
        OffsetSeekIndex wrapped = new OffsetSeekIndex(this, seekIndex, seekIndex);
        ((OutputSink)this.value).setSeekMap(wrapped);
    }
// ---- FrameRecorder.java, lines 591-598 ----
    /**
     * Maps segment time into stream time by subtracting offset. getSeekPosition applies the
     * inverse. With offset 1000, a time of 500 is searched as 1500.
     */
    @Override
    public final long getStreamOffset(long segment) {
        return ((SegmentTable)this.value).times[(int)segment] - this.offset;
    }
// ---- FrameRecorder.java, lines 600-603 ----
    @Override
    public final boolean readFromSourceIfPresent(int offset, int length, boolean allowEndOfInput, byte[] buffer) throws IOException {
        return ((MediaInput)this.value).readFromSourceIfPresent(offset, length, allowEndOfInput, buffer);
    }
// ---- FrameRecorder.java, lines 605-608 ----
    @Override
    public final void writeBytes(int offset, int length, byte[] buffer) throws IOException {
        ((LegacyMediaInput)this.value).readBytes(offset, length, false, buffer);
    }
// ---- FrameRecorder.java, lines 610-648 ----
    /**
     * Inserts bit at index and moves every higher bit up one place across the chain. Bit 63
     * carries into bit 0 of the child. For example, 0b1011 with shiftBits(2, false) becomes
     * 0b10011.
     */
    public final void shiftBits(int index, boolean bit) {
        boolean carry;
        if (index >= 64) {
            this.ensureChild();
            ((FrameRecorder)this.value).shiftBits(index - 64, bit);
        } else {
            long bits = this.offset;
            if ((Long.MIN_VALUE & bits) != 0L) {
                carry = true;
            } else {
                carry = false;
            }

            long lowerMask = (1L << index) - 1L;
            long upper = bits & ~lowerMask;
            long lower = bits & lowerMask;
            this.offset = lower | upper << 1;
            if (bit) {
                this.setBit(index);
            } else {
                this.clearBit(index);
            }

            // A child is created only when a set bit must carry or one already exists, so a chain
            // of zeros does not grow.
            if (!carry && (FrameRecorder)this.value == null) {
                return;
            }

            this.ensureChild();
            ((FrameRecorder)this.value).shiftBits(0, carry);
        }

    }
// ---- FrameRecorder.java, lines 650-653 ----
    @Override
    public final TrackWriter createTrack(int id, int type) {
        return ((OutputSink)this.value).createTrack(id, type);
    }
// ---- FrameRecorder.java, lines 655-686 ----
    /**
     * Reads lines until an empty one, charging each line's length against the byte budget in
     * offset. That remaining budget is passed to readLine.
     */
    public final HeaderSet readHeaders() {
        HeaderSetBuilder builder = new HeaderSetBuilder();
        while (true) {
            String line = ((LineReader)this.value).readLine(this.offset);
            this.offset -= (long)line.length();
            if (line.length() == 0) {
                return HeaderUtils.build(builder);
            }

            // Search from index 1 so that a leading ':' is not taken as the separator.
            int separator = StringSearch.indexOf(line, ':', 1, 4);
            if (separator != -1) {
                String name = line.substring(0, separator);
                separator++;
                HeaderUtils.addLenient(builder, name, line.substring(separator));
                continue;
            }

            // Reached only when no ':' follows index 0. A line starting with ':' is stored under
            // an empty name without the colon. Any other line is stored whole under an empty name.
            if (line.charAt(0) == ':') {
                HeaderUtils.addLenient(builder, "", line.substring(1));
                continue;
            }

            HeaderUtils.addLenient(builder, "", line);
        }
    }
// ---- FrameRecorder.java, lines 688-718 ----
    /**
     * Removes the bit at index and moves higher bits down one, returning whether it was set. The
     * child's bit 0 refills bit 63 and is removed from the child in turn. For example, 0b10110
     * with removeBit(2) becomes 0b1010 and returns true.
     */
    public final boolean removeBit(int index) {
        if (index >= 64) {
            this.ensureChild();
            return ((FrameRecorder)this.value).removeBit(index - 64);
        }

        long mask = 1L << index;
        long bits = this.offset;
        boolean wasSet = (bits & mask) != 0L;
        long cleared = bits & ~mask;
        this.offset = cleared;
        long lowerMask = mask - 1L;
        // The bit at index is cleared first, so the rotation always leaves bit 63 zero until the
        // child's bit is copied in.
        this.offset = cleared & lowerMask | Long.rotateRight(cleared & ~lowerMask, 1);
        FrameRecorder next = (FrameRecorder)this.value;
        if (next != null) {
            if (next.getBit(0)) {
                this.setBit(63);
            }

            ((FrameRecorder)this.value).removeBit(0);
        }

        return wasSet;
    }
// ---- FrameRecorder.java, lines 720-723 ----
    @Override
    public final long getSegmentDuration(long segment, long periodDuration) {
        return ((SegmentTable)this.value).durations[(int)segment];
    }
// ---- FrameRecorder.java, lines 725-734 ----
    /**
     * Zeroes every word but keeps the chain's children allocated.
     */
    public final void resetBits() {
        this.offset = 0L;
        FrameRecorder next = (FrameRecorder)this.value;
        if (next != null) {
            next.resetBits();
        }
    }
// ---- FrameRecorder.java, lines 904-907 ----
    @Override
    public final boolean readBlock(int offset, int length, boolean allowEndOfInput, byte[] buffer) throws IOException {
        return ((LegacyMediaInput)this.value).readBlock(offset, length, allowEndOfInput, buffer);
    }
// ---- FrameRecorder.java, lines 932-935 ----
    @Override
    public final long getLength() {
        return ((LegacyMediaInput)this.value).length - this.offset;
    }
// ---- FrameRecorder.java, lines 937-940 ----
    @Override
    public final long getPosition() {
        return ((LegacyMediaInput)this.value).position - this.offset;
    }
// ---- FrameRecorder.java, lines 942-950 ----
    public final void setBit(int index) {
        if (index >= 64) {
            this.ensureChild();
            ((FrameRecorder)this.value).setBit(index - 64);
        } else {
            this.offset |= 1L << index;
        }

    }
// ---- FrameRecorder.java, lines 952-955 ----
    @Override
    public final long seekPosition(long periodDuration, long now) {
        return 0L;
    }
// ---- FrameRecorder.java, lines 979-982 ----
    @Override
    public final void resetPosition() {
        ((MediaInput)this.value).peekOffset = 0;
    }
// ---- FrameRecorder.java, lines 984-1032 ----
    /**
     * Buckets are per second, with index 0 the newest, and offset holds the second of the last
     * update. After one elapsed second with three buckets, bucket 2 takes bucket 1, bucket 1 takes
     * bucket 0, and bucket 0 is reset. A gap longer than the array, including the first call with
     * offset 0, resets every bucket.
     */
    public final void updateSamples() {
        long currentTimeMillis = System.currentTimeMillis();
        long second = currentTimeMillis / 1000L;
        long elapsed = second - this.offset;
        RateSample[] samples = (RateSample[])this.value;
        long length = samples.length;
        int i = 0;
        if (elapsed <= length) {
            try {
                // Shift the per-second buckets by the number of elapsed seconds.
                for(int j = samples.length - 1; j >= elapsed; --j) {
                    RateSample target = samples[j];
                    RateSample source = samples[j - (int)elapsed];
                    target.count = source.count;
                    target.timestamp = source.timestamp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            while(i < elapsed) {
                try {
                    RateSample sample = samples[i];
                    sample.count = 0L;
                    sample.timestamp = currentTimeMillis;
                    ++i;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            int count = samples.length;
            for(; i < count; ++i) {
                RateSample sample = samples[i];
                sample.count = 0L;
                sample.timestamp = currentTimeMillis;
            }
        }

        // Stored even when nothing shifted, so the next call measures from this second.
        this.offset = second;
    }
// ---- FrameRecorder.java, lines 1034-1052 ----
    /**
     * Skipped once the executor is shut down. The counter increment runs before the record insert,
     * in the caller's database.
     */
    @Override
    public final Object transform(Object input) {
        SQLiteDatabase database = (SQLiteDatabase)input;
        if (!((TaskExecutor)((SignalTask)this.value).executor).isShutdown()) {
            long time = this.offset;
            SignalRecordBuilder builder = SignalRecord.newBuilder();
            builder.copyOnWrite();
            ((SignalRecord)builder.instance).setTimestamp(time);
            byte[] record = ((SignalRecord)builder.build()).toByteArray();
            database.execSQL("UPDATE offline_signal_statistics SET value = value+1 WHERE statistic_name = 'total_requests'");
            SpsParser.insertRecord(database, time, record);
        }

        return null;
    }
// ---- FrameRecorder.java, lines 1054-1067 ----
    /**
     * Must run on the worker thread. It clears the count and value and restarts the window at the
     * current time.
     */
    public final void resetHealthPrefs() {
        PreferenceStore store = (PreferenceStore)this.value;
        store.assertOnWorkerThread();
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor editor = store.getPreferences().edit();
        editor.remove("health_monitor:count");
        editor.remove("health_monitor:value");
        editor.putLong("health_monitor:start", currentTimeMillis);
        editor.apply();
    }
// ---- FrameRecorder.java, lines 1069-1170 ----
    /**
     * Calls within 5000 ms of the previous attempt are refused. The attempt time is stored before
     * the remaining checks, so a call that returns early still restarts the 5000 ms wait.
     */
    public final void fetchAppSettings(Context context, VersionInfoParcel versionInfo, boolean isInit, AppSettingsInfo cachedSettings, String appId, String adUnitId, SettingsListener listener, CuiMonitor monitor, EventReporter reporter, Long startTime, boolean inspectorEnabled) {
        AppContext appContext = AppContext.instance;
        if (SystemClock.elapsedRealtime() - this.offset < 5000L) {
            AdLog.info("Not retrying to fetch app settings");
            return;
        }

        this.offset = SystemClock.elapsedRealtime();
        if (cachedSettings != null && !TextUtils.isEmpty(cachedSettings.json)) {
            long lastUpdate = cachedSettings.lastUpdateMs;
            long age = System.currentTimeMillis() - lastUpdate;
            FlagKey refreshInterval = AdFlags.appSettingsRefreshIntervalMs;
            // A cached result is reused only while it is valid and younger than the refresh
            // interval flag.
            if (age <= (Long)AdsSettingsHolder.instance.flags.get(refreshInterval) && cachedSettings.valid) {
                return;
            }
        }

        if (context == null) {
            AdLog.info("Context not provided to fetch application settings");
            return;
        }

        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(adUnitId)) {
            AdLog.info("App settings could not be fetched. Required parameters missing");
            return;
        }

        Context applicationContext = context.getApplicationContext();
        // The application context is stored in place of the caller's, when one exists.
        this.value = applicationContext == null ? context : applicationContext;
        CuiEvent event = CuiEvent.create(context, 4);
        event.start();
        JsEngine engine = appContext.jsEngines.getEngine((Context)this.value, versionInfo, monitor);
        JsonCodec codec = JsonCodecs.DEFAULT;
        AsyncStep fetchFunction = engine.createFunction("google.afma.config.fetchAppSettings", codec, codec);
        try {
            JSONObject request = new JSONObject();
            // appId takes precedence; ad_unit_id is sent only when appId is empty.
            if (!TextUtils.isEmpty(appId)) {
                request.put("app_id", appId);
            } else if (!TextUtils.isEmpty(adUnitId)) {
                request.put("ad_unit_id", adUnitId);
            }

            request.put("is_init", isInit);
            request.put("pn", context.getPackageName());
            AdsSettingsHolder settingsHolder = AdsSettingsHolder.instance;
            request.put("experiment_ids", TextUtils.join(",", settingsHolder.experiments.getIds()));
            request.put("js", versionInfo.afmaVersion);
            FlagKey inspectorFlag = AdFlags.sendInspectorState;
            if ((Boolean)settingsHolder.flags.get(inspectorFlag)) {
                request.put("inspector_enabled", inspectorEnabled);
            }

            try {
                ApplicationInfo applicationInfo = ((Context)this.value).getApplicationInfo();
                if (applicationInfo != null) {
                    PackageInfo info = PackageHelper.from(context).getPackageInfo(0, applicationInfo.packageName);
                    if (info != null) {
                        request.put("version", info.versionCode);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                AdLog.debug("Error fetching PackageInfo.");
            }

            FutureResult response = fetchFunction.call(request);
            AsyncStep resultHandler = new AsyncStep(startTime, reporter, event, monitor, (byte)2);
            TaskRunner runner = TaskRunners.DEFAULT;
            TransformedFuture result = FutureUtils.transformAsync(response, resultHandler, runner);
            if (listener != null) {
                ((ResultFuture)response).callbacks.add(listener, runner);
            }

            if (startTime != null) {
                LatencyRunnable latencyRunnable = new LatencyRunnable(reporter, startTime, (byte)15);
                ((ResultFuture)response).callbacks.add(latencyRunnable, runner);
            }

            FlagKey traceFlag = AdFlags.traceFetchFailures;
            // With the trace flag on, failures go to a dedicated logger and the generic failure
            // logging is skipped.
            if ((Boolean)AdsSettingsHolder.instance.flags.get(traceFlag)) {
                FailureLogger failureLogger = new FailureLogger("ConfigLoader.maybeFetchNewAppSettings", (byte)3);
                result.addListener(new CallbackRunnable(result, failureLogger, (byte)0), runner);
                return;
            }

            FutureLogging.logFailures(result, "ConfigLoader.maybeFetchNewAppSettings", runner);
        } catch (Exception e) {
            AdLog.error("Error requesting application settings", e);
            event.setError(e);
            event.setSuccess(false);
            monitor.report(event.build());
        }
    }
// ---- FrameRecorder.java, lines 1172-1175 ----
    @Override
    public final long getNextAvailableTime(long periodDuration, long now) {
        return -9223372036854775807L;
    }
// ---- FrameRecorder.java, lines 1177-1180 ----
    @Override
    public final long getBufferedPosition() {
        return ((MediaInput)this.value).getBufferedPosition() - this.offset;
    }
// ---- FrameRecorder.java, lines 1182-1185 ----
    @Override
    public final long getPeekPosition() {
        return ((MediaInput)this.value).position - this.offset;
    }
// ---- FrameRecorder.java, lines 1187-1192 ----
    @Override
    public final ByteRange getSeekPoints(long segment) {
        SegmentTable table = (SegmentTable)this.value;
        int index = (int)segment;
        return new ByteRange(table.offsets[index], table.sizes[index], null);
    }
// ---- FrameRecorder.java, lines 1194-1197 ----
    @Override
    public final long getPeekLength() {
        return ((MediaInput)this.value).length - this.offset;
    }
// ---- FrameRecorder.java, lines 1199-1202 ----
    @Override
    public final long getRemaining() {
        return ((LegacyMediaInput)this.value).getRemaining() - this.offset;
    }
// ---- FrameRecorder.java, lines 1204-1207 ----
    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        return ((LegacyMediaInput)this.value).read(buffer, offset, length);
    }
// ---- FrameRecorder.java, lines 1209-1212 ----
    @Override
    public final void readFully(byte[] buffer, int offset, int length) throws IOException {
        ((LegacyMediaInput)this.value).readBlock(offset, length, false, buffer);
    }
// ---- FrameRecorder.java, lines 1214-1217 ----
    @Override
    public final void skip(int length) throws IOException {
        ((MediaInput)this.value).skipBytes(length, false);
    }
// ---- FrameRecorder.java, lines 1219-1222 ----
    @Override
    public final void advance(int length) throws IOException {
        ((LegacyMediaInput)this.value).advanceBytes(length, false);
    }
// ---- FrameRecorder.java, lines 1224-1235 ----
    @Override
    public final String toString() {
        switch (kind) {
        case 1:
            // Prints the highest chunk first, with "xx" between words. Leading zeros of each word
            // are dropped, so word boundaries cannot be read off by position.
            return (FrameRecorder)this.value == null ? Long.toBinaryString(this.offset) : ((FrameRecorder)this.value).toString() + "xx" + Long.toBinaryString(this.offset);
		default:
			return super.toString();
	}

    }
// ---- FrameRecorder.java, lines 1237-1240 ----
    @Override
    public final void close2() {
        ((ControllerApi)this.value).close2();
    }
// ---- FrameRecorder.java, lines 1242-1245 ----
    @Override
    public final void skipFullyBytes(int length) throws IOException {
        ((MediaInput)this.value).advanceBytes(length, false);
    }
// ---- FrameRecorder.java, lines 1247-1253 ----
    @Override
    public final long getSeekPosition(long time, long periodDuration) {
        SegmentTable table = (SegmentTable)this.value;
        long shifted = time + this.offset;
        // Floor search, so a time between two segments resolves to the earlier one.
        return SearchUtils.binarySearchFloor(table.times, shifted, true);
    }
// ---- FrameRecorder.java, lines 1255-1258 ----
    @Override
    public final void reset() {
        ((LegacyMediaInput)this.value).peekOffset = 0;
    }
// ---- FrameRecorder.java, lines 1260-1263 ----
    @Override
    public final void readFully(int length) throws IOException {
        ((LegacyMediaInput)this.value).skipBytes(length, false);
    }
// ---- FrameRecorder.java, lines 1265-1268 ----
    @Override
    public final boolean readBytes(int offset, int length, boolean allowEndOfInput, byte[] buffer) throws IOException {
        return ((LegacyMediaInput)this.value).readBytes(offset, length, allowEndOfInput, buffer);
    }
