// The rest of DelegateHolder: library internals merged into it (protobuf schema factories, Firebase settings/components handler graph, ads signal init, media3 extractor factory, menu/date formatter/Keccak permutation roles); not built.
// ---- header ----
package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multi-purpose wrapper around a single delegate object.
 */
public final class DelegateHolder implements HandlerLookup, MenuCallback, ValueProvider, IndexListener, SparseArrayFactory, ExtractorFactory, HandlerNode, AsyncMapper, DateFormatter, ObjectFactory, WrapperFactory, BlockTransform, ResultCallback, FailureListener {
// ---- DelegateHolder.java, lines 41-41 ----
    public static final FallbackInfoFactory FALLBACK_FACTORY = new FallbackInfoFactory((byte) 1);
// ---- DelegateHolder.java, lines 59-103 ----
    /**
     * Builds a preset delegate from a selector byte. Any value not listed, including 0, gives an
     * empty HashSet.
     */
    public DelegateHolder(byte arg) {
        switch (arg) {
            default:
                this.delegate = new HashSet();
                return;
            case 1:
                InfoFactory descriptorInfoFactory;
                // The protobuf descriptor factory is looked up by reflection so this works when
                // that class is absent. Any failure (missing class, missing method, invocation
                // error) drops to the fallback factory.
                try {
                    Class<?> descriptorMessageInfoFactoryClass = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
                    descriptorInfoFactory = (InfoFactory)descriptorMessageInfoFactoryClass.getDeclaredMethod("getInstance").invoke(null);
                } catch (Exception e) {
                    descriptorInfoFactory = FALLBACK_FACTORY;
                }
                // Order matters: the shared fallback factory comes first and the descriptor
                // factory second.
                CompositeInfoFactory composite = new CompositeInfoFactory(new InfoFactory[] {FallbackInfoFactory.SHARED, descriptorInfoFactory});
                Charset charset = TextEncoding.CHARSET;
                this.delegate = composite;
                return;
            case 6:
                FieldTable preferenceProvider = FieldTable.DEFAULT;
                this.delegate = new BiometricPromptHelper(preferenceProvider, (byte)22);
                return;
            case 14:
                this.delegate = new TypeTaggedHolder((byte) 0, 0);
                return;
            case 18:
                this.delegate = new LinkedHashSet();
                return;
            case 20:
                this.delegate = new TaggedValue((byte) 26);
                return;
            case 29:
                this.delegate = new ConcurrentHashMap();
                new AtomicInteger(0);
                return;
        }
    }
// ---- DelegateHolder.java, lines 108-118 ----
    /**
     * The delegate may be set only once. A second call goes to Checks.fail and leaves the first
     * provider in place.
     */
    public static void setDelegate(DelegateHolder delegateHolder, ValueProvider provider) {
        if ((ValueProvider) delegateHolder.delegate == null) {
            delegateHolder.delegate = provider;
        } else {
            Checks.fail();
        }
    }
// ---- DelegateHolder.java, lines 120-135 ----
    @Override
    public void onInitFailed(Throwable throwable) {
        ServiceConstants.shared.errorLog.logException("SignalGeneratorImpl.initializeWebViewForSignalCollection", throwable);
        BannerRequestClient client = (BannerRequestClient)delegate;
        // The reported "sgi_rn" is the count before this failure's increment, so the first failure
        // reports 0.
        HiChipUtils.postEventIfEnabled(client.eventSink, "sgf", new Pair[] {new Pair<>("sgf_reason", throwable.getMessage()), new Pair<>("se", "query_g"), new Pair<>("ad_format", "BANNER"), new Pair<>("rtype", "6"), new Pair<>("scar", "true"), new Pair<>("sgi_rn", Integer.toString(client.retryCount.get()))});
        int tag = AdLog.level;
        AdLog.error("Failed to initialize webview for loading SDKCore. ", throwable);
        // Short-circuit order matters: the counter only advances when the flag is on and init has
        // not succeeded. With a maximum of 3, retries run for counts 0, 1 and 2, and the fourth
        // failure stops retrying.
        if (((Boolean)AdSettings.shared.flags.get(ExperimentFlags.SIGNAL_INIT_REPORTING)).booleanValue() && !client.initialized.get() && client.retryCount.getAndIncrement() < ((Integer)AdSettings.shared.flags.get(ExperimentFlags.SIGNAL_INIT_MAX_RETRIES)).intValue()) {
            client.retryInitialization();
        }
    }
// ---- DelegateHolder.java, lines 137-147 ----
    @Override
    public boolean onMenuOpen(PanelMenu menu) {
        MenuHost host = (MenuHost) this.delegate;
        if (menu == menu.getRootMenu() && host.hasActionBar) {
            Window.Callback callback = host.window.getCallback();
            if (callback != null && !host.destroyed) {
                callback.onMenuOpened(108, menu);
            }
        }
        return true;
    }
// ---- DelegateHolder.java, lines 149-152 ----
    @Override
    public void onIndexChanged(int i) {
        ((ResultListener2)delegate).onIndexChanged(i);
    }
// ---- DelegateHolder.java, lines 154-157 ----
    @Override
    public SparseArray createSparseArray() {
        return new SparseArray();
    }
// ---- DelegateHolder.java, lines 159-162 ----
    @Override  // AsyncMapper
    public PendingResult apply(Object item) {
        return PendingResults.completed(((CommandHandler)this.delegate).compute(item));
    }
// ---- DelegateHolder.java, lines 164-191 ----
    @Override
    public void updateItem(PanelMenu menu, boolean closeAll) {
        MenuHost host = (MenuHost) this.delegate;
        PanelMenu rootMenu = menu.getRootMenu();
        boolean isSubMenu = rootMenu != menu;
        if (isSubMenu) {
            menu = rootMenu;
        }
        PanelState[] panels = host.panels;
        // A null panel array counts as empty, so nothing is closed.
        int count = panels != null ? panels.length : 0;
        PanelState panel = null;
        for (int i = 0; i < count; i++) {
            PanelState candidate = panels[i];
            if (candidate != null && candidate.menu == menu) {
                panel = candidate;
                break;
            }
        }
        if (panel != null) {
            if (isSubMenu) {
                host.callOnPanelClosed(panel.featureId, panel, rootMenu);
                host.closePanel(panel, true);
                return;
            }
            host.closePanel(panel, closeAll);
        }
    }
// ---- DelegateHolder.java, lines 193-243 ----
    @Override
    public MediaResult createExtractor(int i, SizedRecord record) {
        byte[] data = record.data;
        data.getClass();
        int pos = 0;
        ValuePair sampleRateAndChannels;
        // Scan tag/length records for a 0x80 record carrying sample rate and channel count.
        while(true) {
            int valueStart = pos + 2;
            // No complete header is left, so it falls back to 8000 Hz mono.
            if (valueStart > data.length) {
                sampleRateAndChannels = new ValuePair(8000, 1);
                break;
            }
            int x = data[pos] & 0xFF;
            int y = data[pos + 1] & 0xFF;
            // A valid record needs tag 0x80, at least 3 value bytes and a value that fits in the
            // array. Example: {0x80, 3, 0x1F, 0x40, 2} gives rate 0x1F40 = 8000 and 2 channels.
            if (x == 0x80 && y >= 3 && valueStart + y <= data.length) {
                int sampleRate = (data[valueStart] & 0xFF) << 8 | (data[pos + 3] & 0xFF);
                int channels = data[pos + 4] & 0xFF;
                // A zero rate or zero channel count is skipped and scanning goes on.
                if (sampleRate > 0 && channels > 0) {
                    sampleRateAndChannels = new ValuePair(sampleRate, channels);
                    break;
                }
            }
            y += 2;
            pos += y;
        }
        int sampleRate = ((Number) sampleRateAndChannels.first).intValue();
        int channels = ((Number) sampleRateAndChannels.second).intValue();

        switch (i) {
            case 0x90:
                return new FormatResult(new AudioTrackFormat("audio/g711-alaw", sampleRate, channels, EmptyItems.INSTANCE));
            case 0x91:
                return new FormatResult(new AudioTrackFormat("audio/g711-mlaw", sampleRate, channels, EmptyItems.INSTANCE));
            case 0x92:
                // Channel count goes in byte 9, and the input sample rate is stored little-endian
                // in bytes 12 to 15. For example, 16000 (0x3E80) is written as 0x80, 0x3E, 0, 0.
                byte[] buf = new byte[]{79, 112, 117, 115, 72, 101, 97, 100, 1, (byte)channels, 0, 0,
                        (byte)sampleRate, (byte)(sampleRate >> 8), (byte)(sampleRate >> 0x10), (byte)(sampleRate >> 0x18), 0, 0,
                        0};
                // This track is always declared at 48000 Hz. The scanned rate appears only inside
                // the header bytes.
                return new FormatResult(new AudioTrackFormat("audio/opus", 48000, channels, AdpcmDecoder.listOf(buf)));
            default:
                return ((TypeTaggedHolder)this.delegate).createExtractor(i, record);
        }
    }
// ---- DelegateHolder.java, lines 245-248 ----
    @Override
    public Object createWrapper() {
        return new ApplicationWrapper((Application)((ActionWrapper)this.delegate).target);
    }
// ---- DelegateHolder.java, lines 250-259 ----
    @Override
    public String formatTime(Date time) {
        time.getClass();
        View view = (ViewGroup) this.delegate;
        Context context = view == null ? null : view.getContext();
        context.getClass();
        String timeFormat = IntParser2.format(context, time.getTime());
        timeFormat.getClass();
        return timeFormat;
    }
// ---- DelegateHolder.java, lines 261-269 ----
    @Override
    public String formatDate(Date date) {
        date.getClass();
        long value = date.getTime();
        java.util.Date copy = new java.util.Date(value);
        String formatter = DateFormat.getDateInstance().format(copy);
        formatter.getClass();
        return formatter;
    }
// ---- DelegateHolder.java, lines 271-275 ----
    @Override
    public Object build() {
        Component component = (Component) ((FactoryDelegate) this.delegate).create();
        return (Object)new ComponentWrapper(component);
    }
// ---- DelegateHolder.java, lines 277-285 ----
    @Override
    public Object get() {
        ValueSource source = (ValueProvider) this.delegate;
        if (source != null) {
            return source.get();
        }
        Checks.fail();
        return null;
    }
// ---- DelegateHolder.java, lines 287-322 ----
    /**
     * Copies second + skewLength bytes from data starting at index first, runs the delegate over
     * them, and writes back only the first `second` values. The trailing skewLength values are not
     * written back.
     */
    public int processBytes(int first, int second, int skewLength, byte[] data, int pairLength) throws ChecksumError {
        int length = second + skewLength;
        int step = 1;
        // A non-zero pairLength takes every other byte. A pairLength of 1 takes even offsets and 2
        // takes odd offsets. Example: length 6 with pairLength 2 copies offsets 1, 3 and 5 into
        // array[0..2].
        if(pairLength != 0){
            step = 2;
        }
        int[] array = new int[length / step];
        for(int i = 0; i < length; i++){
            if(pairLength == 0 || i % 2 == pairLength - 1){
                array[i / step] = data[i + first] & 0xFF;
            }
        }
        int val;
        try{
            // The skew count is halved along with the data when only every other byte is used.
            val = ((BiometricPromptHelper) this.delegate).process(skewLength / step, array);
        }catch(CorrectionFailure e){
            // A correction failure comes back as ChecksumError, and data is left unmodified.
            throw ChecksumError.create();
        }

        for(int i = 0; i < second; i++){
            if(pairLength == 0 || i % 2 == pairLength - 1){
                data[i + first] = (byte)array[i / step];
            }
        }
        return val;
    }
// ---- DelegateHolder.java, lines 324-350 ----
    /**
     * Returns the canonical instance equal to str. If an entry exists and its key is still
     * present, that key is returned. Otherwise str is claimed with a placeholder and returned.
     */
    public Object intern(String str) {
        Object temp;

        WeakInternMap map = (WeakInternMap) this.delegate;
        do{
            InternEntry entry;
            if(str != null){
                int hashed = map.hash(str);
                entry = map.segmentFor(hashed).getEntry(hashed, str);

            }else{
                entry = null;
            }

            // A null key means the entry's referent is gone, so the lookup is treated as a miss.
            if(entry != null && (temp = entry.getKey()) != null){
                return temp;
            }

        }while((Placeholder) map.putIfAbsent(str, Placeholder.VALUE) != null);

        return str;
    }
// ---- DelegateHolder.java, lines 364-377 ----
    public SettingsData parseSettings(JSONObject json) throws JSONException {
        // Throws JSONException when "settings_version" is missing or not an int. Only version 3
        // gets its own transform, and every other version logs and uses default values.
        int i = json.getInt("settings_version");
        SettingsTransform transform;
        if(i != 3){
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + i + ". Using default settings values.", null);
            transform = new FallbackTransform((byte) 26);
        }else{
            transform = new SettingsV3Transform((byte) 16);
        }

        return transform.parse((SubtitleDecoderFactory)delegate, json);
    }
// ---- DelegateHolder.java, lines 387-390 ----
    @Override
    public void onResult(Bundle bundle) {
        ((ResultListener2)delegate).onResult(bundle);
    }
// ---- DelegateHolder.java, lines 392-395 ----
    @Override
    public void onSuccess(Object object) {
        Void unused = (Void) object;
    }
// ---- DelegateHolder.java, lines 397-399 ----
    @Override
    public void onStop() {
    }
// ---- DelegateHolder.java, lines 401-913 ----
    /**
     * Mixes the slot table state in place; the byte arrays are not read.
     */
    @Override
    public void permute(byte[] input, byte[] ourIn) {
        SlotTable table = (SlotTable) this.delegate;
        // Every field is read into a local before that field is overwritten, and later steps use
        // the locals. For example, table.k, table.e0 and table.M0 are read here but written near
        // the end. Moving a write ahead of a read of the same field changes the result.
        int v0 = table.v0;
        int m0 = table.M0;
        int x1 = table.e1 ^ v0 & m0;
        int x2 = table.Q0;
        int k = table.k;
        int x3 = table.l2 ^ (x1 & x2 | k);
        int x4 = table.R0;
        int x5 = table.Y1 ^ x4 | x2;
        int x6 = table.h2 ^ x4;
        int x7 = table.S1 ^ x6;
        int x8 = ~k;
        int x9 = ~x2 & x4;
        int x10 = table.O0;
        int e0 = table.e0;
        int x11 = x10 | e0;
        int x12 = table.N1 ^ x11;
        int x13 = v0 & ~x11;
        int x14 = ~x10 & e0;
        int x15 = ~x14;
        int x16 = v0 & x15;
        int x17 = x16 ^ table.B1;
        int x18 = table.D;
        int x19 = v0 & x14;
        int x20 = x19 ^ table.L0;
        int x21 = table.R;
        int x22 = x11 ^ x19 ^ x2 ^ (x6 ^ x5) & x8 ^ ~(x17 ^ x7 & x8) & x18 ^ x21;
        // From here on the freshly written value feeds the rest of the mix through the local, not
        // through the field.
        table.S1 = x22;
        int r2 = table.r2;
        int x23 = x22 | r2;
        int x24 = x3 ^ x18 & ~(x12 ^ x2 & (m0 ^ x16)) ^ table.T;
        table.T = x24;
        int x25 = table.H1;
        int x26 = x25 & x24;
        int x27 = x25 | x24;
        int x28 = ~x25;
        int x29 = ~x24;
        int x30 = x25 & x29;
        int x31 = x25 ^ x24;
        int x32 = x18 & (x10 ^ (x2 | x14 ^ x13) ^ x20 & x8);
        int x33 = x18 & (v0 ^ (x4 ^ x19 | x2) ^ table.x0);
        int x34 = x10 ^ e0;
        int x35 = x34 ^ v0;
        int x36 = x35 ^ x9 ^ (x2 | e0 & x15 ^ x19) & x8 ^ x33 ^ table.N;
        table.N = x36;
        int x37 = x36 & x25;
        int x38 = ~x37;
        int x39 = x25 & x38;
        int x40 = x36 ^ x25;
        int x41 = x25 | x36;
        int x42 = ~x36;
        int x43 = x25 & x42;
        int z = table.z;
        int x44 = x41 & x28;
        int x45 = x36 & x28;
        int x46 = x35 ^ x2 ^ (k | v0 ^ x2 & ~(x11 ^ v0 & ~x34)) ^ x32 ^ z;
        table.z = x46;
        int j = table.j;
        int x47 = ~x46;
        int x48 = j & x47;
        int b = table.b;
        int x49 = x46 | x48;
        int x50 = b & x49;
        int x51 = x46 | j;
        int x52 = j & x46;
        int x53 = ~b;
        int x54 = j ^ x46;
        int x55 = ~j;
        int x56 = e0 & table.g0;
        int x57 = table.O | x56;
        int x58 = table.f1 ^ x57;
        int x59 = x56 ^ table.a1;
        int x60 = table.G;
        int x61 = b & ~x54;
        int x62 = x58 ^ x59 & ~x60 ^ table.p;
        table.p = x62;
        int x63 = ~x39 & x62;
        int x64 = x39 ^ x63;
        int x65 = x62 & x38;
        int x66 = x62 & x37;
        int x67 = x40 ^ x66;
        int x68 = x62 & x42;
        int x69 = x62 & x28;
        int x70 = x36 ^ x69;
        int x71 = x63 ^ x40;
        int x72 = table.F;
        int x73 = x72 | x44 ^ x69;
        int x74 = x62 & x25;
        int x75 = x25 ^ x74;
        int x76 = x41 ^ x74;
        int x77 = x39 ^ x62 & x45;
        int x78 = x36 ^ x66;
        int x79 = x36 ^ x62 & x36;
        int x80 = x62 & x43;
        int x81 = x36 ^ x80;
        int x82 = ~x40;
        int x83 = table.d1 | x21;
        int x84 = table.o2 ^ x83;
        int x85 = table.j1 & ~x84;
        int x86 = table.F1 | x21;
        int x87 = table.o1 ^ x86 ^ x85 ^ table.g;
        int x88 = table.B0;
        int c1 = table.c1;
        int x89 = c1 ^ (x87 | x88);
        // Read here before table.T1 is reassigned further down.
        int x90 = table.T1;
        int x91 = table.M;
        int x92 = x91 & (x90 ^ x87 & x90);
        int x93 = table.e2 ^ x87;
        int v1 = table.v1;
        int x94 = ~x87;
        int x95 = x91 & ~(table.h0 ^ v1 & x94);
        int x96 = x87 | x90;
        int x97 = table.n1 & x94;
        int x98 = table.U0;
        int x99 = c1 ^ (table.J0 | x87);
        int x100 = table.Z1 & x94;
        int x101 = x91 & (table.k1 ^ x100);
        int o = table.o;
        int x102 = x46 & x55;
        int x103 = table.d2 ^ x87;
        int x104 = x87 & ~table.C1;
        int x105 = table.Q ^ x104 ^ table.d;
        int x106 = x103 ^ x91 & ~(table.T0 & x94) ^ (o | x98 ^ x97 ^ x91 & (x98 & x94)) ^ table.H;
        table.H = x106;
        int u0 = table.u0;
        int x107 = u0 & x106;
        int f0 = table.f0;
        int x108 = ~f0;
        int x109 = table.u2 ^ x106;
        int x110 = ~x106;
        int x111 = u0 & x110;
        int x112 = x111 ^ table.V1;
        int x113 = f0 | x111;
        int x114 = u0 ^ x113;
        int x115 = x111 ^ f0;
        int x116 = x107 ^ f0;
        int x117 = x106 & ~u0;
        int x118 = x106 & ~x117;
        int x119 = f0 | x118;
        int x120 = x118 ^ table.A;
        int x121 = u0 ^ x106;
        int x122 = f0 | x121;
        int x123 = x87 & table.h;
        int x124 = table.y2 ^ x123 ^ table.r;
        int x125 = x52 ^ x124;
        int x126 = x124 & x48;
        int x127 = x124 & x47;
        int x128 = x54 ^ x127;
        int x129 = x124 & ~x51;
        int x130 = x102 ^ x129;
        table.a2 = x128 ^ b & ~(x46 ^ x124 & j) ^ (x130 ^ (x128 | b)) & x110;
        int x131 = x124 & x46;
        table.h = x48 ^ x131 ^ (b | x125) ^ (x106 | x51 ^ x126 ^ x125 & x53);
        table.y2 = x125 ^ x50 ^ (x106 | b & ~(x102 ^ x127));
        int x132 = x27 & x29;
        int x133 = x24 & x28;
        int x134 = x24 & ~x26;
        table.R0 = (j ^ x129 ^ (b | x124)) & x110;
        table.Y0 = x46 ^ x124 ^ (j ^ x124) & x53 ^ (j ^ x128 & x53) & x110;
        int x135 = (x49 ^ x131) & x53;
        table.s2 = x130 ^ x61 ^ (x106 | x102 ^ x126 ^ x135);
        table.z0 = x52 ^ x124 & x52 ^ x52 & x53 ^ (x106 | j ^ x135);
        int x136 = x88 & x94;
        int x137 = x89 ^ x91 & (table.Q1 ^ x136);
        int x138 = ~o;
        int x139 = x93 ^ x95 ^ (x87 & ~table.E ^ x92 | o) ^ table.g2;
        table.g2 = x139;
        int x140 = ~x139;
        int x141 = x133 & x140;
        int x142 = x31 ^ x141;
        int x143 = table.I1;
        int x144 = x143 | x139;
        int x145 = x26 & x140;
        int x146 = table.L;
        int x147 = ~(x27 ^ x145) & x146;
        table.A2 = x27 ^ x147;
        int v = table.v;
        int x148 = ~v;
        table.L0 = x26 ^ x146 & x140;
        int x149 = x27 ^ (x139 | x31);
        table.l2 = x27 ^ (x139 | x26) ^ x146;
        int x150 = x139 | x25;
        int x151 = x26 ^ x150;
        table.C1 = x151 ^ (x146 | x149);
        table.Q1 = x151 ^ x147;
        int x152 = x139 | x134;
        int x153 = ~(x27 ^ x152) & x146;
        table.c = x146 | x150;
        int x154 = x25 & x140;
        int x155 = x154 & x146;
        table.B2 = x149 ^ x155;
        table.I0 = x30 ^ x27 & x140 ^ x151 & x146;
        table.X0 = x142 ^ ~(x30 ^ x152) & x146;
        table.n2 = x139 | x132;
        table.F1 = (x26 ^ x145) & x146;
        table.r1 = x133 ^ x141 ^ x146;
        // This and several later writes fold the field's previous value into the new one, so the
        // result depends on the state before the call.
        table.s0 = x27 ^ x141 ^ table.s0;
        int x156 = x30 ^ x154;
        table.F0 = x156 ^ x155;
        table.e2 = x156 ^ x153;
        table.S0 = x26 ^ x30 & x140 & x146;
        int i0 = table.i0;
        int q0 = table.q0;
        int x157 = x139 & x148;
        int x158 = (x96 ^ x91 & ~(q0 ^ (x87 | i0))) & x138;
        int x159 = x87 & ~table.t2;
        int x160 = table.K0 ^ x159 ^ table.f;
        int x161 = x160 ^ x139;
        int x162 = v | x160 ^ (x143 | x161);
        int x163 = ~x143;
        int x164 = x160 & x140;
        int x165 = x143 | x164;
        int x166 = x139 | x164;
        int x167 = (x160 ^ x144) & x148;
        int x168 = x143 | x160;
        int x169 = ~x160;
        int x170 = x139 & x169;
        int x171 = table.T1 = x160 ^ x165 ^ (v | x170) ^ (x146 | x139 ^ x166 & x163 ^ (x170 ^ x161 & x163) & x148);
        int x172 = x139 & ~x170;
        int x173 = x143 | x172;
        int x174 = ~x146;
        int x175 = table.i1 = (table.M0 = x160 ^ x173) ^ x157;
        int x176 = (table.t2 = x139 ^ x173) ^ (v | x166 ^ x144) ^ (x172 ^ x143 ^ (x164 ^ x168) & x148) & x174;
        int x177 = (table.v1 = x171 ^ r2 & x176) ^ table.a0;
        table.a0 = x177;
        int x178 = table.k0 = (table.x2 = x171 ^ (x176 | r2)) ^ table.k0;
        int x179 = x161 ^ x165 ^ x162 ^ (x146 | x168 ^ (x170 ^ x160 & x163) & x148);
        int x180 = table.m1 = x143 | (x160 | x139);
        int x181 = table.W;
        int x182 = x175 ^ (x180 ^ x167) & x174;
        table.W = x182 ^ (x179 | r2) ^ x181;
        int x183 = x182 ^ r2 & x179 ^ x10;
        table.O0 = x183;
        int x184 = x99 ^ x91 & ~(q0 ^ x87 & ~table.P);
        int x185 = table.Z;
        int x186 = x137 & x138;
        int x187 = x45 ^ x62 & x82;
        int x188 = table.Z = x184 ^ x158 ^ x185;
        int x189 = x87 & table.b2;
        int x190 = table.F2 ^ x189 ^ table.x;
        int x191 = ~x43 & x190;
        int x192 = ~x72;
        int x193 = x190 & x43;
        int j0 = table.j0;
        int x194 = table.C;
        int x195 = x76 ^ x191 ^ x73 ^ j0 & ~(x80 ^ x193 ^ (x81 ^ x190 & x36) & x192) ^ x194;
        table.s = x195;
        int x196 = ~x177;
        table.c0 = x71 ^ x190 & ~x78 ^ (x65 ^ x190 & ~x68) & x192 ^ j0 & ~(x43 ^ x190 & x79 ^ (x77 ^ x191 | x72)) ^ table.c0;
        table.P1 = (table.Y = x65 ^ x25 & ~x190 ^ (~x41 & x190 ^ x68 | x72)
                ^ j0 & ~(x67 ^ x190 & x41 ^ (x187 ^ x190 & ~x44) & x192) ^ table.Y) & x183;
        int x197 = table.G = x70 ^ x190 & ~x75 ^ (x72 | x190) ^ ((x75 | x190) ^ (x64 ^ x193 | x72)) & j0 ^ x60;
        int x198 = table.D0 ^ x136 ^ x101 ^ x186 ^ table.d0;
        table.d0 = x198;
        int x199 = x198 | b;
        int c2 = table.c2;
        int x200 = ~x199 & c2;
        int x201 = c2 & x198;
        int x202 = table.D0 = x198 ^ x201;
        int x203 = x198 & x53;
        int x204 = c2 & (table.M1 = x203 | b);
        int x205 = x203 ^ table.o0;
        int x206 = x203 ^ c2;
        int x207 = table.k2 = x203 ^ c2 & x203;
        int x208 = b & ~x198;
        int x209 = table.g0 = x208 ^ c2 & ~x203;
        int x210 = c2 & x208;
        int x211 = table.e1 = b ^ x210;
        int x212 = table.A1 ^ x208;
        int x213 = c2 & ~(b & ~x208);
        int x214 = x199 ^ x213;
        int x215 = x198 ^ x213;
        int x216 = b ^ x213;
        int x217 = table.Z1 = x208 ^ x200;
        int x218 = x208 ^ table.G1;
        int x219 = table.z2 = x198 ^ b;
        int x220 = x219 ^ c2;
        int x221 = b & x198;
        table.G0 = b ^ c2 & x221;
        int x222 = x221 ^ table.O1;
        int x223 = x203 ^ x201;
        int x224 = table.V0 & ~x21;
        int x225 = table.H0 ^ x224 ^ table.E0 ^ table.u;
        int x226 = ~x194;
        int e = table.e;
        int x227 = x225 & x226;
        int x228 = e ^ x227;
        int x229 = ~x225 & e;
        int x230 = ~x229 & e;
        int x231 = table.K;
        int x232 = x231 & ~x230;
        int x233 = x194 | x230;
        int x234 = x229 ^ x194;
        int x235 = x225 & ~e;
        int x236 = x235 | e;
        int x237 = e & x225;
        int x238 = x237 & x226;
        int x239 = table.q0 = x230 ^ (x194 | x225) ^ x231 & ~x238;
        int x240 = x225 | e;
        int x241 = table.d1 = x240 ^ x227;
        int x242 = x225 ^ e;
        int x243 = x242 & x226;
        int m = table.m;
        int x244 = x194 | x242;
        int x245 = table.K1;
        int x246 = x240 ^ x194 ^ x231 & (x237 ^ x238) ^ (x235 ^ x244 ^ x231 & x236) & ~m;
        int x247 = ~x246 & x245;
        table.P = x246 & ~x245;
        int x248 = x225 ^ x233 ^ x231 & ~(x242 ^ (x194 | x240)) ^ (e ^ x244 ^ x232 | m);
        int x249 = x231 & (x236 ^ x243);
        int x250 = x248 | x245;
        int x251 = table.X;
        int x252 = x234 ^ x249 ^ (m | x228 ^ x231 & x243);
        int x253 = x111 & x108;
        int x254 = x121 ^ x253;
        int x255 = x252 ^ x245 & x248 ^ x251;
        table.X = x255;
        int x256 = ~x255;
        int x257 = ~x105;
        int x258 = x111 ^ x121 & x108 ^ x255 & ~x115;
        int x259 = x254 ^ x115 & x256 ^ (x105 | x258) ^ (x46 | x253 ^ x258 & x257) ^ o;
        table.o = x259;
        int x260 = x255 & ~x112;
        int x261 = x255 & x120;
        int x262 = x109 ^ x255 ^ (x111 ^ x113 ^ x255 & ~(x106 ^ x106 & x108)) & x257
                ^ (x120 ^ (x120 | x255) ^ (x105 | x117 ^ x261)) & x47 ^ table.a;
        table.a = x262;
        table.D = x120 ^ x112 & x256 ^ (x105 | x253 ^ x260)
                ^ (x46 | x117 ^ x107 & x108 ^ x260 ^ (x106 ^ x255 & ~((x106 | x111) ^ x122) | x105)) ^ x18;
        int x263 = x254 ^ x255 & ~x116 ^ (x105 | x114 ^ x261) ^ (x119 ^ x255 & x107 ^ (x105 | x253 ^ x255 & x108)) & x47
                ^ x231;
        table.B1 = x263;
        int x264 = x263 & x177;
        int x265 = x263 & x195;
        int x266 = x195 ^ x265;
        int x267 = x177 | x266;
        int x268 = x266 & x196;
        int x269 = x252 ^ x250 ^ table.J;
        table.J = x269;
        int x270 = x269 & r2;
        table.K0 = x270;
        int x271 = r2 & ~x270;
        int x272 = table.B;
        int x273 = x272 | x271;
        int x274 = ~r2;
        int x275 = ~x272;
        int x276 = x269 & x274 & x275;
        int x277 = x22 & (x270 ^ x276);
        int t = table.t;
        int x278 = ~x269;
        int x279 = t & x278;
        int x280 = x272 | x269;
        int x281 = r2 & x278;
        int x282 = x22 & x281;
        int x283 = t & x269;
        int x284 = f0 & x278;
        int x285 = ~x22;
        int l = table.l;
        int x286 = x272 & x284;
        int x287 = x269 ^ r2;
        int x288 = x272 | x287;
        int x289 = x287 & x275;
        int x290 = x160 | x281 & x275 ^ (x281 ^ x276) & x285 ^ x188 & (x271 ^ x273 ^ x289 & x285);
        int x291 = ~(x272 & (x284 ^ t & x284)) & l;
        int x292 = x188 & ~(x289 ^ (x22 | x287));
        int x293 = table.V0 = table.p0 ^ x288 & x285;
        int x294 = f0 ^ x283 ^ x272;
        int x295 = x160 | x269 ^ (r2 ^ x288) & x285 ^ x188 & ~(x269 ^ (x269 ^ table.I2 | x22));
        int x296 = f0 ^ x269;
        int x297 = x296 ^ table.t0;
        int x298 = x272 & x296;
        int x299 = x269 & x108;
        int x300 = t & x299;
        int x301 = (x299 ^ x300) & x272;
        int x302 = x272 & (x284 ^ x300);
        int x303 = x22 & ~(r2 ^ x280);
        int x304 = x287 ^ x280;
        table.u = x293 ^ x188 & (x304 ^ x303) ^ x295 ^ x225;
        int x305 = x269 | r2;
        int x306 = x274 & x305;
        int x307 = table.H0 = x306 ^ x289;
        int x308 = x305 ^ (x272 | x306);
        table.o1 = x308;
        int x309 = table.c1 = x308 ^ x277 ^ x188 & ~(x308 ^ x304 & x285);
        int x310 = x305 & x275;
        int x311 = x22 | x310;
        int x312 = x309 ^ ((table.n1 = x307 ^ x311) ^ x292) & x169 ^ x87;
        table.g = x312;
        table.e0 = x270 ^ x311 ^ x305 & x188 ^ x290 ^ e0;
        int x313 = table.U = x304 ^ x22 & ~(r2 ^ (x272 | x305)) ^ x188 & ~(x305 ^ x273 ^ x23)
                ^ (x160 | x310 ^ x282 ^ (x310 ^ x303) & x188) ^ table.U;
        int x314 = x269 & f0;
        int x315 = ~x314;
        int x316 = t & x315;
        int n = table.n;
        int x317 = x195 & x196;
        int x318 = t & x314;
        int x319 = (n ^ x314 & x275) & l;
        int x320 = x269 & x315;
        int x321 = x296 ^ (x272 | x320);
        int x322 = (x314 ^ x318) & x272;
        int x323 = x314 ^ x279;
        int x324 = f0 | x269;
        int x325 = l & (table.g1 ^ x324);
        table.t0 = (table.y = x294 ^ (x323 ^ x272 & ~(x318 ^ x324)) & l ^ (x314 ^ x316 ^ x301 ^ l & ~(x323 ^ x298)) & x257
                ^ table.y) & ~x197;
        table.Z0 = x323 ^ x272 & ~x316 ^ x325 ^ (x105 | x269 ^ x283 ^ l & ~(t & ~x324 ^ x286)) ^ table.Z0;
        int x326 = x324 ^ t ^ x302 ^ l & ~x321 ^ (x105 | x314 ^ t & ~x320 ^ x272 & ~(x324 & x278 ^ x316) ^ x321 & l)
                ^ table.S;
        table.S = x326;
        int x327 = x326 ^ x265;
        int x328 = x327 & x196;
        int x329 = x263 & x326;
        int x330 = ~x312;
        int x331 = ~x326;
        int x332 = x195 & x331;
        int x333 = x332 ^ x329;
        int x334 = x326 ^ x195;
        int x335 = x334 ^ x263 ^ x268;
        int x336 = x326 & x195;
        int x337 = x263 & x336;
        int x338 = table.A = x336 ^ x263 ^ x177 ^ (x333 ^ x264 | x312);
        int x339 = x195 ^ x337;
        int x340 = x326 | x195;
        int x341 = x263 & x340;
        int x342 = x312 | x326 ^ x341 ^ x336 & x196;
        int x343 = x265 ^ (x177 | x340 ^ x263);
        int x344 = x312 | x343;
        int x345 = ~x195;
        int x346 = x340 & x345;
        int x347 = x267 ^ (x346 ^ x337 ^ (x177 | x326)) & x330;
        int x348 = x312 | x339 ^ (x332 ^ x263 & ~x340) & x196;
        int x349 = x326 & x345;
        int x350 = table.V1 = x333 ^ (x349 ^ x263 & ~x346) & x196 ^ (x312 | (x349 ^ x263 & x349) & x177);
        int x351 = x219 ^ x213;
        int x352 = table.f2 = x326 ^ x263 & x331 ^ (x177 | x195 ^ x329) ^ (x339 ^ (x195 ^ x341) & x196) & x330;
        int x353 = x297 ^ x291 ^ (x105 | t & x324 ^ x322 ^ x319) ^ x91;
        table.M = x353;
        table.h0 = x262 ^ x353;
        table.X1 = ~x262 & x353;
        int x354 = x313 & ~(table.T0 = ~(table.E0 = x262 & x353) & x353);
        int x355 = x353 | x262;
        table.n = x355;
        table.k1 = (x354 ^ x355) & ~x178;
        int x356 = ~x353;
        table.u2 = x355 & x356;
        table.x1 = x262 & x356;
        int x357 = x353 ^ x312;
        table.U0 = x357;
        table.J0 = x357 ^ x259;
        int x358 = x353 | x312;
        int x359 = x358 & x330;
        int x360 = x353 & x312;
        int x361 = x353 & x330;
        int x362 = ~x360;
        int x363 = x312 & x362;
        int x364 = x259 | x353;
        int x365 = (table.R = (table.C = x239 ^ (x241 ^ x249 | m)) ^ x247) ^ table.A0;
        table.A0 = x365;
        table.o0 = (table.b2 = x219 ^ x365 & x206) ^ x36 & (c2 ^ ~x205 & x365);
        int x366 = ~x365;
        int x367 = table.m2 = x207 ^ ~x214 & x365;
        int x368 = x36 & (x216 ^ x218 & x366);
        int x369 = table.l1 = x219 ^ (x223 | x365);
        int x370 = table.y1 = (table.x0 = x351 ^ x365) ^ x36 & (x216 ^ ~x220 & x365);
        table.K1 = x209 ^ x365 & x198 ^ x36 & ~(x217 ^ table.J2 & x366) ^ (x367 ^ x36 & ~(x207 ^ x222 & x366)) & x192 ^ x245;
        int x371 = x335 ^ x348;
        int x372 = x343 ^ x344;
        int x373 = x334 ^ x337 ^ x317 ^ x342;
        int x374 = x199 ^ x200;
        int x375 = x369 ^ x36 & ~(x209 ^ x212 & x366) ^ (x72 | x204 ^ x210 & x366 ^ x36 & (c2 ^ x208 & x366)) ^ i0;
        table.i0 = x375;
        int x376 = x375 & x358 ^ x358;
        int x377 = ~x259;
        int x378 = x346 ^ (x327 ^ x328) & x330;
        table.A1 = x375 ^ x376 & x377;
        table.j1 = x376 ^ x364;
        int x379 = table.I = x360 ^ ~x363 & x375;
        int x380 = ~x358 & x375;
        int x381 = x359 ^ x380;
        table.f1 = x360 ^ (x259 | x381);
        int x382 = x375 & x353;
        table.F2 = x360 ^ x259 & (x360 ^ x382);
        table.a1 = x380;
        table.O1 = x358 ^ x380;
        table.o2 = x357 ^ x375 ^ x381 & x259;
        table.p0 = x361 ^ x375 ^ ~(x375 & x361) & x259;
        table.J2 = x312 ^ x375 & x362;
        table.h2 = (table.W0 = x360 ^ ~x357 & x375) ^ ~(x375 & x357 ^ x312) & x259;
        table.x = (table.d2 = x338 ^ (x375 | x372)) ^ x190;
        table.f = x350 ^ (x375 | x378) ^ x160;
        table.N1 = x379 ^ (x357 ^ x382) & x377;
        table.d = x371 ^ (x347 | x375) ^ x105;
        table.I2 = x375 & x330 & x259 ^ x375;
        table.Y1 = x375 & x360 & x377;
        table.g1 = x353 ^ x382;
        table.r = (table.Q = x352 ^ (x373 | x375)) ^ x124;
        table.t1 = x211 ^ (x215 | x365);
        table.G1 = (table.k = x370 ^ ((table.B0 = x202 ^ (x374 | x365)) ^ x368) & x192 ^ k) & ~x183;
    }
// ---- DelegateHolder.java, lines 915-917 ----
    @Override
    public void onSignal(HandlerKey key, Object object) {
    }
// ---- DelegateHolder.java, lines 919-929 ----
    @Override
    public void onReady(Object object) {
        WebViewSession session = (WebViewSession)object;
        int tag = AdLog.level;
        AdLog.debug("Initialized webview successfully for SDKCore.");
        if(((Boolean)AdSettings.shared.flags.get(ExperimentFlags.SIGNAL_INIT_REPORTING)).booleanValue()) {
            BannerRequestClient client = (BannerRequestClient)delegate;
            HiChipUtils.postEventIfEnabled(client.eventSink, "sgs", new Pair[]{new Pair<>("se", "query_g"), new Pair<>("ad_format", "BANNER"), new Pair<>("rtype", "6"), new Pair<>("scar", "true"), new Pair<>("sgi_rn", Integer.toString(client.retryCount.get()))});
            client.initialized.set(true);
        }
    }
// ---- DelegateHolder.java, lines 931-933 ----
    @Override
    public void onNotify(HandlerKey key, Signal signal) {
    }
// ---- DelegateHolder.java, lines 935-1015 ----
    @Override  // FailureListener
    public void onError(Throwable throwable) {
        CameraLifecycleHost host = (CameraLifecycleHost)this.delegate;
        MainThreadTask task = new MainThreadTask(host, (byte) 29);
        // On the main thread the task runs inline. Awaiting the latch there would block the thread
        // the task needs.
        if(Preconditions2.isMainThread()) {
            task.run();
        } else {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            StateChecks.require("Unable to post to main thread",
                    new Handler(Looper.getMainLooper()).post(new LatchedRunnable(task, countDownLatch, (byte) 16)));

            try {
                // Waits at most 30 seconds for the posted task, and a timeout throws instead of
                // continuing the teardown.
                if(!countDownLatch.await(30000L, TimeUnit.MILLISECONDS)) {
                    throw new IllegalStateException("Timeout to wait main thread execution");
                }
            }
            catch(InterruptedException interruptedException) {
                // An interrupted wait aborts the teardown by wrapping the exception.
                throw new CodecFailure(interruptedException, (byte) 7);
            }
        }

        PendingResult shutdown;
        CameraRuntime runtime = (CameraRuntime)host.dependency;
        if(runtime != null) {
            runtime.getClass();
            RuntimeConfig config = runtime.config;
            config.getClass();
            TaskRunner.post(config.executor, new ReleaseTask(host, (byte) 6));
            CameraRuntime current = (CameraRuntime)host.dependency;
            current.getClass();
            Object lock = current.lock;
            synchronized(lock) {
                // Pending callbacks posted with the "retry_token" token are dropped under the lock
                // before the state is inspected.
                current.handler.removeCallbacksAndMessages("retry_token");
                int stateIndex = StateOrdinal.of(current.state);
                // State index 0 moves straight to state 5 with an already-completed result. Index
                // 1 cannot be shut down and throws. Indexes 2 and 3 quit the worker thread and
                // create a new shutdown result. Any other index reuses the existing shutdown
                // result.
                if(stateIndex != 0) {
                    if(stateIndex == 1) {
                        throw new IllegalStateException("CameraX could not be shutdown when it is initializing.");
                    }
                    if(stateIndex == 2 || stateIndex == 3) {
                        current.state = 5;
                        CameraRuntime.quitThread(current.workerThread);
                        current.shutdownResult = FutureAdapter.create(new ShutdownCallback(current, (byte) 4));
                    }
                    shutdown = current.shutdownResult;
                }
                else {
                    current.state = 5;
                    shutdown = CompletedResult.EMPTY;
                }
            }
        }
        else {
            // Without a runtime there is nothing to shut down, so an already-completed result is
            // used.
            shutdown = CompletedResult.EMPTY;
        }

        shutdown.getClass();
        // Host fields are reset under the host context lock so other holders of that lock never
        // see a partly cleared host.
        synchronized(host.context) {
            host.settings = null;
            host.vendorSettings = shutdown;
            ((HashMap) host.state).clear();
            ((HashSet) host.recorder).clear();
        }

        // Detaching runs after the lock is released.
        host.attachCameraX(null, null);
    }
// ---- DelegateHolder.java, lines 1017-1022 ----
    @Override  // HandlerLookup
    public HandlerEntry resolveHandler(HandlerKey key) {
        // Only a key named "b" resolves to a handler, and every other key gives null.
        boolean isAd = "b".equals(key.name());
        return isAd ? new NestedHandler(this, (byte) 2) : null;
    }
// ---- DelegateHolder.java, lines 1024-1026 ----
    @Override
    public void onUpdate(HandlerKey key, HandlerScope scope, HandlerKey otherKey) {
    }
// ---- DelegateHolder.java, lines 1028-1031 ----
    @Override
    public HandlerNode resolve(HandlerScope scope, HandlerKey key) {
        return null;
    }
