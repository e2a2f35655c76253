package unnamed;

import android.net.Uri;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * Turns a resolved mDNS service into HTTP URIs and passes the first one whose host is an IP
 * address to the camera listener. Found and lost events are ignored.
 */
public final class BonjourServiceListener implements CacheKey {
   public final CameraDiscovery listener;

   public BonjourServiceListener(CameraDiscovery listener) {
      this.listener = listener;
   }

   public void onServiceFound(InfoEvent event) {
   }

   public void onServiceLost(InfoEvent event) {
   }

   public void onServiceResolved(InfoEvent event) {
      ServiceRecord serviceInfo = event.info;
      String serviceName = event.name;
      InetAddress[] addresses = serviceInfo.getInetAddresses();
      ArrayList list = new ArrayList<>(addresses.length);

      for (int index = 0; index < addresses.length; ++index) {
         InetAddress address = addresses[index];
         String ip = address.getHostAddress();
         if (address instanceof Inet6Address) {
            // IPv6 literals are wrapped in brackets so that the ":port" suffix is read as the
            // port, for example [fe80::1]:80.
            ip = Strings.concat("[", ip, "]");
         }

         String base = StringFormatter.concat("http://", ip, ":").append(serviceInfo.port).toString();
         String path = null;
         synchronized (serviceInfo) {
            // Read while holding the lock on serviceInfo. A "path" key with no value gives "true";
            // otherwise the bytes are decoded as ASCII.
            byte[] pathBytes = (byte[]) serviceInfo.getTextProperties().get("path");
            if (pathBytes != null) {
               if (pathBytes == TextRecords.NO_VALUE) {
                  path = "true";
               } else {
                  int length = pathBytes.length;
                  path = new String(pathBytes, 0, length, TextRecords.ASCII);
               }
            }
         }

         if (path != null) {
            if (path.contains("://")) {
               base = path;
            } else {
               if (!path.startsWith("/")) {
                  path = "/".concat(path);
               }
               base = base.concat(path);
            }
         }

         list.add(base);
      }

      String[] uris = (String[]) list.toArray(new String[0]);
      Logger2 logger = Logger2.INSTANCE;
      LogLevel level = LogLevel.INFO;
      Throwable trace = new Throwable();
      if (logger.isLoggable(level)) {
         String message = Strings.concatBuilder("[Bonjour] Name: '", serviceInfo.getName(), "', server: '", serviceInfo.getServer(), "', port: ").append(serviceInfo.port).toString();
         Logger2.INSTANCE.log(level, message, null, trace);
      }

      for (String uri : uris) {
         Logger2 uriLogger = Logger2.INSTANCE;
         LogLevel uriLevel = LogLevel.INFO;
         Throwable uriTrace = new Throwable();
         if (uriLogger.isLoggable(uriLevel)) {
            String message = "[Bonjour] URI: '" + uri + "'";
            Logger2.INSTANCE.log(uriLevel, message, null, uriTrace);
         }

         String protocol = serviceInfo.protocol;
         if (protocol == null) {
            protocol = "";
         }
         // Only the exact protocol "https" changes the scheme; null is treated as empty.
         if ("https".equals(protocol)) {
            uri = StringChecks.replace(uri, "http://", "https://");
         }

         try {
            if (false) {
               throw (MalformedURLException) null;
            }
            Uri uriFromUrl = Uri.parse(uri);
            String host = uriFromUrl.getHost();
            // Brackets are removed so an IPv6 host is checked as a plain address.
            String hostIp = host != null ? StringChecks.replace(StringChecks.replace(host, "[", ""), "]", "") : null;

            if (NativeLibLoader.isIpAddress(hostIp)) {
               this.listener.addCameraFromUri(uriFromUrl, serviceName);
               // Stops after the first accepted URI, so each resolution adds at most one camera.
               return;
            }
         } catch (MalformedURLException e) {
            e.printStackTrace();
         }
      }
   }
}
