/*
 * Fetches a single key frame from an RTSP or RTSPS replay stream and turns it into a small
 * thumbnail. fetchThumbnail connects to the camera and sends replay headers from
 * buildReplayHeaders that request intra frames starting at a given time. It then reads a
 * ReplayFrameAssembler back from a holder shared with the RTSP handler, and returns the frame
 * bytes with a flag telling whether they are HEVC. decodeKeyFrame feeds those bytes to a platform
 * H.264 or HEVC decoder and converts the first output image to a Bitmap, cropped by cropBitmap.
 * compressToJpeg scales the result to at most 640 pixels wide and encodes it as JPEG. Checked
 * exceptions leave every method undeclared through sneakyThrow.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.Uri;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class OnvifThumbnails {
    public static final ConcurrentHashMap cache;

    static {
        cache = new ConcurrentHashMap();
    }

    public static Bitmap cropBitmap(final Bitmap bitmap, final Rect rect) {
        // Only the rect's size is compared with the bitmap's, so a rect the same size as the
        // bitmap returns the bitmap as is; for example, a 1920x1088 decoder image with crop
        // 0,0,1920,1080 becomes a new 1920x1080 bitmap.
        if (rect != null && !rect.isEmpty() && (rect.width() != bitmap.getWidth() || rect.height() != bitmap.getHeight())) {
            final Rect rect2 = new Rect(rect);
            // Clamps the copy to the bitmap's bounds so createBitmap is not asked for pixels
            // outside it.
            rect2.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final Bitmap bitmap2 = Bitmap.createBitmap(bitmap, rect2.left, rect2.top, rect2.width(), rect2.height());
            bitmap2.getClass();
            return bitmap2;
        }

        return bitmap;
    }

    public static Bitmap decodeKeyFrame(final byte[] keyFrame, final boolean isHevc) {
        try {
            final String mimeType = isHevc ? "video/hevc" : "video/avc";
            MediaCodec decoderByType;
            try {
                // A device without a decoder for the type has its failure passed to
                // SwitchDispatcher.throwIoException with a "No <mime> decoder" message.
                decoderByType = MediaCodec.createDecoderByType(mimeType);
            }
            catch (final Exception ex) {
                SwitchDispatcher.throwIoException(Strings.concat("No ", mimeType, " decoder"), ex);
                return null;
            }

            decoderByType.getClass();
            final YuvToBitmapConverter yuvToBitmapConverter = new YuvToBitmapConverter();
            try {
                // The 1920x1080 size is nominal; each output image carries the decoded size and
                // its own crop rect.
                final MediaFormat video = MediaFormat.createVideoFormat(mimeType, 1920, 1080);
                // Sized from the frame itself, so a 200000-byte key frame asks for input buffers
                // of at least 201024 bytes.
                video.setInteger("max-input-size", keyFrame.length + 1024);
                video.setInteger("color-format", 2135033992);
                decoderByType.configure(video, null, null, 0);
                decoderByType.start();
                final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                final long currentTimeMillis = System.currentTimeMillis();
                int queuedInputBuffers = 0;
                // The whole decode gets a 3-second budget, and each dequeue below waits up to 10
                // ms.
                while (System.currentTimeMillis() < currentTimeMillis + 3000L) {
                    // Exactly two inputs are queued: the key frame, then an empty end-of-stream
                    // buffer that makes the decoder emit the single frame instead of holding it.
                    if (queuedInputBuffers < 2) {
                        final int inputBuffer = decoderByType.dequeueInputBuffer(10000L);
                        if (inputBuffer >= 0) {
                            if (queuedInputBuffers == 0) {
                                final ByteBuffer inputBuffer2 = decoderByType.getInputBuffer(inputBuffer);
                                if (inputBuffer2 == null) {
                                    throw new IOException("No decoder input buffer");
                                }
                                // A frame larger than the buffer the decoder actually gave fails
                                // here rather than overflowing in put.
                                if (keyFrame.length > inputBuffer2.capacity()) {
                                    throw new IOException("Key frame is too large");
                                }
                                inputBuffer2.clear();
                                inputBuffer2.put(keyFrame);
                                decoderByType.queueInputBuffer(inputBuffer, 0, keyFrame.length, 0L, 0);
                            }
                            else {
                                // Flag 4 is MediaCodec's end-of-stream flag.
                                decoderByType.queueInputBuffer(inputBuffer, 0, 0, 0L, 4);
                            }
                            ++queuedInputBuffers;
                        }
                    }
                    final int outputBuffer = decoderByType.dequeueOutputBuffer(bufferInfo, 10000L);
                    if (outputBuffer < 0) {
                        continue;
                    }
                    final Image outputImage = decoderByType.getOutputImage(outputBuffer);
                    Bitmap cropBitmap = null;
                    // The image is closed whether conversion succeeds or throws, and the output
                    // buffer is released afterward.
                    if (outputImage != null) {
                        try {
                            cropBitmap = cropBitmap(yuvToBitmapConverter.convertYuvToBitmap(outputImage), outputImage.getCropRect());
                        }
                        catch (final Throwable throwable) {
                            ActivityHelper.closeFinally(outputImage, throwable);
                            throw throwable;
                        }
                        ActivityHelper.closeFinally(outputImage, null);
                    }
                    // Released without rendering, since the decoder was configured with no output
                    // surface.
                    decoderByType.releaseOutputBuffer(outputBuffer, false);
                    // The first output that yields a bitmap is the result.
                    if (cropBitmap != null) {
                        return cropBitmap;
                    }
                    // End of stream with no image means the decoder produced nothing usable.
                    if ((bufferInfo.flags & 0x4) != 0x0) {
                        throw new IOException("Key frame was not decoded");
                    }
                }
                throw new IOException("Key frame was not decoded");
            }
            catch (final IllegalStateException cause) {
                // Codec state errors become IOExceptions naming the mime type.
                throw new IOException(mimeType + " decoder failed", cause);
            }
            finally {
                // Teardown runs on every exit; stop may throw IllegalStateException if the codec
                // never started, and release must still run.
                try {
                    decoderByType.stop();
                }
                catch (IllegalStateException ignored) {
                }
                decoderByType.release();
                // Drops the converter's reusableBitmap reference once decoding is over.
                yuvToBitmapConverter.reusableBitmap = null;
            }
        }
        catch (final Throwable thrown) {
            // Rethrows the original throwable unchanged, checked or not.
            throw sneakyThrow(thrown);
        }
    }

    public static ObjectPair fetchThumbnail(final String url, final String username, final String password, final long startTime, final DispatchCallable dispatchCallable) {
        try {
            final Uri uri = Uri.parse(url);
            uri.getClass();
            final String host = uri.getHost();
            // A URI without a host is logged and yields null instead of an exception.
            if (host == null) {
                ErrorLog.log("Invalid replay URI");
                return null;
            }
            // The comparison is exact, so only a lowercase "rtsps" scheme selects TLS.
            final boolean isTls = Intrinsics.areEqual(uri.getScheme(), "rtsps");
            final Integer port = uri.getPort();
            Integer value = port;
            if (port <= 0) {
                value = null;
            }
            final int intValue = (value != null) ? value : (isTls ? 322 : 554);
            // Stop flag shared with the watchdog, the RTSP client and its handler; the finally
            // block sets it.
            final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
            // Holders filled across threads: the open socket, the frame assembler left by the
            // handler, and the first I/O error.
            final ApiResponse socketHolder = new ApiResponse();
            final ApiResponse handlerHolder = new ApiResponse();
            final ApiResponse ioErrorHolder = new ApiResponse();
            final long currentTimeMillis = System.currentTimeMillis();
            // The watchdog daemon starts before the connection so that it also runs during a slow
            // connect; it receives the stop flag, the cancel check, the start time and the socket
            // holder.
            final Thread thread = new Thread(new ImageTask(atomicBoolean, dispatchCallable, currentTimeMillis, socketHolder, (byte)2), "OnvifThumbnailWatchdog");
            thread.setDaemon(true);
            thread.start();
            try {
                Socket handlerHolder2;
                if (isTls) {
                    handlerHolder2 = SocketUtils.openSecureSocket(intValue, 15000, host);
                }
                else {
                    handlerHolder2 = SocketUtils.openSocket(intValue, 15000, host);
                }
                // Stored at once so the finally block and the watchdog can reach the socket.
                socketHolder.value = handlerHolder2;
                final RtspClient rtspClient = new RtspClient(handlerHolder2,
                    url, atomicBoolean,
                    new MultiHandler(handlerHolder, ioErrorHolder, atomicBoolean, (byte)12, false));
                // Only video is requested, since only a key frame is needed.
                rtspClient.videoEnabled = true;
                rtspClient.audioEnabled = false;
                rtspClient.metadataEnabled = false;
                rtspClient.username = username;
                rtspClient.password = password;
                final List headers = buildReplayHeaders(startTime);
                // The headers go into a new ArrayList rather than the list returned by asList.
                rtspClient.extraHeaders = new ArrayList<>(headers);
                new RtspRequestExecutor(rtspClient).execute();
            }
            catch (final Exception ex) {
                // the callees do not declare IOException, so it is singled out here
                if (!(ex instanceof IOException)) {
                    throw ex;
                }
                // An error already recorded by the handler takes precedence over this one.
                if (ioErrorHolder.value == null) {
                    ioErrorHolder.value = ex;
                }
            }
            finally {
                // Raises the stop flag and interrupts the watchdog before closing the socket;
                // closeQuietly receives null if the connection never opened.
                atomicBoolean.set(true);
                thread.interrupt();
                try {
                    SocketUtils.closeQuietly((Socket) socketHolder.value);
                }
                catch (final Exception closeError) {
                    if (!(closeError instanceof IOException)) {
                        throw closeError;
                    }
                }
            }

            // Left null when no frame data arrived before the session ended.
            final ReplayFrameAssembler buffer = (ReplayFrameAssembler) handlerHolder.value;

            if (buffer != null) {
                byte[] avccBytes = buffer.avccBytes;
                if (avccBytes == null) {
                    // Falls back to parsing when the assembler holds no finished frame bytes.
                    avccBytes = buffer.parseFrom();
                }

                if (avccBytes != null) {
                    Logger2 logger = Logger2.INSTANCE;
                    logger.setTag("tg5");
                    Throwable throwable = new Throwable();
                    LogLevel level = LogLevel.INFO;
                    if (logger.isLoggable(level)) {
                        String string = "[ONVIF Thumbnail] Key frame " + avccBytes.length + " bytes in " + (System.currentTimeMillis() - currentTimeMillis) + " msec";
                        Logger2.INSTANCE.log(level, string, null, throwable);
                    }
                    return new ObjectPair(avccBytes, buffer.hevc);
                }
            }

            // The cancel check decides the error: true reports cancellation, otherwise the first
            // stored IOException or a generic no-key-frame error is thrown.
            if (!(Boolean) dispatchCallable.invoke()) {
                final IOException ex2 = (IOException) ioErrorHolder.value;
                if (ex2 == null) {
                    throw new IOException("No key frame received");
                }
                throw ex2;
            }
            else {
                throw new InterruptedIOException("ONVIF thumbnail canceled");
            }
        }
        catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static List buildReplayHeaders(final long startTime) {

        // Asks for ONVIF replay from the start time onward with no end, key frames only, and
        // delivery not paced to real time.
        return ArrayUtils.asList(new Pair[] {
                new Pair<>(
                        "Require", "onvif-replay"
                ),
                new Pair<>(
                        "Range", Strings.concat("clock=", CameraIdFinder.formatClock(startTime), "-")
                ),
                new Pair<>
                        ("Frames", "intra"),
                new Pair<>(
                        "Rate-Control", "no"
                )
        });
    }

    public static byte[] compressToJpeg(Bitmap bitmap) {
        try {
            // Wide images are scaled to 640 pixels with their aspect kept, so 1920x1080 becomes
            // 640x360; the height is at least 1 for very wide strips.
            if (bitmap.getWidth() > 640) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 640, Math.max(1, bitmap.getHeight() * 640 / bitmap.getWidth()), true);
                bitmap.getClass();
            }

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            byte[] ret;
            try {
                // JPEG quality is 85; the stream is closed on both paths, and on failure any close
                // error is attached as suppressed.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                ret = stream.toByteArray();
            } catch (Throwable th) {
                CameraCodecBase.closeWithSuppressed(stream, th);
                throw th;
            }
            stream.close();
            ret.getClass();
            return ret;
        }
        catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
