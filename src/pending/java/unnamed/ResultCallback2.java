/*
 * Receives either a three-part completion result or an error cursor.
 */
package unnamed;

public interface ResultCallback2 {
    void onComplete(SegmentCounter segmentCounter, ControllerApi metroEvent, Format3 flatBuffer);

    void onError2(ByteCursor byteCursor);
}
