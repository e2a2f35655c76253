/*
 * Holds one decoded code: its text, raw bytes, result points and format, plus a metadata map that
 * starts null and is created or merged on demand.
 */
package unnamed;

import java.util.EnumMap;

public final class ScanResult {
    public final String text;
    public final byte[] rawBytes;
    public FloatPoint[] resultPoints;
    public final CodeFormat format;
    public EnumMap metadata;

    public ScanResult(String text, byte[] rawBytes, FloatPoint[] points, CodeFormat format, int i) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.resultPoints = points;
        this.format = format;
        this.metadata = null;
    }

    public ScanResult(String text, byte[] rawBytes, FloatPoint[] points, CodeFormat format) {
        this(text, rawBytes, points, format, 0);
    }

    public final void putAllMetadata(EnumMap additional) {
        if (additional != null) {
            EnumMap enumMap = metadata;
            // The first map passed in is adopted as is, not copied, so later puts write into the
            // caller's map.
            if (enumMap == null) {
                metadata = additional;
            } else {
                enumMap.putAll(additional);
            }
        }
    }

    public final void putMetadata(MetadataKey type, Object obj) {
        EnumMap<MetadataKey, Object> enumMap = metadata;
        // The map is created on first use, and a repeated key overwrites the earlier value.
        if (enumMap == null) {
            enumMap = new EnumMap<>(MetadataKey.class);
            metadata = enumMap;
        }
        enumMap.put(type, obj);
    }

    @Override
    public final String toString() {
        // Gives only the decoded text.
        return text;
    }
}
