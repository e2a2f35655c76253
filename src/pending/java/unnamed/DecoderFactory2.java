/*
 * Builds an ImmutableObjectArrayList from a renderer index, a track group and track indices.
 */
package unnamed;

public interface DecoderFactory2 {
    ImmutableObjectArrayList create(int rendererIndex, TrackGroupInfo trackGroup, int[] trackIndices);
}
