/*
 * Request that decodes the response body into a String using the charset declared in Content-Type,
 * logs the body when network logging is on, and passes the text to the listener.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class StringResponseRequest extends NetworkRequest2 {
   public final Object lock;
   public final NetworkLogger logger;
   public final byte[] body;
   public final HashMap headers;
   public final ResponseListener listener;

   public StringResponseRequest(RequestQueue queue, int method, String url, ResponseListener listener, TaggedHolder2 errorListener, byte[] body, HashMap headers, NetworkLogger logger) {
      super(method, url, errorListener);
      this.lock = new Object();
      this.body = body;
      this.headers = headers;
      this.logger = logger;
      this.listener = listener;
   }

   @Override
   public Map getHeaders() {
      Map map = this.headers;
      // A request built without headers reports an empty map instead of null.
      return map == null ? Collections.EMPTY_MAP : map;
   }

   @Override
   public byte[] getBody() {
      byte[] bytes = this.body;
      return bytes == null ? null : bytes;
   }

   @Override
   public ResourceHolder parseNetworkResponse(NetworkResponse response) {
      byte[] data = response.data;
      String text;
      try {
         Map responseHeaders = response.headers;
         // Used when no charset parameter is found.
         String charset = "ISO-8859-1";
         if(responseHeaders != null) {
            String contentType = (String)responseHeaders.get("Content-Type");
            if(contentType != null) {
               // Parameters after the first ';' are scanned, and the first charset pair wins. For
               // example, "text/html; charset=UTF-8" gives "UTF-8". The name match is
               // case-sensitive and the value is used as-is, so "Charset=utf-8" is ignored and a
               // quoted value fails lookup.
               String[] parts = contentType.split(";", 0);

               for(int i = 1; i < parts.length; ++i) {
                  String[] pair = parts[i].trim().split("=", 0);
                  if(pair.length == 2 && pair[0].equals("charset")) {
                     charset = pair[1];
                     break;
                  }
               }
            }
         }

         text = new String(data, charset);
      } catch (UnsupportedEncodingException e) {
         // An unknown charset name falls back to the platform default charset.
         text = new String(data);
      }

      return new ResourceHolder(text, Observables.buildCacheEntry(response));
   }

   @Override
   public void deliverResponse(Object response) {
      String text = (String)response;
      NetworkLogger currentLogger = this.logger;
      if(NetworkLogger.isEnabled() && text != null) {
         // getBytes encodes with the platform default, which can differ from the charset used to
         // decode.
         byte[] bytes = text.getBytes();
         currentLogger.log("onNetworkResponseBody", new ParamsBody(bytes));
      }

      ResponseListener currentListener;
      // The listener is read under the lock before being called outside it.
      synchronized(this.lock) {
         currentListener = this.listener;
      }

      currentListener.post(text);
   }
}
