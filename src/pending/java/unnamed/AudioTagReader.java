/*
 * Keeps audio tag parsing state on top of TagReader, with a table of four sample rates.
 */
package unnamed;

public final class AudioTagReader extends TagReader {
    public static final int[] SAMPLE_RATES = {5512, 11025, 22050, 44100};
    public int audioFormat;
    public boolean hasParsedHeader;
    public boolean hasOutputFormat;

    public AudioTagReader(Object output) {
        super(output);
    }
}
