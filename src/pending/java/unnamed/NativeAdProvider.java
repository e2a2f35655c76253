/*
 * A session host that can also supply a native ad as a PipelinePhase.
 */
package unnamed;

public interface NativeAdProvider extends SessionHost {
    PipelinePhase getNativeAd();
}
