/*
 * Receives camera audio on a background task, decodes it to PCM and feeds it to the session's
 * recorder, reporting volume and status through the session registry. The constructor's audioMode
 * picks one of three receive loops in run: mode 0 reads length-prefixed packets from an HTTP
 * response body, mode 1 scans raw HTTP reads for a marker and extracts samples after it, and any
 * other value reads fixed-size packets from a socket. Every loop runs until the inherited stopped
 * flag is set, retries after network loss, and skips decoding while settings.useHttps is false.
 * Each loop ends by closing the stream, the recorder and any codec, then calling
 * registry.onClosed.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.io.DataInputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Camera audio receiver; mode 0 reads Acas audio packets
public final class AcasAudioTask extends HttpAudioListener {
    /**
     * Chosen once at construction; run and getBufferSize both switch on it, so it must not change
     * while the task runs.
     */
    public final byte audioMode;
    /**
     * Same object passed to the superclass, kept here and cast to AudioSession in every receive
     * loop, so callers must pass an AudioSession.
     */
    public final CameraRecorderController session;

    public AcasAudioTask(CameraRecorderController camera, Context context, CameraSettings cameraSettings, VendorSettings.ModelSettings modelSettings, byte audioMode) {
        super(camera, context, cameraSettings, modelSettings);
        this.audioMode = audioMode;
        this.session = camera;
    }

    @Override
    public final void run() {
        // Each branch owns the whole lifetime of the task: it opens the registry, loops until
        // stopped, and releases its resources in its own finally block.
        switch (audioMode) {
            case 0:
                streamAudio();
                return;
            case 1: {
                AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
                AudioSession audioSession = (AudioSession) session;
                // onOpened is paired with the onClosed in the finally block, which runs however
                // the loop exits.
                audioSession.registry.onOpened();
                // Decoded PCM buffer, reused across packets and only regrown when a packet needs
                // more room.
                byte[] pcm = null;
                try {
                    while (!stopped) {
                        try {
                            SocketUtils.prepare(context);
                            // With no response yet, an iteration only checks status; reading
                            // packets happens on later iterations, once response is set.
                            if (response == null) {
                                int code = checkStatus(audioSession.camera());
                                // A status other than 200 or 503 turns audio off in settings and
                                // stops receiving; 503 closes the stream and retries after five
                                // seconds.
                                if (code != 200) {
                                    if (code != 503) {
                                        audioSession.registry.onStatus(context.getString(R.string.audio_disabled));
                                        settings.useNtp = false;
                                        CameraSettings.markSettingsChanged(context);
                                        audioSession.stopAudioReceive2();
                                    } else {
                                        closeStream();
                                        // Wait and try again
                                        try {
                                            Thread.sleep(5000);
                                        } catch (InterruptedException ignored) {
                                        }
                                    }
                                }
                            } else {
                                // Passing -1 to readPacket reads into receiveBuffer.data; the
                                // returned length bounds the marker search and the sample
                                // extraction.
                                int length = readPacket(-1);
                                meter.addSample(length);
                                // Only the first marker found within the first length bytes is
                                // used, so at most one chunk of samples is decoded per read.
                                int offset = ByteSearch.indexOf(receiveBuffer.data, AudioSession.AUDIO_MARKER, length);
                                if (offset > 0 && settings.useHttps) {
                                    // The int four bytes after the marker, less 14, is the sample
                                    // count; for example a stored 334 gives 320 samples.
                                    int sampleCount = ByteConverter.readInt(offset + 4, true, receiveBuffer.data) - 14;
                                    byte[] data = receiveBuffer.data;
                                    // Bytes left after the 18-byte block that starts at the
                                    // marker; with length 1000 and offset 100 that is 1000 - 118 =
                                    // 882.
                                    int available = Math.min(length, data.length) - (offset + 18);
                                    // A negative count, a too-short read, or a count larger than
                                    // the bytes present drops the chunk instead of reading past
                                    // the buffer.
                                    if (sampleCount >= 0 && available >= 0 && sampleCount <= available) {
                                        // The recorder starts lazily at 8000 Hz on the first valid
                                        // chunk, so no recording exists until audio actually
                                        // arrives.
                                        if (audioSession.state == null)
                                            audioSession.startRecording(8000);
                                        // Two output bytes per sample: 320 samples need a 640-byte
                                        // buffer, and a larger earlier buffer is kept.
                                        if (pcm == null || sampleCount << 1 > pcm.length)
                                            pcm = new byte[sampleCount << 1];
                                        offset += 18;
                                        ByteConverter.decodeSamples(data, offset, pcm, sampleCount);
                                        // The byte count passed is sampleCount << 1, not
                                        // pcm.length, because pcm may be larger than the current
                                        // chunk.
                                        audioSession.state.processBytes(pcm, 0, sampleCount << 1, System.nanoTime() / 1000L, scheduler.active);
                                        audioSession.registry.onVolume(audioSession.state.currentShortLevel);
                                    }
                                }
                            }
                        } catch (NoNetworkException e) {
                            // Wait and try again
                            try {
                                // Closing the stream clears the way for checkStatus to run again
                                // once the network returns.
                                closeStream();
                                Thread.sleep(5000);
                            } catch (Exception ignored) {
                            }
                        } catch (Exception e) {
                            // Other exceptions are reported and the loop keeps going, so a bad
                            // packet does not end the task.
                            reportError(e);
                        } catch (OutOfMemoryError e) {
                            audioSession.registry.onMessage("Out of memory");
                            e.printStackTrace();
                        }
                    }
                } catch (UnsatisfiedLinkError e) {
                    // A failed native library load is caught outside the loop, so it ends the task
                    // after turning both settings flags off.
                    settings.useHttps = false;
                    settings.useNtp = false;
                    audioSession.registry.onStatus("Failed loading native code. Try to change audio codec on camera.");
                } catch (Exception ignored) {
                } finally {
                    try {
                        closeStream();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        audioSession.closeRecorder();
                    } catch (Exception ignored) {
                    }
                    // onClosed runs last, after the stream and recorder are released.
                    audioSession.registry.onClosed();
                }
                return;
            }
            default: {
                // Fallback for every mode other than 0 and 1: reads from a socket rather than from
                // the HTTP response.
                AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
                AudioSession audioSession = (AudioSession) session;
                audioSession.registry.onOpened();
                AdpcmDecoder codec = null;
                DataInputStream stream = null;
                try {
                    // The codec is fixed for this mode and created before the loop, so a native
                    // load failure here ends the task at once.
                    codec = AudioCodecFactory.create((short) 3);
                    codec.reset();
                    byte[] header = new byte[40];
                    byte[] packet = null;
                    short[] samples = null;
                    while (!stopped) {
                        try {
                            SocketUtils.prepare(context);
                            // The socket is opened lazily and reopened after any error, because
                            // the error handler closes the stream and sets it back to null.
                            if (stream == null) {
                                Socket socket = AudioSession.openSocket(context, settings,
                                        CameraUtils.getEndpoint(audioSession.camera()));
                                stream = new DataInputStream(socket.getInputStream());
                            }
                            // Header and payload are read in strict order; the header's content is
                            // not used, only its 40 bytes are consumed.
                            stream.readFully(header);
                            ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
                            // Fixed-size payload of 504 bytes follows the 40-byte header
                            if (packet == null || 504 > packet.length)
                                packet = new byte[504];
                            // readFully blocks until all 504 bytes arrive or the stream ends,
                            // which keeps reads aligned on packet boundaries.
                            stream.readFully(packet);
                            // The meter counts the bytes received, 544 per packet, even when
                            // decoding is skipped below.
                            meter.addSample(40 + packet.length);
                            // Packets are still read while audio is off, so the stream stays
                            // aligned and can resume decoding without reconnecting.
                            if (!settings.useHttps)
                                continue;

                            if (audioSession.state == null)
                                audioSession.startRecording(8000);

                            // The sample buffer is sized by the codec for a 504-byte input and
                            // reused across packets.
                            int sizeSamplesBuffer = codec.getBufferSize(504);
                            if (samples == null || sizeSamplesBuffer > samples.length)
                                samples = new short[sizeSamplesBuffer];
                            // Only sizePcmData of the decoded samples are valid; the rest of the
                            // buffer may hold older data.
                            int sizePcmData = codec.decode(0, 504, packet, samples).sizePcmData;

                            audioSession.state.processShorts(samples, sizePcmData, System.nanoTime() / 1000L, scheduler.active);
                            audioSession.registry.onVolume(audioSession.state.currentShortLevel);
                        } catch (NoNetworkException e) {
                            // Wait and try again
                            try {
                                closeStream();
                                Thread.sleep(5000);
                            } catch (Exception ignored) {
                            }
                        } catch (Exception e) {
                            reportError(e);
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (Exception ignored) {
                                }
                            }
                            // Nulling the stream makes the next iteration open a new socket.
                            stream = null;
                        } catch (OutOfMemoryError e) {
                            audioSession.registry.onMessage("Out of memory");
                            e.printStackTrace();
                        }
                    }
                } catch (UnsatisfiedLinkError e) {
                    settings.useHttps = false;
                    settings.useNtp = false;
                    audioSession.registry.onStatus("Failed loading native code. Try to change audio codec on camera.");
                } catch (Exception ignored) {
                } finally {
                    try {
                        closeStream();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        audioSession.closeRecorder();
                    } catch (Exception ignored) {
                    }
                    // The socket stream is local to this branch, so closeStream does not cover it
                    // and it is closed here.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    // Errors from release are ignored so registry.onClosed still runs.
                    if (codec != null) {
                        try {
                            codec.release();
                        } catch (Error ignored) {
                        }
                    }
                    audioSession.registry.onClosed();
                }
                return;
            }
        }
    }

    @Override
    public final int getBufferSize() {
        int size;
        switch (audioMode) {
            case 1:
                // Mode 1 uses a 1 MiB (1024 × 1024) receive buffer, since readPacket fills
                // receiveBuffer.data; the other modes use the inherited size.
                size = 1048576;
                return size;
            default:
                return super.getBufferSize();
        }
    }

    /**
     * Mode 0 loop: each packet is a 40-byte little-endian header followed by a payload whose
     * length and format the header gives.
     */
    private void streamAudio() {
        CameraSettings settings = this.settings;
        Context context = this.context;
        // The scheduler's active flag is passed with every decoded block to the recorder.
        AlarmScheduler scheduler = AlarmScheduler.getInstance(context);
        AudioSession audioSession = (AudioSession) session;
        audioSession.registry.onOpened();
        DataInputStream stream = null;
        AdpcmDecoder codec = null;
        try {
            // 40-byte packet header: payload length at offset 8, audio format at offset 28
            byte[] header = new byte[40];
            byte[] packet = null;
            short[] samples = null;
            while (!stopped) {
                try {
                    SocketUtils.prepare(context);
                    if (response == null) {
                        int code = checkStatus(audioSession.camera());
                        // On 200 the response body becomes the packet stream read in the else
                        // branch.
                        if (code == 200) {
                            stream = new DataInputStream(response.body);
                        } else if (code != 503) {
                            audioSession.registry.onStatus(context.getString(R.string.audio_disabled));
                            settings.useNtp = false;
                            CameraSettings.markSettingsChanged(context);
                            audioSession.stopAudioReceive2();
                        } else {
                            closeStream();
                            // Wait and try again
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    } else {
                        stream.readFully(header);
                        ByteBuffer buffer = ByteBuffer.wrap(header);
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        // The length is an 8-byte value, read as a signed long, so a negative
                        // result means a corrupt or misaligned header.
                        long packetLenRaw = buffer.getLong(8);
                        if (packetLenRaw < 0) {
                            throw new IllegalArgumentException("Invalid audio packet length " + packetLenRaw + ". Reboot camera.");
                        }
                        // Clamping before the cast keeps huge values from wrapping into small or
                        // negative ints; 2^33 becomes Integer.MAX_VALUE and is then rejected
                        // below.
                        int packetLen = (int) Math.min(packetLenRaw, Integer.MAX_VALUE);
                        // Payloads above 1 MiB are refused; for example 2,000,000 bytes is
                        // reported as 1953K.
                        if (packetLen > 1048576) {
                            throw new IllegalArgumentException("Audio packet length " + packetLen / 1024 + "K exceeded 1024K. Reboot camera.");
                        }
                        // The payload buffer only grows, so a long packet's buffer is reused by
                        // shorter ones, which is why reads pass packetLen explicitly.
                        if (packet == null || packetLen > packet.length) {
                            packet = new byte[packetLen];
                        }
                        stream.readFully(packet, 0, packetLen);
                        // Counts the header and payload bytes received, whatever the format.
                        meter.addSample(40 + packetLen);
                        short bitsPerSample = buffer.getShort(28);
                        // The codec is chosen from the first packet's format value; later packets
                        // reuse that codec even if their value differs.
                        switch (bitsPerSample) {
                            case 0:
                            case 4096:
                                if (codec == null) {
                                    codec = AudioCodecFactory.create((short) 9);
                                    // The short at offset 32 is the same value later used as the
                                    // recorder's rate.
                                    codec.configure(32000, buffer.getShort(32), (short) 1, (short) -1);
                                    Log.i("oy5", "Acas audio codec: " + AudioCodecFactory.describe((short) 9));
                                }
                                break;
                            case 1:
                                if (codec == null) {
                                    codec = AudioCodecFactory.create((short) 2);
                                    codec.reset();
                                    Log.i("oy5", "Acas audio codec: " + AudioCodecFactory.describe((short) 2));
                                }
                                break;
                            case 2:
                                if (codec == null) {
                                    codec = AudioCodecFactory.create((short) 1);
                                    codec.reset();
                                    Log.i("oy5", "Acas audio codec: " + AudioCodecFactory.describe((short) 1));
                                }
                                break;
                            case 16:
                                if (codec == null) {
                                    codec = AudioCodecFactory.create((short) 0);
                                    codec.reset();
                                    Log.i("oy5", "Acas audio codec: " + AudioCodecFactory.describe((short) 0));
                                }
                                break;
                            // An unknown format value disables audio in settings and skips
                            // decoding for this packet.
                            default:
                                audioSession.registry.onStatus("Unsupported audio format " + ((int) bitsPerSample));
                                settings.useNtp = false;
                                CameraSettings.markSettingsChanged(context);
                                audioSession.stopAudioReceive2();
                                continue;
                        }

                        // The payload has already been read, so the stream stays aligned while
                        // decoding is skipped.
                        if (!settings.useHttps)
                            continue;

                        if (audioSession.state == null) {
                            // Recording starts at the rate taken from the current header, on the
                            // first decodable packet.
                            audioSession.startRecording(buffer.getShort(32));
                        }
                        // The codec reports how many samples a payload of this length decodes to;
                        // the buffer only grows.
                        int packetLenDiv2 = codec.getBufferSize(packetLen);
                        if (samples == null || packetLenDiv2 > samples.length) {
                            samples = new short[packetLenDiv2];
                        }
                        // Decoding starts at offset 0 and covers packetLen bytes, never the stale
                        // tail of a larger buffer.
                        int sizePcmData = codec.decode(0, packetLen, packet, samples).sizePcmData;
                        audioSession.state.processShorts(samples, sizePcmData, System.nanoTime() / 1000L, scheduler.active);
                        audioSession.registry.onVolume(audioSession.state.currentShortLevel);
                    }
                } catch (NoNetworkException e) {
                    // Wait and try again
                    try {
                        closeStream();
                        Thread.sleep(5000);
                    } catch (Exception ignored) {
                    }
                } catch (Exception e2) {
                    // Errors such as the length checks above are reported without ending the loop.
                    reportError(e2);
                } catch (OutOfMemoryError e4) {
                    audioSession.registry.onMessage("Out of memory");
                    e4.printStackTrace();
                }
            }
        } catch (UnsatisfiedLinkError e3) {
            settings.useHttps = false;
            settings.useNtp = false;
            audioSession.registry.onStatus("Failed loading native code. Try to change audio codec on camera.");
        } catch (Exception ignored) {
        } finally {
            // Cleanup runs however the loop ended, including after stopped is set or a native load
            // failure.
            try {
                closeStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                audioSession.closeRecorder();
            } catch (Exception ignored4) {
            }
            // The codec may still be null if no packet arrived, so release is only called when one
            // was created.
            if (codec != null) {
                try {
                    codec.release();
                } catch (Error e5) {
                }
            }
            audioSession.registry.onClosed();
        }
    }
}
