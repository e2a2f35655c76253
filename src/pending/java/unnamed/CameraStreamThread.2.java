// The rest of CameraStreamThread: kinds 5 (EventStream: waits for the network, then restarts the stream) and 8
// (LiveStreamer: a framed data stream), the stream loops of camera classes in no source; nothing builds a
// CameraStreamThread of kind 5 or 8. Not built.
// ---- CameraStreamThread.java, lines 112-114 (run(), case 5) ----
            case 5:
                runNetworkWaitLoop();
                return;
// ---- CameraStreamThread.java, lines 121-123 (run(), case 8) ----
            case 8:
                runDataLoop();
                return;
// ---- CameraStreamThread.java, lines 400-425 (runNetworkWaitLoop) ----
    private void runNetworkWaitLoop() {
        EventStream stream = (EventStream) target;
        Context context = stream.context;
        AlarmScheduler.getInstance(context);
        System.currentTimeMillis();
        try {
            while (!stopRequested) {
                try {
                    SocketUtils.checkNetwork(context);
                } catch (NoNetworkException e) {
                    VideoDecoderListener listener = stream.listener;
                    if (listener != null) {
                        listener.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                    }
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException ex) {
                    }
                    continue;
                }
                // network is available
                return;
            }
        } catch (Exception e) {
        }
    }
// ---- CameraStreamThread.java, lines 427-557 (runDataLoop) ----
    private void runDataLoop() {
        LiveStreamer v = (LiveStreamer) target;
        Context context = v.context;
        PendingRunnable run = v.pendingTask;
        Handler handler = v.handler;
        byte[] recBuffer = new byte[32];
        PacketHeader ph = new PacketHeader((byte) 17);
        VideoCodecContext codecContext = new VideoCodecContext((short) 1);
        long lastFrameTime = System.currentTimeMillis();
        int loginCounter = 0;
        byte[] data = null;
        try {
            while (!stopRequested) {
                Socket socket = null;
                DataInputStream in;
                try {
                    SocketUtils.checkNetwork(context);
                } catch (NoNetworkException err) {
                    VideoDecoderListener listener = v.listener;
                    if (listener != null) {
                        listener.onDecoderError(ErrorCode2.ERROR_FATAL, err.getMessage());
                    }
                    try {
                        Thread.sleep(5000L);
                    } catch (InterruptedException ex) {
                    }
                    continue;
                }

                try {
                    socket = v.openConnection("/livestream.cgi?user=%USERNAME%&pwd=%PASSWORD%&streamid=" + loginCounter + "&audio=0&filename=");
                    in = new DataInputStream(socket.getInputStream());
                } catch (IOException ioe) {
                    SocketUtils.close(socket);
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException ex) {
                    }
                    continue;
                }
                if (stopRequested) {
                    SocketUtils.close(socket);
                    continue;
                }

                try {
                    while (!stopRequested) {
                        in.readFully(recBuffer);
                        ByteBuffer buffer = ByteBuffer.wrap(recBuffer);
                        ph.buffer = buffer;
                        buffer.order(ByteOrder.LITTLE_ENDIAN);

                        if (AppHelpers.regionMatches(0, LiveStreamer.CONTROL_HEADER, 0, recBuffer, 4)) {
                            // Control answer instead of media: try the next stream id
                            ++loginCounter;
                            if (loginCounter > 3) {
                                loginCounter = 0;
                            }
                            int frameCode = ph.getType();
                            if (MessageTypes.indexOf(frameCode) != 11) {
                                throw new IOException("Invalid URL request (type=" + ProtocolUtils.typeName(frameCode) + "). Changing streamId to " + loginCounter);
                            }
                            String errorMessage1 = context.getString(R.string.error_unauthorized);
                            VideoDecoderListener listener = v.listener;
                            if (System.currentTimeMillis() - lastFrameTime > 10000L && listener != null) {
                                listener.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, errorMessage1);
                            }
                            throw new IOException("Unauthorized. Restart required");
                        }

                        if (!AppHelpers.regionMatches(0, LiveStreamer.FRAME_HEADER, 0, recBuffer, 4)) {
                            throw new IOException("Invalid packet header \"" + new String(recBuffer) + "\"{0x" + (recBuffer[0] & 255) + ", 0x" + (recBuffer[1] & 255) + ", 0x" + (recBuffer[2] & 255) + ", 0x" + (recBuffer[3] & 255) + "}. Restart required.");
                        }

                        short codecType = codecContext.getCodecType();
                        int frameCode = MessageTypes.indexOf(ph.getType());
                        boolean valid;
                        if (frameCode == 0 || frameCode == 1) {
                            codecType = 1;
                            valid = true;
                        } else if (frameCode == 3) {
                            codecType = 0;
                            valid = true;
                        } else {
                            valid = false;
                        }
                        if (codecContext.getCodecType() != codecType) {
                            codecContext = new VideoCodecContext(codecType);
                        }

                        int dataSize = ((ByteBuffer) ph.buffer).getInt(16);
                        if (dataSize < 0 || dataSize > 2097152) {
                            throw new IOException("Invalid packet size " + dataSize + ". Restart required.");
                        }
                        if (data == null || dataSize > data.length) {
                            data = new byte[dataSize];
                        }

                        in.readFully(data, 0, dataSize);
                        if (valid) {
                            if ((codecContext.h264HeaderSps == null || codecContext.h264HeaderPps == null) && codecType == 1) {
                                H264Parser.parseSpsPps(codecContext, data, 0, dataSize);
                            }
                            VideoDecoderListener listener = v.listener;
                            if (listener != null) {
                                listener.onFrameDecoded(data, 0, dataSize, ((ByteBuffer) ph.buffer).getLong(8) / 1000L / 60L, codecContext);
                            }
                        } else {
                            Log.d("v66", ph.toString());
                        }
                        v.rateCounter.addBytes(32 + dataSize);
                    }
                } catch (Exception e) {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException ex) {
                    }
                } finally {
                    try {
                        SocketUtils.close(socket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // leave the stream loop
        } finally {
            handler.removeCallbacks(run);
        }
    }
