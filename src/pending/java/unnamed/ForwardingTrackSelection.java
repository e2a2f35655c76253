/*
 * Wraps a TrackSelection together with a TrackGroup it carries itself. Playback events, queue
 * sizing, blacklisting and chunk decisions all pass straight to the delegate. Format lookups and
 * getTrackGroup use the wrapper's own group, with selection indices first mapped to group indices
 * by delegate.getIndexInTrackGroup. Two wrappers are equal only when both their delegates and
 * their groups are equal, and hashCode combines the same two fields.
 */
package unnamed;

import androidx.media3.common.Format;

import java.util.List;

public final class ForwardingTrackSelection implements TrackSelection {
    public final TrackSelection delegate;
    /**
     * Every index returned by the delegate's getIndexInTrackGroup must be valid for this group's
     * formats array, or format lookups fail with an index error.
     */
    public final TrackGroup trackGroup;

    public ForwardingTrackSelection(TrackSelection trackSelection, TrackGroup trackGroup) {
        this.delegate = trackSelection;
        this.trackGroup = trackGroup;
    }

    @Override // unnamed.TrackSelection
    public final boolean blacklist(int i, long j) {
        return this.delegate.blacklist(i, j);
    }

    @Override // unnamed.TrackSelection
    public final void disable() {
        this.delegate.disable();
    }

    @Override // unnamed.TrackSelection
    public final void enable() {
        this.delegate.enable();
    }

    @Override
    public final boolean equals(Object obj) {
        // isSameSelection covers the identity case and delegate equality, and the group comparison
        // is then added on top. Two wrappers around equal delegates but different groups are
        // therefore unequal.
        return isSameSelection(obj) && (obj instanceof ForwardingTrackSelection) && this.trackGroup.equals(((ForwardingTrackSelection) obj).trackGroup);
    }

    @Override // unnamed.TrackSelection
    public final int evaluateQueueSize(long j, List list) {
        return this.delegate.evaluateQueueSize(j, list);
    }

    @Override // unnamed.TrackSelection
    public final Format getFormat(int i) {
        // i is a position within the selection. Example: if the delegate maps position 1 to group
        // index 3, formats[3] is returned.
        return this.trackGroup.formats[this.delegate.getIndexInTrackGroup(i)];
    }

    @Override // unnamed.TrackSelection
    public final int getIndexInTrackGroup(int i) {
        return this.delegate.getIndexInTrackGroup(i);
    }

    @Override // unnamed.TrackSelection
    public final Format getSelectedFormat() {
        // The selected position is translated the same way as in getFormat before indexing this
        // group's formats.
        return this.trackGroup.formats[this.delegate.getIndexInTrackGroup(this.delegate.getSelectedIndex())];
    }

    @Override // unnamed.TrackSelection
    public final int getSelectedIndex() {
        return this.delegate.getSelectedIndex();
    }

    @Override // unnamed.TrackSelection
    public final int getSelectionReason() {
        return this.delegate.getSelectionReason();
    }

    @Override // unnamed.TrackSelection
    public final Object getSelectionData() {
        return this.delegate.getSelectionData();
    }

    @Override // unnamed.TrackSelection
    public final TrackGroup getTrackGroup() {
        return this.trackGroup;
    }

    @Override // unnamed.TrackSelection
    public final int getTrackIndex(int i) {
        return this.delegate.getTrackIndex(i);
    }

    @Override
    public final int hashCode() {
        // Hashes both fields that equals compares, delegate times 31 plus group, so equal wrappers
        // always hash alike.
        return this.trackGroup.hashCode() + (this.delegate.hashCode() * 31);
    }

    @Override // unnamed.TrackSelection
    public final int indexOf(Format format) {
        // Reverses getFormat's mapping: the format's index in this group is turned into a
        // selection position by the delegate. Whatever trackGroup.indexOf returns for an absent
        // format goes to the delegate unchanged.
        return this.delegate.getTrackIndex(this.trackGroup.indexOf(format));
    }

    @Override // unnamed.TrackSelection
    public final int length() {
        return this.delegate.length();
    }

    @Override // unnamed.TrackSelection
    public final boolean shouldCancelChunkLoad(long j, LoadingChunk chunk, List list) {
        return this.delegate.shouldCancelChunkLoad(j, chunk, list);
    }

    public final boolean isSameSelection(Object obj) {
        // Compares delegates only and ignores groups. equals relies on this as its first check.
        return this == obj || ((obj instanceof ForwardingTrackSelection) && this.delegate.equals(((ForwardingTrackSelection) obj).delegate));
    }

    @Override // unnamed.TrackSelection
    public final int getSelectionType() {
        return this.delegate.getSelectionType();
    }

    @Override // unnamed.TrackSelection
    public final void onDiscontinuity() {
        this.delegate.onDiscontinuity();
    }

    @Override // unnamed.TrackSelection
    public final void onPlaybackSpeed(float f) {
        this.delegate.onPlaybackSpeed(f);
    }

    @Override // unnamed.TrackSelection
    public final void onPlaybackStopped() {
        this.delegate.onPlaybackStopped();
    }

    @Override // unnamed.TrackSelection
    public final void onPlayWhenReadyChanged(boolean z) {
        this.delegate.onPlayWhenReadyChanged(z);
    }

    @Override // unnamed.TrackSelection
    public final void onRebuffer() {
        this.delegate.onRebuffer();
    }

    @Override // unnamed.TrackSelection
    public final void updateSelectedTrack(long j, long j2, long j3, List list, ChunkIterator[] iterators) {
        // All timing values, queue and chunk iterators pass through untouched, so the delegate
        // alone decides the new selected track.
        this.delegate.updateSelectedTrack(j, j2, j3, list, iterators);
    }

    @Override // unnamed.TrackSelection
    public final boolean isBlacklisted(int i, long j) {
        return this.delegate.isBlacklisted(i, j);
    }
}
