/*
 * Describes an audio encoding together with how many channels it can carry, either as a plain
 * maximum or as a set of channel masks. DEFAULT is built once when the class loads. On API 33 and
 * above it holds encoding 2 with the masks for 1 to 10 channels; below that it holds encoding 2
 * with a limit of 10 and no masks. getMaxChannelCount returns the stored maximum when masks exist
 * and otherwise derives a count from the sample rate, platform and encoding. equals and hashCode
 * cover the encoding, the maximum and the masks.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Build;

import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public final class AudioProfile2 {
    public static final AudioProfile2 DEFAULT;
    public final ImmutableSet2 channelMasks;
    public final int encoding;
    public final int maxChannelCount;

    static {
        AudioProfile2 audioProfile;
        if (Build.VERSION.SDK_INT >= 33) {
            HashSetBuilder hashSetBuilder = new HashSetBuilder(4);
            for (int i = 1; i <= 10; i++) {
                hashSetBuilder.add(CommonConstants.getChannelMask(i));
            }
            // This constructor sets maxChannelCount to the largest bit count among the collected
            // masks, so it is not passed in.
            audioProfile = new AudioProfile2(2, hashSetBuilder.build());
        } else {
            audioProfile = new AudioProfile2(2, 10);
        }
        DEFAULT = audioProfile;
    }

    public AudioProfile2(int i, int i2) {
        this.encoding = i;
        this.maxChannelCount = i2;
        this.channelMasks = null;
    }

    public final int getMaxChannelCount(int sampleRate, AudioAttributesWrapper attributes) {
        // When masks are present, the precomputed maximum is returned whatever the sample rate or
        // attributes are.
        if (this.channelMasks != null) {
            return this.maxChannelCount;
        }
        int i = Build.VERSION.SDK_INT;
        int i2 = this.encoding;
        if (i >= 29) {
            // Probe from the highest channel count down for direct playback support
            for (int i3 = 10; i3 > 0; i3--) {
                int channelMask = CommonConstants.getChannelMask(i3);
                // A mask of 0 is skipped. The first count that plays directly, searching downward
                // from 10, is returned: if only layouts of up to 6 channels are supported, 10
                // through 7 fail and 6 is the result.
                if (channelMask != 0 && AudioTrack.isDirectPlaybackSupported(new AudioFormat.Builder().setEncoding(i2).setSampleRate(sampleRate).setChannelMask(channelMask).build(), attributes.getAttributes())) {
                    return i3;
                }
            }
            return 0;
        }
        // Below API 29, the count comes from a fixed table keyed by encoding, and an encoding
        // missing from it gives 0.
        Integer num = (Integer) EncodingTables.encodingMap.get(i2);
        return num != null ? num.intValue() : 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioProfile2)) {
            return false;
        }
        AudioProfile2 audioProfile = (AudioProfile2) obj;
        return this.encoding == audioProfile.encoding && this.maxChannelCount == audioProfile.maxChannelCount && Objects.equals(this.channelMasks, audioProfile.channelMasks);
    }

    @Override
    public final int hashCode() {
        ImmutableSet2 immutableSet2 = this.channelMasks;
        return ((((this.encoding * 31) + this.maxChannelCount) * 31) + (immutableSet2 == null ? 0 : immutableSet2.hashCode()));
    }

    @Override
    public final String toString() {
        String strValueOf = String.valueOf(this.channelMasks);
        int i = this.encoding;
        int length = String.valueOf(i).length();
        int i2 = this.maxChannelCount;
        int length2 = String.valueOf(i2).length();
        int length3 = strValueOf.length();
        StringBuilder sb = new StringBuilder(CodeMapper.totalLength(length, 38, length2, 15, length3) + 1);
        StringConcat.appendLabeledInts(i, i2, "AudioProfile[format=", ", maxChannelCount=", sb);
        return MessageTypes.appendAll(", channelMasks=", strValueOf, "]", sb);
    }

    public AudioProfile2(int i, Set set) {
        this.encoding = i;
        ImmutableSet2 immutableSet2 = ImmutableSet2.copyOf(set);
        this.channelMasks = immutableSet2;
        Iterator it = immutableSet2.elementIterator();
        int i2 = 0;
        while (it.hasNext()) {
            // Each mask's count of set bits is its number of channels; a mask with six bits set
            // contributes 6 to the running maximum.
            i2 = Math.max(i2, Integer.bitCount(((Integer) it.next()).intValue()));
        }
        this.maxChannelCount = i2;
    }
}
