/*
 * Callback that receives a position value and a span cursor on each tick.
 */
package unnamed;

public interface TimeListener {

    void onTick(long position, ByteCursor spanCursor);
}
