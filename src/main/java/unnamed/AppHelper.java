/*
 * Provides static helpers that flatten JSON into string lists and map keywords in those strings to
 * an EventType, plus instance methods that lazily create a shared EmailManager and load or create
 * an AES key in the Android Keystore. The class has no instance fields, so every one of the public
 * static instances behaves the same. The email and key methods both lock on AppHelper.class, so
 * they are serialized with each other whichever instance calls them.
 */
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

public final class AppHelper {
   public static final AppHelper ioHandler = new AppHelper();
   public static final AppHelper networkHandler = new AppHelper();
   public static final AppHelper storageHandler = new AppHelper();
   public static final AppHelper cryptoHandler = new AppHelper();
   public static final AppHelper alertHandler = new AppHelper();
   public static final AppHelper sessionHandler = new AppHelper();
   public static final AppHelper videoHandler = new AppHelper();
   public static final AppHelper audioHandler = new AppHelper();
   public static final AppHelper notifyHandler = new AppHelper();
   public static final AppHelper settingsHandler = new AppHelper();
   public static final AppHelper pushHandler = new AppHelper();
   public static final AppHelper cameraHandler = new AppHelper();
   public static final AppHelper motionHandler = new AppHelper();
   public static final AppHelper tuyaHandler = new AppHelper();
   public static final AppHelper dateHandler = new AppHelper();
   public static final AppHelper timerHandler = new AppHelper();
   public static final AppHelper cacheHandler = new AppHelper();
   public static final AppHelper logHandler = new AppHelper();

   /**
    * Each key is looked up with opt, so a missing key adds nothing. Results keep key order, then
    * depth-first order inside each value. For example, {"a":"x","b":["y",""]} with keys a, b gives
    * [x, y].
    */
   public static ArrayList collectStrings(JSONObject object, String... keys) {
      ArrayList values = new ArrayList();

      for(String key : keys) {
         collectJsonStrings(object.opt(key), values);
      }

      return values;
   }

   /**
    * Recurses with no depth limit. Numbers, booleans and JSONObject.NULL are none of the three
    * handled types, so they are dropped. Nested objects are visited in their keys() iteration
    * order.
    */
   public static final void collectJsonStrings(Object value, ArrayList values) {
      if(value == null) {
         return;
      }

      if(value instanceof String) {
         String text = (String)value;
         // Empty strings and the literal text "null" are skipped, so a value stored as the string
         // "null" is treated as absent.
         if(text.length() > 0 && !text.equals("null")) {
            values.add(value);
         }
      } else if(value instanceof JSONArray) {
         JSONArray array = (JSONArray)value;
         int length = array.length();

         for(int i = 0; i < length; ++i) {
            collectJsonStrings(array.opt(i), values);
         }
      } else if(value instanceof JSONObject) {
         JSONObject object = (JSONObject)value;
         Iterator<String> keys = object.keys();

         while(keys.hasNext()) {
            collectJsonStrings(object.opt(keys.next()), values);
         }
      }

   }

   /**
    * Every input is split into lowercase words, and the keyword groups are tested in a fixed
    * priority order; the first group with any match wins. For example, ["personDetected",
    * "motion"] gives the words person, detected and motion, which returns AiPerson because the
    * person group is tested before the motion group. Returns null when no keyword matches.
    */
   public static EventType detectEventType(Collection rawValues) {
      ArrayList words = new ArrayList();

      for(String rawValue : (Collection<String>)rawValues) {
         // Split camelCase and non-alphanumeric separators into lowercase words
         Pattern camelCase = Pattern.compile("([a-z])([A-Z])");
         // Only a lowercase letter followed by an uppercase letter is split, so "PIRMotion" is not
         // split and becomes the single word "pirmotion", which matches no keyword.
         String spaced = camelCase.matcher(rawValue).replaceAll("$1 $2");
         Locale locale = Locale.US;
         String lower = spaced.toLowerCase(locale);
         Pattern separator = Pattern.compile("[^a-z0-9]+");
         int start = 0;
         Matcher matcher = separator.matcher(lower);
         List parts;
         // With no separator at all, the whole lowercased value is a single word.
         if(!matcher.find()) {
            parts = java.util.Collections.singletonList(lower.toString());
         } else {
            ArrayList split = new ArrayList(10);

            do {
               // A leading or doubled separator adds an empty word, such as "_ring" giving "" and
               // "ring". Empty words match no keyword, so they are harmless.
               split.add(lower.subSequence(start, matcher.start()).toString());
               start = matcher.end();
            } while(matcher.find());

            split.add(lower.subSequence(start, lower.length()).toString());
            parts = split;
         }

         words.addAll(parts);
      }

      Set wordSet = CollectionUtils.toSet(words);
      if(containsAny(wordSet, "doorbell", "ding", "button", "bell", "press", "ring", "visitor", "call")) {
         return EventType.Doorbell;
      } else if(containsAny(wordSet, "person", "people", "human", "face", "body", "pedestrian")) {
         return EventType.AiPerson;
      } else if(containsAny(wordSet, "vehicle", "vehicles", "car", "cars")) {
         return EventType.AiVehicle;
      } else if(containsAny(wordSet, "pet", "pets", "animal", "animals", "dog", "cat")) {
         return EventType.AiPet;
      } else if(containsAny(wordSet, "sound", "audio", "noise", "cry", "crying", "baby")) {
         return EventType.Audio;
      } else if(containsAny(wordSet, "motion", "pir", "move", "moving", "movement")) {
         return EventType.Video;
      } else {
         return null;
      }
   }

   public static final boolean containsAny(Set set, String... candidates) {
      for(String candidate : candidates) {
         if(set.contains(candidate)) {
            return true;
         }
      }

      return false;
   }


   /**
    * Double-checked creation: the unlocked read avoids taking the class lock once the instance
    * exists, and the second read inside the lock stops two threads from both creating a manager.
    */
   public final EmailManager getEmailManager() {
      EmailManager manager = EmailManager.instance;
      if(manager == null) {
         synchronized(AppHelper.class) {
            manager = EmailManager.instance;
            if(manager == null) {
               manager = new EmailManager();
               EmailManager.instance = manager;
               Log.i("Email", "Loaded email manager");
            }
         }
      }

      return manager;
   }


   public final PayloadHolder getPrivacyManager(Context context) {
      return PayloadHolder.getInstance(context);
   }

   /**
    * The method is synchronized on the instance and also locks AppHelper.class, so calls made
    * through different static instances still run one at a time.
    */
   public final synchronized SecretKey getTuyaSecretKey(boolean createIfMissing) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
      synchronized(AppHelper.class) {
         KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
         SecretKey secretKey = null;
         // The AndroidKeyStore must be loaded, with a null parameter, before any entry can be
         // read.
         keyStore.load(null);
         Key storedKey = keyStore.getKey("tinycam_tuya_credentials", null);
         // An entry under this alias that is not a SecretKey is treated as missing.
         if(storedKey instanceof SecretKey) {
            secretKey = (SecretKey)storedKey;
         }

         if(secretKey != null) {
            return secretKey;
         } else if(!createIfMissing) {
            throw new IllegalStateException("Tuya credentials are unavailable; link the account again");
         } else {
            KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // Purpose 3 combines PURPOSE_ENCRYPT (1) and PURPOSE_DECRYPT (2). The key is
            // restricted to GCM with no padding.
            generator.init((new KeyGenParameterSpec.Builder("tinycam_tuya_credentials", 3)).setBlockModes("GCM").setEncryptionPaddings("NoPadding").build());
            return generator.generateKey();
         }
      }
   }

   // Rethrows any throwable, including checked exceptions, without declaring it
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
