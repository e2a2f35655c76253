/*
 * Runs one camera session loop on its own thread through the EllaRa/IvyIo native SDK. It creates a
 * P2P handle from the configured server URL and credentials, logs in, then polls in a tight loop.
 * On each pass it opens or closes the video, audio and talk channels to match the controller's
 * state flags, and pushes raw video frames and deduplicated audio packets to the controller's
 * sinks. A failed handle creation or login is retried after a pause. requestStop, called from
 * another thread, sets a volatile flag and interrupts the sleeps, so the loop closes every open
 * channel, logs out and releases the handle; the controller's stream and device-info fields are
 * read and replaced from this thread.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.DefaultSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.OpenVideoArgsType0;

import java.util.zip.CRC32;

public final class FoscamStreamThread extends Thread implements StoppableTask {
    /**
     * Shared controller that supplies the settings, sinks and state flags, and holds the audio and
     * talk stream objects this thread creates and clears.
     */
    public final IntercomController camera;

    /**
     * Volatile so the write in requestStop is seen by the polling loops in run without locking.
     */
    public volatile boolean stopRequested = false;
    public long stopTimeMillis = 0L;
    /**
     * Native P2P handle; any value <= 0 means none is held, and it is set back to -1 after every
     * Release.
     */
    public int handle = -1;

    public FoscamStreamThread(IntercomController intercom) {
        this.camera = intercom;
    }

    @Override
    public final void requestStop() {
        // The interrupt wakes any Thread.sleep in run early, but each sleep swallows the
        // InterruptedException, so run notices the stop only through stopRequested.
        stopTimeMillis = System.currentTimeMillis();
        this.stopRequested = true;
        this.interrupt();
    }

    @Override
    public final long getStopTime() {
        return stopTimeMillis;
    }

    @Override
    public final void run() {
        int loginResult;
        AlarmScheduler alarmScheduler = AlarmScheduler.getInstance(this.camera.context);
        BitReader2.configureThread(this, this.camera.codecId, 0, this.camera.settings, "x06");
        try {
            // Init runs only while the shared talkActive flag is false, and the flag is set under
            // the same static lock, so two threads starting at once cannot both call Init.
            synchronized (IntercomController.LOCK) {
                if (!IntercomController.talkActive) {
                    EllaRaJNI.Init();
                    IntercomController.talkActive = true;
                }
            }
            EllaRaJNI.SetLog("IVY_SDK",0, 1000);
            Log.i("x06", "[EllaRa] SDK " + EllaRaJNI.GetSdkVersion());
            // Stream type 1 is requested when DefaultSettings reports active, otherwise 0; the
            // same value is passed to OpenVideo and OpenAudio.
            int streamType = DefaultSettings.getInstance(camera.context).isActive() ? 1 : 0;
            // The inner streaming loop can only exit through the stop path, which resets these
            // flags, so every new login attempt starts with no channel open.
            boolean videoOpened = false;
            boolean audioOpened = false;
            boolean talkOpened = false;

            while (!stopRequested) {
                try {
                    // Every connection attempt, including the first, waits 3 s; a stop during the
                    // wait breaks out before any handle is created.
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                }
                if (stopRequested) {
                    break;
                }

                // P2P
                if (!TextUtils.isEmpty(camera.settings.serverUrl)) {
                    handle = EllaRaJNI.create("",
                            "",
                            camera.settings.serverUrl,
                            camera.settings.username,
                            camera.settings.password,
                            0,
                            0,
                            "",
                            0,
                            1000,
                            0);
                } else {
                    handle = -1;
                    camera.videoSink.onDecoderError(ErrorCode2.ERROR_FATAL, "P2P failed. UID should be specified.");
                }
                // A stop that arrives while create is running releases the new handle at once
                // instead of logging in.
                if (stopRequested) {
                    if (handle > 0) {
                        EllaRaJNI.Release(handle);
                        handle = -1;
                    }
                    break;
                }

                // create returning zero or a negative value counts as failure and is retried after
                // another 3 s.
                if (handle <= 0) {
                    Log.e("x06", "[EllaRa] Failed to create P2P handle. Error: " + handle);
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                    }
                    continue;
                }

                final IvyIoInteger statusOut = new IvyIoInteger(-1);
                // Login is given 5000 ms; only a zero result enters the streaming loop, any other
                // code goes to the error branch below.
                int loginResult2 = EllaRaJNI.Login(handle, statusOut, 5000);
                if (loginResult2 == 0) {
                    EllaRaJNI.CheckHandle(this.handle);
                    camera.deviceInfo = new DevInfo();
                    // Device info is optional: on a non-zero result the field is set back to null
                    // and streaming continues anyway.
                    int infoResult = EllaRaJNI.GetDevInfo(handle, 1500, camera.deviceInfo);
                    if (infoResult != 0) {
                        Log.w("x06", "[EllaRa] [h=" + this.handle + "] Failed to get Foscam device info. " + IntercomController.describeError(infoResult) + ".");
                        camera.deviceInfo = null;
                    }

                    // Buffers and the codec context are allocated once per login and reused for
                    // every read. audPts holds the CRC32 of the last forwarded audio payload; a
                    // CRC32 value lies in 0..2^32-1 and never equals -1, so the first packet
                    // always passes.
                    final FrameData video = new FrameData();
                    video.dataLen = 0;
                    final VideoCodecContext ctx = new VideoCodecContext((short) 1);
                    final FrameData audio = new FrameData();
                    long audPts = -1;
                    final CRC32 audioCrc = new CRC32();

                    // Runs until a stop. Each pass first matches the open channels to the state
                    // flags (bit 1 video, 2 audio, 4 talk), then reads one video frame and one
                    // audio packet, then sleeps 15 ms.
                    while (true) {
                        // A failed OpenVideo leaves videoOpened false, so it is tried again on
                        // every pass.
                        if (!videoOpened) {
                            int videoResult;
                            final OpenVideoArgsType0 vargs = new OpenVideoArgsType0();
                            vargs.streamType = streamType;
                            videoResult = EllaRaJNI.OpenVideo(this.handle, vargs, 5000);
                            videoOpened = videoResult == 0;
                        }

                        if (!audioOpened && ((CameraState2) this.camera.state).has(2)) {
                            this.camera.audioSink.onOpened();
                            loginResult = EllaRaJNI.OpenAudio(this.handle, streamType, 5000);
                            audioOpened = loginResult == 0;
                        }

                        if (!talkOpened && ((CameraState2) this.camera.state).has(4)) {
                            ((AudioPanel) this.camera.streamSource).postGraphUpdate();
                            loginResult = EllaRaJNI.OpenTalk(this.handle, 5000);
                            talkOpened = loginResult == 0;
                            // Opening talk starts the controller's videoStream if none exists;
                            // both talk-closing paths below stop it and clear sendBuffer.
                            if (talkOpened && this.camera.videoStream == null) {
                                camera.startVideoStream();
                            }
                        }

                        // Audio is closed when bit 2 is cleared: the playback track is released
                        // before CloseAudio, and the sink is told last.
                        if (audioOpened && !((CameraState2) this.camera.state).has(2)) {
                            if (camera.audioStream != null) {
                                camera.audioStream.releaseTrack();
                                camera.audioStream = null;
                            }

                            EllaRaJNI.CloseAudio(this.handle, 5000);
                            this.camera.audioSink.onClosed();
                            audioOpened = false;
                        }

                        if (talkOpened && !((CameraState2) this.camera.state).has(4)) {
                            if (camera.videoStream != null) {
                                camera.videoStream.stop();
                                camera.videoStream = null;
                                camera.sendBuffer = null;
                                ((AudioPanel) this.camera.streamSource).resetSendState();
                            }

                            EllaRaJNI.CloseTalk(this.handle, 5000);
                            ((AudioPanel) this.camera.streamSource).resetSendState();
                            talkOpened = false;
                        }

                        if (videoOpened && ((CameraState2) this.camera.state).has(1)) {
                            final IvyIoInteger videoProgressOut = new IvyIoInteger(0);
                            int videoResult;
                            // dataLen is zeroed under the shared lock before the read, so a
                            // successful call that yields no data leaves it at 0 and no frame is
                            // forwarded.
                            synchronized (IntercomController.LOCK) {
                                video.dataLen = 0;
                                videoResult = EllaRaJNI.GetRawData3Ex(this.handle, video, videoProgressOut);
                            }
                            if (videoResult == 0) {
                                if (video.dataLen > 0) {
                                    camera.gainControl.addSample(video.dataLen);
                                    // pts is multiplied by 1000 before it reaches the sink; audio
                                    // timestamps are scaled the same way.
                                    camera.videoSink.onFrameDecoded(video.data, 0, video.dataLen, (long) video.pts * 1000L, ctx);
                                }
                            }
                        }

                        if (audioOpened) {
                            // The playback stream is created lazily on the first pass after
                            // OpenAudio succeeds.
                            if (camera.audioStream == null) {
                                camera.startAudioStream();
                            }

                            loginResult = EllaRaJNI.GetAudioData(this.handle, audio);
                            if (loginResult == 0) {
                                audioCrc.reset();
                                audioCrc.update(audio.data, 0, audio.dataLen);
                                long crc = audioCrc.getValue();
                                // A packet whose bytes match the previous one exactly (same CRC32)
                                // is dropped, so a repeated buffer from GetAudioData is not played
                                // twice.
                                if (audPts != crc) {
                                    camera.gainControl.addSample(audio.dataLen);
                                    camera.audioStream.processBytes(audio.data, 0, audio.dataLen, (long) audio.pts * 1000L, alarmScheduler.active);
                                    if (((CameraState2) this.camera.state).has(2)) {
                                        this.camera.audioSink.onVolume(this.camera.audioStream.currentShortLevel);
                                    }

                                    audPts = crc;
                                }
                            }
                        }

                        try {
                            Thread.sleep(15L);
                        } catch (InterruptedException e) {
                        }

                        // On stop, the open channels are closed in video, audio, talk order before
                        // Logout and Release; only then are the handle and deviceInfo cleared.
                        // break leaves the inner loop, and stopRequested also ends the outer one.
                        if (stopRequested) {
                            if (videoOpened) {
                                EllaRaJNI.CloseVideo(handle, 5000);
                                if (this.camera.videoSink != null) {
                                    camera.videoSink.onDecoderEnd();
                                }

                                videoOpened = false;
                            }
                            if (audioOpened) {
                                if (camera.audioStream != null) {
                                    camera.audioStream.releaseTrack();
                                    camera.audioStream = null;
                                }

                                EllaRaJNI.CloseAudio(this.handle, 5000);
                                this.camera.audioSink.onClosed();
                                audioOpened = false;
                            }
                            if (talkOpened) {
                                if (camera.videoStream != null) {
                                    camera.videoStream.stop();
                                    camera.videoStream = null;
                                    camera.sendBuffer = null;
                                    ((AudioPanel) this.camera.streamSource).resetSendState();
                                }

                                EllaRaJNI.CloseTalk(this.handle, 5000);
                                ((AudioPanel) this.camera.streamSource).resetSendState();
                                talkOpened = false;
                            }

                            EllaRaJNI.Logout(handle);
                            EllaRaJNI.Release(handle);
                            this.handle = -1;
                            camera.deviceInfo = null;
                            break;
                        }
                    }
                } else {
                    // Codes 2 and 4 are reported as unauthorized with the localized message; every
                    // other code goes out as a general error built from describeError, and code 11
                    // also logs a hint about other P2P cameras.
                    String errorStr = IntercomController.describeError(loginResult2);
                    Log.e("x06", "[EllaRa] [h=" + handle + "] Login failed (" + errorStr + ")");
                    EllaRaJNI.Release(handle);
                    if (loginResult2 == 11) {
                        Log.w("x06", "[EllaRa] [h=" + handle + "] Check that no P2P cameras are running at the same time");
                    }
                    handle = -1;
                    if (camera.videoSink != null) {
                        if (loginResult2 != 2 && loginResult2 != 4) {
                            String errorText = String.format(camera.context.getString(R.string.error_video_failed1), errorStr);
                            camera.videoSink.onDecoderError(ErrorCode2.ERROR_GENERAL, errorText);
                        } else {
                            camera.videoSink.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, camera.context.getString(R.string.error_unauthorized));
                        }
                    }
                    try {
                        // Together with the 3 s wait at the top of the loop, a failed login is
                        // retried about every 8 s.
                        Thread.sleep(5000L);
                    } catch (InterruptedException e) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            camera.settings.useHttps = false;
        } catch (UnsatisfiedLinkError ule) {
            camera.settings.useHttps = false;
            if (camera.videoSink != null) {
                camera.videoSink.onDecoderError(ErrorCode2.ERROR_FATAL, "Failed loading Foscam SDK. Switch protocol in camera settings.");
            }
        }
    }
}
