/*
 * Gathers client details and per-URL resource records for a safe-browsing report. The constructor
 * builds a ClientInfo message from the config, version parcel, client id and device settings, and
 * fixes the set of header names to keep. recordResource then adds one resource builder per new
 * URL, in first-seen order, with only allowed headers, while updateSessionId edits the client
 * info; both work under the same lock.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.internal.ads.zzceo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class SafeBrowsingManager {
   public static final List sharedEntries = Collections.synchronizedList(new ArrayList<>());
   public boolean finished;
   public final ArrayList entries = new ArrayList<>();
   public final ArrayList entryIndexes = new ArrayList<>();
   /**
    * updateSessionId and recordResource hold this lock while changing clientInfo or resources.
    */
   public final Object lock = new Object();
   public final HashSet headerNames = new HashSet<>();
   public boolean submitted = false;
   public boolean sawTypeThree = false;
   public final Context context;
   /**
    * Maps each URL to its resource builder, keeping insertion order; a URL is added only once.
    */
   public final LinkedHashMap resources;
   public final zzceo config;
   public final ClientInfoBuilder clientInfo;

   public SafeBrowsingManager(Context context, VersionInfoParcel parcel, zzceo config, String clientId) {
      ArgumentChecks.checkNotNull(config, "SafeBrowsing config is not present.");
      // Falls back to the given context when getApplicationContext returns null.
      this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
      this.resources = new LinkedHashMap<>();
      this.config = config;
      // Names are lowercased with a fixed English locale so matching ignores case and device
      // locale; cookie is then removed, so cookie headers are never recorded even if configured.
      for (String name : (List<String>) config.G0) {
         this.headerNames.add(name.toLowerCase(Locale.ENGLISH));
      }
      this.headerNames.remove("cookie".toLowerCase(Locale.ENGLISH));

      ClientInfoBuilder infoBuilder = ClientInfo.newBuilder();
      // ensureWritable is called before every change to a builder's message, here and below.
      infoBuilder.ensureWritable();
      ((ClientInfo) infoBuilder.message).setClientType(9);
      // A non-null client id is written as both the client id and the client version.
      if (clientId != null) {
         infoBuilder.ensureWritable();
         ((ClientInfo) infoBuilder.message).setClientId(clientId);
         infoBuilder.ensureWritable();
         ((ClientInfo) infoBuilder.message).setClientVersion(clientId);
      }

      BaseWrapper2 detailsBuilder = ClientDetails.newBuilder();
      String configName = this.config.X;
      if (configName != null) {
         detailsBuilder.ensureWritable();
         ((ClientDetails) detailsBuilder.message).setConfigName(configName);
      }
      ClientDetails details = (ClientDetails) detailsBuilder.build();
      infoBuilder.ensureWritable();
      ((ClientInfo) infoBuilder.message).setDetails(details);

      BaseWrapper2 settingsBuilder = SettingsMessage5.newBuilder();
      // Settings carry the limit-ad-tracking flag, the parcel name when non-null, and the install
      // time only when positive.
      boolean enabled = AdIdProvider.getInstance(this.context).isLimitAdTrackingEnabled();
      settingsBuilder.ensureWritable();
      ((SettingsMessage5) settingsBuilder.message).setEnabled(enabled);
      String name = parcel.X;
      if (name != null) {
         settingsBuilder.ensureWritable();
         ((SettingsMessage5) settingsBuilder.message).setName(name);
      }
      long installTime = InstallTimeProvider.getInstallTime(this.context);
      if (installTime > 0L) {
         settingsBuilder.ensureWritable();
         ((SettingsMessage5) settingsBuilder.message).setTimestamp(installTime);
      }
      SettingsMessage5 settings = (SettingsMessage5) settingsBuilder.build();
      infoBuilder.ensureWritable();
      ((ClientInfo) infoBuilder.message).setSettings(settings);
      this.clientInfo = infoBuilder;
   }

   public final void updateSessionId(String sessionId) {
      synchronized (this.lock) {
         BaseWrapper2 clientInfo = this.clientInfo;
         // A null id clears the stored session id.
         if (sessionId == null) {
            clientInfo.ensureWritable();
            ((ClientInfo) clientInfo.message).clearSessionId();
         } else {
            clientInfo.ensureWritable();
            ((ClientInfo) clientInfo.message).setSessionId(sessionId);
         }
      }
   }

   public final void recordResource(int type, String url, Map headers) {
      synchronized (this.lock) {
         // Set before the duplicate check, so repeats of a known URL also raise the flag.
         if (type == 3) {
            this.sawTypeThree = true;
         }
         LinkedHashMap resources = this.resources;
         if (!resources.containsKey(url)) {
            BaseWrapper2 resource = ResourceMessage.newBuilder();
            // A type code of 0 leaves the type unset.
            int typeCode = ArgChecks2.toTypeCode(type);
            if (typeCode != 0) {
               resource.ensureWritable();
               ((ResourceMessage) resource.message).setType(typeCode);
            }
            // The map size before insertion gives the resource's position: the first URL gets 0,
            // the second 1.
            int size = resources.size();
            resource.ensureWritable();
            ((ResourceMessage) resource.message).setSize(size);
            resource.ensureWritable();
            ((ResourceMessage) resource.message).setUrl(url);

            BaseWrapper2 headerList = HeaderList.newBuilder();
            // Without allowed names or a header map, the resource still gets an empty header list.
            if (!this.headerNames.isEmpty() && headers != null) {
               for (Map.Entry entry : (Set<Map.Entry>) headers.entrySet()) {
                  String key;
                  // Null keys or values become empty strings, which are stored as
                  // ByteString3.EMPTY instead of encoded bytes.
                  if (entry.getKey() != null) {
                     key = (String) entry.getKey();
                  } else {
                     key = "";
                  }
                  String value;
                  if (entry.getValue() != null) {
                     value = (String) entry.getValue();
                  } else {
                     value = "";
                  }
                  String lowerKey = key.toLowerCase(Locale.ENGLISH);
                  // Only headers named in the config are kept
                  if (this.headerNames.contains(lowerKey)) {
                     BaseWrapper2 header = HeaderMessage.newBuilder();
                     ByteString2 keyBytes = key.isEmpty() ? ByteString3.EMPTY
                           : new ByteString2(key.getBytes(StandardCharsets.UTF_8));
                     header.ensureWritable();
                     ((HeaderMessage) header.message).setKey(keyBytes);
                     ByteString2 valueBytes = value.isEmpty() ? ByteString3.EMPTY
                           : new ByteString2(value.getBytes(StandardCharsets.UTF_8));
                     header.ensureWritable();
                     ((HeaderMessage) header.message).setValue(valueBytes);
                     HeaderMessage headerMessage = (HeaderMessage) header.build();
                     headerList.ensureWritable();
                     ((HeaderList) headerList.message).addHeader(headerMessage);
                  }
               }
            }
            HeaderList builtHeaders = (HeaderList) headerList.build();
            resource.ensureWritable();
            ((ResourceMessage) resource.message).setHeaders(builtHeaders);
            resources.put(url, resource);
            return;
         }

         // For a known URL only type 3 changes anything, overwriting the type; headers and
         // position stay as first recorded.
         if (type == 3) {
            int typeCode = ArgChecks2.toTypeCode(3);
            if (typeCode != 0) {
               BaseWrapper2 existing = (ResourceMessageBuilder) resources.get(url);
               existing.ensureWritable();
               ((ResourceMessage) existing.message).setType(typeCode);
            }
         }
      }
   }
}
