/*
 * Connects to a WebDAV server through OkHttp. The constructor turns an address typed by the user
 * into baseUrl, and builds the Authorization header from the username and password. buildRequest
 * adds a path below baseUrl. listDirectory and getFileInfo send PROPFIND and parse the multistatus
 * XML into WebDavEntry objects. downloadFile and uploadFile send GET and PUT. Every request passes
 * through execute, which follows redirects itself. It may move baseUrl when a redirect relocates
 * the whole tree, and it may switch to http after a TLS error if https was only assumed. execute
 * can rewrite baseUrl and useHttps while requests are running, so both fields are volatile.
 */
package unnamed;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import javax.net.ssl.SSLException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class WebDavClient {

  // WebDAV redirects are followed by execute, which keeps the base URL in step with them.
  public static final kotlin.Lazy HTTP_CLIENT = kotlin.LazyKt.lazy(() -> new OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build());

  /**
   * Asks for four properties: resource type, content length, last-modified date and the ownCloud
   * size. parseMultiStatus reads each of them. The body is built once and reused for every
   * PROPFIND.
   */
  public static final okhttp3.RequestBody PROPFIND_BODY = okhttp3.RequestBody.create(
      ("""
      <?xml version="1.0" encoding="utf-8"?>
      <d:propfind xmlns:d="DAV:" xmlns:oc="http://owncloud.org/ns">
        <d:prop>
          <d:resourcetype/>
          <d:getcontentlength/>
          <d:getlastmodified/>
          <oc:size/>
        </d:prop>
      </d:propfind>"""),
      MediaType.parse("application/xml; charset=utf-8"));

  /**
   * Every request URL is built on this root, and execute may change its scheme or path.
   */
  public volatile HttpUrl baseUrl;

  // True while the https scheme was only assumed, so a TLS failure may fall back to http.
  public volatile boolean useHttps;

  // Value of the Authorization header, built from the credentials.
  public final String authHeader;

  public WebDavClient(String serverUrl, String username, String password) {
    final String raw = kotlin.text.StringsKt.trim((CharSequence) serverUrl).toString();
    String normalized;
    if (kotlin.text.StringsKt.contains(raw, "://", false)) {
      normalized = raw;
    } else {
      normalized = "https://" + raw;
    }
    // Cut the URL off at /remote.php or /index.php.
    for (String suffix : new String[] { "/remote.php", "/index.php" }) {
      int index = kotlin.text.StringsKt.indexOf(normalized, suffix, 0, false);
      if (index >= 0) {
        normalized = normalized.substring(0, index);
      }
    }
    // Drop trailing slashes.
    final String trimmed = kotlin.text.StringsKt.trimEnd(normalized, new char[]{'/'});

    // HttpUrl.get throws IllegalArgumentException on an address it cannot parse, and that leaves
    // parsed null for the check below.
    HttpUrl parsed = null;
    try {
      final HttpUrl.Builder builder = HttpUrl.get(trimmed).newBuilder();
      parsed = builder.build();
    } catch (IllegalArgumentException e) {
    }
    if (parsed == null) {
      // The message quotes the address exactly as the user gave it, not the normalized form.
      Errors.fail("Invalid server address \"" + serverUrl + "\"");
    }

    HttpUrl.Builder slashBuilder = parsed.newBuilder();
    // Push the segments of the fixed path onto the base URL.
    int pos = 0;
    slashBuilder.addPathSegments("");
    baseUrl = slashBuilder.build();
    // Computed from the raw input again, so it is true only when no scheme was typed and https was
    // the assumed default.
    useHttps = !kotlin.text.StringsKt.contains(kotlin.text.StringsKt.trim((CharSequence) serverUrl).toString(), "://", false);
    authHeader = BitReader2.encodeBasic(username, password, java.nio.charset.StandardCharsets.ISO_8859_1);
  }

  /**
   * Reads the multistatus XML one event at a time and returns a WebDavEntry for each response
   * element that has an href. Text is gathered between tags and trimmed at each end tag. At that
   * point href, getcontentlength and getlastmodified fill in the per-response fields, and a
   * collection element marks the entry as a directory. The ownCloud size element is read
   * separately by its namespace. A response without getcontentlength keeps size 0. One without the
   * ownCloud size keeps sizeOC at -1. A date that is missing or does not parse leaves mtime at 0.
   */
  public static ArrayList parseMultiStatus(final InputStream input)
      throws IOException, XmlPullParserException {
    final XmlPullParser parser = Xml.newPullParser();
    parser.setFeature("", true);
    // A null encoding lets the parser detect the encoding from the document.
    parser.setInput(input, null);
    final ArrayList entries = new ArrayList();
    final StringBuilder textBuffer = new StringBuilder();

    // Per-response state, reset at each opening `response` tag.
    String href = null;
    boolean isCollection = false;
    long size = 0L;
    long sizeOC = -1L;
    long mtime = 0L;

    var evt = parser.getEventType();
    while (evt != XmlPullParser.END_DOCUMENT) {
      switch (evt) {
        case XmlPullParser.START_TAG -> {
          // Clearing at every start tag keeps text that came before a child element out of that
          // child's value.
          textBuffer.setLength(0);
          if (kotlin.jvm.internal.Intrinsics.areEqual(parser.getNamespace(), "")) {
            String name = parser.getName();
            if (kotlin.jvm.internal.Intrinsics.areEqual(name, "response")) {
              href = null;
              isCollection = false;
              size = 0L;
              sizeOC = -1L;
              mtime = 0L;
            } else if (kotlin.jvm.internal.Intrinsics.areEqual(name, "collection")) {
              isCollection = true;
            }
          }
        }
        // A single text node can arrive as several TEXT events, so they are appended.
        case XmlPullParser.TEXT -> textBuffer.append(parser.getText());
        case XmlPullParser.END_TAG -> {
          String text = kotlin.text.StringsKt.trim((CharSequence) textBuffer.toString()).toString();
          String namespace = parser.getNamespace();
          if (kotlin.jvm.internal.Intrinsics.areEqual(namespace, "")) {
            String name = parser.getName();
            if (name != null) {
              switch (name) {
                case "href" -> href = text;
                case "getcontentlength" -> {
                  Number number = kotlin.text.StringsKt.toLongOrNull(text);
                  if (number != null) {
                    size = number.longValue();
                  }
                }
                case "getlastmodified" -> {
                  if (text.length() > 0) {
                    // Reset before parsing, so a date that fails to parse gives 0 rather than a
                    // value left from an earlier element.
                    mtime = 0L;
                    try {
                      mtime = ZonedDateTime.parse(text, DateTimeFormatter.RFC_1123_DATE_TIME)
                          .toInstant().toEpochMilli();
                    } catch (Exception e) {
                    }
                  }
                }
                case "response" -> {
                  if (href != null) {
                    // Responses without an href are skipped.
                    entries.add(new WebDavEntry(href, isCollection, size, sizeOC, mtime));
                  }
                }
                default -> {
                }
              }
            }
          } else if (kotlin.jvm.internal.Intrinsics.areEqual(namespace, "http://owncloud.org/ns")) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(parser.getName(), "size")) {
              Number number = kotlin.text.StringsKt.toLongOrNull(text);
              if (number != null) {
                sizeOC = number.longValue();
              }
            }
          }
          // Cleared so that the end tag of a parent does not see its child's text again.
          textBuffer.setLength(0);
        }
        default -> {
        }
      }
      evt = parser.next();
    }
    return entries;
  }

  /**
   * Throws any Throwable, checked ones included, without wrapping it, because the cast to T is
   * erased at runtime. The RuntimeException return type lets callers write "throw rethrow(t)" so
   * the compiler sees the path end.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Returns false when the file is missing, which execute reports as null with allowMissing set,
   * and true once the whole body is written. The body is copied in 8192-byte chunks. Both the file
   * stream and the response are closed on success and on failure. On an IOException the partly
   * written file is deleted before the exception is thrown again.
   */
  public final boolean downloadFile(final File dest, final String path) throws IOException {
    final Request.Builder request = buildRequest(path);
    request.get();
    final Response response = execute(request.build(), true);
    if (response == null)
      return false;
    try {
      try {
        final FileOutputStream output = new FileOutputStream(dest);
        try {
          kotlin.io.ByteStreamsKt.copyTo(response.body().byteStream(), output, 8192);
        } catch (Throwable t) {
          kotlin.io.CloseableKt.closeFinally(output, t);
          throw t;
        }
        output.close();
      } catch (Throwable t) {
        kotlin.io.CloseableKt.closeFinally(response, t);
        throw t;
      }
      response.close();
      return true;
    } catch (IOException e) {
      // Remove the partial file on failure.
      dest.delete();
      throw e;
    }
  }

  /**
   * Splits path on '/' and adds each non-empty piece as its own segment, which OkHttp encodes. For
   * example "/a//b/" adds "a" and "b" below baseUrl. The builder is returned with the
   * Authorization and User-Agent headers already set, so callers only choose the method and any
   * extra headers.
   */
  public final Request.Builder buildRequest(String path) {
    final HttpUrl.Builder builder = baseUrl.newBuilder();
    for (Object part : kotlin.text.StringsKt.split(path, new char[]{'/'}, false, 0)) {
      final String segment = (String) part;
      if (segment.length() > 0) {
        builder.addPathSegment(segment);
      }
    }
    HttpUrl url = builder.build();
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(url);
    requestBuilder.addHeader("Authorization", authHeader);
    requestBuilder.addHeader("User-Agent", HttpConfig.userAgent());
    return requestBuilder;
  }

  // Returns the parsed entries for `path` at the requested depth, or null on 404 (missing).
  // Throws CodedIOException on other HTTP errors.
  public final ArrayList listDirectory(int depth, String path) throws IOException {
    final Request.Builder requestBuilder = buildRequest(path);
    // In WebDAV, Depth 0 asks for the resource itself and Depth 1 also asks for its direct
    // children.
    requestBuilder.addHeader("Depth", String.valueOf(depth));
    requestBuilder.method("PROPFIND", PROPFIND_BODY);
    Response ok = this.execute(requestBuilder.build(), true);
    if (ok == null)
      return null;
    ArrayList entries;
    try {
      try {
        // Any parse failure is wrapped in an IOException that carries the parser's message.
        // closeFinally then closes the response before the exception leaves.
        entries = parseMultiStatus(ok.body().byteStream());
      } catch (Exception e) {
        throw new IOException("Invalid WebDAV response: " + e.getMessage(), e);
      }
    } catch (Throwable t) {
      kotlin.io.CloseableKt.closeFinally(ok, t);
      throw t;
    }
    ok.close();
    return entries;
  }

  public final void uploadFile(File source, String path, String contentType) throws IOException {
    final Request.Builder requestBuilder = buildRequest(path);
    // The modification time goes to the server in whole seconds: lastModified 1700000000123 ms is
    // sent as "1700000000".
    requestBuilder.addHeader("X-OC-Mtime", String.valueOf(source.lastModified() / 1000L));
    requestBuilder.method("PUT", new FileRequestBody(
        MediaType.parse(contentType),
        source));
    // Because allowMissing is false, a 404 throws instead of returning null. Only the status
    // matters, so the response is closed at once.
    execute(requestBuilder.build(), false).close();
  }

  /**
   * Uses a Depth 0 listing and takes its first entry as the resource itself. It returns null when
   * the path is missing or the server sends no entries.
   */
  public final WebDavFileInfo getFileInfo(String path) throws IOException {
    ArrayList items = this.listDirectory(0, path);
    if (items == null)
      return null;
    final WebDavEntry entry = (WebDavEntry) CollectionUtils.firstOrNull(items);
    if (entry == null)
      return null;
    else {
      return new WebDavFileInfo(path, entry.collection, entry.contentLength, entry.size, entry.lastModified);
    }
  }

  /**
   * Sends the request and returns the open response on any 2xx status, and the caller must close
   * it. A 404 returns null when allowMissing is true. Other failures throw CodedIOException with
   * the status code, and 401 and 507 get their own messages. The loop allows the first attempt
   * plus at most five redirects. A redirect still pending when i reaches 5 falls into the error
   * branch and is reported with its 3xx code. The outer catch passes every exception on unchanged.
   */
  public final Response execute(Request request, boolean allowMissing) throws IOException {
    try {
      Response response = null;
      var CURRENT_LEVEL = LogLevel.INFO;
      int MAX_REDIRECTS = 5;
      for (int i = 0; i <= MAX_REDIRECTS; i++) {
        try {
          response = ((OkHttpClient) HTTP_CLIENT.getValue()).newCall(request).execute();
        } catch (Exception e) {
          // Falls back only if the TLS error happens while https was assumed and the URL is still
          // https. Both baseUrl and this request switch to http. The retry runs outside this
          // catch, so a second failure propagates.
          if (e instanceof SSLException && useHttps && request.url().isHttps()) {
            useHttps = false;
            Logger2 logger = Logger2.INSTANCE;
            Throwable origin = LogHelper.tagAndTrace(logger, "");
            if (logger.isLoggable(CURRENT_LEVEL)) {
              String message = "TLS failed (" + e.getMessage() + "). Trying http.";
              Logger2.INSTANCE.log(CURRENT_LEVEL, message, null, origin);
            }
            HttpUrl.Builder newBuilder = baseUrl.newBuilder();
            newBuilder.scheme("http");
            baseUrl = newBuilder.build();
            Request.Builder newHolder = request.newBuilder();
            HttpUrl.Builder reqBuilder = request.url().newBuilder();
            reqBuilder.scheme("http");
            newHolder.url(reqBuilder.build());
            request = newHolder.build();
            response = ((OkHttpClient) HTTP_CLIENT.getValue()).newCall(request).execute();
          } else
            throw e;
        }
        // After any completed call the scheme counts as settled, so later TLS errors are not
        // retried over http.
        useHttps = false;
        if (response.isSuccessful()) {
          return response;
        }
        int code = response.code();
        int MAX_REDIRECTS2 = 5;
        if (response.isRedirect() && i < MAX_REDIRECTS2) {
          String headerStr = response.headers().get("Location");
          if (headerStr == null) headerStr = null;
          HttpUrl loadedUrl;
          if (headerStr != null) {
            HttpUrl requestUrl = request.url();
            HttpUrl.Builder resolved;
            try {
              // The Location header is resolved against the current request URL, so relative
              // locations work. A value that cannot be parsed becomes null and leads to the
              // exception below.
              resolved = requestUrl.newBuilder(headerStr);
            } catch (IllegalArgumentException e) {
              resolved = null;
            }
            loadedUrl = (resolved != null) ? resolved.build() : null;
          } else {
            loadedUrl = null;
          }
          response.close();
          // Redirects are followed only within the same host. A missing, unparsable or cross-host
          // Location ends the call with the redirect's status code.
          if (loadedUrl == null || !kotlin.jvm.internal.Intrinsics.areEqual(loadedUrl.host(), request.url().host())) {
            throw new CodedIOException(code,
                    request.method() + " redirected to unsupported location " + loadedUrl);
          }
          final String basePath = this.baseUrl.encodedPath();
          final String requestPath = request.url().encodedPath();
          // Move the base URL along when the redirect keeps the path below it.
          if (kotlin.text.StringsKt.startsWith(requestPath, basePath, false)) {
            String relativePath = requestPath.substring(basePath.length());
            String newPath = loadedUrl.encodedPath();
            if (kotlin.text.StringsKt.endsWith(newPath, relativePath, false)) {
              HttpUrl.Builder newBuilder = loadedUrl.newBuilder();
              String newBase = newPath.substring(0, newPath.length() - relativePath.length());
              if (newBase.length() == 0) newBase = "/";
              newBuilder.encodedPath(newBase);
              newBuilder.encodedFragment(null);
              newBuilder.encodedQuery(null);
              baseUrl = newBuilder.build();
              Logger2 logger = Logger2.INSTANCE;
              Throwable origin = LogHelper.tagAndTrace(logger, "");
              if (logger.isLoggable(CURRENT_LEVEL)) {
                String message = "WebDAV server moved to " + baseUrl;
                Logger2.INSTANCE.log(CURRENT_LEVEL, message, null, origin);
              }
            }
          }
          // Copying the old request keeps the method, headers and body, so PROPFIND or PUT stay
          // the same on the new URL.
          Request.Builder newReqBuilder = request.newBuilder();
          newReqBuilder.url(loadedUrl);
          request = newReqBuilder.build();
        } else {
          String message = response.message();
          response.close();
          if (code == 404 && allowMissing) {
            return null;
          }
          throw new CodedIOException(code,
                  code == 401 ? "Wrong username or password (HTTP 401)"
                          : (code == 507 ? "Not enough storage space on server (HTTP 507)"
                          : kotlin.text.StringsKt.trim((CharSequence) (request.method() + " " + request.url().encodedPath() + " failed with HTTP " + code + " " + message)).toString()));
        }
      }
      Errors.fail("Too many redirects");
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }
}
