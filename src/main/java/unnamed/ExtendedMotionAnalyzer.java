package unnamed;

/**
 * ColorMode.Vector: the sample is box-blurred (blurRadius pixels) against noise, and a cell's
 * value is its mean colour; the change is the distance between the two colours.
 */
public final class ExtendedMotionAnalyzer extends MotionAnalyzer {
    public int blurRadius;

    public ExtendedMotionAnalyzer(boolean[][] zones) {
        super(zones);
    }

    @Override
    protected void prepare(int[] pixels, int width, int height) {
        if (blurRadius <= 0) {
            return;
        }
        int[] source = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int dy = -blurRadius; dy <= blurRadius; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= height) {
                        continue;
                    }
                    for (int dx = -blurRadius; dx <= blurRadius; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= width) {
                            continue;
                        }
                        int c = source[yy * width + xx];
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                pixels[y * width + x] = 0xff000000 | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }

    @Override
    protected float[] cellValues(int[] pixels, int width, int height, int cellX, int cellY, int cellW, int cellH) {
        float r = 0, g = 0, b = 0;
        for (int y = cellY; y < cellY + cellH; y++) {
            for (int x = cellX; x < cellX + cellW; x++) {
                int c = pixels[y * width + x];
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
        }
        int n = cellW * cellH;
        return new float[]{r / n, g / n, b / n};
    }

    @Override
    protected float distance(float[] a, float[] b) {
        float dr = a[0] - b[0], dg = a[1] - b[1], db = a[2] - b[2];
        // Scaled so that black to white (the longest distance) is 255.
        return (float) Math.sqrt((dr * dr + dg * dg + db * db) / 3f);
    }
}
