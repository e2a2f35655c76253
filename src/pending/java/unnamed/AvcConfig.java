/*
 * Parses an AVC configuration record from a byte cursor. Each parameter set is copied into a new
 * array that starts with a 4-byte Annex B start code. When at least one SPS is present, the first
 * one is parsed for dimensions, cropping, pixel aspect and an avc1 codec string. parseAltSource
 * repeats the same steps over a wxa buffer, with a different SPS parser and a different exception
 * type. Every value ends up in an immutable-field holder.
 */
package unnamed;

import java.util.ArrayList;

/**
 * AVC decoder configuration record.
 *
 * <p>Use {@link #parse(ByteCursor)} to create an instance by parsing the configuration's
 * binary representation.
 */
public final class AvcConfig {

    /**
     * Sequence and picture parameter sets, each prefixed with the Annex B start code.
     */
    public final ArrayList initializationData;

    /**
     * Length in bytes of the NAL unit length field.
     */
    public final int nalUnitLengthSize;

    /**
     * Width of the encoded video in pixels.
     */
    public final int width;

    /**
     * Height of the encoded video in pixels.
     */
    public final int height;
    /**
     * -1 when the record has no SPS.
     */
    public final int cropBottom;

    /**
     * The pixel width to height ratio.
     */
    public final float pixelWidthHeightRatio;
    /**
     * -1 when the record has no SPS.
     */
    public final int cropTop;

    /**
     * Codec string, or null when there is no sequence parameter set.
     */
    public final String codecs;
    /**
     * -1 when the record has no SPS.
     */
    public final int pixelWidth;
    /**
     * The SPS value plus 8, or -1 when the record has no SPS.
     */
    public final int cropRight;
    /**
     * 16, not -1, when the record has no SPS.
     */
    public final int pixelHeight;
    /**
     * The SPS value plus 8, or -1 when the record has no SPS.
     */
    public final int cropLeft;

    /**
     * Stores the given list reference as is, so later changes to the list show through this
     * object.
     */
    public AvcConfig(
            ArrayList initializationData,
            int nalUnitLengthSize,
            int width,
            int height,
            int cropLeft,
            int cropRight,
            int cropTop,
            int cropBottom,
            int pixelWidth,
            int pixelHeight,
            float pixelWidthHeightRatio,
            String codecs) {
        this.initializationData = initializationData;
        this.nalUnitLengthSize = nalUnitLengthSize;
        this.width = width;
        this.height = height;
        this.cropLeft = cropLeft;
        this.cropRight = cropRight;
        this.cropTop = cropTop;
        this.cropBottom = cropBottom;
        this.pixelWidth = pixelWidth;
        this.pixelHeight = pixelHeight;
        this.pixelWidthHeightRatio = pixelWidthHeightRatio;
        this.codecs = codecs;
    }

    /**
     * Parses an AVC decoder configuration record.
     *
     * @param cursor A {@link ByteCursor}, whose position is set to the start of the record to parse.
     * @return A new {@link AvcConfig} containing the parsed data.
     * @throws il5 If the record is malformed.
     */
    public static AvcConfig parse(ByteCursor cursor) throws il5 {
        try {
            // Skips the four leading bytes of the record. The codec string is instead built from
            // the parsed SPS.
            cursor.skip(4);
            // The low two bits plus one give a length size of 1, 2 or 4. A value of 3 throws
            // IllegalStateException, which passes out uncaught rather than being wrapped in il5.
            int nalUnitLengthSize = (cursor.readUnsignedByte() & 3) + 1;
            if (nalUnitLengthSize == 3) {
                throw new IllegalStateException();
            }
            ArrayList<byte[]> initializationData = new ArrayList<>();
            // Only the low five bits give the SPS count, so 0 to 31 sets.
            int numSequenceParameterSets = cursor.readUnsignedByte() & 31;
            for (int i = 0; i < numSequenceParameterSets; i++) {
                // Each set has a 16-bit size prefix. A 10-byte SPS becomes a 14-byte array, with
                // the start code in bytes 0 to 3.
                int spsSize = cursor.readUnsignedShort();
                int spsOffset = cursor.position;
                // The position is saved before skipping, so the copy reads the set's bytes from
                // the shared data array at that saved offset.
                cursor.skip(spsSize);
                byte[] spsData = cursor.data;
                byte[] spsWithStartCode = new byte[spsSize + 4];
                System.arraycopy(AnnexBConstants.ANNEX_B_START_CODE, 0, spsWithStartCode, 0, 4);
                // A size that runs past the data makes arraycopy throw
                // ArrayIndexOutOfBoundsException, which the catch below turns into il5.
                System.arraycopy(spsData, spsOffset, spsWithStartCode, 4, spsSize);
                initializationData.add(spsWithStartCode);
            }
            // Unlike the SPS count, the PPS count uses the whole byte, 0 to 255.
            int numPictureParameterSets = cursor.readUnsignedByte();
            for (int i2 = 0; i2 < numPictureParameterSets; i2++) {
                int ppsSize = cursor.readUnsignedShort();
                int ppsOffset = cursor.position;
                cursor.skip(ppsSize);
                byte[] ppsData = cursor.data;
                byte[] ppsWithStartCode = new byte[ppsSize + 4];
                System.arraycopy(AnnexBConstants.ANNEX_B_START_CODE, 0, ppsWithStartCode, 0, 4);
                System.arraycopy(ppsData, ppsOffset, ppsWithStartCode, 4, ppsSize);
                initializationData.add(ppsWithStartCode);
            }
            String codecs = null;
            int width = -1;
            int height = -1;
            int cropLeft = -1;
            int cropRight = -1;
            int cropTop = -1;
            int cropBottom = -1;
            int pixelWidth = -1;
            int pixelHeight = 16;
            float pixelWidthHeightRatio = 1.0f;
            // Only the first SPS is parsed. Any further ones are kept in initializationData but
            // not inspected.
            if (numSequenceParameterSets > 0) {
                byte[] spsData = initializationData.get(0);
                byte[] spsData2 = initializationData.get(0);

                // Parsing starts at offset 4, right after the start code, and runs to the end of
                // the array.
                SpsInfo sPSInfo = SpsParser.parse(4, spsData.length, spsData2);
                width = sPSInfo.width;
                height = sPSInfo.height;
                cropLeft = (sPSInfo.cropLeft + 8);
                cropRight = (sPSInfo.cropRight + 8);
                cropTop = sPSInfo.cropTop;
                cropBottom = sPSInfo.cropBottom;
                pixelWidth = sPSInfo.pixelWidth;
                pixelHeight = sPSInfo.pixelHeight;
                pixelWidthHeightRatio = sPSInfo.pixelAspectRatio;
                // Profile, compatibility and level become two upper-case hex digits each. For
                // example 100, 0 and 31 give "avc1.64001F".
                codecs = String.format("avc1.%02X%02X%02X", sPSInfo.profileIdc, sPSInfo.profileCompatibility, sPSInfo.levelIdc);
            }
            return new AvcConfig(
                    initializationData,
                    nalUnitLengthSize,
                    width,
                    height,
                    cropLeft,
                    cropRight,
                    cropTop,
                    cropBottom,
                    pixelWidth,
                    pixelHeight,
                    pixelWidthHeightRatio,
                    codecs);
        } catch (ArrayIndexOutOfBoundsException scte) {
            throw il5.a("Error parsing AVC config", scte);
        }
    }

    /**
     * Same steps as parse, applied to a wxa buffer. It differs in the start-code table, the SPS
     * parser and its offset, and in throwing MalformedDataException.
     */
    public static AvcConfig parseAltSource(wxa buffer) throws MalformedDataException {
        try {
            buffer.E(4);
            int nalUnitLengthSize = (buffer.I() & 3) + 1;
            // As in parse, a length size of 3 escapes as IllegalStateException and is not wrapped.
            if (nalUnitLengthSize == 3) {
                throw new IllegalStateException();
            }
            ArrayList<byte[]> initializationData = new ArrayList<>();
            int numSequenceParameterSets = buffer.I() & 31;
            for (int i = 0; i < numSequenceParameterSets; i++) {
                int spsSize = buffer.J();
                int spsOffset = buffer.b;
                buffer.E(spsSize);
                byte[] spsData = buffer.a;
                byte[] spsWithStartCode = new byte[spsSize + 4];
                System.arraycopy(Constants3.ANNEX_B_START_CODE, 0, spsWithStartCode, 0, 4);
                System.arraycopy(spsData, spsOffset, spsWithStartCode, 4, spsSize);
                initializationData.add(spsWithStartCode);
            }
            int numPictureParameterSets = buffer.I();
            for (int i2 = 0; i2 < numPictureParameterSets; i2++) {
                int ppsSize = buffer.J();
                int ppsOffset = buffer.b;
                buffer.E(ppsSize);
                byte[] ppsData = buffer.a;
                byte[] ppsWithStartCode = new byte[ppsSize + 4];
                System.arraycopy(Constants3.ANNEX_B_START_CODE, 0, ppsWithStartCode, 0, 4);
                System.arraycopy(ppsData, ppsOffset, ppsWithStartCode, 4, ppsSize);
                initializationData.add(ppsWithStartCode);
            }
            String codecs = null;
            int width = -1;
            int height = -1;
            int cropLeft = -1;
            int cropRight = -1;
            int cropTop = -1;
            int cropBottom = -1;
            int pixelWidth = -1;
            int pixelHeight = 16;
            float pixelWidthHeightRatio = 1.0f;
            if (numSequenceParameterSets > 0) {
                byte[] spsData = initializationData.get(0);
                byte[] spsData2 = initializationData.get(0);

                // The SPS parser starts at offset 5 here, not at 4 as in parse.
                AvcSpsInfo avcSps = CameraUtils.parseAvcSps(5, spsData.length, spsData2);
                width = avcSps.width;
                height = avcSps.height;
                cropLeft = (avcSps.cropLeft + 8);
                cropRight = (avcSps.cropRight + 8);
                cropTop = avcSps.cropTop;
                cropBottom = avcSps.cropBottom;
                pixelWidth = avcSps.pixelWidth;
                pixelHeight = avcSps.pixelHeight;
                pixelWidthHeightRatio = avcSps.pixelAspectRatio;
                codecs = String.format("avc1.%02X%02X%02X", avcSps.profileIdc, avcSps.profileCompatibility, avcSps.levelIdc);
            }
            return new AvcConfig(
                    initializationData,
                    nalUnitLengthSize,
                    width,
                    height,
                    cropLeft,
                    cropRight,
                    cropTop,
                    cropBottom,
                    pixelWidth,
                    pixelHeight,
                    pixelWidthHeightRatio,
                    codecs);
        } catch (ArrayIndexOutOfBoundsException ex) {
            // Only array bounds failures are wrapped. Other runtime exceptions propagate
            // unchanged.
            throw MalformedDataException.ofMalformedContent(ex, "Error parsing AVC config");
        }
    }
}
