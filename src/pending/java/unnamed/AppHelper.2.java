// The rest of AppHelper: library internals merged into it (kotlin-reflect annotation set and member filter); not built.
// ---- header ----
package unnamed;

import kotlin.Unit;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each static field is a separate instance with the same behaviour.
 */
public final class AppHelper implements Mapper2, Serializer2, Resolver2, Initializer2, Converter3, Validator2, Factory3, EmptyMarker {
// ---- AppHelper.java, lines 167-170 ----
   @Override
   public AnnotationSet getType() {
      throw new IllegalStateException("This method should not be called");
   }
// ---- AppHelper.java, lines 224-227 ----
   @Override
   public boolean accepts(AbstractMemberDescriptor screenArea, TypeContext config) {
      return true;
   }

// ---- second split (settings-bg-5) ----
/*
 * The rest of AppHelper: library internals merged into it (Firebase Sessions' DataStore serializer
 * of the session configs, a clock adjuster, a limits supplier and the Firebase components executor
 * lookup, with the interfaces they implement); not built.
 */
public final class AppHelper implements Mapper2, Serializer2, Resolver2, Initializer2, Converter3, Validator2, Factory3, EmptyMarker {
   public static final SessionConfig emptySessionConfig = new SessionConfig(null, null, null, null, null);
   @Override
   public Object readFrom(FileInputStream stream, FileReadCoroutine schema) {
      try {
         try {
            JsonSerializer serializer = JsonSerializer.instance;
            String text = StringUtils2.toText(ResultUtils.readBytes(stream));
            return (SessionConfig)serializer.decode(SessionConfig.Companion.serializer(), text);
         } catch (Exception e) {
            throw new SessionParseException("Cannot parse session configs", e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public Object writeTo(Object value, ByteQueue target, Continuation continuation) {
      try {
         SessionConfig config = (SessionConfig)value;
         // target.output must be a FileOutputStream, or the cast fails. The stream is not closed
         // here.
         byte[] bytes = StringUtils2.toBytes(JsonSerializer.instance.encode(SessionConfig.Companion.serializer(), config));
         ((FileOutputStream)target.output).write(bytes);
         return Unit.INSTANCE;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public long adjust(long value) {
      return value;
   }

   @Override
   public Object defaultValue() {
      // Used when no stored config exists: every field null.
      return emptySessionConfig;
   }

   @Override
   public Object get() {
      return (int)Limits.MAX_COUNT;
   }

   @Override
   public Object apply(TargetFragment container) {
      Object executor = container.lookup(new TypeToken(Dispatcher.class, Executor.class));
      return CameraUtils.getDispatcherFor((Executor)executor);
   }

}
