package unnamed;

import com.dalralix.dvr.conn.HttpHeader;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Credentials;

/**
 * Talk worker of an HTTP push-audio channel: opens one long POST to the camera (openConnection),
 * sets up the owner's encoder (initCodec), then hands off to the owner's startAudio, which writes
 * the encoded samples into the request body until the channel stops.
 */
public class AcasBase extends Thread implements StoppableTask {
    public final HttpAudioConnection owner;
    public final String requestUrl;
    public final String contentType;
    public final String userName;
    public final String userPassword;
    public final String userAgent;
    public volatile long stopTime;
    public Socket socket;

    public AcasBase(HttpAudioConnection owner, String url, String contentType, String username, String password, String userAgent) {
        this.owner = owner;
        this.requestUrl = url;
        this.contentType = contentType;
        this.userName = username;
        this.userPassword = password;
        this.userAgent = userAgent;
    }

    @Override
    public void requestStop() {
        stopTime = System.currentTimeMillis();
        interrupt();
        SocketUtils.close(socket);
    }

    @Override
    public long getStopTime() {
        return stopTime;
    }

    @Override
    public void run() {
        AudioPanel panel = (AudioPanel) owner.getListener();
        panel.setSendState(AudioState.AUDIO_STATE_CONNECTING);
        try {
            if (openConnection() && stopTime == 0) {
                owner.startAudio(8000);
                return;
            }
            if (stopTime == 0)
                panel.onMessage("Audio connection failed");
        } catch (Exception e) {
            if (stopTime == 0)
                panel.onMessage(e.getMessage());
        }
        owner.onStop();
    }

    /** Sends the POST request line and headers; the body is the audio written by the owner. */
    public boolean openConnection() throws MalformedURLException {
        URL url = new URL(requestUrl);
        if (url.getHost().length() == 0)
            return false;
        boolean ssl = "https".equalsIgnoreCase(url.getProtocol());
        int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
        try {
            Socket s = new Socket();
            socket = s;
            s.connect(new InetSocketAddress(url.getHost(), port), 10000);
            if (ssl) {
                SSLSocket ss = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(s, url.getHost(), port, true);
                s = socket = ss;
                // The handshake checks the certificate against the host name.
                SSLParameters params = ss.getSSLParameters();
                params.setEndpointIdentificationAlgorithm("HTTPS");
                ss.setSSLParameters(params);
            }
            s.setTcpNoDelay(true);
            s.setSoTimeout(10000);
            OutputStream out = s.getOutputStream();
            Writer request = new OutputStreamWriter(out, StandardCharsets.UTF_8);
            String path = url.getFile().length() == 0 ? "/" : url.getFile();
            request.write("POST " + path + " HTTP/1.0\r\n");
            request.write("Content-Type: " + contentType + "\r\n");
            request.write("User-Agent: " + userAgent + "\r\n");
            for (Object header : owner.getHeaders()) {
                request.write(((HttpHeader) header).name + ": " + ((HttpHeader) header).value + "\r\n");
            }
            if (userName != null && userName.length() != 0)
                request.write("Authorization: " + Credentials.basic(userName, userPassword == null ? "" : userPassword) + "\r\n");
            request.write("\r\n");
            request.flush();
            owner.outputStream = out;
            initCodec();
            return true;
        } catch (Exception e) {
            SocketUtils.close(socket);
            return false;
        }
    }

    /** G.711 for the declared content type: A-law for "G.711A", else mu-law ("audio/basic"). */
    public void initCodec() {
        AdpcmDecoder old = owner.decoder;
        if (old != null)
            old.release();
        AdpcmDecoder codec = AudioCodecFactory.create(contentType.toUpperCase().contains("711A") ? (short) 1 : (short) 2);
        codec.configure(64000, 8000, (short) 1, (short) 16);
        owner.decoder = codec;
    }
}
