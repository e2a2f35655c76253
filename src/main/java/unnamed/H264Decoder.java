package unnamed;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

import org.webrtc.EncodedImage;
import org.webrtc.VideoCodecStatus;
import org.webrtc.VideoDecoder;

// Java中用 final 关键字来确保一个类不能被其它类继承
// 这行代码的意思是定义一个名为 H264Decoder 的类，它实现了 VideoDecoder 接口。
//  这意味着 H264Decoder 类必须提供 VideoDecoder 接口中定义的所有方法的具体实现
public final class H264Decoder implements VideoDecoder {
    /**
     * Only host.payload is used, read on every decode and cast to CameraDelegate.
     */
    public final TypeTaggedHolder host;//这是一个引用类型的变量，它指向另一个类的实例
    public final VideoCodecContext codecContext;//这行代码定义了一个名为 codecContext 的变量，类型为 VideoCodecContext。

    public H264Decoder(TypeTaggedHolder host) {//这个构造函数用于创建一个新的 H264Decoder 实例。
        // 它接受一个 TypeTaggedHolder 类型的参数 host，用于初始化 this.host
        this.host = host;
        // One context is created per decoder and the same instance is passed with every frame.
        this.codecContext = new VideoCodecContext((short) 1);
    }

    @Override
    public VideoCodecStatus decode(EncodedImage image, DecodeInfo info) {//decode 方法是 VideoDecoder 接口中定义的核心方法，用于解码编码后的视频图像。
        // 它接受两个参数：image 和 info，并返回一个 VideoCodecStatus 对象，表示解码操作的状态
        int data_length = image.buffer.remaining();//image 是一个 EncodedImage 对象，它包含编码后的视频数据
        // buffer 是一个 ByteBuffer，用于存储视频数据
        // remaining() 是 ByteBuffer 的一个方法，它返回缓冲区中从当前位置到缓冲区末尾的剩余字节数
        byte[] data = new byte[data_length];//创建一个新的字节数组 data，其长度为 data_length。这个数组将用来存储从 buffer 中读取的数据

        // This moves the buffer position to its limit, so the image's bytes are consumed and a
        // second read gets nothing.
        image.buffer.get(data);//使用 ByteBuffer 的 get(byte[] dst) 方法，
        // 从 image.buffer 中读取数据到 data 数组中。
        // get 方法会从缓冲区的当前位置读取尽可能多的字节，将它们放入目标数组中，
        // 并自动更新缓冲区的位置。

        VideoDecoderListener listener = ((CameraDelegate) host.payload).videoListener;
        // Without a listener the frame is dropped but OK is still returned. The bytes passed on
        // are the encoded image itself. Capture time goes from ms to µs, so 40 ms becomes 40000.
        if (listener != null) {
            int frame_size = data_length;//这行代码的意思是，将 data_length 变量的值赋给 frame_size 变量。在这里，
            // frame_size 用来表示视频帧的大小，它的值与 data_length 相同，即视频数据的长度（字节数）
            long captureTimeUs = 1000 * image.captureTimeMs;
            //我们检查 listener 是否为 null，
            // 如果不是，则调用其 onFrameDecoded 方法，传入帧数据和其他相关参数。
            listener.onFrameDecoded(
                    data,
                    0,//这通常表示数据的起始位置
                    frame_size,//这是数据的大小，通常以字节为单位
                    captureTimeUs,
                    codecContext
            );
        }
        return VideoCodecStatus.OK;
    }

    @Override
    public String getImplementationName() {
        return "H264";
    }

    @Override
    public VideoCodecStatus initDecode(Settings settings, Callback callback) {
        // Settings and callback are ignored, so decoding needs no setup.
        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus release() {
        return VideoCodecStatus.OK;
    }
}
