/*
 * Combines several child media sources period by period, exposing the first child's timeline and
 * media item once every child has reported a timeline with the same period count. Children report
 * through onChildSourceInfoRefreshed, which records timelines and empties pendingSources.
 * createPeriod then builds one child period per source at the matching period index and wraps them
 * in a MergingPeriod. sourcePeriods keeps child period ids in creation order so they map back to
 * the first child, and releasePeriod undoes both steps. A period count mismatch is stored and only
 * surfaces from maybeThrowSourceInfoRefreshError.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Merges multiple media sources.
 *
 * <p>The sources are passed in the order in which they will be merged. All sources must report the
 * same number of periods.
 *
 * <p>The new source's periods are a result of merging the corresponding periods from the original
 * sources.
 */
public final class MergingMediaSource extends ChildRegistry {

    /**
     * Returned by getMediaItem when no child sources were given.
     */
    public static final MediaInfo PLACEHOLDER_ITEM;

    static {
        ImmutableSequence emptySequence = RegularSequence.EMPTY;
        ImmutableMapping emptyMapping = ImmutableMapping.EMPTY;
        List emptyList = Collections.EMPTY_LIST;
        RequestInfo emptyRequestInfo = RequestInfo.EMPTY;
        PLACEHOLDER_ITEM =
                new MediaInfo(
                        "MergingMediaSource",
                        new PlaceholderTimeline(),
                        null,
                        new NullLoadFactory(),
                        MediaMetadata2.EMPTY);
    }

    public final ConfigRequest[] mediaSources;
    public final ConfigResponse[] sourceTimelines;
    public final ArrayList<ConfigRequest> pendingSources;
    public final ArrayList<ArrayList<PeriodEntry>> sourcePeriods;
    /**
     * For each period index, one start offset per source, subtracted from the requested start
     * position in createPeriod; sized on the first timeline report with all entries at zero.
     */
    public long[][] periodOffsetsUs;

    public ResponseException timelineMismatchError;

    /**
     * -1 means no child has reported a timeline yet; the first report fixes the count every later
     * one must match.
     */
    public int periodCount;

    public MergingMediaSource(ExtensionSchema extensionFactory, ConfigRequest... mediaSources) {
        this.mediaSources = mediaSources;
        pendingSources = new ArrayList<>(Arrays.asList(mediaSources));
        periodCount = -1;
        sourcePeriods = new ArrayList<>(mediaSources.length);
        for (int i = 0; i < mediaSources.length; i++) {
            sourcePeriods.add(new ArrayList<>());
        }
        sourceTimelines = new ConfigResponse[mediaSources.length];
        periodOffsetsUs = new long[0][];
        FormatBuilder formatBuilder = new FormatBuilder();
        formatBuilder.bufferSize = 8;
        Preconditions3.checkState(formatBuilder.isEmpty());
    }

    @Override
    public final MediaInfo getMediaItem() {
        return mediaSources.length > 0 ? mediaSources[0].getMediaItem() : PLACEHOLDER_ITEM;
    }

    @Override
    public final void updateMediaItem(MediaInfo item) {
        // Only the first source receives the new item.
        mediaSources[0].updateMediaItem(item);
    }

    @Override
    public final void prepareSourceInternal(TransferListener mediaTransferListener) {
        handler = ParserConstants.newHandler();
        for (int i = 0; i < mediaSources.length; i++) {
            addChild(i, mediaSources[i]);
        }
    }

    @Override
    public final void maybeThrowSourceInfoRefreshError() {
        try {
            if (timelineMismatchError != null) {
                throw timelineMismatchError;
            }
            super.maybeThrowSourceInfoRefreshError();
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        MediaPeriod[] periods = new MediaPeriod[mediaSources.length];
        ConfigResponse[] timelines = this.sourceTimelines;
        // The period is located in the first timeline, and the uid at that same index is taken
        // from each child timeline, so all timelines must already be set. For example, with two
        // sources and a uid at index 1 of the first, each source gets its own period 1.
        int childPeriodIndex = timelines[0].getIndexOfPeriod(id.periodUid);

        for (int i = 0; i < periods.length; i++) {
            MediaPeriodId childId = id.copyWithPeriodUid(timelines[i].getUidOfPeriod(childPeriodIndex));
            periods[i] = mediaSources[i].createPeriod(childId, allocator, startPositionUs - this.periodOffsetsUs[childPeriodIndex][i]);
            sourcePeriods.get(i).add(new PeriodEntry(childId, periods[i]));
        }

        return new MergingPeriod(this.periodOffsetsUs[childPeriodIndex], periods);
    }

    @Override
    public final void releasePeriod(MediaPeriod mediaPeriod) {
        MergingPeriod mergingPeriod = (MergingPeriod) mediaPeriod;

        for (int i = 0; i < mediaSources.length; i++) {
            List<PeriodEntry> periods = sourcePeriods.get(i);
            // A set flag means the child period was wrapped in WrappedPeriod, so it is unwrapped
            // both to match the entry stored by createPeriod and to release the child's own
            // period.
            MediaPeriod period = mergingPeriod.flags[i]
                    ? ((WrappedPeriod) mergingPeriod.periods[i]).period
                    : mergingPeriod.periods[i];

            for (int e = 0; e < periods.size(); e++) {
                if (periods.get(e).mediaPeriod.equals(period)) {
                    periods.remove(e);
                    break;
                }
            }

            mediaSources[i].releasePeriod(mergingPeriod.flags[i]
                    ? ((WrappedPeriod) mergingPeriod.periods[i]).period
                    : mergingPeriod.periods[i]);
        }
    }

    @Override
    public final void releaseSourceInternal() {
        super.releaseSourceInternal();
        Arrays.fill(sourceTimelines, null);
        // Restores the state from the constructor so the source can be prepared again with every
        // child pending.
        periodCount = -1;
        timelineMismatchError = null;
        pendingSources.clear();
        Collections.addAll(pendingSources, mediaSources);
    }

    @Override
    public final MediaPeriodId getMediaPeriodIdForChildMediaPeriodId(Integer id, MediaPeriodId mediaPeriodId) {
        List<PeriodEntry> periodEntries = sourcePeriods.get(id);

        for (int e = 0; e < periodEntries.size(); e++) {
            if (periodEntries.get(e).mediaPeriodId.equals(mediaPeriodId)) {
                // createPeriod appends to every source's list together, so the same position in
                // the first source's list holds the matching id; null means the child id is
                // unknown.
                return sourcePeriods.get(0).get(e).mediaPeriodId;
            }
        }
        return null;
    }

    @Override
    public final void onChildSourceInfoRefreshed(Integer id, ConfigRequest mediaSource, ConfigResponse timeline) {
        // After a mismatch every later report is ignored, and since the mismatching source stays
        // pending, preparation never completes. For example, period counts of 3 and then 2 set the
        // error.
        if (timelineMismatchError == null) {
            if (periodCount == -1) {
                periodCount = timeline.getPeriodCount();
            } else if (timeline.getPeriodCount() != periodCount) {
                timelineMismatchError = new ResponseException();
                return;
            }

            if (this.periodOffsetsUs.length == 0) {
                this.periodOffsetsUs = new long[periodCount][this.sourceTimelines.length];
            }

            pendingSources.remove(mediaSource);
            sourceTimelines[id] = timeline;

            if (pendingSources.isEmpty()) {
                // The merged source publishes the first child's timeline.
                onAllSourcesPrepared(sourceTimelines[0]);
            }
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
