/*
 * Turns resolved DNS-SD service announcements into HTTP or HTTPS URIs and gives the first one
 * whose host is a literal IP address to the CameraDiscovery it was built with. For each resolved
 * address it builds a base URL from the address and port and folds in the TXT "path" property. It
 * logs the service and each URI, then tries the URIs in address order. Add and remove events are
 * ignored, so only resolution drives discovery.
 */
package unnamed;

import android.net.Uri;

import java.net.Inet6Address;
import java.nio.charset.StandardCharsets;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import com.google.common.net.InetAddresses;

import kotlin.text.StringsKt;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.util.ArrayList;

public final class BonjourServiceListener implements ServiceListener {
   /**
    * Receives at most one addCameraFromUri call per resolved event, because the loop returns after
    * the first accepted URI.
    */
   public final CameraDiscovery listener;

   public BonjourServiceListener(CameraDiscovery listener) {
      this.listener = listener;
   }

   @Override
   public void serviceAdded(ServiceEvent event) {
   }

   @Override
   public void serviceRemoved(ServiceEvent event) {
   }

   @Override
   public void serviceResolved(ServiceEvent event) {
      ServiceInfo serviceInfo = event.getInfo();
      String serviceName = event.getName();
      InetAddress[] addresses = serviceInfo.getInetAddresses();
      ArrayList list = new ArrayList<>(addresses.length);

      for (int index = 0; index < addresses.length; ++index) {
         InetAddress address = addresses[index];
         String ip = address.getHostAddress();
         // IPv6 literals must be bracketed in a URL so their colons are not read as the port
         // separator, e.g. fe80::1 becomes [fe80::1].
         if (address instanceof Inet6Address) {
            ip = Strings.concat("[", ip, "]");
         }

         String base = "http://" + ip + ":" + serviceInfo.getPort();
         String path = null;
         synchronized (serviceInfo) {
            byte[] pathBytes = serviceInfo.getPropertyBytes("path");
            if (pathBytes != null) {
               // A key present with no value is matched by identity against jmDNS's NO_VALUE
               // marker and yields the text "true".
               if (pathBytes == javax.jmdns.impl.util.ByteWrangler.NO_VALUE) {
                  path = "true";
               } else {
                  int length = pathBytes.length;
                  path = new String(pathBytes, 0, length, StandardCharsets.US_ASCII);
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
         String message = Strings.concatBuilder("[Bonjour] Name: '", serviceInfo.getName(), "', server: '", serviceInfo.getServer(), "', port: ").append(serviceInfo.getPort()).toString();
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

         // Only an application value of exactly "https" switches the scheme. A null application is
         // treated as the empty string, and the URI keeps http.
         String protocol = serviceInfo.getApplication();
         if (protocol == null) {
            protocol = "";
         }
         if ("https".equals(protocol)) {
            uri = StringsKt.replace(uri, "http://", "https://", false);
         }

         try {
            if (false) {
               throw (MalformedURLException) null;
            }
            Uri uriFromUrl = Uri.parse(uri);
            String host = uriFromUrl.getHost();
            // Brackets are stripped from the host so Guava's isInetAddress can accept an IPv6
            // literal. A hostname that is not an IP literal is skipped, and the next address's URI
            // is tried.
            String hostIp = host != null ? StringsKt.replace(StringsKt.replace(host, "[", "", false), "]", "", false) : null;

            if (hostIp != null && InetAddresses.isInetAddress(hostIp)) {
               this.listener.addCameraFromUri(uriFromUrl, serviceName);
               return;
            }
         } catch (MalformedURLException e) {
            e.printStackTrace();
         }
      }
   }
}
