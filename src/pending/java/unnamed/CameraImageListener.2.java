// The rest of CameraImageListener: the YUV_420_888 case of onImageAvailable, which hands the frame to
// CameraController2.deliverImage for the H.264 encoder (the phone camera's H.264 path, whose encoder is in no source:
// CameraController2.2.java, CodedOutputBuffer.2.java); not built. Without it a YUV image reaches the default case.
// ---- CameraImageListener.java, onImageAvailable(), case ImageFormat.YUV_420_888 (lines 64-67) ----
                case ImageFormat.YUV_420_888: {
                    camera.deliverImage(image, timestamp);
                    break;
                }
