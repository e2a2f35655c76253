/*
 * Read-side contract that joins EventQueue and TrackSource and adds accessors for format, header,
 * metadata, trailer and entries, plus derived views from snapshot and withOffset.
 */
package unnamed;

import java.util.ArrayList;

public interface ReadableTrackSet extends EventQueue, TrackSource {
   boolean isOpen();

   TrackSection getFormat();

   ReadableTrackSet snapshot();

   TrackMetadata getMetadata();

   TrackSection getTrailer();

   ReadableTrackSet withOffset(TrackOffset offset);

   TrackHeader getHeader();

   ArrayList getEntries();
}
