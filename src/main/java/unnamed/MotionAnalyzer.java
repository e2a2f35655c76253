package unnamed;

import android.graphics.Bitmap;

/**
 * In-app motion detection on still frames. A frame is cut into the 16 x 9 cells of the camera's
 * motion zones; each cell gets a value (subclasses: brightness, or colour after a blur) that is
 * compared with the same cell of the previous frame. motionGrid holds the changed cells as
 * [row][column] (9 rows of 16), the layout BitReader2.gridToRect reads. A cell set in the zones
 * (zones[column][row]) is left out: the default zones leave out the frame's border, where cameras
 * draw their clock and name.
 */
public abstract class MotionAnalyzer {
    public static final int COLUMNS = 16;
    public static final int ROWS = 9;
    /** Frames are scaled to this size before the cells are measured. */
    static final int SAMPLE_WIDTH = 64;
    static final int SAMPLE_HEIGHT = 36;

    public final boolean[][] zones;
    public boolean[][] motionGrid = new boolean[ROWS][COLUMNS];
    /** Size of the previous frame; -1 before the first one. A new size starts over. */
    public int cachedWidth = -1;
    public int cachedHeight = -1;
    private float[][] previous;

    protected MotionAnalyzer(boolean[][] zones) {
        this.zones = zones;
    }

    /** Values of one cell: width x height pixels of the sample, ARGB, row by row. */
    protected abstract float[] cellValues(int[] pixels, int width, int height, int cellX, int cellY, int cellW, int cellH);

    /** The change between two values of one cell, on a 0..255 scale. */
    protected abstract float distance(float[] a, float[] b);

    /**
     * threshold is 0..100 (100 minus the sensitivity): the least change, in percent of full scale,
     * a cell must show to count. The first frame, and the first after a size change, finds none.
     */
    public boolean detect(Bitmap frame, int threshold) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        Bitmap sample = Bitmap.createScaledBitmap(frame, SAMPLE_WIDTH, SAMPLE_HEIGHT, true);
        int[] pixels = new int[SAMPLE_WIDTH * SAMPLE_HEIGHT];
        sample.getPixels(pixels, 0, SAMPLE_WIDTH, 0, 0, SAMPLE_WIDTH, SAMPLE_HEIGHT);
        if (sample != frame) {
            sample.recycle();
        }
        prepare(pixels, SAMPLE_WIDTH, SAMPLE_HEIGHT);
        int cellW = SAMPLE_WIDTH / COLUMNS;
        int cellH = SAMPLE_HEIGHT / ROWS;
        float[][] values = new float[ROWS * COLUMNS][];
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLUMNS; col++) {
                values[row * COLUMNS + col] = cellValues(pixels, SAMPLE_WIDTH, SAMPLE_HEIGHT, col * cellW, row * cellH, cellW, cellH);
            }
        }
        boolean sameSize = width == cachedWidth && height == cachedHeight;
        cachedWidth = width;
        cachedHeight = height;
        float[][] last = previous;
        previous = values;
        boolean[][] grid = new boolean[ROWS][COLUMNS];
        boolean found = false;
        if (sameSize && last != null) {
            float limit = Math.max(1, threshold) * 2.55f;
            for (int row = 0; row < ROWS; row++) {
                for (int col = 0; col < COLUMNS; col++) {
                    if (isExcluded(col, row)) {
                        continue;
                    }
                    int i = row * COLUMNS + col;
                    if (distance(values[i], last[i]) > limit) {
                        grid[row][col] = true;
                        found = true;
                    }
                }
            }
        }
        motionGrid = grid;
        return found;
    }

    /** Lets a subclass filter the whole sample first (the blur of the vector mode). */
    protected void prepare(int[] pixels, int width, int height) {
    }

    private boolean isExcluded(int col, int row) {
        return zones != null && col < zones.length && row < zones[col].length && zones[col][row];
    }
}
