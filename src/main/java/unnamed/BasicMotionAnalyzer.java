package unnamed;

/** ColorMode.BrightnessLegacy: a cell's value is its mean brightness. */
public final class BasicMotionAnalyzer extends MotionAnalyzer {
    public BasicMotionAnalyzer(boolean[][] zones) {
        super(zones);
    }

    @Override
    protected float[] cellValues(int[] pixels, int width, int height, int cellX, int cellY, int cellW, int cellH) {
        float sum = 0;
        for (int y = cellY; y < cellY + cellH; y++) {
            for (int x = cellX; x < cellX + cellW; x++) {
                int c = pixels[y * width + x];
                sum += 0.299f * ((c >> 16) & 0xff) + 0.587f * ((c >> 8) & 0xff) + 0.114f * (c & 0xff);
            }
        }
        return new float[]{sum / (cellW * cellH)};
    }

    @Override
    protected float distance(float[] a, float[] b) {
        return Math.abs(a[0] - b[0]);
    }
}
