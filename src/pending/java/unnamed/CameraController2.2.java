// The rest of CameraController2: deliverImage, which packs a YUV_420_888 frame for the H.264 encoder and hands it to
// CodedOutputBuffer.encodeFrame (the phone camera's H.264 path, whose encoder is in no source: CodedOutputBuffer.2.java);
// not built. The built class keeps the JPEG path.
// ---- CameraController2.java, deliverImage (lines 180-270) ----
    public final void deliverImage(Image image, long timestamp) {
        AssertUtils.assertLongEquals((long) image.getFormat(), 35L);
        CodedOutputBuffer listener = this.frameListener;
        if (listener == null) {
            return;
        }
        image.getPlanes();
        boolean isCoral = "coral".equals(Build.DEVICE);
        int row = 0;
        if (isCoral) {
            if (Build.VERSION.SDK_INT < 31) {
                // Copies every plane row by row into a packed buffer without stride padding.
                Image.Plane[] planes = image.getPlanes();
                int imageWidth = image.getWidth();
                byte[] packed = new byte[image.getHeight() * imageWidth * 12 / 8];
                byte[] rowBuffer = new byte[planes[0].getRowStride()];
                int width = image.getWidth();
                int height = image.getHeight();
                int planeCount = planes.length;
                int planeIndex = 0;
                int outOffset = 0;
                while (planeIndex < planeCount) {
                    ByteBuffer buffer = planes[planeIndex].getBuffer();
                    int rowStride = planes[planeIndex].getRowStride();
                    int pixelStride = planes[planeIndex].getPixelStride();
                    int planeWidth;
                    int planeHeight;
                    if (planeIndex == 0) {
                        planeWidth = width;
                        planeHeight = height;
                    } else {
                        planeWidth = width / 2;
                        planeHeight = height / 2;
                    }
                    for (; row < planeHeight; row++) {
                        if (pixelStride == 1) {
                            buffer.get(packed, outOffset, planeWidth);
                            if (planeHeight - row != 1) {
                                ((Buffer) buffer).position(buffer.position() + rowStride - planeWidth);
                            }
                            outOffset += planeWidth;
                        } else {
                            if (planeHeight - row == 1) {
                                buffer.get(rowBuffer, 0, width - pixelStride + 1);
                            } else {
                                buffer.get(rowBuffer, 0, rowStride);
                            }
                            int column = 0;
                            while (column < planeWidth) {
                                packed[outOffset] = rowBuffer[column * pixelStride];
                                column++;
                                outOffset++;
                            }
                        }
                    }
                    planeIndex++;
                    row = 0;
                }
                listener.encodeFrame(timestamp, image.getWidth(), image.getHeight(), packed);
                return;
            }
        }
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer frame;
        if (this.isThreePlane) {
            ByteBuffer yPlane = planes[0].getBuffer();
            ByteBuffer uPlane = planes[1].getBuffer();
            ByteBuffer vPlane = planes[2].getBuffer();
            int yLimit = yPlane.limit();
            int yuLimit = uPlane.limit() + yLimit;
            frame = ByteBuffer.allocate(vPlane.limit() + yuLimit);
            frame.getClass();
            frame.put(yPlane);
            frame.put(uPlane);
            frame.put(vPlane);
        } else {
            ByteBuffer yPlane = planes[0].getBuffer();
            ByteBuffer uvPlane = planes[1].getBuffer();
            int yRemaining = yPlane.remaining();
            frame = ByteBuffer.allocate(uvPlane.remaining() + yRemaining);
            frame.getClass();
            frame.put(yPlane);
            frame.put(uvPlane);
        }

        int width = image.getWidth();
        int height = image.getHeight();
        byte[] bytes = frame.array();
        bytes.getClass();
        listener.encodeFrame(timestamp, width, height, bytes);
    }

