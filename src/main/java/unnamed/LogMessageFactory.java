/*
 * Builds log text on demand for many camera vendors and subsystems. Each instance stores two
 * payload objects and a kind code, and invoke() switches on the kind, casts the payloads to the
 * types that branch expects and formats a message. A few kinds do other work instead of
 * formatting: kind 2 returns the output of CameraNetworkUtils.xorWithKey, kind 3 reports an error
 * to a delegate and returns Unit, and kind 12 runs a regex search. The casts are unchecked, so a
 * caller must pair each kind with matching payload types or invoke() throws ClassCastException.
 */
package unnamed;

import kotlin.Unit;

import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.util.Size;

import com.dalralix.dvr.audio.codecs.AudioCodecContext;
import com.dalralix.dvr.core.CameraSettings;
import com.tutk.IOTC.St_SInfoEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.jvm.internal.Ref;

public final class LogMessageFactory implements Supplier2 {
   /**
    * Branch selector read by invoke(). Values 0 to 15, 18, 20 and 21 have their own cases, and any
    * other value takes the decoder-creation default branch.
    */
   public final byte kind;
   /**
    * Payload whose runtime type is fixed by kind. For example, kind 5 needs a CameraStreamHandler
    * here and an Exception in second.
    */
   public final Object first;
   public final Object second;

   /**
    * Takes the byte-array payload as the second argument but stores it in first, so branches such
    * as 0, 2 and 20 read it back as this.first.
    */
   public LogMessageFactory(Object second, byte[] first, byte kind) {
      this.kind = kind;
      this.second = second;
      this.first = first;
   }

   public LogMessageFactory(Object first, Object second, byte kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      byte selector = this.kind;
      switch(selector) {
      case 0: {
         Object sdkVersion = this.first;
         return String.format(Locale.US, "[HiChip] SDK %d.%d.%d.%d initialized (v%d)", Arrays.copyOf(new Object[]{Byte.valueOf(((byte[])sdkVersion)[3]), Byte.valueOf(((byte[])sdkVersion)[2]), Byte.valueOf(((byte[])sdkVersion)[1]), Byte.valueOf(((byte[])sdkVersion)[0]), Integer.valueOf(((HiChipUidInfo)this.second).legacySdk ? 1 : 0)}, 5));
      }
      case 1: {
         String mode = (String)this.first;
         St_SInfoEx info = (St_SInfoEx)this.second;
         String relay;
         // A relay description is appended only when Mode is 1. RelayType 0, 1 and 2 map to named
         // types and any other value maps to 'n/a', so Mode 1 with RelayType 2 appends ' (TCP
         // relay)' after the mode.
         if (info.Mode == 1) {
            int defaultState = CameraStreamSession.sessionCount;
            byte relayType = info.RelayType;
            String relayName;
            if (relayType != 0) {
               if (relayType != 1) {
                  if (relayType != 2) {
                     relayName = "n/a";
                  } else {
                     relayName = "TCP relay";
                  }
               } else {
                  relayName = "UDP relay";
               }
            } else {
               relayName = "Not relay";
            }

            relay = Strings.concat(" (", relayName, ")");
         } else {
            relay = "";
         }

         return Strings.concat("[P2P] P2P mode: ", mode, relay);
      }
      case 2: {
         ReolinkResponse response = (ReolinkResponse)this.second;
         byte[] data = (byte[])this.first;
         byte[] keyBytes = ReolinkStreamSession.DELAY_STEPS;
         // This branch returns the helper's result for the response's cipherSeed and the payload
         // bytes, not a log string.
         return CameraNetworkUtils.xorWithKey(response.cipherSeed, data);
      }
      case 3:
         ((CameraDelegate)this.first).onSessionError((String)this.second);
         return Unit.INSTANCE;
      case 4: {
         AudioCodecContext context = (AudioCodecContext)this.second;
         String codecName = AudioCodecFactory.describe(context.codecType);
         int bitRate = context.bitRate;
         int sampleRate = context.sampleRate;
         int channels = context.channels;
         // The first payload is used as a prefix with no separator after it, so any space before
         // 'Audio codec:' must already be part of the prefix.
         StringBuilder builder = new StringBuilder((String)this.first);
         builder.append("Audio codec: ");
         builder.append(codecName);
         builder.append(", bit rate: ");
         builder.append(bitRate);
         builder.append(", sample rate: ");
         builder.append(sampleRate);
         builder.append(", channels: ");
         builder.append(channels);
         return builder.toString();
      }
      case 5: {
         CameraStreamHandler handler = (CameraStreamHandler)this.first;
         Exception error = (Exception)this.second;
         // The value logged as the uid comes from serverUrl in the handler's settings. A null
         // exception message prints as 'null', because StringBuilder.append renders a null String
         // that way.
         String uid = handler.settings.serverUrl;
         StringBuilder builder = Strings.builderOf("[Tapo] [uid ", uid, "] Device info unavailable: ", error.getClass().getSimpleName(), ": ");
         builder.append(error.getMessage());
         return builder.toString();
      }
      case 6: {
         TapoClient client = (TapoClient)this.first;
         Exception error = (Exception)this.second;
         String uid = client.settings.serverUrl;
         // Same layout as the device-info message, but the uid is taken from the TapoClient's
         // settings.
         StringBuilder builder = Strings.builderOf("[Tapo] [uid ", uid, "] Could not get pan/tilt capabilities: ", error.getClass().getSimpleName(), ": ");
         builder.append(error.getMessage());
         return builder.toString();
      }
      case 7: {
         TapoCloudClient client = (TapoCloudClient)this.first;
         JSONArray events = (JSONArray)this.second;
         String prefix = client.logPrefix();
         IntRange range = CoreUtils2.exclusiveRange(0, events.length());
         ArrayList eventTypes = new ArrayList();

         // Visits indices 0 to length-1. Entries that are not JSON objects yield null from
         // optJSONObject and add no types.
         for(IntRangeIterator iterator = (IntRangeIterator)range.iterator(); iterator.hasMore; ) {
            JSONObject event = events.optJSONObject(iterator.nextInt());
            List types;
            if (event != null) {
               List rules = TapoCloudClient.entries;
               types = TapoCloudClient.parseEventTypes(event);
            } else {
               types = kotlin.collections.CollectionsKt.emptyList();
            }

            kotlin.collections.CollectionsKt.addAll(eventTypes, types);
         }

         // Converting to a set drops duplicates, so two events that both parse to the same type
         // appear only once in the logged set.
         Set typeSet = CollectionUtils.toSet(eventTypes);
         StringBuilder builder = new StringBuilder(prefix);
         builder.append(" Tapo cloud event types ");
         builder.append(typeSet);
         return builder.toString();
      }
      case 8: {
         TapoTalkStream stream = (TapoTalkStream)this.first;
         Exception error = (Exception)this.second;
         PatternHolder pattern = TapoTalkStream.SESSION_ID_PATTERN;
         String uid = stream.settings.serverUrl;
         StringBuilder builder = Strings.builderOf("[Tapo] [uid ", uid, "] Talk failed: ", error.getClass().getSimpleName(), ": ");
         builder.append(error.getMessage());
         return builder.toString();
      }
      case 9: {
         TuyaSignalingContext signaling = (TuyaSignalingContext)this.first;
         HomeDevice device = (HomeDevice)this.second;
         // The Tuya timeout message combines the broker ack count and the inbound publish count
         // from the signaling context with the device summary.
         return MessageTypes.join("[Tuya] Signaling timed out: ", MessageTypes.formatCounts("brokerAcks=", signaling.pubAckCount, signaling.publishInCount, " inboundPublishes="), "; ", device.summary);
      }
      case 10: {
         YiCloudSession session = (YiCloudSession)this.first;
         Region region = (Region)this.second;
         String uid = session.getUid();
         String regionName = region.name();
         List accounts = CameraAccountStore.CLOUD_VENDORS;
         // The account text is built by CameraAccountStore from userName and userDomain, and the
         // region is shown by its enum constant name.
         String account = CameraAccountStore.formatAccount(session.userName, session.userDomain);
         StringBuilder builder = Strings.builderOf("[Yi] [uid ", uid, "] Trying to login to ", regionName, " server with account '");
         builder.append(account);
         builder.append("'...");
         return builder.toString();
      }
      case 11: {
         RecordingSession recording = (RecordingSession)this.first;
         Ref.LongRef segment = (Ref.LongRef)this.second;
         String cameraName = recording.settings.name;
         // The LongRef's current value goes in through builderWithLong ahead of the '/', and
         // maxSegmentSize follows it, giving a current/max pair.
         StringBuilder builder = MessageTypes.builderWithLong(segment.element, "[Rec] [", cameraName, "] Max segment size reached (");
         builder.append("/");
         builder.append(recording.maxSegmentSize);
         builder.append("). Creating new mp4 file...");
         return builder.toString();
      }
      case 12: {
         PatternHolder holder = (PatternHolder)this.first;
         CharSequence input = (CharSequence)this.second;
         Matcher matcher = holder.pattern.matcher(input);
         // find(0) resets the matcher and searches from the start of the input. A match is wrapped
         // together with the input, and no match returns null.
         return matcher.find(0) ? new RegexMatch(matcher, input) : null;
      }
      case 13: {
         JSONObject health = (JSONObject)this.second;
         JSONObject device = (JSONObject)this.first;
         // In org.json, optLong gives 0 and optString gives an empty string for a missing key,
         // while opt gives null, which the builder prints as 'null'.
         long id = device.optLong("id");
         String description = device.optString("description");
         String deviceKind = device.optString("kind");
         Object batteryLife = device.opt("battery_life");
         Object batteryLife2 = device.opt("battery_life_2");
         Object batteryPresent;
         Object batteryPercentage;
         // The health object is optional, and without it both health fields print as null.
         if (health != null) {
            batteryPresent = health.opt("battery_present");
            batteryPercentage = health.opt("battery_percentage");
         } else {
            batteryPresent = null;
            batteryPercentage = null;
         }

         Object extPowerState = device.opt("ext_power_state");
         // ext_power_state comes from the device object first and falls back to the health object
         // only when the device lacks it.
         if (extPowerState == null) {
            if (health != null) {
               extPowerState = health.opt("ext_power_state");
            }
         }

         Object externalConnection = device.opt("external_connection");
         HashMap cache = RingApi.cache;
         // parsed is the battery level that RingApi derives from the same device object.
         Integer parsed = RingApi.parseBatteryLevel(device);
         StringBuilder builder = new StringBuilder("[Ring] Device ");
         builder.append(id);
         builder.append(" '");
         builder.append(description);
         builder.append("' (");
         builder.append(deviceKind);
         builder.append("): battery_life=");
         builder.append(batteryLife);
         builder.append(", battery_life_2=");
         builder.append(batteryLife2);
         builder.append(", health.battery_present=");
         builder.append(batteryPresent);
         builder.append(", health.battery_percentage=");
         builder.append(batteryPercentage);
         builder.append(", ext_power_state=");
         builder.append(extPowerState);
         builder.append(", external_connection=");
         builder.append(externalConnection);
         builder.append(", parsed=");
         builder.append(parsed);
         return builder.toString();
      }
      case 14: {
         CameraSettings settings = (CameraSettings)this.first;
         String response = (String)this.second;
         String cameraName = settings.name;
         String uid = settings.serverUrl;
         String host = settings.host;
         int webPort = settings.httpPort;
         // Each field is looked up as its 'Key=' marker followed by text up to CRLF, searching the
         // response from offset 0.
         String mac = IntParser2.extractValue(response, "MAC=", "\r\n", 0);
         String platform = IntParser2.extractValue(response, "Platform-Type=", "\r\n", 0);
         String model = IntParser2.extractValue(response, "Device-Model=", "\r\n", 0);
         String vendor = IntParser2.extractValue(response, "Device-Vendor=", "\r\n", 0);
         String softwareVersion = IntParser2.extractValue(response, "Software-Version=", "\r\n", 0);
         StringBuilder builder = Strings.builderOf("[HiChip] P2P HiChip camera name '", cameraName, "', P2P UID '", uid, "', host '");
         Strings.appendWithInt(builder, host, "', webPort '", webPort, "', MAC '");
         builder.append(mac);
         builder.append("', platform '");
         builder.append(platform);
         builder.append("', model '");
         builder.append(model);
         builder.append("', vendor '");
         builder.append(vendor);
         builder.append("', sw version '");
         builder.append(softwareVersion);
         builder.append("'");
         return builder.toString();
      }
      case 15: {
         ReplayDataSource source = (ReplayDataSource)this.first;
         ReplayRange range = (ReplayRange)this.second;
         String deviceId = source.streamName;
         long start = range.start;
         long duration = range.duration;
         // The start value goes in through builderWithLong, and the duration is labelled in
         // milliseconds.
         StringBuilder builder = MessageTypes.builderWithLong(start, "[Scrypted Replay] Device ", deviceId, ", start ");
         builder.append(", duration ");
         builder.append(duration);
         builder.append(" msec");
         return builder.toString();
      }
      case 18: {
         ApiResponse response = (ApiResponse)this.first;
         TapoP2pClient client = (TapoP2pClient)this.second;
         // A missing nat_type or punch_version is logged as -1.
         int natType = ((JSONObject)response.value).optInt("nat_type", -1);
         int punchVersion = ((JSONObject)response.value).optInt("punch_version", -1);
         boolean secureV4;
         // secureV4 is reported true whenever the client holds a device nonce.
         if (client.devNonce != null) {
            secureV4 = true;
         } else {
            secureV4 = false;
         }

         StringBuilder builder = MessageBuilder2.formatTwoInts(natType, punchVersion, "[Tapo] Camera P2P ready: natType=", ", punchVersion=", ", secureV4=");
         builder.append(secureV4);
         return builder.toString();
      }
      case 20: {
         byte[] record = (byte[])this.first;
         String reason = (String)this.second;
         int length = record.length;
         Set validTypes = RtpPacketizer.VALID_TYPES;
         // At most the first 48 bytes are rendered, so a 20-byte record shows all 20 bytes and a
         // 100-byte record shows 48. The bytes= field still reports the full length.
         String header = CameraNetworkUtils.bytesToString(0, Math.min(48, record.length), record);
         return MessageBuilder2.builderWithInt("Record rejected: ", reason, " bytes=", length, " header=").append(header).toString();
      }
      case 21: {
         FrameContext frame = (FrameContext)this.first;
         Size size = (Size)this.second;
         int oldWidth = frame.width;
         int oldHeight = frame.height;
         int newWidth = size.getWidth();
         int newHeight = size.getHeight();
         // The old size comes from the frame context and the new size from the Size payload, e.g.
         // 'Frame size changed 640x480 -> 1280x720. Restarting decoder.'
         StringBuilder builder = MessageBuilder2.formatTwoInts(oldWidth, oldHeight, "Frame size changed ", "x", " -> ");
         builder.append(newWidth);
         builder.append("x");
         builder.append(newHeight);
         builder.append(". Restarting decoder.");
         return builder.toString();
      }
      default: {
         // Every kind without its own case lands here, so first must be an
         // AbstractMediaCodecDecoder and second a MediaCodec.
         AbstractMediaCodecDecoder decoder = (AbstractMediaCodecDecoder)this.first;
         MediaCodec codec = (MediaCodec)this.second;
         String tag = decoder.getDisplayName();
         String codecName = codec.getName();
         int width = decoder.frameWidth;
         int height = decoder.frameHeight;
         StringBuilder builder = Strings.builderOf("[", tag, "] Decoder ", codecName, " created for ");
         builder.append(width);
         builder.append("x");
         builder.append(height);
         return builder.toString();
      }
      }
   }
}
