/*
 * Runs one camera connection on its own thread, and the mode byte chooses which receive loop runs
 * against target, which each loop casts to the type it needs. The video loops share one cycle
 * until stopRequested is set: report status to the listener, check the network, connect and
 * authenticate, then read packets or images and pass accepted frames to onFrameDecoded with a
 * microsecond timestamp from System.nanoTime. On failure a loop logs or reports the error, closes
 * its socket, waits a few seconds and reconnects; after a stop it calls onDecoderEnd.
 * runFoscamLoop instead drives a two-socket audio session for a CameraStreamer. loginSynology and
 * logout provide the encrypted web login that runSnapshotLoop repeats on every pass.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpCookie;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class CameraStreamThread extends Thread implements StoppableTask {
    /**
     * Selects the loop in run. 0, 1, 2, 3, 4, 6, 7 and 9 each have their own loop, and any other
     * value, such as 5 or 8, falls to runRawStreamLoop. It also fixes the type target is cast to,
     * so mode and target must match or run fails with a ClassCastException on its first line.
     */
    public final byte mode;
    /**
     * Holds the state each loop reads. Mode 0 expects a CameraStreamer, 2 an SrtpContext and 6 a
     * CameraStreamer2; every other mode, and loginSynology and logout, expect a HikvisionStream.
     */
    public final Object target;
    /**
     * Volatile so the worker sees a stop set by another thread. Every loop tests it in its outer
     * and inner loop conditions, so a stop takes effect once the current read or sleep returns.
     */
    public volatile boolean stopRequested;
    /**
     * Zero until requestStop stores the wall-clock time of the stop; getStopTime returns it
     * unchanged.
     */
    public long lastActivityTime;

    /**
     * Only stores the arguments; nothing runs until start() is called, and run then dispatches on
     * mode.
     */
    public CameraStreamThread(Object target, byte mode) {
        this.stopRequested = false;
        this.lastActivityTime = 0L;
        this.mode = mode;
        this.target = target;
    }

    /**
     * Every mode takes the same three steps: record the time, set the flag, then interrupt. The
     * interrupt wakes any Thread.sleep in the loops, and because the flag is already set, the
     * woken loop sees it and leaves instead of retrying.
     */
    @Override
    public final void requestStop() {
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                lastActivityTime = System.currentTimeMillis();
                stopRequested = true;
                interrupt();
                break;
            default:
                lastActivityTime = System.currentTimeMillis();
                stopRequested = true;
                interrupt();
                break;
        }
    }

    /**
     * Returns the time recorded by requestStop for every mode, or 0 if no stop has been requested
     * yet.
     */
    @Override
    public final long getStopTime() {
        switch (mode) {
            case 0: return this.lastActivityTime;
            case 1: return this.lastActivityTime;
            case 2: return this.lastActivityTime;
            case 3: return this.lastActivityTime;
            case 4: return this.lastActivityTime;
            case 5: return this.lastActivityTime;
            case 6: return this.lastActivityTime;
            case 7: return this.lastActivityTime;
            case 8: return this.lastActivityTime;
            case 9: return this.lastActivityTime;
            default: return this.lastActivityTime;
        }
    }

    /**
     * Blocks for the thread's whole life. A video loop returns only after stopRequested is set,
     * and it notifies its listener through onDecoderEnd before returning.
     */
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                runFoscamLoop();
                return;
            case 1:
                runSocketStreamLoop();
                return;
            case 2:
                runCcmSnapshotLoop();
                return;
            case 3:
                runStartCodeLoop();
                return;
            case 4:
                runTransportLoop();
                return;
            case 6:
                runMpegTsLoop();
                return;
            case 7:
                runSnapshotLoop();
                return;
            case 9:
                runPacketLoop();
                return;
            default:
                runRawStreamLoop();
                return;
        }
    }

    /**
     * Returns the service root path and a camera id, or null when a required field is missing from
     * a reply. It also returns null when the login result is not success, after reporting the
     * failure to the listener. The order is: query API info for the encryption and info paths,
     * read the service root, RSA-encrypt the credentials with a key the server supplies, post the
     * login, then enumerate cameras. Network failures propagate as IOException.
     */
    public final SynologySession loginSynology() throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, IOException {
        HikvisionStream houston = (HikvisionStream) target;
        Context context = houston.context;
        CameraSettings settings = houston.settings;
        // The API-info reply is scanned as plain text: between() isolates the text after each API
        // name up to the first closing brace, then takes the quoted path inside it. Both paths are
        // required; without either, the method returns null before any login request.
        String finalAnswer = SocketUtils.httpGet(context, settings,
                GeometryUtils.buildCameraUrl(context, settings, "/webapi/query.cgi?api=SYNO.API.Info&method=query&version=1&query=all"));
        String encryptionPath = IntParser2.between(IntParser2.between(finalAnswer, "SYNO.API.Encryption", "}", 0),
                "path\":\"", "\"", 0);
        String infoPath = IntParser2.between(IntParser2.between(finalAnswer, "SYNO.SurveillanceStation.Info", "}", 0),
                "path\":\"", "\"", 0);
        if (encryptionPath == null || infoPath == null) {
            return null;
        }
        // A reply that mentions SYNO.API.Auth selects flavour 41. Flavour 41 reads its key
        // material from the encryption API and posts to /webman/login.cgi. Flavour 40 scrapes the
        // key material from /index.cgi and posts to /login.cgi at the server root.
        int keyType = finalAnswer.contains("SYNO.API.Auth") ? 41 : 40;
        String newRoot = IntParser2.between(SocketUtils.httpGet(context, settings,
                GeometryUtils.buildCameraUrl(context, settings,
                        "/webapi/" + infoPath + "?api=SYNO.SurveillanceStation.Info&method=GetInfo&version=1")),
                "path\":\"", "\"", 0);
        // When the reported root ends in a slash it is trimmed with Util.trimEnds before use. When
        // the info call yields no path at all, the fixed default root below is used.
        if (newRoot != null && newRoot.endsWith("/")) {
            newRoot = Util.trimEnds(1, 0, newRoot);
        }
        if (newRoot == null) {
            newRoot = "/webman/3rdparty/SurveillanceStation";
        }

        String loginData;
        String loginRoot;
        if (keyType == 40) {
            String indexPage = SocketUtils.httpGet(context, settings, GeometryUtils.buildCameraUrl(context, settings, "/index.cgi"));
            String cipherKey = IntParser2.between(indexPage, "cipherKey\" : \"", "\"", 0);
            String cipherToken = IntParser2.between(indexPage, "cipherToken\" : \"", "\"", 0);
            String publicKey = IntParser2.between(indexPage, "publicKey\" : \"", "\"", 0);
            String serverTimeString = IntParser2.between(indexPage, "server_time\" : ", "\n", 0);
            if (cipherKey == null || cipherToken == null || publicKey == null || serverTimeString == null) {
                return null;
            }
            // timeOffset turns local seconds into server seconds. With server_time 1000 and a
            // local clock at 990 the offset is 10, so the field named by cipherToken carries about
            // 1000, while client_time still carries the local 990.
            long timeOffset = Long.valueOf(serverTimeString) - System.currentTimeMillis() / 1000L;
            long clientTime = System.currentTimeMillis() / 1000L;
            // The whole form string, credentials included, is encrypted as one block. Its last
            // field is named by the cipherToken value itself and carries the server-adjusted time.
            String formatStr = "username=%1$s&passwd=%2$s&client_time=%3$d&rememberme=1&%4$s=%5$d";
            String encoded = String.format(Locale.US, formatStr, settings.username, settings.password, clientTime,
                    cipherToken, System.currentTimeMillis() / 1000L + timeOffset);
            // The key is rebuilt from the hex modulus and a fixed exponent of hex 10001. Mode 1 in
            // init is Cipher.ENCRYPT_MODE, and Base64 flag 2 is NO_WRAP, so the ciphertext becomes
            // one unbroken line before it is URL-encoded into the field named by cipherKey.
            RSAPublicKey loginPublicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                    new RSAPublicKeySpec(new BigInteger(publicKey, 16), new BigInteger("10001", 16)));
            Cipher encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            encryptCipher.init(1, loginPublicKey);
            byte[] cipherData = encryptCipher.doFinal(encoded.getBytes());
            loginData = String.format("%1$s=%2$s&action=login", cipherKey,
                    IntParser2.urlEncode(cipherData != null ? new String(Base64.encode(cipherData, 2)) : null));
            // An empty root makes this flavour post to /login.cgi at the server root.
            loginRoot = "";
        } else {
            String encryptionInfo = SocketUtils.httpGet(context, settings,
                    GeometryUtils.buildCameraUrl(context, settings,
                            "/webapi/" + encryptionPath + "?format=module&api=SYNO.API.Encryption&method=getinfo&version=1"));
            String cipherKey = IntParser2.between(encryptionInfo, "cipherkey\":\"", "\"", 0);
            String cipherToken = IntParser2.between(encryptionInfo, "ciphertoken\":\"", "\"", 0);
            String publicKey = IntParser2.between(encryptionInfo, "public_key\":\"", "\"", 0);
            String serverTimeString = IntParser2.between(encryptionInfo, "server_time\":", "}", 0);
            if (cipherKey == null || cipherToken == null || publicKey == null || serverTimeString == null) {
                return null;
            }
            long timeOffset = Long.valueOf(serverTimeString) - System.currentTimeMillis() / 1000L;
            long clientTime = System.currentTimeMillis() / 1000L;
            String formatStr = "username=%1$s&passwd=%2$s&client_time=%3$d&rememberme=1&%4$s=%5$d";
            String encoded = String.format(Locale.US, formatStr, settings.username, settings.password, clientTime,
                    cipherToken, System.currentTimeMillis() / 1000L + timeOffset);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            BigInteger modulus;
            // A 1024-character hex string is exactly 512 bytes and is used as the bare modulus.
            // Any other length is decoded to bytes, and 512 bytes starting at offset 33 are copied
            // out; a decoded key shorter than 545 bytes makes arraycopy throw. The signum-1
            // constructor keeps the modulus positive even when its top bit is set.
            if (publicKey.length() == 1024) {
                modulus = new BigInteger(publicKey, 16);
            } else {
                // modulus is embedded in the DER encoded key
                byte[] keyBytes = new byte[512];
                System.arraycopy(IntParser2.hexToBytes(publicKey), 33, keyBytes, 0, 512);
                modulus = new BigInteger(1, keyBytes);
            }
            RSAPublicKey loginPublicKey = (RSAPublicKey) keyFactory.generatePublic(
                    new RSAPublicKeySpec(modulus, new BigInteger("10001", 16)));
            Cipher encryptCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            encryptCipher.init(1, loginPublicKey);
            byte[] cipherData = encryptCipher.doFinal(encoded.getBytes());
            // This flavour also sends client_time in clear next to the encrypted field, and the
            // login is posted under /webman.
            loginData = String.format(Locale.US, "%1$s=%2$s&client_time=%3$d", cipherKey,
                    IntParser2.urlEncode(cipherData != null ? new String(Base64.encode(cipherData, 2)) : null),
                    Long.valueOf(clientTime));
            loginRoot = "/webman";
        }

        // runSnapshotLoop reads the first entry of this list as the session cookie after this
        // method returns, so the list is emptied right before the login post.
        settings.pendingRequests.clear();
        // Success is judged only by the quoted result value in the reply text. Anything else,
        // including a missing field, leads to the unauthorized report below.
        String result = IntParser2.between(SocketUtils.httpPost(context, settings,
                GeometryUtils.buildCameraUrl(context, settings, loginRoot.concat("/login.cgi")), loginData),
                "result\" : \"", "\"", 0);
        if ("success".equals(result)) {
            // The response of this first /cgi/ request is discarded; only the request itself is
            // made before the camera enumeration.
            SocketUtils.httpGet(context, settings, GeometryUtils.buildCameraUrl(context, settings, newRoot.concat("/cgi/")));
            String cameraList = SocketUtils.httpGet(context, settings,
                    GeometryUtils.buildCameraUrl(context, settings, newRoot.concat("/cgi/camera.cgi?action=enum&UserId=1027")));
            // When the enumeration returns an empty camera array, the list is fetched again
            // through the info API path with the version 8 List method. That reply is then scanned
            // the same way.
            if (IntParser2.contains(cameraList, "\"camera\":[]")) {
                cameraList = SocketUtils.httpGet(context, settings,
                        GeometryUtils.buildCameraUrl(context, settings,
                                "/webapi/" + infoPath
                                + "?start=0&limit=100&needMask=true&blSkipLoadGblStore=null&blFromCamList=true&blIncludeDeletedCam=false&privCamType=3&basic=true&streamInfo=true&blPrivilege=false&camStm=1&blServerChecked=true&ownerDsId=0&blIncludeCamList=true&api=SYNO.SurveillanceStation.Camera&method=List&version=8"));
            }
            // settings.quality is used as a 1-based camera position. With quality 2, camIdInt is
            // 1: the loop reads the first id at i = 0 and the second at i = 1, and keeps the
            // second. If the list has fewer ids, or quality is 0 so camIdInt is -1, no id is
            // chosen and camIdInt itself becomes the id string.
            int camIdInt = settings.quality - 1;
            String camIdString = null;
            if (!TextUtils.isEmpty(cameraList)) {
                // Spaces are removed so that both "id": 5 and "id":5 match. The shared
                // AtomicInteger lets each betweenFrom call continue after the previous match
                // instead of finding the first id again.
                String replaced = cameraList.replaceAll(" ", "");
                AtomicInteger from = new AtomicInteger(0);
                for (int i = 0; i <= settings.quality; ++i) {
                    String id = IntParser2.betweenFrom(replaced, "\"id\":", ",", from);
                    if (id == null) {
                        break;
                    }
                    if (i == camIdInt) {
                        camIdString = id;
                        break;
                    }
                }
            }
            String cameraId = TextUtils.isEmpty(camIdString) ? Integer.toString(camIdInt) : camIdString;
            return new SynologySession(newRoot, cameraId);
        }
        // On failure it logs the result, wraps the unauthorized text in the localized video-failed
        // message and reports it as ERROR_UNAUTHORIZED before returning null.
        Log.e("h56", "Synology login failed. Result: " + result);
        String message = String.format(context.getString(R.string.error_video_failed1),
                context.getString(R.string.error_unauthorized));
        houston.listener.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, message);
        return null;
    }

    /**
     * Requests logout.cgi under the session's root. An IOException is printed and swallowed, so
     * logout never throws one into the caller's finally block.
     */
    public final void logout(SynologySession session) {
        HikvisionStream houston = (HikvisionStream) target;
        Context context = houston.context;
        String urlString = session.rootPath.concat("/cgi/logout.cgi");
        CameraSettings settings = houston.settings;
        urlString = GeometryUtils.buildCameraUrl(context, settings, urlString);
        try {
            SocketUtils.httpGet(context, settings, urlString);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams through HikvisionStream.connectToCamera and readPacket and feeds only the byte
     * counts to progressCounter; this method hands no frame to onFrameDecoded itself.
     */
    private void runSocketStreamLoop() {
        HikvisionStream houston = (HikvisionStream) target;
        while (!stopRequested) {
            Socket socket = null;
            try {
                // Reported at the start of every connection attempt, including each retry after a
                // missing network.
                houston.listener.onDecoderStatus(15000);
                try {
                    // Without a network, the error is reported, the thread waits 5 s, and continue
                    // restarts the attempt. The finally block still runs on continue, with socket
                    // still null.
                    SocketUtils.checkNetwork(houston.context);
                } catch (NoNetworkException e) {
                    houston.listener.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException ex) {
                    }
                    continue;
                }
                socket = houston.connectToCamera();
                byte[] buffer = new byte[1048576];
                // streamState starts at -1 and is passed to every readPacket call on this
                // connection, so the reader keeps its state between packets; a new connection
                // starts again at -1.
                AtomicInteger streamState = new AtomicInteger(-1);
                while (!stopRequested) {
                    int dataSize = HikvisionStream.readPacket(socket.getInputStream(), buffer, streamState);
                    // The size is sampled before the check, so zero and negative results are
                    // recorded too. Those results then cause a 100 ms pause instead of a busy
                    // spin.
                    houston.progressCounter.addSample(dataSize);
                    if (dataSize <= 0) {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException ex) {
                        }
                    }
                }
            } catch (InterruptedIOException e) {
                // interrupted while stopping
            } catch (Exception e) {
                // Any failure other than an interrupted read, such as a refused connection or a
                // closed stream, is logged and followed by a 3 s pause before reconnecting. The
                // finally block closes the socket in every case.
                Log.e("h56", "Exception: " + e.getMessage());
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException ex) {
                }
            } finally {
                try {
                    SocketUtils.close(socket);
                } catch (Exception e) {
                }
            }
        }
        // Called once, after the flag ends the outer loop, to tell the listener the stream is
        // over.
        houston.listener.onDecoderEnd();
    }

    private void runCcmSnapshotLoop() {
        // The CCM snapshot stream is SrtpContext's (Context, CameraSettings, stream type) role: mac is
        // its listener, salt the context, key the settings, engine the CCM session, lock the rate meter.
        SrtpContext stream = (SrtpContext) target;
        // Polls single images over one keep-alive HTTP connection, one request per image, and
        // passes each image as a frame with codec context 0.
        while (!stopRequested) {
            Socket socket = null;
            try {
                ((VideoDecoderListener) stream.mac).onDecoderStatus(60000);
                try {
                    SocketUtils.checkNetwork((Context) stream.salt);
                } catch (NoNetworkException e) {
                    ((VideoDecoderListener) stream.mac).onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException ex) {
                    }
                    continue;
                }
                // The CCM session is reused across reconnects and created only when missing. Every
                // failure below clears it, so the next pass logs in again.
                if (stream.engine == null) {
                    stream.engine = CcmClient.login((Context) stream.salt, (CameraSettings) stream.key);
                }
                // Images larger than this 2 MiB buffer are rejected before any body bytes are
                // read.
                byte[] buffer = new byte[2097152];
                VideoCodecContext codecContext = new VideoCodecContext((short) 0);
                String server = CameraSettings.getHost((Context) stream.salt, (CameraSettings) stream.key);
                int port = CameraSettings.getHttpPort((Context) stream.salt, (CameraSettings) stream.key);
                socket = SocketUtils.connect(port, 10000, server);
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                // Each request first increments the session handle, so consecutive requests carry
                // fresh values: a handle of 5 sends 6, then 7. The session version chooses between
                // two request paths, which carry the same handle, nid and serial number under
                // different parameter names.
                while (!stopRequested) {
                    ((CcmSession) stream.engine).handle++;
                    CcmClient.sendRequest(out,
                            ((CcmSession) stream.engine).version == 1
                            ? "/ccm/CcmGetImageRequest?hfrom_handle=" + ((CcmSession) stream.engine).handle
                            + "&dSession=1&dSession_Nid=" + ((CcmSession) stream.engine).nid
                            + "&dSession_SerialNumber=" + ((CcmSession) stream.engine).serialNumber + "&dtoken=p0_xxxxxxxxxx"
                            : "/ccm/ccm_pic_get?hfrom_handle=" + ((CcmSession) stream.engine).handle
                            + "&dsess=1&dsess_nid=" + ((CcmSession) stream.engine).nid + "&dsess_sn="
                            + ((CcmSession) stream.engine).serialNumber + "&dtoken=p0_xxxxxxxxxx", server, port);
                    // Only a missing Content-Length, a body larger than the buffer or a short read
                    // end this connection. Each one becomes an IOException that the catch below
                    // handles.
                    ArrayList headers = SocketUtils.readHeaders(in);
                    SocketUtils.getStatusCode(headers);
                    int dataSize = SocketUtils.getContentLength(headers);
                    if (dataSize < 0) {
                        throw new IOException("Content-Length not found");
                    }
                    if (dataSize > buffer.length) {
                        throw new IOException("Invalid image size " + dataSize);
                    }
                    // readFully must return exactly dataSize; a smaller count means the stream
                    // ended in the middle of an image.
                    if (SocketUtils.readFully(in, buffer, 0, dataSize) != dataSize) {
                        throw new IOException("Cannot obtain image");
                    }
                    ((BitrateMeter) stream.lock).addSample(dataSize);
                    ((VideoDecoderListener) stream.mac).onFrameDecoded(buffer, 0, dataSize, System.nanoTime() / 1000L, codecContext);
                }
            } catch (CcmAuthException e) {
                ((VideoDecoderListener) stream.mac).onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED,
                        ((Context) stream.salt).getString(R.string.error_unauthorized));
                try {
                    SocketUtils.close(socket);
                } catch (Exception ex) {
                }
                // After an authorization failure, the session is dropped and the wait is only 1 s,
                // skipped entirely when stopping. continue jumps past the close after the try,
                // which this catch has already done.
                stream.engine = null;
                if (!stopRequested) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                    }
                }
                continue;
            } catch (Exception e) {
                // Any other failure is handled the same way, except that no error is reported to
                // the listener.
                try {
                    SocketUtils.close(socket);
                } catch (Exception ex) {
                }
                stream.engine = null;
                if (!stopRequested) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                    }
                }
                continue;
            }
            // Reached only when the inner loop ends because of a stop request.
            try {
                SocketUtils.close(socket);
            } catch (Exception e) {
            }
        }
        ((VideoDecoderListener) stream.mac).onDecoderEnd();
    }



    /**
     * Connects to the RTSP port and sends a 116-byte session request built from quality and
     * credentials. It then forwards each control packet that begins with the 00 00 00 01 start
     * code as a whole frame.
     */
    private void runPacketLoop() {
        HikvisionStream houston = (HikvisionStream) target;
        CameraSettings settings = houston.settings;
        Context context = houston.context;
        // Declared once outside the loop. Each pass assigns a new socket and the finally block
        // closes it, so a socket is never read from again after a failure.
        Socket socket = null;
        while (!stopRequested) {
            try {
                houston.listener.onDecoderStatus(60000);
                try {
                    SocketUtils.checkNetwork(context);
                } catch (NoNetworkException e) {
                    houston.listener.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException ex) {
                    }
                    continue;
                }
                String server = CameraSettings.getHost(context, settings);
                socket = SocketUtils.connect(CameraSettings.getRtspPort(context, settings), 10000, server);
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                String userName = settings.username;
                String password = settings.password;
                // Exactly 116 bytes of the built request are written. The fixed lengths here and
                // in the other loops have to match what the HikvisionStream and CameraStreamer2
                // builders produce.
                out.write(HikvisionStream.buildSessionRequest(settings.quality, userName, password), 0, 116);
                byte[] buffer = new byte[0x100000];
                VideoCodecContext codecContext = new VideoCodecContext((short) 1);
                while (!stopRequested) {
                    int packetSize = HikvisionStream.readControlPacket(in, buffer);
                    // Packets under 4 bytes are neither counted nor forwarded. Counted packets
                    // that lack the start code are dropped silently.
                    if (packetSize >= 4) {
                        houston.progressCounter.addSample(packetSize);
                        if ((buffer[0] == 0x00) && (buffer[1] == 0x00) && (buffer[2] == 0x00) && (buffer[3] == 0x01)) {
                            long timeUs = System.nanoTime() / 1000;
                            houston.listener.onFrameDecoded(buffer, 0, packetSize, timeUs, codecContext);
                        }
                    }
                }
            } catch (AuthenticationException e) {
                // An AuthenticationException raised while reading is reported as unauthorized.
                // Like other failures, it is followed by a 3 s wait and a reconnect.
                houston.listener.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, context.getString(R.string.error_unauthorized));
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                }
            } catch (Exception e) {
                Log.e("h56", "Message: " + e.getMessage());
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                }
            } finally {
                try {
                    SocketUtils.close(socket);
                } catch (Exception e) {
                }
            }
        }
        houston.listener.onDecoderEnd();
    }

    /**
     * Follows the connection pattern of runPacketLoop, but opens with a 507-byte packet and checks
     * an 8-byte reply. After that, the byte stream is reassembled into frames by ByteRingBuffer.
     */
    private void runMpegTsLoop() {
        CameraStreamer2 f = (CameraStreamer2) target;
        CameraSettings settings = f.settings;
        Context context = f.context;
        Socket socket = null;
        while (!stopRequested) {
            try {
                f.listener.onDecoderStatus(15000);
                try {
                    SocketUtils.checkNetwork(context);
                } catch (NoNetworkException e) {
                    f.listener.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException ex) {
                    }
                    continue;
                }
                String server = CameraSettings.getHost(context, settings);
                socket = SocketUtils.connect(CameraSettings.getRtspPort(context, settings), 10000, server);
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                String userName = settings.username;
                String password = settings.password;
                out.write(CameraStreamer2.buildPacket(settings.quality, userName, password), 0, 507);
                byte[] buffer = new byte[0x100000];
                // The connection counts as authorized only if all 8 reply bytes arrive, byte 0 is
                // 16 and byte 4 is 0. Otherwise the listener gets ERROR_UNAUTHORIZED, and the
                // thrown exception leads to a logged 3 s retry.
                boolean authorized = SocketUtils.readFully(in, buffer, 0, 8) == 8 && buffer[0] == 16 && buffer[4] == 0;
                if (!authorized) {
                    f.listener.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, context.getString(R.string.error_unauthorized));
                    throw new Exception("Unauthorized");
                }

                VideoCodecContext codecContext = new VideoCodecContext((short) 1);
                // One parser per connection: writer appends raw bytes, findPattern returns the
                // length of the next complete unit or 0, and reader removes that many bytes. A new
                // parser on reconnect drops any partial unit left from the old connection.
                ByteRingBuffer streamParser = new ByteRingBuffer();
                PipedStream reader = streamParser.flushTask;
                ByteQueue writer = streamParser.waitTask;

                while (!stopRequested) {
                    // rateCounter receives every result, including zero; an empty read then pauses
                    // 100 ms.
                    int dataSize = HikvisionStream.readVideoPacket(in, buffer);
                    f.rateCounter.addSample(dataSize);
                    if (dataSize > 0) {
                        writer.write(buffer, 0, dataSize);
                        // Drains every complete unit now available, so one packet can yield
                        // several frames or none. Each unit is read back into buffer from offset 0
                        // and forwarded only if H264Parser.isValidFrame accepts it.
                        while (true) {
                            int writeSize = streamParser.findPattern();
                            if (writeSize <= 0) break;
                            int huntedSize = reader.read(buffer, 0, writeSize);
                            long timeUs = System.nanoTime() / 1000;
                            if (H264Parser.isValidFrame(huntedSize, buffer)) {
                                f.listener.onFrameDecoded(buffer, 0, huntedSize, timeUs, codecContext);
                            }
                        }
                    } else {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException ex) {
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(CameraStreamer2.TAG, "Exception: " + e.getMessage());
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                }
            } finally {
                try {
                    SocketUtils.close(socket);
                } catch (Exception e) {
                }
            }
        }
        f.listener.onDecoderEnd();
    }

    /**
     * Works like runPacketLoop, with two differences. The 500-byte start packet carries only
     * quality and password, and the connection is dropped whenever frames stop arriving.
     */
    private void runStartCodeLoop() {
        HikvisionStream houston = (HikvisionStream) target;
        CameraSettings settings = houston.settings;
        Context context = houston.context;
        Socket socket = null;
        while (!stopRequested) {
            try {
                // The status value scales with the maxCacheCount setting; for example, 10 gives
                // 10000.
                houston.listener.onDecoderStatus(DefaultSettings.getInstance(context).maxCacheCount * 1000);
                try {
                    SocketUtils.checkNetwork(context);
                } catch (NoNetworkException e) {
                    houston.listener.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException ex) {
                    }
                    continue;
                }
                String server = CameraSettings.getHost(context, settings);
                socket = SocketUtils.connect(CameraSettings.getRtspPort(context, settings), 10000, server);
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                String password = settings.password;
                out.write(HikvisionStream.buildStartPacket(settings.quality, password), 0, 500);
                byte[] buffer = new byte[0x100000];
                // Same authorization rule as runMpegTsLoop: 8 reply bytes, byte 0 equal to 0x10
                // and byte 4 equal to 0.
                boolean authorized = SocketUtils.readFully(in, buffer, 0, 8) == 8 && buffer[0] == 0x10 && buffer[4] == 0x00;
                if (!authorized) {
                    String msg = context.getString(R.string.error_unauthorized);
                    houston.listener.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, msg);
                    throw new Exception("Unauthorized");
                }
                VideoCodecContext codecContext = new VideoCodecContext((short) 1);
                // lastFrame starts at connect time and moves only when a start-code frame arrives.
                // dataSize starts at 0, so the loop runs at least once.
                long lastFrame = System.currentTimeMillis();
                int dataSize = 0;
                // reconnect when no frame arrived for 5 seconds
                while (!stopRequested && dataSize >= 0 && System.currentTimeMillis() - lastFrame < 5000L) {
                    // A negative size also ends the loop. Leaving this way throws nothing, so the
                    // finally block closes the socket and the next pass reconnects without the 3 s
                    // pause. The 5 s limit is checked only after a read returns.
                    dataSize = HikvisionStream.readVideoPacket(in, buffer);
                    houston.progressCounter.addSample(dataSize);
                    if (dataSize >= 4 && buffer[0] == 0x00 && buffer[1] == 0x00 && buffer[2] == 0x00 && buffer[3] == 0x01) {
                        long timeUs = System.nanoTime() / 1000;
                        lastFrame = System.currentTimeMillis();
                        houston.listener.onFrameDecoded(buffer, 0, dataSize, timeUs, codecContext);
                    }
                }
            } catch (Exception e) {
                Log.e("h56", "Exception: " + e);
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                }
            } finally {
                try {
                    SocketUtils.close(socket);
                } catch (Exception e) {
                }
            }
        }
        houston.listener.onDecoderEnd();
    }

    /**
     * Performs a three-step handshake. It reads a 64-byte greeting, sends a 144-byte login and
     * checks the length-prefixed reply, then sends a 60-byte preview request for the chosen
     * quality. Media payloads are then reassembled by ByteRingBuffer.
     */
    private void runTransportLoop() {
        HikvisionStream houston = (HikvisionStream) target;
        CameraSettings settings = houston.settings;
        Context context = houston.context;
        Socket socket = null;
        while (!stopRequested) {
            try {
                houston.listener.onDecoderStatus(15000);
                try {
                    SocketUtils.checkNetwork(context);
                } catch (NoNetworkException e) {
                    houston.listener.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                    // This sleep is not wrapped, so an interrupt from requestStop lands in the
                    // InterruptedException catch, and the outer condition then ends the loop.
                    Thread.sleep(5000L);
                    continue;
                }
                String server = CameraSettings.getHost(context, settings);
                socket = SocketUtils.connect(CameraSettings.getRtspPort(context, settings), 10000, server);
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                byte[] buffer = new byte[0x100000];
                // The login proceeds if the full 64 bytes arrived, or if the four bytes at offset
                // 4 equal this tag. Otherwise the pass waits 5 s and reconnects.
                byte[] bytes = new byte[]{0x68, 0x65, 0x61, 0x64};
                if (SocketUtils.readFully(in, buffer, 0, 0x40) >= 0x40 || AppHelpers.regionMatches(0, bytes, 0, buffer, 4)) {
                    out.write(HikvisionStream.buildLoginRequest(settings.username, settings.password), 0, 144);
                    // A login reply shorter than 32 bytes, or a negative result, is treated as a
                    // rejected login.
                    if (HikvisionStream.readLengthPrefixed(in, buffer) < 32) {
                        String msg = context.getString(R.string.error_unauthorized);
                        houston.listener.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, msg);
                        throw new Exception("Unauthorized");
                    }
                    out.write(HikvisionStream.buildPreviewPacket(settings.quality), 0, 0x3C);
                    VideoCodecContext codecContext = new VideoCodecContext((short) 1);
                    ByteRingBuffer streamParser = new ByteRingBuffer();
                    PipedStream reader = streamParser.flushTask;
                    ByteQueue writer = streamParser.waitTask;
                    while (!stopRequested) {
                        int dataSize = HikvisionStream.readLengthPrefixed(in, buffer);
                        // Eight is added to every sample, so even an empty message counts as 8
                        // bytes. A zero-length message is then skipped, and a negative length ends
                        // the connection.
                        houston.progressCounter.addSample(dataSize + 8);
                        if (dataSize == 0) continue;
                        if (dataSize < 0) {
                            throw new Exception("Invalid data size " + dataSize);
                        }
                        // Only messages longer than 76 bytes with byte 20 equal to 1 carry stream
                        // data, which starts after a 76-byte prefix; a 1076-byte message
                        // contributes 1000 bytes. Other messages still let the parser drain units
                        // left from earlier messages.
                        if (dataSize > 76 && buffer[20] == 0x01) {
                            writer.write(buffer, 76, dataSize - 76);
                        }
                        while (true) {
                            int frameSize = streamParser.findPattern();
                            if (frameSize <= 0) break;
                            int readSize = reader.read(buffer, 0, frameSize);
                            long timeUs = System.nanoTime() / 1000;
                            if (H264Parser.isValidFrame(readSize, buffer)) {
                                houston.listener.onFrameDecoded(buffer, 0, readSize, timeUs, codecContext);
                                // The 10 ms pause after each forwarded frame paces delivery. It is
                                // also where an interrupt from requestStop surfaces in this loop.
                                Thread.sleep(10);
                            }
                        }
                    }
                } else {
                    Thread.sleep(5000);
                }
            } catch (InterruptedException e) {
                // interrupted while stopping
            } catch (Exception e) {
                Log.e("h56", "Exception: " + e.getMessage());
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                }
            } finally {
                try {
                    SocketUtils.close(socket);
                } catch (Exception e) {
                }
            }
        }
        houston.listener.onDecoderEnd();
    }

    /**
     * Logs in through loginSynology on every pass, then fetches snapshot.cgi images over one
     * keep-alive connection with the session cookie until a failure or a stop. The finally block
     * logs the session out, so each reconnect is a fresh login.
     */
    private void runSnapshotLoop() {
        HikvisionStream houston = (HikvisionStream) target;
        CameraSettings settings = houston.settings;
        Context context = houston.context;
        while (!stopRequested) {
            Socket socket = null;
            SynologySession session = null;
            try {
                houston.listener.onDecoderStatus(15000);
                try {
                    SocketUtils.checkNetwork(context);
                } catch (NoNetworkException e) {
                    houston.listener.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                    Thread.sleep(5000L);
                    continue;
                }
                String server = CameraSettings.getHost(context, settings);
                int port = CameraSettings.getHttpPort(context, settings);
                // The cookie list is checked before the session. If the list is empty, the pass
                // fails with an IOException and a 3 s wait. If the list has an entry but the
                // session is null, the pass waits 5 s.
                session = loginSynology();
                if (settings.pendingRequests.size() == 0) {
                    throw new IOException("Session id not found");
                }
                // HttpCookie.parse reads the first stored entry. Only the value of its first
                // cookie is sent, as id=value, in every request on this connection.
                HttpCookie cookie = HttpCookie.parse(settings.pendingRequests.get(0)).get(0);
                if (session == null) {
                    Thread.sleep(5000);
                    continue;
                }
                socket = SocketUtils.connect(port, 10000, server);
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                byte[] buffer = new byte[0x200000];
                VideoCodecContext codecContext = new VideoCodecContext((short) 0);
                while (!stopRequested) {
                    // The stream number is chosen again for each image: 2 while DefaultSettings
                    // reports active, else 1. A change therefore takes effect on the next request.
                    int cameraStream = DefaultSettings.getInstance(context).isActive() ? 2 : 1;
                    GeometryUtils.buildCameraUrl(context, settings,
                            session.rootPath + "/cgi/snapshot.cgi?cam_id=" + session.cameraId + "&preview=1&camStm=" + cameraStream);
                    String path = String.format(Locale.US, "%1$s/cgi/snapshot.cgi?cam_id=%2$s&preview=1&camStm=%3$d",
                            session.rootPath, session.cameraId, cameraStream);
                    // The request is written by hand with newline line ends and keep-alive, so one
                    // socket serves every image; the reply headers are then parsed by SocketUtils.
                    out.write(("GET " + path + " HTTP/1.1\nHost: " + server + ":" + port
                            + "\nConnection: keep-alive\nAccept: */*\nUser-Agent: Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/46.0.2490.33 Safari/537.36\nReferer: http://"
                            + server + ":" + port + "/\nCookie: id=" + cookie.getValue() + "\n\n").getBytes());
                    ArrayList headers = SocketUtils.readHeaders(in);
                    int codeStatus = SocketUtils.getStatusCode(headers);
                    // Unlike the CCM loop, this loop ends the connection on any status other than
                    // 200.
                    if (codeStatus != 200)
                        throw new IOException("Unexpected status code " + codeStatus);
                    int dataSize = SocketUtils.getContentLength(headers);
                    if (dataSize < 0)
                        throw new IOException("Content-Length not found");
                    if (dataSize > buffer.length)
                        throw new IOException("Invalid image size " + dataSize);
                    if (SocketUtils.readFully(in, buffer, 0, dataSize) != dataSize)
                        throw new IOException("Cannot obtain image");
                    houston.progressCounter.addSample(dataSize);
                    houston.listener.onFrameDecoded(buffer, 0, dataSize, System.nanoTime() / 1000L, codecContext);
                }
            } catch (InterruptedException | InterruptedIOException e) {
                // interrupted: retry or stop
            } catch (Exception e) {
                // An interrupt from requestStop ends the pass silently through the catch above.
                // Other failures are logged and delay the retry by 3 s.
                Log.e("h56", "Exception: " + e.getMessage());
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e2) {
                }
            } finally {
                try {
                    SocketUtils.close(socket);
                } catch (Exception e) {
                }
                // A session exists only if loginSynology succeeded on this pass. Logout is
                // therefore attempted once per successful login, even when streaming later failed.
                if (session != null) {
                    logout(session);
                }
            }
        }
        houston.listener.onDecoderEnd();
    }

    /**
     * Sends a 12-byte request copied from SESSION_TEMPLATE and checks a 16-byte reply. It then
     * reads units, each made of a 32-byte header and a body whose length comes from that header.
     */
    private void runRawStreamLoop() {
        HikvisionStream houston = (HikvisionStream) target;
        CameraSettings settings = houston.settings;
        Context context = houston.context;
        Socket socket = null;
        while (!stopRequested) {
            try {
                houston.listener.onDecoderStatus(60000);
                try {
                    SocketUtils.checkNetwork(context);
                } catch (NoNetworkException e) {
                    houston.listener.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException ex) {
                    }
                    continue;
                }
                String server = CameraSettings.getHost(context, settings);
                socket = SocketUtils.connect(CameraSettings.getRtspPort(context, settings), 10000, server);
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                short channel = settings.quality;
                byte[] request = new byte[12];
                System.arraycopy(HikvisionStream.SESSION_TEMPLATE, 0, request, 0, 12);
                // Byte 9 selects the channel as a 0-based index: quality 3 gives 2, and because of
                // the max, quality 0 and quality 1 both give 0.
                request[9] = (byte) (Math.max(1, channel) - 1);
                out.write(request, 0, 12);
                byte[] buffer = new byte[0x100000];
                VideoCodecContext codecContext = new VideoCodecContext((short) 1);
                // A missing or mismatched 16-byte reply is only reported through ErrorLog;
                // streaming continues either way.
                if (SocketUtils.readFully(in, buffer, 0, 16) >= 16) {
                    if (!AppHelpers.regionMatches(0, new byte[]{85, 85, -86, -86}, 0, buffer, 4)) {
                        ErrorLog.report("Packet header missed");
                    }
                } else {
                    ErrorLog.report("Packet header missed");
                }
                while (!stopRequested) {
                    int dataSize;
                    if (SocketUtils.readFully(in, buffer, 0, 32) >= 32) {
                        // The body length is read by BitReader2.readInt from the header just
                        // received. A negative value, or one larger than the 1 MiB buffer that
                        // receives the body, ends the connection.
                        dataSize = BitReader2.readInt(4, false, buffer);
                        if (dataSize < 0 || dataSize > buffer.length) {
                            throw new IOException("Invalid data size " + dataSize);
                        }
                        // A short body or a short header is reported and treated as size 0. That
                        // unit is skipped, and the loop reads the next header instead of
                        // reconnecting.
                        if (SocketUtils.readFully(in, buffer, 0, dataSize) < dataSize) {
                            ErrorLog.report("Cannot read all data");
                            dataSize = 0;
                        }
                    } else {
                        ErrorLog.report("Data header missed");
                        dataSize = 0;
                    }
                    // Units under 4 bytes are not counted. Larger units are counted and forwarded
                    // only when H264Parser.isValidFrame accepts them.
                    if (dataSize >= 4) {
                        houston.progressCounter.addSample(dataSize);
                        if (H264Parser.isValidFrame(dataSize, buffer)) {
                            long timeUs = System.nanoTime() / 1000L;
                            houston.listener.onFrameDecoded(buffer, 0, dataSize, timeUs, codecContext);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("h56", "" + e.getMessage());
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException ex) {
                }
            } finally {
                try {
                    SocketUtils.close(socket);
                } catch (Exception e) {
                }
            }
        }
        houston.listener.onDecoderEnd();
    }

    /**
     * Runs the two-socket session of a CameraStreamer. The command socket carries login,
     * keep-alive and start replies, and the data socket, opened on request, carries audio that is
     * decoded and fed to the streamer's rtspClient. Unlike the video loops, this loop reports
     * through the streamer and its listener and never calls onDecoderEnd.
     */
    private void runFoscamLoop() {
        CameraStreamer streamer = (CameraStreamer) target;
        Log.d("d16", "[Foscam] Thread started");
        // Two codec objects are created for the same channel. adpcm decodes incoming audio in this
        // loop, while the streamer keeps audioEncoder, which is reset when talk starts.
        AdpcmDecoder adpcm = AudioCodecFactory.create(streamer.channel);
        CoreUtils.assertNotNull(adpcm, null);
        streamer.audioEncoder = AudioCodecFactory.create(streamer.channel);
        CoreUtils.assertNotNull(streamer.audioEncoder, null);
        // Waits one second before the first connection.
        DeviceUtils.sleepQuietly(1000L);
        try {
            try {
                adpcm.reset();
                // -19 is Android's THREAD_PRIORITY_URGENT_AUDIO, and it is applied to this thread
                // only.
                android.os.Process.setThreadPriority(-19);
                // Each pass of this outer loop starts with fresh readers, no stream id and no
                // keep-alive time. The inner loop leaves by break after any handled failure, which
                // leads back here.
                while (!stopRequested) {
                    MoPacketReader mo_o = new MoPacketReader();
                    MoPacketReader mo_v = new MoPacketReader();
                    byte[] tempByteArray = new byte[1];
                    short[] pcmAudioShortBuffer = null;
                    int streamId = -1;
                    long moAliveRecTs = 0L;
                    while (!stopRequested) {
                        try {
                            SocketUtils.checkNetwork(streamer.context);
                            streamer.hasSessionId();
                            // Queued commands run only once login has succeeded. The queue's lock
                            // is held while it is drained, and each executed command counts as
                            // activity for the keep-alive timer.
                            if (streamer.pendingStart) {
                                synchronized (streamer.pendingRequests) {
                                    while (!streamer.pendingRequests.isEmpty()) {
                                        ((PendingCommand) streamer.pendingRequests.poll()).execute();
                                        moAliveRecTs = System.currentTimeMillis();
                                    }
                                }
                            }
                            Socket commandSocket = streamer.commandSocket;
                            // A missing or closed command socket is reconnected to the HTTP port,
                            // with host and port stored in sessionId and errorCount. New readers
                            // drop bytes buffered from the old socket, and an empty type-0 frame
                            // opens the exchange.
                            if (commandSocket == null || commandSocket.isClosed()) {
                                streamer.sessionId = CameraSettings.getHost(streamer.context, streamer.settings);
                                streamer.errorCount = CameraSettings.getHttpPort(streamer.context, streamer.settings);
                                streamer.commandSocket = SocketUtils.connect(streamer.errorCount, 10000, streamer.sessionId);
                                mo_o = new MoPacketReader();
                                mo_v = new MoPacketReader();
                                streamer.commandWriter.beginFrame((byte) 0, CameraStreamer.MO_O_MARKER);
                                streamer.commandWriter.finishFrame();
                                streamer.commandWriter.writeTo(streamer.commandSocket);
                            }
                            // fill reports whether new command bytes arrived. nextCommand then
                            // yields one command code per call in tempByteArray[0] until no
                            // complete command remains.
                            boolean hasCommands = mo_o.fill(streamer.commandSocket);
                            while (hasCommands && mo_o.nextCommand(tempByteArray, CameraStreamer.MO_O_MARKER)) {
                                switch (tempByteArray[0]) {
                                    // Code -1 is answered with an empty frame of the same code.
                                    case -1: {
                                        streamer.commandWriter.beginFrame((byte) -1, CameraStreamer.MO_O_MARKER);
                                        streamer.commandWriter.finishFrame();
                                        streamer.commandWriter.writeTo(streamer.commandSocket);
                                        break;
                                    }
                                    case 1: {
                                        // Login requested: send the credentials
                                        boolean started = streamer.pendingStart;
                                        try {
                                            // Credentials are sent only before login and only when
                                            // the request's short is 0. Each is truncated or
                                            // zero-padded to 13 bytes, so "admin" becomes 5 bytes
                                            // plus 8 zeros and a 20-byte name loses its last 7. A
                                            // PacketReadException skips the reply.
                                            if (!started && mo_o.readShort() == 0) {
                                                streamer.commandWriter.beginFrame((byte) 2, CameraStreamer.MO_O_MARKER);
                                                byte[] camUser = streamer.settings.username.getBytes();
                                                byte[] camUser_raw = new byte[13];
                                                System.arraycopy(camUser, 0, camUser_raw, 0, Math.min(camUser.length, 13));
                                                streamer.commandWriter.writeBytes(13, camUser_raw);

                                                byte[] camPass = streamer.settings.password.getBytes();
                                                byte[] camPass_raw = new byte[13];
                                                System.arraycopy(camPass, 0, camPass_raw, 0, Math.min(camPass.length, 13));
                                                streamer.commandWriter.writeBytes(13, camPass_raw);

                                                streamer.commandWriter.finishFrame();
                                                streamer.commandWriter.writeTo(streamer.commandSocket);
                                            }
                                        } catch (PacketReadException ex) {
                                        }
                                        break;
                                    }
                                    case 3: {
                                        // Username/password accepted
                                        if (!streamer.pendingStart) {
                                            // Only a 0 result is acted on. One more byte is
                                            // consumed, pendingStart is set so queued commands may
                                            // run and later login prompts are ignored, and an
                                            // empty type-16 frame is sent.
                                            short result = mo_o.readShort();
                                            if (result == 0) {
                                                mo_o.readByte();
                                                streamer.pendingStart = true;
                                                streamer.commandWriter.beginFrame((byte) 16, CameraStreamer.MO_O_MARKER);
                                                streamer.commandWriter.finishFrame();
                                                streamer.commandWriter.writeTo(streamer.commandSocket);
                                            }
                                        }
                                        break;
                                    }
                                    case 5: {
                                        // Code 5 hands the disconnect to the streamer without
                                        // leaving this loop.
                                        streamer.onDisconnected();
                                        break;
                                    }
                                    case 9: {
                                        // A 0 result carries the stream id; if reading it fails,
                                        // the previous id is kept, which is -1 on a fresh pass.
                                        // The data socket is reopened, with TCP_NODELAY, when it
                                        // is absent, closed, or state lacks flag 4. A type-0 frame
                                        // on the data marker then carries the id, and the decoder
                                        // is reset for the new stream.
                                        short result = mo_o.readShort();
                                        if (result == 0) {
                                            try {
                                                streamId = mo_o.readInt();
                                            } catch (PacketReadException ex) {
                                            }
                                            Socket dataSocket = streamer.dataSocket;
                                            if (dataSocket == null || dataSocket.isClosed()
                                                    || !((CameraState2) streamer.state).has(4)) {
                                                streamer.sessionId = CameraSettings.getHost(streamer.context, streamer.settings);
                                                streamer.errorCount = CameraSettings.getHttpPort(streamer.context, streamer.settings);
                                                streamer.dataSocket = SocketUtils.connect(streamer.errorCount, 10000, streamer.sessionId);
                                                streamer.dataSocket.setTcpNoDelay(true);
                                            }
                                            streamer.commandWriter.beginFrame((byte) 0, CameraStreamer.MO_V_MARKER);
                                            streamer.commandWriter.writeInt(streamId);
                                            streamer.commandWriter.finishFrame();
                                            streamer.commandWriter.writeTo(streamer.dataSocket);
                                            adpcm.reset();
                                        }
                                        break;
                                    }
                                    case 12: {
                                        // Performs the same binding as code 9, but checks state
                                        // flag 2. Afterwards the encoder is reset, and a new
                                        // DelegateHolder built with 8000 and 320 is started with
                                        // the streamer as its listener. assertNull requires that
                                        // no ioStream exists yet.
                                        short result = mo_o.readShort();
                                        if (result == 0) {
                                            try {
                                                streamId = mo_o.readInt();
                                            } catch (PacketReadException ex) {
                                            }
                                            Socket dataSocket = streamer.dataSocket;
                                            if (dataSocket == null || dataSocket.isClosed()
                                                    || !((CameraState2) streamer.state).has(2)) {
                                                streamer.sessionId = CameraSettings.getHost(streamer.context, streamer.settings);
                                                streamer.errorCount = CameraSettings.getHttpPort(streamer.context, streamer.settings);
                                                streamer.dataSocket = SocketUtils.connect(streamer.errorCount, 10000, streamer.sessionId);
                                                streamer.dataSocket.setTcpNoDelay(true);
                                            }
                                            streamer.commandWriter.beginFrame((byte) 0, CameraStreamer.MO_V_MARKER);
                                            streamer.commandWriter.writeInt(streamId);
                                            streamer.commandWriter.finishFrame();
                                            streamer.commandWriter.writeTo(streamer.dataSocket);
                                            streamer.audioEncoder.reset();
                                            // Talk accepted: the microphone (or the file at sourceUri) feeds onAudioSamples.
                                            CoreUtils.assertNull(streamer.ioStream, null);
                                            ((StreamListener) (streamer.ioStream = new DelegateHolder(streamer.context, 8000, 320, streamer.sourceUri)).delegate).setListener(streamer);
                                            streamer.ioStream.start();
                                        }
                                        break;
                                    }
                                    case 25: {
                                        // Code 25 is read only when state is not idle: a pause
                                        // byte followed by four shorts. A nonzero pause byte
                                        // cancels the posted retryTask and calls
                                        // AlarmScheduler.schedule with 5 and this camera's id.
                                        if (!((CameraState2) streamer.state).isIdle()) {
                                            byte cameraPaused = mo_o.readByte();
                                            mo_o.readShort();
                                            mo_o.readShort();
                                            mo_o.readShort();
                                            mo_o.readShort();
                                            if (cameraPaused != 0) {
                                                streamer.mainHandler.removeCallbacks(streamer.retryTask);
                                                AlarmScheduler.getInstance(streamer.context).schedule(5L, streamer.settings.cameraId);
                                                System.currentTimeMillis();
                                            }
                                        }
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }

                            // The data socket is read while holding its monitor. Audio that
                            // arrives counts as keep-alive activity.
                            boolean hasAudio = false;
                            Socket dataSocket = streamer.dataSocket;
                            if (dataSocket != null) {
                                synchronized (dataSocket) {
                                    hasAudio = mo_v.fill(streamer.dataSocket);
                                }
                            }
                            if (hasAudio) {
                                moAliveRecTs = System.currentTimeMillis();
                            }
                            // Checked here so a stop requested during the reads skips audio
                            // processing.
                            if (stopRequested) {
                                break;
                            }
                            while (hasAudio && mo_v.nextCommand(tempByteArray, CameraStreamer.MO_V_MARKER)) {
                                // Only code-2 frames carry audio: three ints are skipped, then
                                // come a codec byte and the payload length.
                                if (tempByteArray[0] == 2) {
                                    mo_v.readInt();
                                    mo_v.readInt();
                                    mo_v.readInt();
                                    byte codec = mo_v.readByte();
                                    // A nonzero codec produces one status warning; active is set
                                    // so the message is not repeated while it stays true.
                                    if (codec != 0) {
                                        if (!streamer.active) {
                                            streamer.listener.onStatus("Not ADPCM codec [" + (int) codec + "]. Audio may be corrupted.");
                                            streamer.active = true;
                                        }
                                    }
                                    int audioSize = mo_v.readInt();
                                    // Audio is decoded only while state has flag 2. The rtspClient
                                    // is created on first use, and the encode buffer grows to the
                                    // largest payload seen.
                                    if (((CameraState2) streamer.state).has(2)) {
                                        if (streamer.rtspClient == null) {
                                            streamer.createRtspClient();
                                        }
                                        byte[] encodeBuffer = streamer.encodeBuffer;
                                        if (encodeBuffer == null || encodeBuffer.length < audioSize) {
                                            encodeBuffer = new byte[audioSize];
                                            streamer.encodeBuffer = encodeBuffer;
                                        }
                                        mo_v.readBytes(audioSize, encodeBuffer);
                                        // Two PCM shorts are reserved per input byte; for example,
                                        // a 160-byte payload needs 320 shorts. decode reports how
                                        // many it actually wrote in sizePcmData.
                                        if (pcmAudioShortBuffer == null || pcmAudioShortBuffer.length < audioSize << 1) {
                                            pcmAudioShortBuffer = new short[audioSize << 1];
                                        }
                                        int sizePcmData = adpcm.decode(0, audioSize, streamer.encodeBuffer, pcmAudioShortBuffer).sizePcmData;
                                        if (streamer.rtspClient != null) {
                                            // Motion detection is applied only when state has flag
                                            // 4 and the setting is enabled. The resulting level
                                            // from rtspClient goes to onVolume while flag 2 holds.
                                            boolean motionDetected = ((CameraState2) streamer.state).has(4)
                                                    && DefaultSettings.getInstance(streamer.context).motionDetectionEnabled;
                                            long timeUs = System.nanoTime() / 1000L;
                                            streamer.rtspClient.processShorts(pcmAudioShortBuffer, sizePcmData, timeUs, motionDetected);
                                            if (((CameraState2) streamer.state).has(2)) {
                                                streamer.listener.onVolume(streamer.rtspClient.currentShortLevel);
                                            }
                                        }
                                    }
                                }
                            }
                            // Idle means neither socket gave data this round. Example: with last
                            // activity at 10000 ms and now at 15001 ms, and with useHttps and flag
                            // 2 set, a ConfigException is thrown and its handler reconnects.
                            // Otherwise the loop waits 50 ms; no timeout applies before the first
                            // recorded activity.
                            if (!hasCommands && !hasAudio) {
                                // No keep-alive data for more than 5 seconds: reconnect
                                if (streamer.settings.useHttps && ((CameraState2) streamer.state).has(2)
                                        && moAliveRecTs > 0L && System.currentTimeMillis() - moAliveRecTs > 5000L) {
                                    throw new ConfigException((byte) 10);
                                }
                                DeviceUtils.sleepQuietly(50L);
                            }
                        } catch (NoNetworkException e) {
                            // Without a network the streamer is disconnected, and after 5 s the
                            // outer loop starts over with fresh readers.
                            try {
                                streamer.disconnect();
                                Thread.sleep(5000L);
                            } catch (Exception ex) {
                            }
                            break;
                        } catch (Exception e) {
                            // Any other failure disconnects the streamer. It reports the message
                            // when flag 2 is set and requests a graph update when flag 4 is set.
                            // After 3 s it re-queues state tasks through enqueueStateTasks and
                            // starts over.
                            try {
                                streamer.disconnect();
                            } catch (Exception ex) {
                            }
                            if (((CameraState2) streamer.state).has(2)) {
                                streamer.listener.onMessage(e.getMessage());
                            }
                            if (((CameraState2) streamer.state).has(4)) {
                                ((AudioPanel) streamer.mediaSink).postGraphUpdate();
                            }
                            try {
                                Thread.sleep(3000L);
                            } catch (InterruptedException ex) {
                            }
                            try {
                                streamer.enqueueStateTasks();
                            } catch (Exception ex) {
                            }
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                // Setup or recovery failed: reset the connection flags
                CameraSettings settings = streamer.settings;
                // Both flags are cleared and saved through CameraSettings.save only when an
                // exception escapes outside the inner loop's handlers.
                settings.useHttps = false;
                settings.useSrtp = false;
                CameraSettings.save(streamer.context);
            }
        } finally {
            try {
                streamer.disconnect();
            } catch (Exception ex) {
            }
            // On every exit path the streamer is disconnected, and any retryTask still posted to
            // the main handler is removed.
            streamer.mainHandler.removeCallbacks(streamer.retryTask);
        }
        Log.i("d16", "[Foscam] Thread stopped");
    }
}
