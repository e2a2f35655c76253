/*
 * Names the three outcomes tracked for an ad load: requested, loaded, or load failed.
 */
package unnamed;

public enum AdLoadState {
    AD_REQUESTED,
    AD_LOADED,
    AD_LOAD_FAILED
}
