package unnamed;

import java.util.List;

/**
 * A bound one-argument method reference; kind picks the method it calls on the receiver.
 * Kind 11: ManageCamerasFragment.addCloudCameras(List) (the add-cloud-camera dialog's result),
 * kind 12: UdtConnection.write(byte[]) (TapoTalkSession's output over a Tapo UDT session).
 * It takes a Kotlin function reference's arity, owner, name, signature and flags; only the
 * receiver and kind are needed for the call.
 */
public final class FunctionReference2 implements Converter {
    public final Object receiver;
    public final byte kind;

    public FunctionReference2(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public final Object convert(Object input) {
        switch (this.kind) {
            case 11:
                return ((ManageCamerasFragment) this.receiver).addCloudCameras((List) input);
            case 12:
                try {
                    ((UdtConnection) this.receiver).write((byte[]) input);
                } catch (java.io.IOException e) {
                    throw FunctionReference2.<RuntimeException>sneakyThrow(e);
                }
                return kotlin.Unit.INSTANCE;
            default:
                throw new IllegalStateException("FunctionReference2 kind " + this.kind);
        }
    }

    /** Sends a packet through the referenced writer (KcpSender's transport). */
    public final void send(byte[] packet) {
        convert(packet);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
