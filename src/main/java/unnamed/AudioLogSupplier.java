/*
 * Builds a log message describing an audio stream for one of two camera vendors, computed lazily
 * when invoke is called. The vendor byte picks how source is cast, and the message is assembled
 * from the vendor prefix, the source's settings.serverUrl, the codec text from
 * AudioCodecFactory.describe and the sample rate.
 */
package unnamed;

public final class AudioLogSupplier implements Supplier2 {
    public final byte vendor;
    public final ActionQueueBase source;
    public final byte format;
    public final int sampleRate;


    public AudioLogSupplier(ActionQueueBase sourceRef, short code, int rate, byte vendorCode) {
        vendor = vendorCode;
        source = sourceRef;
        // The cast keeps only the low 8 bits of the short code, so 0x0102 is stored as 2.
        format = (byte) code;
        sampleRate = rate;
    }

    @Override
    public final Object invoke() {
        Object message;
        String prefix;
        byte vendor = this.vendor;

        int rate;
        String codec;
        // Vendor 0 treats source as an EzvizCloudSource and every other value as a XiaomiCamera; a
        // source of the other class fails the cast with ClassCastException.
        switch (vendor) {
            case 0: {
                EzvizCloudSource outer = (EzvizCloudSource) this.source;

                String uid = outer.settings.serverUrl;
                rate = sampleRate;
                codec = AudioCodecFactory.describe(format);

                prefix = "[EZVIZ] [uid ";
                // The parts go to MessageBuilder2.begin in order (prefix, uid, "] Audio ", codec,
                // " "), then the rate is appended with the "Hz" suffix.
                message = MessageBuilder2.appendNumber(rate, "Hz", MessageBuilder2.begin(prefix, uid, "] Audio ", codec, " "));

                break;
            }

            default: {
                XiaomiCamera outer = (XiaomiCamera) this.source;

                String xiaomiPrefix = "[Xiaomi] [uid ";

                String uid = outer.settings.serverUrl;
                rate = sampleRate;
                codec = AudioCodecFactory.describe(format);
                message = MessageBuilder2.appendNumber(rate, "Hz", MessageBuilder2.begin(xiaomiPrefix, uid, "] Audio ", codec, " "));

            }
        }

        return message;
    }

}
