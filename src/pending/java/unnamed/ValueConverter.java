package unnamed;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LiveViewActivity;
import com.dalralix.dvr.activity.LoginWyzeActivity;
import com.dalralix.dvr.audio.background.CameraAudioBackground;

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
  public final byte type;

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
      boolean matches = false;
      switch (type) {
        case 0:
          // Two lowercase hex digits per byte, read as unsigned. For example, (byte) -1 gives "ff"
          // and 10 gives "0a".
          return String.format("%02x", Arrays.copyOf(new Object[] {(Byte) value}, 1));
        case 1: {
          Map.Entry entry = (Map.Entry) value;
          // Produces a form-encoded "key=value" pair, both parts encoded as UTF-8.
          return TextJoin.concat(URLEncoder.encode((String) entry.getKey(), "UTF-8"), "=",
              URLEncoder.encode((String) entry.getValue(), "UTF-8"));
        }
        case 2: {
          File file = (File) value;
          // Resolves "." and ".." segments and symbolic links. An IOException propagates.
          return new CanonicalPath(file.getCanonicalFile().getAbsolutePath());
        }
        case 3: {
          DataCorruptionException exception = (DataCorruptionException) value;
          Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", exception);
          // Corrupted configs are replaced with an empty set instead of failing the read.
          return SessionConfigs.EMPTY;
        }
        case 4:
          return unit;
        case 5:
          return String.format("%02x", Arrays.copyOf(new Object[] {(Byte) value}, 1));
        case 6:
          return (CharSequence) ((ObjectPair) value).first;
        case 7: {
          // Drops per-day sets that are not for today and stores how many remain.
          MutablePrefs prefs = (MutablePrefs) value;
          Map map = prefs.asMap();
          Map values = prefs.values;
          long count = 0L;
          for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (!(entry.getValue() instanceof Set)) {
              continue;
            }
            PrefKey key = (PrefKey) entry.getKey();
            Set days = (Set) entry.getValue();
            String today = DailyCounters.dayKey(System.currentTimeMillis());
            if (!days.contains(today)) {
              prefs.checkNotFrozen();
              values.remove(key);
              continue;
            }
            // A set kept for today is cut down to today's key alone.
            HashSet set = new HashSet<>(1);
            Objects.requireNonNull(today);
            if (!set.add(today)) {
              ErrorHelper.illegalArgument(today, "duplicate element: ");
              return null;
            }
            prefs.set(key, Collections.unmodifiableSet(set));
            count += 1L;
          }
          PrefKey countKey = DailyCounters.COUNT_KEY;
          // A zero count removes the key instead of storing 0.
          if (count == 0L) {
            prefs.checkNotFrozen();
            values.remove(countKey);
          } else {
            prefs.set(countKey, count);
          }
          return null;
        }
        case 8: {
          Drawable drawable = ResourceHelper.getDrawable(((ThumbnailRequest) value).context, R.drawable.ic_thumb_load_failed);
          if (drawable != null) {
            result = ImageConversions.fromDrawable(drawable);
          } else {
            // Returns null when the drawable cannot be loaded.
            PlatformCompat.reportError("Invalid resource ID: 2131231567");
          }
          return result;
        }
        // Cases 9 to 14 are character tests. Their Boolean result is returned after the switch.
        case 9:
          if (((Character) value).charValue() == '-') {
            matches = true;
          }
          break;
        case 10:
          if (((Character) value).charValue() == '-') {
            matches = true;
          }
          break;
        case 11: {
          char c = (Character) value;
          if (c == 'T' || c == 't') {
            matches = true;
          }
          break;
        }
        case 12:
          if (((Character) value).charValue() == ':') {
            matches = true;
          }
          break;
        case 13:
          if (((Character) value).charValue() == ':') {
            matches = true;
          }
          break;
        case 14: {
          char c = (Character) value;
          // This matches '0' through '9', because ':' follows '9' in ASCII.
          if ('0' <= c && c < ':') {
            matches = true;
          }
          break;
        }
        case 16: {
          Map.Entry entry = (Map.Entry) value;
          String key = (String) entry.getKey();
          JsonElementValue element = (JsonElementValue) entry.getValue();
          StringBuilder builder = new StringBuilder();
          // The key is quoted. The value is appended through its toString.
          JsonQuoting.printQuoted(key, builder);
          return builder.append(':').append(element).toString();
        }
        case 17: {
          AudioBackground background = (CameraAudioBackground) value;
          int[] ids = LiveViewActivity.sharedIds;
          return Quote.surround("'", background.getSettings().name, "'");
        }
        case 18:
          return ((File) value).lastModified();
        case 19:
          return FileMetrics.measure((File) value);
        case 20: {
          int code = LoginWyzeActivity.requestCode;
          Log.d("LoginWyzeActivity", "Kount success");
          return unit;
        }
        case 21: {
          JsonConfigBuilder builder = (JsonConfigBuilder) value;
          int code = LoginWyzeActivity.requestCode;
          builder.ignoreUnknownKeys = true;
          return unit;
        }
        case 22: {
          // Packs the flags into an int, first flag as the highest bit.
          boolean[] bits = (boolean[]) value;
          int packed = 0;
          for (int index = 0; index < bits.length; index++) {
            // For example, {true, false, true} gives 0b101, which is "5". With more than 32 flags,
            // the earliest are shifted out.
            packed = packed << 1 | (bits[index] ? 1 : 0);
          }
          return Integer.toHexString(packed);
        }
        case 23: {
          Map.Entry entry = (Map.Entry) value;
          Object entryValue = entry.getValue();
          String text = entryValue instanceof byte[] ? ByteArrays.joinToString((byte[]) entryValue, ", ", null, 56)
              : String.valueOf(entry.getValue());
          return StringParts.concat("  ", ((PrefKey) entry.getKey()).name, " = ", text);
        }
        case 24:
          return new Object();
        // Returns null when RecordingToken is missing or Time does not parse. A missing Source or
        // Data gives an empty map, and a missing description gives "".
        case 25: {
          RegexMatch match = (RegexMatch) value;
          String block = (String) ((GroupList) match.getGroupValues()).get(1);
          String token = OnvifXml.extractTag(block, "RecordingToken");
          if (token != null) {
            Long time = OnvifXml.parseTimestamp(OnvifXml.extractTag(block, "Time"));
            if (time != null) {
              long timeValue = time;
              String description = "";
              RegexMatch descriptionMatch = RegexFinder.find(OnvifXml.DESCRIPTION_PATTERN, block);
              if (descriptionMatch != null) {
                String text = (String) ((GroupList) descriptionMatch.getGroupValues()).get(1);
                if (text != null) {
                  description = TextTrim.trim(text).toString();
                }
              }
              String source = OnvifXml.extractTag(block, "Source");
              Map empty = EmptyMap.INSTANCE;
              Map sourceItems = source == null ? empty
                  : SequenceCollectors.toMap(SequenceOps.map(RegexFinder.findAll(OnvifXml.SIMPLE_ITEM_PATTERN, source), new ValueConverter((byte) 29)));
              String data = OnvifXml.extractTag(block, "Data");
              Map dataItems = data != null
                  ? SequenceCollectors.toMap(SequenceOps.map(RegexFinder.findAll(OnvifXml.SIMPLE_ITEM_PATTERN, data), new ValueConverter((byte) 29)))
                  : empty;
              boolean startState = TextCompare.equals(OnvifXml.extractTag(block, "StartStateEvent"), "true", true);
              result = new RecordingEvent(token, timeValue, description, sourceItems, dataItems, startState);
            }
          }
          return result;
        }
        // Returns null unless the token and both recording timestamps are present and parse.
        case 26: {
          RegexMatch match = (RegexMatch) value;
          String block = (String) ((GroupList) match.getGroupValues()).get(1);
          String token = OnvifXml.extractTag(block, "RecordingToken");
          if (token != null) {
            Long earliest = OnvifXml.parseTimestamp(OnvifXml.extractTag(block, "EarliestRecording"));
            if (earliest != null) {
              Long latest = OnvifXml.parseTimestamp(OnvifXml.extractTag(block, "LatestRecording"));
              if (latest != null) {
                result = new RecordingRange(token, earliest, latest);
              }
            }
          }
          return result;
        }
        case 27:
          return ((NamedValue) value).name;
        case 28:
          return ((NamedValue) value).value;
        // Returns null without a name. A missing value becomes "".
        default: {
          RegexMatch match = (RegexMatch) value;
          String block = (String) ((GroupList) match.getGroupValues()).get(1);
          RegexMatch nameMatch = RegexFinder.find(OnvifXml.NAME_PATTERN, block);
          if (nameMatch != null) {
            String name = (String) ((GroupList) nameMatch.getGroupValues()).get(1);
            if (name != null) {
              String itemValue = "";
              RegexMatch valueMatch = RegexFinder.find(OnvifXml.VALUE_PATTERN, block);
              if (valueMatch != null) {
                String text = (String) ((GroupList) valueMatch.getGroupValues()).get(1);
                if (text != null) {
                  itemValue = text;
                }
              }
              result = new ObjectPair(name, itemValue);
            }
          }
          return result;
        }
      }
      // Only the character tests reach this line.
      return matches;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
