// The rest of CameraUtils3: library internals merged into it (Firebase Analytics event name tables, Guava compact hashing and Ascii and Uninterruptibles, media3 WebP header and ParserException check, Kotlin appendElement, RxJava undeliverable-error hook, an operator factory role, WorkManager's dependent-id closure over its DAO); not built.
package unnamed;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalralix.dvr.activity.AppPrefActivity;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CameraUtils3 implements OperatorFactory {
   public static final String[] adEventNames = new String[]{"ad_impression", "in_app_purchase"};
   public static final String[] adEventNamesCopy = new String[]{"ad_impression", "in_app_purchase"};
   public static final String[] ecommerceEventNames = new String[]{"purchase", "refund", "add_payment_info", "add_shipping_info", "add_to_cart", "add_to_wishlist", "begin_checkout", "remove_from_cart", "select_item", "select_promotion", "view_cart", "view_item", "view_item_list", "view_promotion", "ecommerce_purchase", "purchase_refund", "set_checkout_option", "checkout_progress", "select_content", "view_search_results"};
   public static final BiometricPromptInfoBuilder emptyHolder = new BiometricPromptInfoBuilder(null, null, null, (byte)11);
   public static final ByteHolder emptyTable = new ByteHolder((byte)15);
   public static final String[] emptyStrings = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
   public static final String[] reservedEventNames = new String[]{"ad_activeview", "ad_click", "ad_exposure", "ad_query", "ad_reward", "adunit_exposure", "app_clear_data", "app_exception", "app_remove", "app_store_refund", "app_store_subscription_cancel", "app_store_subscription_convert", "app_store_subscription_renew", "app_upgrade", "app_update", "ga_campaign", "error", "first_open", "first_visit", "in_app_purchase", "notification_dismiss", "notification_foreground", "notification_open", "notification_receive", "os_update", "session_start", "session_start_with_rollout", "user_engagement", "ad_impression", "screen_view", "ga_extra_parameter", "app_background", "firebase_campaign"};
   public static BiometricPromptInfoBuilder sharedDefaults = null;
   // Play signature-verification configuration slot (SignatureVerificationSetup, a library copy; no app caller)
   public static ByteValue2 sharedLogger = null;
   // Takes the bits selected by mask from bits and the rest from value.
   public static int maskedMerge(int value, int bits, int mask) {
      return value & ~mask | bits & mask;
   }
   public static boolean equalsIgnoreAsciiCase(String first, String second) {
      int length = first.length();
      boolean equal = false;
      if (first == second) {
         equal = true;
      } else if (length == second.length()) {
         for(int i = 0; i < length; ++i) {
            char c1 = first.charAt(i);
            char c2 = second.charAt(i);
            if (c1 != c2) {
               char folded2 = (char)((c2 | 32) - 97);
               char folded1 = (char)((c1 | 32) - 97);
               if (folded2 >= 26 || folded1 != folded2) {
                  return false;
               }
            }
         }

         return true;
      }

      return equal;
   }
   public static Object newArrayForCapacity(int capacity) {
      if (capacity >= 2 && capacity <= 1073741824 && Integer.highestOneBit(capacity) == capacity) {
         if (capacity <= 256) {
            byte[] array = new byte[capacity];
            return array;
         } else {
            return capacity <= 65536 ? new short[capacity] : new int[capacity];
         }
      } else {
         ArgumentChecks.fail(MessageBuilder2.concat(capacity, "must be power of 2 between 2^1 and 2^30: "));
         return null;
      }
   }
   // Looks up an entry in a compact hash table and unlinks it from its bucket chain; returns its index or -1.
   public static int findInHashTable(Object key, Object value, int mask, Object table, int[] entries, Object[] keys, Object[] values) {
      int hash = ProtocolHelpers.hashOf(key);
      int bucket = hash & mask;
      int next = getUnsignedElement(bucket, table);
      if (next == 0) {
         return -1;
      } else {
         int hashPrefixMask = ~mask;
         int hashPrefix = hash & hashPrefixMask;
         int previous = -1;

         while(true) {
            --next;
            int entry = entries[next];
            if ((entry & hashPrefixMask) == hashPrefix && Objects.equals(key, keys[next]) && (values == null || Objects.equals(value, values[next]))) {
               int newNext = entry & mask;
               if (previous == -1) {
                  setElement(bucket, newNext, table);
                  return next;
               }

               entries[previous] = maskedMerge(entries[previous], newNext, mask);
               return next;
            }

            int following = entry & mask;
            if (following == 0) {
               return -1;
            }

            previous = next;
            next = following;
         }
      }
   }
   public static FrameBuffer parseWebpHeader(byte[] data) {
      int length;
      int flags;
      if (ByteUtils3.hasSignature(FrameBuffer.LONG_HEADER_MAGIC, data, 3) || ByteUtils3.hasSignature(FrameBuffer.ALT_LONG_HEADER_MAGIC, data, 3)) {
         if (data.length < 23) {
            length = -1;
         } else {
            length = data[15] & 255 | (data[16] << 8 & '\uff00');
            if (length + 23 > data.length) {
               length = -3;
            }
         }

         if (length >= 0) {
            int header = ByteUtils3.readInt(4, data);
            flags = data[6];
            byte[] payload = ByteUtils3.copyRange(23, length + 23 - 1, data);
            return new FrameBuffer(header, length, payload);
         }
      } else {
         if (ByteUtils3.hasSignature(FrameBuffer.SHORT_HEADER_MAGIC, data, 1)) {
            if (data.length < 16) {
               length = -1;
            } else {
               length = data[6] & 255 | (data[7] << 8 & '\uff00');
               if (length + 16 > data.length) {
                  length = -3;
               }
            }

            if (length >= 0) {
               int header = ByteUtils3.readInt(4, data);
               ByteUtils3.readInt(2, data);
               byte[] payload = ByteUtils3.copyRange(16, length + 16 - 1, data);
               return new FrameBuffer(header, length, payload);
            }

            return null;
         }

         ByteUtils3.hasSignature(FrameBuffer.ALT_SHORT_HEADER_MAGIC, data, 1);
      }

      return null;
   }
   public static void appendValue(Appendable appendable, Object value, Converter converter) throws IOException {
      if (converter != null) {
         appendable.append((CharSequence)converter.convert(value));
      } else {
         boolean isNull;
         if (value == null) {
            isNull = true;
         } else {
            isNull = false;
         }

         if (isNull) {
            CharSequence text = (CharSequence)value;
            appendable.append(text);
         } else if (!(value instanceof CharSequence)) {
            if (value instanceof Character) {
               appendable.append((Character)value);
            } else {
               String text = value.toString();
               appendable.append(text);
            }
         } else {
            appendable.append((CharSequence)value);
         }
      }
   }
   public static void requireOrThrow(String message, boolean condition) throws ParserException {
      if (!condition) {
         throw ParserException.createForMalformedContainer(message, (Throwable)null);
      }
   }
   public static Clock callNonNull(Callable callable) {
      try {
         Object result = callable.call();
         ObjectChecks.requireNonNull(result, "Scheduler Callable result can't be null");
         return (Clock)result;
      } catch (Throwable e) {
         throw TimeoutMessages.wrapOrThrow(e);
      }
   }
   public static void reportUndeliverable(Throwable error) {
      if (error == null) {
         error = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
      } else {
         boolean isBug;
         if (!(error instanceof UnimplementedErrorException) && !(error instanceof BackpressureOverflowException) && !(error instanceof IllegalStateException) && !(error instanceof NullPointerException) && !(error instanceof IllegalArgumentException)) {
            isBug = false;
         } else {
            isBug = true;
         }

         if (!isBug) {
            if (error instanceof CompositeError) {
               isBug = true;
            } else {
               isBug = false;
            }
         }

         if (!isBug) {
            error = new ConcurrentAttemptException("The exception could not be delivered to the consumer because it has already canceled/disposed the flow or the exception has nowhere to go to begin with. Further reading: https://github.com/ReactiveX/RxJava/wiki/What's-different-in-2.0#error-handling | " + error, error, 0);
         }
      }

      error.printStackTrace();
      Thread thread = Thread.currentThread();
      thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
   }
   public static String toUpperAscii(String text) {
      int length = text.length();

      for(int i = 0; i < length; ++i) {
         char current = text.charAt(i);
         boolean found;
         if (current >= 'a' && current <= 'z') {
            found = true;
         } else {
            found = false;
         }

         if (found) {
            char[] chars = text.toCharArray();

            for(int j = i; j < length; ++j) {
               char c = chars[j];
               if (c >= 'a' && c <= 'z') {
                  chars[j] = (char)(c ^ 32);
               }
            }

            return String.valueOf(chars);
         }
      }

      return text;
   }
   public static int getUnsignedElement(int index, Object array) {
      int element;
      if (array instanceof byte[]) {
         element = ((byte[])array)[index] & 255;
      } else if (array instanceof short[]) {
         element = ((short[])array)[index] & '\uffff';
      } else {
         element = ((int[])array)[index];
      }

      return element;
   }
   public static void setElement(int index, int value, Object array) {
      if (array instanceof byte[]) {
         ((byte[])array)[index] = (byte)value;
      } else if (array instanceof short[]) {
         ((short[])array)[index] = (short)value;
      } else {
         ((int[])array)[index] = value;
      }

   }
   public static Object getUninterruptibly(Future future) throws ExecutionException {
      boolean interrupted = false;

      while(true) {
         try {
            Object result = future.get();
            if (interrupted) {
               Thread thread = Thread.currentThread();
               thread.interrupt();
            }

            return result;
         } catch (InterruptedException e) {
            interrupted = true;
         } catch (Throwable e) {
            if (interrupted) {
               Thread thread = Thread.currentThread();
               thread.interrupt();
            }

            throw e;
         }
      }
   }
   public abstract Operator createOperator(OperatorInput input, OperatorContext operatorContext);
   public abstract String describe();
   @Override
   public final String toString() {
      switch(this.kind) {
      case 10:
         return this.describe();
      default:
         return super.toString();
      }
   }

   // WorkManager dependency-DAO copy (StringListLoader is its Room DAO); no app caller.
   public static final List transitiveClosure(StringListLoader loader, String start) {
      loader.getClass();
      start.getClass();
      Set result = (Set)(new LinkedHashSet());
      List pending = CollectionUtils.toMutableList(loader.query(start));

      while(!pending.isEmpty()) {
         String item = (String)kotlin.collections.CollectionsKt.removeLast(pending);
         result.add(item);
         pending.addAll(loader.query(item));
      }

      return CollectionUtils.toList(result);
   }
}
