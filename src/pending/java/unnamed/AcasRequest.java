/*
 * Opens a socket to a URL, posts to it, and then hands the socket's output stream to the owner for
 * streaming audio. openConnection writes an HTTP/1.0 POST with the owner's headers and reads the
 * status. On a 401 with a Digest challenge, it retries once with a computed Authorization header.
 * When the result is 200, or -1 which is treated as 200, and the thread is not interrupted, it
 * stores the output stream on the owner and runs initCodec. initCodec, under the owner's lock,
 * writes mode-specific fields into the owner's header buffer and swaps in a freshly started
 * decoder.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.DefaultSettings;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

public final class AcasRequest extends AcasBase  {
    /**
     * Same object given to the superclass; it supplies headers, context, lock, header buffer and
     * decoder, and receives audioOutput on success.
     */
    public final AcasOwner owner;

    public AcasRequest(AcasOwner acasOwner, String url, String acceptHeader, String username, String password) {
        // Passes "audio/ACAS" as the content type and moves acceptHeader to the last argument of
        // the superclass constructor.
        super(acasOwner, url, "audio/ACAS", username, password, acceptHeader);
        owner = acasOwner;
    }

    @Override
    public final boolean openConnection() throws MalformedURLException {
        final AcasOwner AcasOwner2 = owner;
        // The headers are fetched once, before any attempt, so both attempts send the same custom
        // header lines.
        final Iterable<HttpHeader> headers = (Iterable<HttpHeader>) AcasOwner2.getHeaders();
        final Context context = AcasOwner2.context;
        // The settings' cleanupEnabled flag goes to the connection holder, whose streams and
        // statusCode are filled in below.
        final DefaultTimeoutConnection response = new DefaultTimeoutConnection(DefaultSettings.getInstance(context).cleanupEnabled);

        final String urlStr = requestUrl;
        final URL url = new URL(urlStr);
        // An empty host skips all connecting and sets status 0, which ends in a false return.
        if (url.getHost().length() != 0) {
            final boolean ssl = StringsHelper.startsWith(urlStr, "https://", false);
            Socket socket = null;
            // Stays null until a Digest challenge is parsed on the first attempt; only the second
            // attempt can send it.
            String authHeader = null;

            // At most two attempts; the second one resends the request with the digest header
            for (int i = 0; i < 2; i++) {
                try {
                    // Create socket based on scheme
                    final String host = url.getHost();
                    // url.getPort() is -1 when the URL names no port, and that value is passed to
                    // SocketUtils.connect as is.
                    socket = SocketUtils.connect(url.getPort(), 10000, host);
                    if (ssl)
                        socket = new SecureSocketFactory().createSocket(socket, url.getHost(), url.getPort(), true);
                    socket.setTcpNoDelay(true);
                    socket.setReceiveBufferSize(16384);
                    socket.setSendBufferSize(16384);
                    // setSoTimeout is in milliseconds, so a server that sends nothing for 10000 ms
                    // makes the header read throw, which is caught below and ends the loop.
                    socket.setSoTimeout(10000);

                    // The streams are taken after the optional wrapping, so the owner later writes
                    // through the wrapped socket when ssl is set.
                    response.outputStream = socket.getOutputStream();
                    response.inputStream = socket.getInputStream();

                    // Streaming as POST /path HTTP/1.0
                    final BufferedWriter request = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
                    // The request line carries only url.getPath(), so the query part of the URL is
                    // not sent.
                    request.write("POST " + url.getPath() + " HTTP/1.0\r\n");
                    request.write("Content-Type: audio/ACAS\r\n");
                    request.write("User-Agent: " + "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)\r\n");
                    // Custom headers
                    for (HttpHeader header : headers) {
                        request.write(header.name + ": " + header.value + "\r\n");
                    }

                    final String user = userName;
                    final String password = userPassword;

                    // Try to log in with received authentication header (if any)
                    if (i == 1 && authHeader != null) {
                        request.write("Authorization: " + authHeader + "\r\n");
                    } else {
                        // Try to authenticate without waiting for "401" state
                        if (user != null && user.length() != 0) {
                            // Basic credentials go out on the first attempt whenever a user name
                            // is set; a null password is sent as an empty string.
                            request.write("Authorization: " + AuthUtils.basicCredentials(user, (password == null) ? "" : password, Charsets.BASIC_AUTH) + "\r\n");
                        }
                    }

                    // The blank line ends the header block. No Content-Length or body follows, and
                    // the open socket is what the owner later writes audio into.
                    request.write("\r\n");
                    request.flush();

                    // Read response code and all headers
                    ArrayList<String> headerList = SocketUtils.readHeaders(socket.getInputStream());

                    // Example: 200 on attempt 0 breaks at once. 401 on attempt 0 goes on to the
                    // challenge search. 401 on attempt 1 breaks and leads to close and a false
                    // return.
                    final int statusCode = SocketUtils.getStatusCode(headerList);
                    response.statusCode = statusCode;
                    if (statusCode != 401 || i == 1) {
                        break;
                    }

                    // Authentication required: look for a digest challenge if a user name is set
                    boolean reconnect = false;
                    if (user != null && user.length() != 0) {
                        // The first www-authenticate line whose value starts with Digest is used.
                        // If none qualifies, for example when only Basic is offered, reconnect
                        // stays false and the loop ends.
                        for (String headerLine : headerList) {
                            // The lowercased copy is used only for matching; the value is parsed
                            // from the original line so challenge parameters keep their case.
                            final String headerName = headerLine.toLowerCase(Locale.ROOT);
                            // Looking for 'www-authenticate:' header in response
                            if (StringUtils2.contains(headerName, "www-authenticate", false)) {
                                final String authHeaderStr = IntParser2.valueAfter(headerLine, ":");
                                if (authHeaderStr != null && authHeaderStr.length() != 0 &&
                                        StringsHelper.startsWith(authHeaderStr, "Digest", false)) {
                                    // The digest is computed for method POST and the same path
                                    // sent in the request line, using the trimmed challenge text.
                                    authHeader = CameraHelpers.buildDigestAuthHeader(
                                            StringsHelper.trim(authHeaderStr).toString(),
                                            "POST",
                                            url.getPath(),
                                            user,
                                            password);
                                    reconnect = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (reconnect) {
                        try {
                            // The request already went out on this socket, so it is closed and the
                            // next iteration connects afresh.
                            SocketUtils.close(socket);
                        } catch (Exception ignored) {
                        }
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    // Any failure while connecting, writing or reading is logged, closes the
                    // socket and stops retrying; statusCode keeps whatever value was already set.
                    Log.e("", "Exception:", e);
                    try {
                        SocketUtils.close(socket);
                    } catch (Exception ignored) {
                    }
                    break;
                }
            }
            // Only 200 or -1 keeps the socket open, because its output stream becomes the owner's
            // audioOutput; any other status closes it here.
            if (response.statusCode != 200 && response.statusCode != -1) {
                try {
                    SocketUtils.close(socket);
                } catch (Exception ignored) {
                }
            }
        }
        else
            response.statusCode = 0;
        int statusCode2 = response.statusCode;
        if (statusCode2 == -1) {
            // Unknown status is treated as success
            response.statusCode = 200;
            statusCode2 = 200;
        }
        // An interrupt on the current thread makes the method return false even after a 200.
        if (statusCode2 == 200 && !Thread.currentThread().isInterrupted()) {
            // From here the owner writes into the socket's output stream.
            AcasOwner2.audioOutput = (OutputStream) response.outputStream;
            initCodec();
            return true;
        }
        return false;
    }

    @Override
    public final void initCodec() {
        try {
            // The old decoder is released before the lock is taken; the replacement is created and
            // stored while holding it.
            AdpcmDecoder adpcmDecoder = owner.decoder;
            if (adpcmDecoder != null) {
                adpcmDecoder.release();
            }
            synchronized (owner.lock) {
                // Modes 0 and 2 write the same int at offset 0 and differ in the short at 28, the
                // value at 32 and the factory code. Any other mode leaves offset 0 unchanged.
                final int audioMode = owner.getAudioMode();
                AdpcmDecoder newDecoder;
                switch (audioMode) {
                    case 0: {
                        ((ByteBuffer) owner.header.buffer).putInt(0, -167706624);
                        ((ByteBuffer) owner.header.buffer).putShort(28, (short) 1);
                        ((ByteBuffer) owner.header.buffer).putShort(30, (short) 1);
                        ((ByteBuffer) owner.header.buffer).putShort(32, (short) 8000);
                        ((ByteBuffer) owner.header.buffer).putInt(34, 16);
                        // Mode 0 asks the factory for code 2; mode 2 and all other modes ask for
                        // code 0.
                        newDecoder = AudioCodecFactory.create((short) 2);
                        break;
                    }
                    case 2: {
                        ((ByteBuffer) owner.header.buffer).putInt(0, -167706624);
                        ((ByteBuffer) owner.header.buffer).putShort(28, (short) 16);
                        ((ByteBuffer) owner.header.buffer).putShort(30, (short) 1);
                        ((ByteBuffer) owner.header.buffer).putShort(32, (short) 16000);
                        ((ByteBuffer) owner.header.buffer).putInt(34, 16);
                        newDecoder = AudioCodecFactory.create((short) 0);
                        break;
                    }
                    default: {
                        ((ByteBuffer) owner.header.buffer).putShort(28, (short) 16);
                        ((ByteBuffer) owner.header.buffer).putShort(30, (short) 1);
                        ((ByteBuffer) owner.header.buffer).putShort(32, (short) 8000);
                        ((ByteBuffer) owner.header.buffer).putInt(34, 16);
                        newDecoder = AudioCodecFactory.create((short) 0);
                        break;
                    }
                }
                // A null from the factory raises AudioInitException, and owner.decoder is not
                // changed in that case.
                if (newDecoder == null) {
                    throw new AudioInitException();
                }
                owner.decoder = newDecoder;
                newDecoder.start();
                // The sample rate is read back from offset 32: 8000 for mode 0 and unlisted modes,
                // 16000 for mode 2.
                owner.setSampleRate(((ByteBuffer) owner.header.buffer).getShort(32));
            }
        } catch (Throwable t) {
            // Every Throwable, checked or not, leaves unwrapped through rethrow.
            throw rethrow(t);
        }
    }

    /**
     * The cast to T is unchecked after erasure, so a checked exception escapes without a throws
     * clause. The RuntimeException return type lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
