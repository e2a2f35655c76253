/*
 * Builds a list holder from a track id, format and counter array.
 */
package unnamed;

public interface DecoderFactory {

    ListHolder create(int id, MediaTrackSpec format, int[] counters);
}
