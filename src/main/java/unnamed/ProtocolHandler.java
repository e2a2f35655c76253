/*
 * Implements Converter as one class whose byte kind picks which of many small conversions convert
 * applies to its argument. The branches fall into a few groups: trimmed capture groups pulled out
 * of regex matches into pairs, versioned names or plain strings; bytes, rectangles and addresses
 * formatted as text; predicates on strings and headers; info logging under a tag with a bracketed
 * prefix; and camera-client routines that send a request and then read responses until one carries
 * the same request id. Callers fix the kind at construction and pass convert an argument of the
 * type that branch casts to, or a ClassCastException follows. Branches that only act return
 * kotlin.Unit.
 */
package unnamed;

import android.graphics.Rect;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.overlay.OverlayService;

import java.net.InetAddress;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

public final class ProtocolHandler implements Converter {
   /**
    * Chooses the branch of convert; it is final, so one instance always performs the same
    * conversion.
    */
   public final byte kind;

   /**
    * The first argument is ignored; only kind is kept, so this behaves exactly like the
    * one-argument constructor.
    */
   public ProtocolHandler(Object obj, byte kind) {
      this.kind = kind;
   }

   public ProtocolHandler(byte kind) {
      this.kind = kind;
   }

   @Override
   public final Object convert(Object value) {
      try {
         // Calls such as it.getClass() in the branches below act as null checks: a null argument
         // throws NullPointerException before any work is done.
         switch (kind) {
            case 0: {
               MatchResult it = (MatchResult) value;
               it.getClass();
               // Passes capture group 1 of the match to IntParser2.unescapeXml and returns its
               // result unchanged.
               return IntParser2.unescapeXml(it.getGroupValues().get(1));
            }
            case 1: {
               MatchResult it = (MatchResult) value;
               it.getClass();
               String input = it.getGroupValues().get(1);
               // Both inner patterns search the whole captured text from offset 0, so the order in
               // which the item and definition appear in it does not matter.
               MatchResult itemMatch = OnvifHelper.SCOPE_ITEM_PATTERN.find(input, 0);
               if (itemMatch != null) {
                  String group = itemMatch.getGroupValues().get(1);
                  if (group != null) {
                     String item = StringsKt.trim((CharSequence) group).toString();
                     if (item != null) {
                        // The item is required and the definition optional: with no item match the
                        // branch returns null, with no definition match the pair holds null as its
                        // first value.
                        String definition = null;
                        MatchResult defMatch = OnvifHelper.SCOPE_DEF_PATTERN.find(input, 0);
                        if (defMatch != null) {
                           group = defMatch.getGroupValues().get(1);
                           if (group != null) {
                              definition = StringsKt.trim((CharSequence) group).toString();
                           }
                        }

                        return new ObjectPair(definition, item);
                     }
                  }
               }

               return null;
            }
            case 2: {
               MatchResult it = (MatchResult) value;
               it.getClass();
               String input = it.getGroupValues().get(1);
               // The name is the only required part; address, major and minor are each left null
               // when their pattern does not match.
               MatchResult nameMatch = OnvifHelper.NAMESPACE_PATTERN.find(input, 0);
               if (nameMatch != null) {
                  String group = nameMatch.getGroupValues().get(1);
                  if (group != null) {
                     String name = StringsKt.trim((CharSequence) group).toString();
                     if (name != null) {
                        String address = null;
                        MatchResult match = OnvifHelper.XADDR_PATTERN.find(input, 0);
                        if (match != null) {
                           group = match.getGroupValues().get(1);
                           if (group != null) {
                              address = StringsKt.trim((CharSequence) group).toString();
                           }
                        }

                        String major = null;
                        match = OnvifHelper.MAJOR_PATTERN.find(input, 0);
                        if (match != null) {
                           group = match.getGroupValues().get(1);
                           if (group != null) {
                              major = StringsKt.trim((CharSequence) group).toString();
                           }
                        }

                        String minor = null;
                        match = OnvifHelper.MINOR_PATTERN.find(input, 0);
                        if (match != null) {
                           group = match.getGroupValues().get(1);
                           if (group != null) {
                              minor = StringsKt.trim((CharSequence) group).toString();
                           }
                        }

                        // Worked example: major "2" and minor "5" give "2.5", major "2" alone
                        // gives "2", and a minor without a major gives a null version.
                        String version = null;
                        if (major != null) {
                           if (minor != null) {
                              version = Strings.concat3(major, ".", minor);
                           } else {
                              version = major;
                           }
                        }

                        return new VersionedName(name, address, version);
                     }
                  }
               }

               return null;
            }
            case 3: {
               MatchResult it = (MatchResult) value;
               it.getClass();
               // Returns capture group 1 with surrounding whitespace removed, so a capture of "
               // abc " yields "abc".
               return StringsKt.trim((CharSequence) it.getGroupValues().get(1)).toString();
            }
            case 4: {
               String it = (String) value;
               it.getClass();
               // Returns a Boolean that is true for any non-empty string, including one made only
               // of spaces.
               boolean nonEmpty = false;
               if (it.length() > 0) {
                  nonEmpty = true;
               }

               return nonEmpty;
            }
            case 5:
               // Adds one with Java int arithmetic, so Integer.MAX_VALUE wraps to
               // Integer.MIN_VALUE.
               return ((Integer) value).intValue() + 1;
            case 6: {
               Rect it = (Rect) value;
               boolean arg = OverlayService.running;
               it.getClass();
               int left = it.left;
               int top = it.top;
               int right = it.right;
               int bottom = it.bottom;
               // Worked example: a Rect with left 1, top 2, right 30, bottom 40 yields
               // "1,2,30,40;", the trailing semicolon letting several results be joined directly.
               return new StringBuilder().append(left).append(",").append(top).append(",").append(right)
                     .append(",").append(bottom).append(";").toString();
            }
            case 8: {
               String it = (String) value;
               it.getClass();
               Logger2 log = Logger2.INSTANCE;
               log.setTag("l06");
               LogLevel tag = LogLevel.INFO;
               Throwable e = new Throwable();
               if (log.isLoggable(tag)) {
                  // The new Throwable is handed to the logger along with the prefixed message; it
                  // is never thrown.
                  log.log(tag, "[Eufy] ".concat(it), null, e);
               }

               return kotlin.Unit.INSTANCE;
            }
            case 9: {
               HttpHeader header = (HttpHeader) value;
               header.getClass();
               // Compares the header name ignoring case, so both "content-type" and "CONTENT-TYPE"
               // give true.
               return "Content-Type".equalsIgnoreCase(header.name);
            }
            case 10:
               // Masking with 255 turns the signed byte into 0 to 255 first, so byte -1 becomes
               // 255 and prints as "ff".
               return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf((Byte) value & 255)}, 1));
            case 11:
               return String.format("%02x", Arrays.copyOf(new Object[]{Integer.valueOf((Byte) value & 255)}, 1));
            case 12: {
               InetAddress it = (InetAddress) value;
               it.getClass();
               String hostAddress = it.getHostAddress();
               // Falls back to an empty string so the branch never returns null for an address.
               if (hostAddress == null) {
                  hostAddress = "";
               }

               return hostAddress;
            }
            case 13: {
               ObjectPair it = (ObjectPair) value;
               it.getClass();
               // Joins the pair in reverse order, second value first, with one space between them.
               return it.second + " " + it.first;
            }
            case 14: {
               ((Discovery) value).getClass();
               // Accepts every non-null Discovery; only a null argument fails, through the
               // getClass check.
               return true;
            }
            case 15: {
               ((Integer) value).getClass();
               // Only checks the Integer for null and otherwise ignores it.
               return kotlin.Unit.INSTANCE;
            }
            case 16:
               // Uppercase two-digit hex with a fixed US locale, so byte 10 gives "0A"; the
               // Formatter treats a negative Byte as unsigned, so -1 gives "FF".
               return String.format(Locale.US, "%02X", Arrays.copyOf(new Object[]{(Byte) value}, 1));
            case 17:
               // Same digits as the masked lowercase branches, since the Formatter maps a negative
               // Byte to its unsigned value, for example -1 to "ff".
               return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) value}, 1));
            case 18: {
               ReolinkClient it = (ReolinkClient) value;
               it.getClass();
               int requestId = ReolinkClient.sendRequest(it, 23, null, null, null, 0, 28);
               // Responses whose request id differs from the one just sent are read and dropped;
               // the loop exits only after the matching response has been checked.
               do {
                  ReolinkResponse response = it.readResponse(23);
                  if (response.requestId == requestId) {
                     ReolinkSession.checkResponse(response, "Reboot");
                     break;
                  }
               } while (true);

               return kotlin.Unit.INSTANCE;
            }
            case 19: {
               ReolinkClient it = (ReolinkClient) value;
               it.getClass();
               int channel = it.channelId;
               String requestXml = ReolinkSession.buildChannelXml(channel);
               // Fetches the current image settings for the client's channel; the returned body is
               // edited and sent back below, so the update keeps every other setting as read.
               int requestId = ReolinkClient.sendRequest(it, 26, requestXml, null, null, 0, 28);

               ReolinkResponse response;
               do {
                  response = it.readResponse(26);
               } while (response.requestId != requestId);

               ReolinkSession.checkResponse(response, "Get image settings");
               String body = it.extractBody(response);
               if (body == null) {
                  throw new ReolinkException("Reolink image settings are missing");
               }

               // DOTALL lets the lazy .*? cross line breaks, so a section spread over several
               // lines is still captured up to its first closing tag.
               Pattern advancedPattern = Pattern.compile("<InputAdvanceCfg\\b[^>]*>.*?</InputAdvanceCfg>", Pattern.DOTALL);
               advancedPattern.getClass();
               Matcher advancedMatcher = advancedPattern.matcher(body);
               advancedMatcher.getClass();
               RegexMatch advancedSection = advancedMatcher.find(0) ? new RegexMatch(advancedMatcher, body) : null;
               if (advancedSection == null) {
                  throw new ReolinkException("Reolink advanced image settings are missing");
               }

               Pattern irisPattern = Pattern.compile("<Iris\\b[^>]*>.*?</Iris>", Pattern.DOTALL);
               irisPattern.getClass();
               String advancedText = advancedSection.group();
               Matcher irisMatcher = irisPattern.matcher(advancedText);
               irisMatcher.getClass();
               // The iris section is searched only inside the advanced section's text, not the
               // whole body, so an Iris element elsewhere is not picked up.
               RegexMatch sectionAutoIris = irisMatcher.find(0) ? new RegexMatch(irisMatcher, advancedText) : null;
               if (sectionAutoIris == null) {
                  throw new ReolinkException("Reolink auto iris is not supported");
               }

               Pattern enablePattern = Pattern.compile("<enable>\\s*[01]\\s*</enable>");
               enablePattern.getClass();
               String irisText = sectionAutoIris.group();
               Matcher enableMatcher = enablePattern.matcher(irisText);
               enableMatcher.getClass();
               // Matches an enable element holding 0 or 1 with optional spaces around the digit;
               // any other value counts as missing.
               RegexMatch enableSwitch = enableMatcher.find(0) ? new RegexMatch(enableMatcher, irisText) : null;
               if (enableSwitch == null) {
                  throw new ReolinkException("Reolink auto iris switch is missing");
               }

               // Offsets of the nested matches are relative to their enclosing section
               int start = advancedSection.range().getFirst() + sectionAutoIris.range().getFirst() + enableSwitch.range().getFirst();
               int end = enableSwitch.group().length() + start;
               if (end < start) {
                  Preconditions.throwIndexOutOfBounds(Strings.format(end, start, "End index (", ") is less than start index (", ")."));
                  return null;
               }

               // Rebuilds the body with only that enable element replaced by a value of 1, keeping
               // all text before and after it unchanged.
               String updatedBody = new StringBuilder()
                       .append((CharSequence) body, 0, start)
                       .append((CharSequence) "<enable>1</enable>")
                       .append((CharSequence) body, end, body.length())
                       .toString();
               // Sends the edited settings back for the same channel, then waits for the response
               // carrying this update's own id.
               int updateId = ReolinkClient.sendRequest(it, 25, ReolinkSession.buildChannelXml(channel), updatedBody, null, 0, 24);

               do {
                  response = it.readResponse(25);
               } while (response.requestId != updateId);

               ReolinkSession.checkResponse(response, "Auto iris");
               return kotlin.Unit.INSTANCE;
            }
            case 20: {
               ReolinkClient it = (ReolinkClient) value;
               it.getClass();
               int channel = it.channelId;

               // The channel is placed in the body as well as in the channel XML, and disable 0
               // turns auto focus on.
               String body = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<body><AutoFocus version=\"1.1\"><channelId>"
                     + channel + "</channelId><disable>0</disable></AutoFocus></body>";
               int requestId = ReolinkClient.sendRequest(it, 225, ReolinkSession.buildChannelXml(channel), body, null, 0, 24);

               do {
                  ReolinkResponse response = it.readResponse(225);
                  if (response.requestId == requestId) {
                     ReolinkSession.checkResponse(response, "Auto focus");
                     break;
                  }
               } while (true);

               return kotlin.Unit.INSTANCE;
            }
            case 21:
               // Passes the Short unchanged to AudioCodecFactory.describe and returns its result.
               return AudioCodecFactory.describe((Short) value);
            case 22: {
               JSONObject it = (JSONObject) value;
               it.getClass();
               SecureRandom random = TapoClient.random;
               // JSONObject.optString returns an empty string rather than null when the alias key
               // is absent, so decode always receives a string.
               String v = it.optString("alias");
               v.getClass();
               return AliasCodec.decode(v);
            }
            case 23: {
               String text = (String) value;
               String result = null;
               // Normalises optional text: null, blank after trimming, or the literal "null" all
               // give null, while " abc " gives "abc".
               if (text != null) {
                  text = kotlin.text.StringsKt.trim((CharSequence) text).toString();
                  if (text != null && text.length() > 0 && !text.equals("null")) {
                     result = text;
                  }
               }

               return result;
            }
            case 24: {
               RegexMatch it = (RegexMatch) value;
               it.getClass();
               // Parses the whole matched text in base 10 and yields null rather than throwing, so
               // "42" gives 42 while "4a" or "99999999999", which overflows int, gives null.
               return kotlin.text.StringsKt.toIntOrNull(it.group(), 10);
            }
            case 25: {
               String it = (String) value;
               it.getClass();
               Logger2 log = Logger2.INSTANCE;
               log.setTag("ProtocolTuya");
               LogLevel level = LogLevel.INFO;
               Throwable e = new Throwable();
               if (log.isLoggable(level)) {
                  String message = "[Tuya] ".concat(it);
                  Logger2.INSTANCE.log(level, message, null, e);
               }

               return kotlin.Unit.INSTANCE;
            }
            case 26: {
               String text = (String) value;
               text.getClass();
               Logger2 log = Logger2.INSTANCE;
               log.setTag("ProtocolTuya");
               LogLevel level = LogLevel.INFO;
               Throwable e = new Throwable();
               if (log.isLoggable(level)) {
                  String message = "[Tuya] ".concat(text);
                  Logger2.INSTANCE.log(level, message, null, e);
               }

               return kotlin.Unit.INSTANCE;
            }
            case 27: {
               String message = (String) value;
               message.getClass();
               Logger2 log = Logger2.INSTANCE;
               log.setTag("i76");
               LogLevel level = LogLevel.INFO;
               Throwable e = new Throwable();
               if (log.isLoggable(level)) {
                  // The message is wrapped in single quotes so leading or trailing spaces in it
                  // stay visible in the log.
                  log.log(level, Strings.concat3("[Wyze] Woke up: '", message, "'"), null, e);
               }

               return kotlin.Unit.INSTANCE;
            }
            // The Raltara PTZ command Json's settings: one flag set true. Its commands leave cmd at its
            // default (8), which kotlinx drops unless defaults are encoded, so this is encodeDefaults.
            case 28: {
               kotlinx.serialization.json.JsonBuilder it = (kotlinx.serialization.json.JsonBuilder) value;
               it.getClass();
               it.setEncodeDefaults(true);
               return kotlin.Unit.INSTANCE;
            }
            default: {
               // Every kind not listed above lands here, marking the flags as pending and no
               // longer active.
               StateFlags flags = (StateFlags) value;
               flags.getClass();
               flags.pending = true;
               flags.active = false;
               return kotlin.Unit.INSTANCE;
            }
         }
      } catch (Throwable thrown) {
         // Every throwable, checked or not, is rethrown unchanged instead of being wrapped.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows checked exceptions from callees without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
