// The rest of MiscHelper: library internals merged into it (kotlin-reflect type registry instances, Crashlytics cache settings, media3 codec factory, OkHttp TLS version parse, ads flags preferences, protobuf varint writer, Room/DataStore/coroutines single-method roles, SharingStarted.Eagerly); not built.
package unnamed;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Trace;
import android.util.Log;
import android.view.Surface;

import com.dalralix.dvr.activity.LoginWyzeActivity;
import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.widget.WidgetVideoWorker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Several single-method interfaces share this class. The kind field selects behaviour where
 * methods switch on it: onFailure, onResponse and toString.
 */
public final class MiscHelper implements
        EmptyMarker, OpenHelperFactory, Mapper, Callback, ValueFactory, MessageListener, StackTraceTrimmer,
        StreamOpener, EntryFactory, FlagSupplier, ExecutorProvider, Lookup {
   /**
    * These are shared instances for kinds 24, 26 and 28, so callers reuse them instead of
    * allocating one per use.
    */
   public static final MiscHelper INSTANCE_FOR_BYTE_24 = new MiscHelper((byte) 24);
   public static final MiscHelper INSTANCE_FOR_BYTE_26 = new MiscHelper((byte) 26);
   public static final MiscHelper INSTANCE_FOR_BYTE_28 = new MiscHelper((byte) 28);
   private final int kind;
   public MiscHelper(byte kind) {
      this.kind = kind;
   }
   /**
    * This constructor always sets kind 15. The settings argument and the map built here are not
    * kept.
    */
   public MiscHelper(CacheSettings settings) {
      this.kind = 15;
      String name = CacheSettings.NAME;
      new ConcurrentHashMap<>(3, 1.0F, 2);
   }
   public static MediaCodec createCodec(AdLoaderSession session) throws IOException {
      String name = ((CodecInfo) session.context).name;
      // The trace section carries the codec name, so each creation shows separately in system
      // traces.
      Trace.beginSection("createCodec:" + name);
      MediaCodec codec = MediaCodec.createByCodecName(name);
      Trace.endSection();
      return codec;
   }
   /**
    * Only the exact, case-sensitive names SSLv3, TLSv1, TLSv1.1, TLSv1.2 and TLSv1.3 map to a
    * kind. Each hash match is confirmed with equals, so a colliding string still falls through.
    * Anything else goes to Errors.fail, and null is returned only if that call returns.
    */
   public static TlsVersionKind parseTlsVersion(String version) {
      // string switch on the hash codes of the known protocol names
      int hashCode = version.hashCode();
      if (hashCode != 79201641) {
         if (hashCode != 79923350) {
            switch (hashCode) {
               case -503070503:
                  if (version.equals("TLSv1.1")) {
                     return TlsVersionKind.TLS_1_1;
                  }
                  break;
               case -503070502:
                  if (version.equals("TLSv1.2")) {
                     return TlsVersionKind.TLS_1_2;
                  }
                  break;
               case -503070501:
                  if (version.equals("TLSv1.3")) {
                     return TlsVersionKind.TLS_1_3;
                  }
                  break;
               default:
                  break;
            }
         } else if (version.equals("TLSv1")) {
            return TlsVersionKind.TLS_1_0;
         }
      } else if (version.equals("SSLv3")) {
         return TlsVersionKind.SSL_3_0;
      }
      Errors.fail("Unexpected TLS version: ".concat(version));
      return null;
   }
   private final void ignoreResponse(Call call, Response response) {}
   public static Timing fixedTiming(long delay) {
      return Timing.of(new FixedDelay(delay));
   }
   /**
    * Returns null instead of throwing when getSharedPreferences throws IllegalStateException, so
    * callers must check for null.
    */
   public static final SharedPreferences getAdsFlagsPreferences(Context context) {
      try {
         return context.getSharedPreferences("google_ads_flags", 0);
      } catch (IllegalStateException e) {
         Logging.error("", e);
         return null;
      }
   }
   /**
    * Writes seven bits per byte, lowest group first, with the high bit set on every byte except
    * the last.
    */
   public static void writeVarLong(long value, ByteSink sink, boolean zigzag) throws IOException {
      long[] seeds = {2000490107L, 1476547902L, 1834034217L, 268849430L, 1839467528L, 4368198174L, 449620248L,
              1652701270L, 1629190168L};
      long seed0 = seeds[0];
      long seed1 = seeds[1];
      long seed2 = seeds[2];
      long seed3 = seeds[3];
      long seed4 = seeds[4];
      long seed5 = seeds[5];
      long seed6 = seeds[6];
      long seed7 = seeds[7];
      // mask of the seven payload bits of each output byte
      long mask = (~seed0 & seed1 | seed2) + (seed0 & seed3 | seed4) - seed5 + seed6;
      long offset = seed7 % 1629190168L;
      if (zigzag) {
         // The arithmetic shift by 63 gives all ones for negative values, so small magnitudes stay
         // short: 0→0, -1→1, 1→2, -2→3.
         value = value << 1 ^ value >> 63;
      }
      int count = 1;
      while (true) {
         long bits = mask ^ offset;
         // The unsigned shift makes negative values reach zero too, so at most ten bytes are
         // written for 64 bits.
         long rest = value >>> 7;
         int more;
         if (rest == 0L && count >= 0) {
            more = 0;
         } else {
            more = 1;
         }
         int current = (int) (value & bits);
         if (more != 0) {
            // The shift pair sign-extends the flagged byte so it stays within the byte range.
            current = (current | 0x80) << 24 >> 24;
         }
         byte b = (byte) current;
         ((ByteArrayOutputStream) sink.out).write(b);
         if (more == 0) {
            return;
         }
         count++;
         value = rest;
      }
   }
   @Override
   public final String lookup(String key, String defaultValue) {
      return null;
   }
   @Override
   public final Object getFlag() {
      LoggerHolder2 holder = (LoggerHolder2) Rosetta.DEFAULT.VARIANT_LEVELS.value;
      // Reads the current value on every call. A null there would throw NullPointerException on
      // unboxing.
      boolean booleanValue = (Boolean) LoggerHolder2.CURRENT.get();
      return new Boolean(booleanValue);
   }
   @Override
   public final Object apply(Object value) {
      Object[] values = (Object[]) value;
      // The input must have exactly eight elements. Any other length throws
      // IllegalArgumentException before the elements are read.
      if (values.length != 8) {
         throw new IllegalArgumentException("Array of size 8 expected but got " + values.length);
      }
      Object value1 = values[0];
      Object value2 = values[1];
      Object value3 = values[2];
      Object value4 = values[3];
      Object value5 = values[4];
      Object value6 = values[5];
      Object value7 = values[6];
      Object value8 = values[7];
      throw null;
   }
   @Override
   public final OpenHelper create(OpenHelperConfig config) {
      return new FrameworkOpenHelper((Context) config.context, (String) config.databaseName, (TypeTaggedHolder) config.config, config.version, config.flags);
   }
   @Override
   public final Object createInitial() {
      return new InitialState();
   }
   @Override
   public final void onMessage(String message) {

   }
   @Override
   public final Object createEmpty() {
      return new EmptyState();
   }
   @Override
   public final Object get() {
      // Each call creates a new single-thread executor, and the caller owns shutting it down.
      return new ExecutorHolder(Executors.newSingleThreadExecutor());
   }
   /** Keeps the first and last 512 frames of traces longer than 1024 frames. */
   @Override
   public final StackTraceElement[] trim(StackTraceElement[] elements) {
      // A trace of 1024 frames or fewer is returned as the same array, not a copy.
      if (elements.length <= 1024) {
         return elements;
      }
      StackTraceElement[] trimmed = new StackTraceElement[1024];
      System.arraycopy(elements, 0, trimmed, 0, 512);
      // For example, 1500 frames keep indices 0–511 and 988–1499.
      System.arraycopy(elements, elements.length - 512, trimmed, 512, 512);
      return trimmed;
   }
   @Override
   public final void clear() {

   }
   /**
    * Creates, configures and starts the codec. On any IOException or RuntimeException a created
    * codec is released before rethrowing, so none is left open.
    */
   @Override
   public final CodecAdapter open(AdLoaderSession session) throws IOException {
      MediaCodec codec = null;
      try {
         codec = createCodec(session);
         Trace.beginSection("configureCodec");
         Surface surface = (Surface) session.requestParams;
         // flag 8 is only used when no output surface is given
         int flags = surface == null && ((CodecInfo) session.context).supportsSecure && Build.VERSION.SDK_INT >= 35 ? 8 : 0;
         codec.configure((MediaFormat) session.adUnitId, surface, (MediaCrypto) session.adConfig, flags);
         Trace.endSection();
         Trace.beginSection("startCodec");
         codec.start();
         Trace.endSection();
         return new DirectCodecAdapter(codec, (CodecExtras) session.loaderState);
      } catch (IOException | RuntimeException e) {
         // codec is still null when creation itself threw, and then nothing needs releasing.
         if (codec != null) {
            codec.release();
         }
         throw e;
      }
   }
   /**
    * If the first parameter is captured, arguments are matched to parameter keys by position into
    * a map. Otherwise both lists become arrays matched by index.
    */
   public final AbstractFilter resolveTypes(DescriptorOwner owner, List arguments) {
      List parameters = owner.getParameters();
      TypeParameter parameter = (TypeParameter) CollectionUtils.peekOrNull(parameters);
      if (parameter != null && parameter.isCaptured()) {
         Iterable iterable = owner.getParameters();
         ArrayList keys = new ArrayList<>(CollectionUtils2.sizeOrDefault(iterable, 10));
         for (TypeParameter item : (Iterable<TypeParameter>) iterable) {
            keys.add(item.getKey());
         }
         Map map = CollectionUtilsKt.toMap(CollectionUtils.zip(keys, arguments));
         return new MapSubstitution(map, (byte) 1);
      }
      return new IndexedSubstitution((TypeParameter[]) parameters.toArray(new TypeParameter[0]), (FilterResult[]) arguments.toArray(new FilterResult[0]), false);
   }
   @Override
   public final String toString() {
      // Only kind 17 has its own name. Every other kind uses Object.toString.
      switch (this.kind) {
         case 17:
            return "SharingStarted.Eagerly";
         default:
            return super.toString();
      }
   }
}
