/*
 * Implements several unrelated one-argument conversions behind a single Converter type. They
 * include hex formatting of a byte, URL-encoding a map entry as a query pair, Coil and JSON
 * configuration callbacks, and field selectors on RecordingClip. Types 25 and 26 parse a regex
 * match over an XML block, using OnvifRecordingClient's tag extraction and timestamp parsing. Type
 * 25 nests new converters of type 29, which land in the default branch, to turn each SimpleItem
 * element into a name/value Pair. Failed lookups produce null rather than an exception.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.dalralix.dvr.R;
import androidx.core.content.ContextCompat;
import coil3.Image_androidKt;
import coil3.request.ImageRequest;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.MapsKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import kotlinx.serialization.json.JsonBuilder;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

// The conversion performed is selected by the type given at construction.
public final class ValueConverter implements Converter {
  /**
   * Any value without its own case, including the 29 created below, runs the default SimpleItem
   * parsing.
   */
  public final byte type;

  /**
   * The owner argument is accepted but not stored; only the type code is kept.
   */
  public ValueConverter(Object owner, byte type) {
    this.type = type;
  }

  public ValueConverter(byte type) {
    this.type = type;
  }

  @Override
  public Object convert(Object value) {
    try {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      Object result = null;
      // Each case casts the input to the type it expects, so a mismatched input raises
      // ClassCastException, which the catch rethrows unchanged.
      switch (type) {
        case 0:
          // Formats one byte as two lowercase hex digits, for example (byte) 10 gives "0a" and
          // (byte) -1 gives "ff".
          return String.format("%02x", Arrays.copyOf(new Object[] {(Byte) value}, 1));
        case 1: {
          Map.Entry entry = (Map.Entry) value;
          // Both key and value are form-encoded, for example key "a b" and value "x&y" give
          // "a+b=x%26y". A non-String key or value fails the cast.
          return URLEncoder.encode((String) entry.getKey(), "UTF-8") + "=" +
              URLEncoder.encode((String) entry.getValue(), "UTF-8");
        }
        case 4:
          // Ignores its input and only signals completion with Unit.
          return unit;
        case 8: {
          // The image shown when a thumbnail fails to load (a Coil error-image factory).
          Drawable drawable = ContextCompat.getDrawable(((ImageRequest) value).getContext(), R.drawable.ic_thumb_load_failed);
          if (drawable != null) {
            result = Image_androidKt.asImage(drawable);
          } else {
            throw new IllegalStateException("Invalid resource ID: 2131231567");
          }
          return result;
        }
        case 20: {
          // Ignores its input; it only logs and returns Unit.
          Log.d("LoginWyzeActivity", "Kount success");
          return unit;
        }
        case 21: {
          JsonBuilder builder = (JsonBuilder) value;
          // Mutates the supplied builder so that decoding skips JSON keys without a matching
          // property.
          builder.setIgnoreUnknownKeys(true);
          return unit;
        }
        // Group 1 of the match is the inner block. A missing RecordingToken, or a Time that
        // parseTimestamp cannot turn into a value, makes this return null instead of an event.
        case 25: {
          MatchResult match = (MatchResult) value;
          String block = match.getGroupValues().get(1);
          String token = OnvifRecordingClient.extractTagValue(block, "RecordingToken");
          if (token != null) {
            Long time = OnvifRecordingClient.parseTimestamp(OnvifRecordingClient.extractTagValue(block, "Time"));
            if (time != null) {
              long timeValue = time;
              // The description defaults to empty when no topic element matches, and is trimmed
              // otherwise.
              String description = "";
              MatchResult descriptionMatch = OnvifRecordingClient.topicPattern.find(block, 0);
              if (descriptionMatch != null) {
                String text = descriptionMatch.getGroupValues().get(1);
                if (text != null) {
                  description = StringsKt.trim((CharSequence) text).toString();
                }
              }
              String source = OnvifRecordingClient.extractTagValue(block, "Source");
              // Source and Data are each turned into a name-to-value map of their SimpleItem
              // entries, with an absent tag giving an empty map. Items that yield null are
              // dropped, and with duplicate names toMap keeps the last value.
              Map empty = MapsKt.emptyMap();
              Map sourceItems = source == null ? empty
                  : MapsKt.toMap((kotlin.sequences.Sequence) SequencesKt.mapNotNull(OnvifRecordingClient.simpleItemPattern.findAll(source, 0), new ValueConverter((byte) 29)));
              String data = OnvifRecordingClient.extractTagValue(block, "Data");
              Map dataItems = data != null
                  ? MapsKt.toMap((kotlin.sequences.Sequence) SequencesKt.mapNotNull(OnvifRecordingClient.simpleItemPattern.findAll(data, 0), new ValueConverter((byte) 29)))
                  : empty;
              // The comparison ignores case, so "TRUE" counts. A missing tag compares as not equal
              // and gives false.
              boolean startState = StringsKt.equals(OnvifRecordingClient.extractTagValue(block, "StartStateEvent"), "true", true);
              result = new RecordedEvent(token, timeValue, description, sourceItems, dataItems, startState);
            }
          }
          return result;
        }
        // Yields (token, earliest, latest) only when all three parse; any missing or unparsable
        // part returns null.
        case 26: {
          MatchResult match = (MatchResult) value;
          String block = match.getGroupValues().get(1);
          String token = OnvifRecordingClient.extractTagValue(block, "RecordingToken");
          if (token != null) {
            Long earliest = OnvifRecordingClient.parseTimestamp(OnvifRecordingClient.extractTagValue(block, "EarliestRecording"));
            if (earliest != null) {
              Long latest = OnvifRecordingClient.parseTimestamp(OnvifRecordingClient.extractTagValue(block, "LatestRecording"));
              if (latest != null) {
                result = new Triple(token, earliest, latest);
              }
            }
          }
          return result;
        }
        case 27:
          return ((RecordingClip) value).recordingToken;
        case 28:
          return ((RecordingClip) value).startMs;
        // Parses one SimpleItem: a name attribute is required or the result is null, while a
        // missing value attribute becomes the empty string.
        default: {
          MatchResult match = (MatchResult) value;
          String block = match.getGroupValues().get(1);
          MatchResult nameMatch = OnvifRecordingClient.nameAttrPattern.find(block, 0);
          if (nameMatch != null) {
            String name = nameMatch.getGroupValues().get(1);
            if (name != null) {
              String itemValue = "";
              MatchResult valueMatch = OnvifRecordingClient.valueAttrPattern.find(block, 0);
              if (valueMatch != null) {
                String text = valueMatch.getGroupValues().get(1);
                if (text != null) {
                  itemValue = text;
                }
              }
              result = new Pair(name, itemValue);
            }
          }
          return result;
        }
      }
    } catch (Throwable thrown) {
      // Rethrows the original throwable, checked or not, without wrapping it, such as the checked
      // exception URLEncoder declares.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The unchecked cast to T is erased at run time, so the throwable passes through as is. The
   * RuntimeException return type exists only so callers can write "throw", and no value is ever
   * returned.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
