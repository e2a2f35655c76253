/*
 * Builds, once at class initialization, a shared immutable set of default request options:
 * priority 4, capture type STILL_CAPTURE, aspect ratio and zoom 0, an empty SizeSpec and flash
 * mode UNKNOWN.
 */
package unnamed;

public final class DefaultConfig {
    public static final ImmutableConfig defaults;

    static {
        OverscalingBehavior overscalingBehavior = OverscalingBehavior.STILL_CAPTURE;
        AppHelper ioHandler = AppHelper.ioHandler;
        Integer num = 0;
        SizeHolder sizeHolder = SizeHolder.EMPTY;
        SizeSpec sizeSpec = new SizeSpec(ioHandler, sizeHolder);
        ConfigBuilder configBuilder = new ConfigBuilder((byte) 1);
        CaptureOption captureOption = CaptureKeys.priority;
        Integer num2 = 4;
        ConfigMapBuilder configMapBuilder = configBuilder.entries;
        configMapBuilder.put(captureOption, num2);
        configMapBuilder.put(CaptureKeys.captureType, overscalingBehavior);
        configMapBuilder.put(RequestKeys.aspectRatio, num);
        configMapBuilder.put(RequestKeys.sizeSpec, sizeSpec);
        configMapBuilder.put(ImmutableConfig.zoomKey, num);
        configMapBuilder.put(CameraKeys.flashMode, FlashMode.UNKNOWN);
        // The builder's map is turned into an optimized compact config and wrapped, so later
        // changes to configBuilder cannot reach defaults.
        defaults = new ImmutableConfig(CompactArrayConfig.createOptimizedConfig(configMapBuilder));
    }
}
