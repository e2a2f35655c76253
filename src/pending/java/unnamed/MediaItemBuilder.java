/*
 * Mutable set of media item fields that starts either from fixed defaults or from a copy of a
 * MediaItemState. toMediaItem hands the builder itself to the TrackConfig constructor.
 */
package unnamed;

import java.io.Serializable;

public final class MediaItemBuilder {
    public int id;
    public long position;
    public long endPosition;
    public long initialPosition;
    public long targetPosition;
    public boolean controllable;
    public boolean gained;
    public int orientation;
    public int state;
    public Object media;
    public Object[] parameters;
    public int direction;
    public Serializable attachment;
    public Serializable extra;

    public MediaItemBuilder() {
        id = -1;
        position = -1L;
        endPosition = -1L;
        // This value is one above Long.MIN_VALUE, while id, position, endPosition and orientation
        // start at -1 and gained starts true.
        initialPosition = -9223372036854775807L;
        targetPosition = -9223372036854775807L;
        controllable = false;
        gained = true;
        orientation = -1;
    }

    /**
     * Copies every field by assignment, so the parameters array and the media, attachment and
     * extra objects are shared with the source, not duplicated.
     */
    public MediaItemBuilder(MediaItemState source) {
        state = source.state;
        id = source.id;
        position = source.position;
        endPosition = source.endPosition;
        initialPosition = source.initialPosition;
        targetPosition = source.targetPosition;
        media = source.media;
        controllable = source.controllable;
        parameters = source.parameters;
        direction = source.direction;
        attachment = source.attachment;
        extra = source.extra;
        gained = source.gained;
        orientation = source.orientation;
    }

    public final TrackConfig toMediaItem() {
        // Fails when no media of the expected type is set
        ((androidx.media3.common.b) media).getClass();
        return new TrackConfig(this);
    }

    /**
     * Leaves every field at its Java zero default, unlike the no-argument constructor: id 0,
     * positions 0, gained false.
     */
    public MediaItemBuilder(int ignored) {}
}
