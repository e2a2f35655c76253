package unnamed;

/**
 * How far an Eufy camera source's connection has got; EufyCloudSource.releaseIdleClient reads
 * isInProgress.
 */
public final class StageStatus {
    public volatile boolean inProgress;

    public boolean isInProgress() {
        return inProgress;
    }
}
