/*
 * Rewrites each sample Format before the base queue adjusts it. DRM init data comes from the
 * queue's own field or the format, and is then swapped for a per-scheme override when one exists.
 * A transport-stream timestamp private frame is also removed from the metadata.
 */
package unnamed;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Format;

import java.util.Map;

public final class DrmRemappingQueue extends BaseSampleQueue {
    /**
     * Replacement DrmInitData keyed by scheme type.
     */
    public final Map drmSessionOverrides;
    /**
     * When set, it takes precedence over the format's DRM data.
     */
    public DrmInitData drmInitData;

    public DrmRemappingQueue(final BiometricPromptInfoBuilder builder,
                             final Constants decoderInputBuffer,
                             final MediaEventDispatcher mediaEventDispatcher,
                             final Map drmSessionOverrides) {
        super(builder, decoderInputBuffer, mediaEventDispatcher);
        this.drmSessionOverrides = drmSessionOverrides;
    }

    @Override
    public Format adjustFormat(Format format) {
        DrmInitData drmInitData = this.drmInitData;
        if (drmInitData == null) {
            drmInitData = format.drmInitData;
        }

        if (drmInitData != null) {
            final DrmInitData sessionOverrideDrmInitData = (DrmInitData)this.drmSessionOverrides.get(drmInitData.schemeType);
            if (sessionOverrideDrmInitData != null) {
                drmInitData = sessionOverrideDrmInitData;
            }
        }

        Object metadata = format.metadata;
        if (metadata != null) {
            int i = 0;
            final MetadataEntry[] entries = ((MetadataList) metadata).entries;
            int length = entries.length;

            int indexToSkip;
            MetadataEntry[] metadataEntries;
            label60:
            {
                // Finds the first matching private frame; any later duplicates stay.
                for(indexToSkip = 0; indexToSkip < length; ++indexToSkip) {
                    MetadataEntry metadataEntry = entries[indexToSkip];
                    if (metadataEntry instanceof PrivateFrame
                        && "com.apple.streaming.transportStreamTimestamp".equals(((PrivateFrame)metadataEntry).owner)) {
                        break label60;
                    }
                }

                indexToSkip = -1;
            }

            if (indexToSkip != -1) {
                length = entries.length - 1;
                // Removing the sole entry leaves no metadata at all.
                if (length == 0) {
                    metadata = null;
                } else {
                    metadataEntries = new MetadataEntry[length];

                    // Copies the other entries in order; from entries 0, 1 and 2 with 1 skipped,
                    // the result is 0, 2.
                    for(int next = 0; i < entries.length; ++i) {
                        if (i != indexToSkip) {
                            metadataEntries[next++] = entries[i];
                        }
                    }

                    metadata = new MetadataList(metadataEntries);
                }
            }
        } else {
            metadata = null;
        }

        // Compared by reference, so a new Format is built only when something changed.
        if (drmInitData != format.drmInitData || metadata != format.metadata) {
            final FormatBuilder formatBuilder = format.buildUpon();
            formatBuilder.drmInitData = drmInitData;
            formatBuilder.metadata = (MetadataList)metadata;
            format = new Format(formatBuilder);
        }

        return super.adjustFormat(format);
    }
}
