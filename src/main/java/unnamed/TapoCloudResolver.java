/*
 * Turns a TapoSession into one of three results picked by mode: a STUN server URL from the cloud's
 * app-service endpoint, a list of entries for devices with a non-blank ID, or the single device
 * JSON object matching the client's camera settings. Device lists come from the client's
 * fetchDevices, and matching reads the UID from settings.serverUrl and the camera name from
 * settings.name. A missing STUN URL or an empty account is logged and yields null. An absent or
 * ambiguous match throws IOException, and checked exceptions escape unchecked through rethrow.
 */
package unnamed;

import com.dalralix.dvr.core.CameraSettings;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * mode 0 looks up the STUN server URL. Mode 1 lists the account's devices as CloudCameraEntry. Any
 * other mode resolves the one device matching the camera settings.
 */
public final class TapoCloudResolver implements Converter {
   /**
    * Supplies the HTTP calls, the device list and the CameraSettings used for matching.
    */
   public final TapoCloudClient cloudClient;
   /**
    * Picks the branch in convert: 0 and 1 are handled explicitly, and every other value falls to
    * the matching branch.
    */
   public final byte mode;

   public TapoCloudResolver(TapoCloudClient cloudClient, byte mode) {
      this.mode = mode;
      this.cloudClient = cloudClient;
   }

   @Override
   public final Object convert(Object input) {
      try {
         byte mode = this.mode;
         TapoCloudClient client = this.cloudClient;
         Object result = null;
         // Input must be a TapoSession; anything else fails with ClassCastException.
         TapoSession session = (TapoSession)input;
         switch(mode) {
         case 0: {
            String baseUrl = session.baseUrl;
            // The request asks for only the "cipc.stun" service, and its URL is read back from
            // result.serviceUrls under that same key.
            JSONObject body = new JSONObject().put("serviceIds", new JSONArray().put("cipc.stun"));
            JSONObject response = client.postJson(baseUrl, "/api/v2/common/getAppServiceUrl", session.token, body);
            TapoCloudClient.checkResponse("STUN service discovery", response);
            JSONObject resultObject = response.optJSONObject("result");
            if(resultObject != null) {
               JSONObject serviceUrls = resultObject.optJSONObject("serviceUrls");
               if(serviceUrls != null) {
                  String stunUrl = serviceUrls.optString("cipc.stun");
                  if(stunUrl != null) {
                     // A blank URL counts as absent, so the code falls through to the log line and
                     // returns null.
                     if(kotlin.text.StringsKt.isBlank(stunUrl)) {
                        stunUrl = null;
                     }

                     if(stunUrl != null) {
                        return stunUrl;
                     }
                  }
               }
            }

            // Reached when result, serviceUrls or the key is missing or blank; result is still
            // null here.
            ErrorLog.log("Tapo cloud returned no STUN server");
            return result;
         }
         case 1: {
            ArrayList devices = client.fetchDevices(session);
            ArrayList infos = new ArrayList<>();

            for(JSONObject device : (ArrayList<JSONObject>)devices) {
               String deviceId = device.optString("deviceId");
               // A blank ID becomes null, which skips the device entirely instead of adding an
               // entry without an ID.
               if(kotlin.text.StringsKt.isBlank(deviceId)) {
                  deviceId = null;
               }

               CloudCameraEntry info;
               if(deviceId == null) {
                  info = null;
               } else {
                  info = new CloudCameraEntry();
                  info.id = deviceId;
                  // Example: if the alias decodes blank and deviceModel is "X1", the name is "X1";
                  // if the model is blank too, the name is the device ID itself.
                  String alias = AliasCodec.decode(device.optString("alias"));
                  // fall back to the model name, then to the device ID
                  if(kotlin.text.StringsKt.isBlank(alias)) {
                     String model = device.optString("deviceModel");
                     if(!kotlin.text.StringsKt.isBlank(model)) {
                        // Reassigning deviceId here only changes the fallback alias; info.id
                        // was already set.
                        deviceId = model;
                     }

                     alias = deviceId;
                  }

                  info.name = alias;
               }

               if(info != null) {
                  infos.add(info);
               }
            }

            // Entries keep the order in which fetchDevices returned the devices.
            return infos;
         }
         default: {
            ArrayList devices = client.fetchDevices(session);
            CameraSettings settings = client.settings;
            if(!devices.isEmpty()) {
               String configuredUid = settings.serverUrl;
               // A null UID becomes "" and surrounding whitespace is dropped, so a UID of only
               // spaces selects name matching instead of ID matching.
               String uid = kotlin.text.StringsKt.trim((CharSequence) configuredUid == null ? "" : configuredUid).toString();
               List matches;
               if(uid.length() > 0) {
                  ArrayList filtered = new ArrayList<>();
                  matches = filtered;

                  for(Object item : devices) {
                     JSONObject device = (JSONObject)item;
                     String deviceId = device.optString("deviceId");
                     String wanted = kotlin.text.StringsKt.trim((CharSequence) uid).toString();
                     boolean matched = false;
                     // the UID may be the plain device ID or its MD5 hex digest
                     if(wanted.length() != 0 && deviceId.length() != 0) {
                        if(wanted.equalsIgnoreCase(deviceId)) {
                           matched = true;
                        } else {
                           // Only a UID of exactly 32 hex characters triggers the digest
                           // comparison; any other non-matching UID leaves matched false.
                           Pattern pattern = Pattern.compile("[0-9a-fA-F]{32}");
                           if(pattern.matcher(wanted).matches()) {
                              MessageDigest digest = MessageDigest.getInstance("MD5");
                              byte[] bytes = deviceId.getBytes(kotlin.text.Charsets.UTF_8);
                              byte[] hash = digest.digest(bytes);
                              // The MD5 of the device ID's UTF-8 bytes, rendered by
                              // CoreUtils.toHexString, is compared with the UID ignoring case.
                              matched = wanted.equalsIgnoreCase(CoreUtils.toHexString(hash));
                           }
                        }
                     }

                     if(matched) {
                        filtered.add(item);
                     }
                  }
               } else {
                  ArrayList filtered = new ArrayList<>();

                  for(Object item : devices) {
                     JSONObject device = (JSONObject)item;
                     String alias = device.optString("alias");
                     // Name matching compares the decoded alias with settings.name exactly and is
                     // case-sensitive.
                     if(AliasCodec.decode(alias).equals(settings.name)) {
                        filtered.add(item);
                     }
                  }

                  // With no name match, an account holding a single device still yields that
                  // device, e.g. settings name "Porch" and one camera named "Garage"; with several
                  // devices the match list is empty.
                  if(filtered.isEmpty()) {
                     if(devices.size() == 1) {
                        matches = devices;
                     } else {
                        matches = kotlin.collections.CollectionsKt.emptyList();
                     }
                  } else {
                     matches = filtered;
                  }
               }

               // singleOrNull gives null for zero or for two or more elements, so two devices with
               // the same name also fail here.
               JSONObject match = (JSONObject)kotlin.collections.CollectionsKt.singleOrNull(matches);
               if(match == null) {
                  Logger2 log = Logger2.INSTANCE;
                  log.setTag("d66");
                  // Logs the client, the full device list and the candidate matches before
                  // failing.
                  log.debug(new CameraLogMessage(client, devices, matches, (byte)21));
                  // The message depends on whether a UID was given, pointing the user to the
                  // matching method that was tried.
                  throw new IOException(uid.length() > 0
                        ? "Tapo UID does not uniquely match a camera in this cloud account. Use the cloud device ID or LAN discovery UID"
                        : "Specify the Tapo camera device ID (UID), or its exact name in the Tapo app");
               }

               result = match;
            } else {
               // An empty account is logged but returns null instead of throwing.
               ErrorLog.log("No cameras found in Tapo cloud account");
            }

            return result;
         }
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * The unchecked generic cast lets checked exceptions such as IOException or
    * NoSuchAlgorithmException leave convert undeclared; the return type only lets callers write
    * "throw rethrow(...)".
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
