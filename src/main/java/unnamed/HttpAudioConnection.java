/*
 * Sends captured audio to a camera over HTTP or HTTPS. createStream fills the model's audio-send
 * URL template with encoded credentials and the camera number, then starts a push task with the
 * content type, credentials and user agent. Each batch of samples given to onAudioSamples is
 * encoded into the shared pcmBuffer and written to the channel's output stream while holding
 * writeLock, and a failure stops the channel. release frees the codec and drops the buffer.
 */
package unnamed;

import kotlin.text.StringsKt;
import android.content.Context;

import com.dalralix.dvr.conn.HttpHeader;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

public class HttpAudioConnection extends AbstractTalkChannel {
    public AdpcmDecoder decoder;
    public FrameBuffer pcmBuffer;
    public boolean urlResolved;
    /**
     * Guards encoding into pcmBuffer and writing it out, because every call reuses the same
     * buffer.
     */
    public final Object writeLock = new Object();

    public HttpAudioConnection(Context context, CameraSettings cameraSettings,
                               VendorSettings.ModelSettings modelSettings,
                               Object listener) {
        super(context, cameraSettings, modelSettings, listener);
    }

    @Override
    public final boolean isSecureChannel() {
        // Counts as secure only when the camera's protocol setting is 1 (HTTPS).
        return CameraSettings.getProtocol(context, settings) == 1; //HTTPS
    }

    // ===== Lifecycle =====

    @Override
    public void release() {
        super.release();
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
        pcmBuffer = null;
    }

    @Override
    public StoppableTask createStream() throws InvalidUrlException {
        String url = buildUrl(modelSettings.requestAudioSend);
        // Records whether the built URL passes the host check; the stream is started either way.
        urlResolved = GeometryUtils.isValidHost(url);

        String userAgent = modelSettings.userAgent;
        if (userAgent == null)
            userAgent = HttpConfig.getDefaultUserAgent();

        AcasBase httpPushAudio = new AcasBase(this, url, getContentType(),
                settings.username, settings.password, userAgent);
        BitReader2.configureThread(httpPushAudio, 0, 0, settings, "xy5");
        httpPushAudio.start();
        return httpPushAudio;
    }

    public final String buildUrl(String url) throws InvalidUrlException {
        if (url == null || url.length() == 0)
            throw new InvalidUrlException();
        String usr = settings.username;
        String psw = settings.password;
        String encodedUsr = usr == null ? null : IntParser2.encodeForUrl(usr);
        url = StringsKt.replace(url, "%USERNAME%", encodedUsr == null ? "" : encodedUsr, false);
        String encodedPsw = psw == null ? null : IntParser2.encodeForUrl(psw);
        url = StringsKt.replace(url, "%PASSWORD%", encodedPsw == null ? "" : encodedPsw, false);
        String base64Psw = psw == null ? null : IntParser2.toBase64(psw);
        url = StringsKt.replace(url, "%PASSWORD_BASE64%", base64Psw == null ? "" : base64Psw, false);
        url = StringsKt.replace(url, "%CAMERANO%", String.valueOf(settings.quality), false);
        url = StringsKt.replace(url, "%CAMERANO-1%", String.valueOf(settings.quality - 1), false);

        String protocol = CameraSettings.getProtocol(context, settings) == 1 ? "https" : "http";  //HTTPS

        url = String.format(Locale.US, "%s://%s:%d%s",
            protocol,
            CameraSettings.getHost(context, settings),
            CameraSettings.getHttpPort(context, settings),
            url
        );

        return url;
    }

    /**
     * Needs two bytes per sample and reallocates pcmBuffer only when it is missing or too small;
     * 160 samples need 320 bytes. Returns the byte count the codec reports.
     */
    public final int decodeSamples(AdpcmDecoder decoder, short[] samples, int count) {
        int outByteCount = count << 1;
        FrameBuffer buffer = pcmBuffer;
        if (buffer == null || outByteCount > buffer.data.length)
            buffer = pcmBuffer = new FrameBuffer(outByteCount, 0);
        return decoder.encode(count, 0, buffer.data, samples).sizeRawData;
    }

    // ===== Override points =====

    public String getContentType() {
        return "audio/basic";
    }

    public List getHeaders() {
        // Declares a fixed Content-Length instead of one computed from the audio actually sent.
        return java.util.Collections.singletonList(new HttpHeader("Content-Length", "9995999"));
    }

    @Override
    public void onAudioSamples(short[] samples, int count) {
        // Reads the fields once into locals, so a concurrent release cannot null them between the
        // check and their use.
        final OutputStream outStream = outputStream;
        final AdpcmDecoder d = decoder;
        if (outStream != null && d != null) {
            synchronized (writeLock) {
                try {
                    final int size = decodeSamples(d, samples, count);
                    outStream.write(pcmBuffer.data, 0, size);
                    rateMeter.addSample(size);
                    // The level comes from the raw samples. The listener must be an AudioPanel or
                    // the cast fails into the catch below.
                    short level = AppUtils2.computeAudioLevel(samples, 0, count);
                    ((AudioPanel) getListener()).setSendVolume(level);
                } catch (Exception e) {
                    // Any failure in encoding, writing or the listener callback stops the channel.
                    onStop();
                }
            }
        }
    }
}
