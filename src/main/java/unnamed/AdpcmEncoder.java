package unnamed;

/**
 * IMA ADPCM encoder state for the talk streams: the predicted sample and the step index carry
 * over from one sample to the next; the caller writes both into each block header.
 */
public final class AdpcmEncoder {
    static final int[] STEP_SIZES = {
            7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
            337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
            2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
            15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};
    static final int[] INDEX_ADJUST = {-1, -1, -1, -1, 2, 4, 6, 8};

    public int predictor;
    public int stepIndex;

    public AdpcmEncoder(byte kind) {
    }

    /** Encodes one sample into a 4-bit code and moves the predictor and step index on. */
    public int encodeSample(short sample) {
        int step = STEP_SIZES[stepIndex];
        int diff = sample - predictor;
        int code = 0;
        if (diff < 0) {
            code = 8;
            diff = -diff;
        }
        int delta = step >> 3;
        if (diff >= step) {
            code |= 4;
            diff -= step;
            delta += step;
        }
        step >>= 1;
        if (diff >= step) {
            code |= 2;
            diff -= step;
            delta += step;
        }
        step >>= 1;
        if (diff >= step) {
            code |= 1;
            delta += step;
        }
        predictor += (code & 8) != 0 ? -delta : delta;
        if (predictor > 32767) {
            predictor = 32767;
        } else if (predictor < -32768) {
            predictor = -32768;
        }
        stepIndex += INDEX_ADJUST[code & 7];
        if (stepIndex < 0) {
            stepIndex = 0;
        } else if (stepIndex > 88) {
            stepIndex = 88;
        }
        return code;
    }
}
